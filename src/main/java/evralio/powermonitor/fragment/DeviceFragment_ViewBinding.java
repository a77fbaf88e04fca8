/*
 * Connects DeviceFragment's annotated fields to views found in its layout and sends taps on the
 * right label and the toolbar icon to onViewClicked. The constructor fills the fields and keeps
 * the two clickable views so unbind can detach their listeners. unbind clears everything and may
 * run once per binding.
 */
package evralio.powermonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evralio.powermonitor.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  private View tvMoreView;

  private View iconToolbarCustomView;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field when the layout lacks the id or the
    // view has another type.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This one view serves both as the tvMore field and as a click source, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // The debouncing listener drops a tap that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabNav = Utils.findRequiredViewAsType(source, R.id.tab_nav, "field 'tabNav'", TabLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.icon_toolbar_custom, "method 'onViewClicked'");
    iconToolbarCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind is refused because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.tabNav = null;
    target.tab = null;
    target.viewpager = null;

    // Listeners are removed so the old views no longer call into the fragment.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    iconToolbarCustomView.setOnClickListener(null);
    iconToolbarCustomView = null;
  }
}
