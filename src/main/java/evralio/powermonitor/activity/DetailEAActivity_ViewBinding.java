/*
 * Binds the views of the DetailEAActivity layout to that activity's annotated fields and sends
 * clicks on five ids to its onViewClicked. These are the same ids its @OnClick lists. Construction
 * does every lookup against one root view, the decor view by default. unbind later clears those
 * fields, detaches the five listeners and may be called only once.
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

public class DetailEAActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so that a repeated call can be detected.
   */
  private DetailEAActivity target;

  /**
   * Held only for unbind. Three of these views have no field on the activity.
   */
  private View tvEaSelectorView;
  private View mbScreenSwitchView;
  private View rlBackView;
  private View tvMoreView;
  private View ivEaSelectorView;

  @UiThread
  public DetailEAActivity_ViewBinding(DetailEAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailEAActivity_ViewBinding(final DetailEAActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup fail with the quoted field name,
    // so every @BindView id must exist in this layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rbEaMonth = Utils.findRequiredViewAsType(source, R.id.rb_ea_month, "field 'rbEaMonth'", RadioButton.class);
    target.rbEaDate = Utils.findRequiredViewAsType(source, R.id.rb_ea_date, "field 'rbEaDate'", RadioButton.class);
    target.rgEa = Utils.findRequiredViewAsType(source, R.id.rg_ea, "field 'rgEa'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_ea_selector, "field 'tvEaSelector' and method 'onViewClicked'");
    target.tvEaSelector = Utils.castView(view, R.id.tv_ea_selector, "field 'tvEaSelector'", TextView.class);
    tvEaSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The magnet button is both a field, whose icon onConfigurationChanged swaps, and a click
    // target for toggling orientation.
    view = Utils.findRequiredView(source, R.id.mb_screen_switch, "field 'mbScreenSwitch' and method 'onViewClicked'");
    target.mbScreenSwitch = Utils.castView(view, R.id.mb_screen_switch, "field 'mbScreenSwitch'", MagnetMenuButton.class);
    mbScreenSwitchView = view;
    // Debounced clicks are forwarded with the view itself, so that onViewClicked can switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    DetailEAActivity target = this.target;
    // Guards against unbinding twice, because target is cleared right after this check.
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

    // Dropping the listeners removes the anonymous classes' hold on the activity.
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
