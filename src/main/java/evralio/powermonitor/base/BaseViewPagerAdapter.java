/*
 * Feeds a ViewPager from a list of PagerInfo entries, each holding a fragment class, its arguments
 * and a tab title. getItem creates a new fragment by class name for each position. getItemPosition
 * returns POSITION_NONE for every page, so notifyDataSetChanged drops every page and rebuilds it
 * from the current list.
 */
package evralio.powermonitor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager通用适配器：按PagerInfo创建Fragment，列表变化后notifyDataSetChanged重建页面
 */
public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    /**
     * Kept as the caller's list, not copied, so changing that list and calling
     * notifyDataSetChanged updates the pages.
     */
    private List<PagerInfo> mInfoList;

    public BaseViewPagerAdapter(Context context, FragmentManager fm, List<PagerInfo> infoList) {
        super(fm);
        mContext = context;
        mInfoList = infoList;
    }

    @Override
    public Fragment getItem(int position) {
        PagerInfo info = mInfoList.get(position);
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mInfoList.get(position).title;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * One page entry; args may be null and is passed unchanged to Fragment.instantiate.
     */
    public static class PagerInfo {
        private String title;
        private Class<?> clss;
        private Bundle args;

        public PagerInfo(String title, Class<?> clss, Bundle args) {
            this.title = title;
            this.clss = clss;
            this.args = args;
        }
    }
}
