/*
 * Connects IndexFragment's tab strip and pager fields to its layout and sends toolbar icon taps to
 * the fragment's onViewClicked, which takes no arguments; unbind, allowed once, clears the fields
 * and the listener.
 */
package evralio.powermonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evralio.powermonitor.R;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  private View iconToolbarCustomView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    target.tabNav = Utils.findRequiredViewAsType(source, R.id.tab_nav, "field 'tabNav'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.icon_toolbar_custom, "method 'onViewClicked'");
    iconToolbarCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on because the fragment's handler takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabNav = null;
    target.viewpager = null;

    iconToolbarCustomView.setOnClickListener(null);
    iconToolbarCustomView = null;
  }
}
