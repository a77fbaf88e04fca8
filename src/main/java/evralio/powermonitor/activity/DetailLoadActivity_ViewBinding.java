/*
 * Connects DetailLoadActivity to its layout: it looks up each annotated view by id inside a root
 * view and stores it in the matching activity field. It also attaches click listeners to five
 * views that all forward to the activity's onViewClicked, where the clicked view's id picks the
 * action. unbind reverses this by clearing the fields and listeners, and it may run only once per
 * binding.
 */
package evralio.powermonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;
import evralio.powermonitor.widget.MagnetMenuButton;

public class DetailLoadActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which also marks the binding as cleared.
   */
  private DetailLoadActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners later.
   */
  private View tvEaSelectorView;
  private View mbScreenSwitchView;
  private View rlBackView;
  private View tvMoreView;
  private View ivEaSelectorView;

  @UiThread
  public DetailLoadActivity_ViewBinding(DetailLoadActivity target) {
    // Uses the activity window's decor view as the root, so lookups search the whole content of
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailLoadActivity_ViewBinding(final DetailLoadActivity target, View source) {
    this.target = target;

    View view;
    target.tvTableName = Utils.findRequiredViewAsType(source, R.id.tv_ea_tablename, "field 'tvTableName'", TextView.class);
    target.tvTableUnit = Utils.findRequiredViewAsType(source, R.id.tv_ea_tableunit, "field 'tvTableUnit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rbEaMonth = Utils.findRequiredViewAsType(source, R.id.rb_ea_month, "field 'rbEaMonth'", RadioButton.class);
    target.rbEaDate = Utils.findRequiredViewAsType(source, R.id.rb_ea_date, "field 'rbEaDate'", RadioButton.class);
    target.rgEa = Utils.findRequiredViewAsType(source, R.id.rg_ea, "field 'rgEa'", RadioGroup.class);
    // The id is looked up once as a plain View, so the same object can be cast into the field and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_ea_selector, "field 'tvEaSelector' and method 'onViewClicked'");
    target.tvEaSelector = Utils.castView(view, R.id.tv_ea_selector, "field 'tvEaSelector'", TextView.class);
    tvEaSelectorView = view;
    // A debouncing listener ignores rapid repeat taps before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mb_screen_switch, "field 'mbScreenSwitch' and method 'onViewClicked'");
    target.mbScreenSwitch = Utils.castView(view, R.id.mb_screen_switch, "field 'mbScreenSwitch'", MagnetMenuButton.class);
    mbScreenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back, more and icon selector views have no field in the activity and are only wired for
    // clicks.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ea_selector, "method 'onViewClicked'");
    ivEaSelectorView = view;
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
    DetailLoadActivity target = this.target;
    // A second call fails here because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTableName = null;
    target.tvTableUnit = null;
    target.tvTitle = null;
    target.rbEaMonth = null;
    target.rbEaDate = null;
    target.rgEa = null;
    target.tvEaSelector = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.mbScreenSwitch = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which
    // capture the activity.
    tvEaSelectorView.setOnClickListener(null);
    tvEaSelectorView = null;
    mbScreenSwitchView.setOnClickListener(null);
    mbScreenSwitchView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    ivEaSelectorView.setOnClickListener(null);
    ivEaSelectorView = null;
  }
}
