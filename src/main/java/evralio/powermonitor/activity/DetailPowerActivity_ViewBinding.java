/*
 * Connects DetailPowerActivity's annotated view fields and its onViewClicked handler to views
 * found in the layout, and undoes this in unbind. The constructor looks up each view by id, casts
 * it to the field type and assigns it. Views that also take clicks are kept in private fields so
 * unbind can detach their listeners. Every click listener forwards to the same onViewClicked,
 * which switches on the view id.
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

/**
 * Holds the target and every clicked view between binding and unbind; target becomes null once
 * unbind has run.
 */
public class DetailPowerActivity_ViewBinding implements Unbinder {
  private DetailPowerActivity target;

  private View tvEaSelectorView;
  private View mbScreenSwitchView;
  private View rlBackView;
  private View tvMoreView;
  private View ivEaSelectorView;

  @UiThread
  public DetailPowerActivity_ViewBinding(DetailPowerActivity target) {
    // Searches the activity's whole window, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailPowerActivity_ViewBinding(final DetailPowerActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field if the id is missing or the view has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rbEaMonth = Utils.findRequiredViewAsType(source, R.id.rb_ea_month, "field 'rbEaMonth'", RadioButton.class);
    target.rbEaDate = Utils.findRequiredViewAsType(source, R.id.rb_ea_date, "field 'rbEaDate'", RadioButton.class);
    target.rgEa = Utils.findRequiredViewAsType(source, R.id.rg_ea, "field 'rgEa'", RadioGroup.class);
    // tv_ea_selector is both a field and a click source, so it is looked up once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_ea_selector, "field 'tvEaSelector' and method 'onViewClicked'");
    target.tvEaSelector = Utils.castView(view, R.id.tv_ea_selector, "field 'tvEaSelector'", TextView.class);
    tvEaSelectorView = view;
    // ButterKnife's debouncing listener ignores further clicks until a posted reset runs, so a
    // fast double tap calls onViewClicked once.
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
    // rl_back, tv_more and iv_ea_selector have no field; only their view is kept so the listener
    // can be removed later.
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
    DetailPowerActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rbEaMonth = null;
    target.rbEaDate = null;
    target.rgEa = null;
    target.tvEaSelector = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.mbScreenSwitch = null;

    // Removing the listeners drops their reference to the activity.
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
