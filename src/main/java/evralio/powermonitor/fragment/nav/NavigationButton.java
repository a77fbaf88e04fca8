/*
 * A vertical layout, built in code, with an icon above a title. It shows the selected icon in
 * white when selected and the normal icon in gray otherwise. It also records the fragment class it
 * stands for and, once NavFragment creates it, the fragment instance.
 */
package evralio.powermonitor.fragment.nav;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evralio.powermonitor.R;

/**
 * 底部导航按钮：图标、标题，以及它对应的页面
 */
public class NavigationButton extends LinearLayout {
    private Fragment mFragment;
    private Class<?> mClx;
    private int mIcon;
    private int mSelectIcon;
    private ImageView mIconView;
    private TextView mTitleView;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        mTitleView = new TextView(context);
        // Converts 24 dp to pixels, e.g. 72 px at a density of 3, so the icon keeps one physical
        // size across screens.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(mIconView, iconSize, iconSize);
        addView(mTitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void init(int icon, int selectIcon, String title, Class<?> clx) {
        mIcon = icon;
        mSelectIcon = selectIcon;
        mClx = clx;
        mTitleView.setText(title);
        // Applies the unselected look at once, since no icon resource was set before init.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls the base first so the view's selected state is set, then updates the icon and
        // title color to match.
        super.setSelected(selected);
        mIconView.setImageResource(selected ? mSelectIcon : mIcon);
        mTitleView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.gray));
    }

    public Class<?> getClx() {
        return mClx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /**
     * Package-private, so only NavFragment in this package assigns the cached page.
     */
    void setFragment(Fragment fragment) {
        mFragment = fragment;
    }
}
