/*
 * Builds a bottom bar of three NavigationButtons, each tied to a page fragment class, and switches
 * which page the host container shows. setup must set the container id before the view is created,
 * because onViewCreated selects the first button at once and adds its page to that container. Each
 * page is created on its first selection and cached on its button; later switches hide the old
 * page and show the new one. Tapping the current button again only notifies the reselect listener.
 */
package evralio.powermonitor.fragment.nav;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evralio.powermonitor.R;
import evralio.powermonitor.fragment.DeviceFragment;
import evralio.powermonitor.fragment.IndexFragment;
import evralio.powermonitor.fragment.UserFragment;

/**
 * 底部导航：切换首页、设备、我的页面；再次点击当前页时通知OnNavigationReselectListener
 */
public class NavFragment extends Fragment implements View.OnClickListener {
    private NavigationButton[] buttons;
    private NavigationButton mCurrentNavButton;
    private int mContainerId;
    private OnNavigationReselectListener mOnNavigationReselectListener;

    public interface OnNavigationReselectListener {
        void onReselect(NavigationButton navigationButton);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);
        // 顶部边框，画在布局的背景色之上
        ShapeDrawable border = new ShapeDrawable(new BorderShape(new RectF(0, 1, 0, 0)));
        border.getPaint().setColor(ContextCompat.getColor(inflater.getContext(), R.color.gray));
        view.setBackground(new LayerDrawable(new Drawable[]{view.getBackground(), border}));
        // The array order fixes the indexes: buttons[0] is the home page, selected first.
        buttons = new NavigationButton[]{view.findViewById(R.id.nav_item_index),
                view.findViewById(R.id.nav_item_device), view.findViewById(R.id.nav_item_user)};
        buttons[0].init(R.mipmap.icon_index, R.mipmap.icon_index_select, "首页", IndexFragment.class);
        buttons[1].init(R.mipmap.icon_equip, R.mipmap.icon_equip_select, "设备", DeviceFragment.class);
        buttons[2].init(R.mipmap.icon_mine, R.mipmap.icon_mine_select, "我的", UserFragment.class);
        for (NavigationButton button : buttons) {
            button.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Selecting here means the home page is added as soon as the bar's view exists.
        doSelect(buttons[0]);
    }

    /**
     * @param contentId 显示页面的容器
     */
    public void setup(int contentId, OnNavigationReselectListener listener) {
        mContainerId = contentId;
        mOnNavigationReselectListener = listener;
    }

    @Override
    public void onClick(View v) {
        doSelect((NavigationButton) v);
    }

    private void doSelect(NavigationButton newNavButton) {
        // Reselecting runs no transaction, so the page is neither recreated nor re-shown.
        if (newNavButton == mCurrentNavButton) {
            if (mOnNavigationReselectListener != null) {
                mOnNavigationReselectListener.onReselect(newNavButton);
            }
            return;
        }
        Context context = getContext();
        // This is the manager that holds this fragment, so mContainerId must be a view in the
        // host's layout.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Null only on the first selection, when no page is shown yet.
        if (mCurrentNavButton != null) {
            mCurrentNavButton.setSelected(false);
            ft.hide(mCurrentNavButton.getFragment());
        }
        if (newNavButton.getFragment() == null) {
            // The new page is tagged with its class name and cached on the button, so the next
            // selection shows this instance instead of creating another.
            Fragment fragment = Fragment.instantiate(context, newNavButton.getClx().getName(), null);
            ft.add(mContainerId, fragment, newNavButton.getClx().getName());
            newNavButton.setFragment(fragment);
        } else {
            ft.show(newNavButton.getFragment());
        }
        // Hide, add and show are committed together, so the old page disappears as the new one
        // appears.
        ft.commit();
        newNavButton.setSelected(true);
        mCurrentNavButton = newNavButton;
    }
}
