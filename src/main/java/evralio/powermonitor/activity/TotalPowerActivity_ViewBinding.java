/*
 * Binds TotalPowerActivity's annotated fields to the views of its layout and routes five kinds of
 * click to its onViewClicked; unbind undoes both. The constructor must run after the layout is
 * set, and any missing or mistyped id makes the lookup throw with the quoted field or method
 * description. The binder keeps the activity and each clickable view, so unbind can clear the
 * activity's fields first and still detach every listener.
 */
package evralio.powermonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;
import evralio.powermonitor.widget.MagnetMenuButton;

public class TotalPowerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that the bindings
   * were already cleared and refuses a second call.
   */
  private TotalPowerActivity target;

  private View tvTotalpowerStartView;
  private View tvTotalpowerEndView;
  private View mbScreenSwitchView;
  private View rlBackView;
  private View tvMoreView;

  @UiThread
  public TotalPowerActivity_ViewBinding(TotalPowerActivity target) {
    // Searches from the window's decor view, which covers the activity's full view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TotalPowerActivity_ViewBinding(final TotalPowerActivity target, View source) {
    this.target = target;

    View view;
    target.piechart = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
    target.tvTotalpowerTop = Utils.findRequiredViewAsType(source, R.id.tv_totalpower_top, "field 'tvTotalpowerTop'", TextView.class);
    target.tvTotalpowerValley = Utils.findRequiredViewAsType(source, R.id.tv_totalpower_valley, "field 'tvTotalpowerValley'", TextView.class);
    target.tvTotalpowerFlat = Utils.findRequiredViewAsType(source, R.id.tv_totalpower_flat, "field 'tvTotalpowerFlat'", TextView.class);
    // The start and end date labels are each fetched once untyped and cast for the field. The same
    // instance then receives the listener that reaches the matching picker through onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_totalpower_start, "field 'tvTotalpowerStart' and method 'onViewClicked'");
    target.tvTotalpowerStart = Utils.castView(view, R.id.tv_totalpower_start, "field 'tvTotalpowerStart'", TextView.class);
    tvTotalpowerStartView = view;
    // Debouncing drops further clicks until the main thread re-enables the listener, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_totalpower_end, "field 'tvTotalpowerEnd' and method 'onViewClicked'");
    target.tvTotalpowerEnd = Utils.castView(view, R.id.tv_totalpower_end, "field 'tvTotalpowerEnd'", TextView.class);
    tvTotalpowerEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mb_screen_switch, "field 'mbScreenSwitch' and method 'onViewClicked'");
    target.mbScreenSwitch = Utils.castView(view, R.id.mb_screen_switch, "field 'mbScreenSwitch'", MagnetMenuButton.class);
    mbScreenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and more have no activity field, so the binder's own reference is the only one
    // available to clear their listener later.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalPowerActivity target = this.target;
    // A second unbind throws instead of silently succeeding. target is nulled before the fields
    // are cleared, so the binder no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.piechart = null;
    target.tvTotalpowerTop = null;
    target.tvTotalpowerValley = null;
    target.tvTotalpowerFlat = null;
    target.tvTotalpowerStart = null;
    target.tvTotalpowerEnd = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.mbScreenSwitch = null;

    // Removing the listeners releases the anonymous classes that capture the activity, so the
    // views no longer keep it reachable.
    tvTotalpowerStartView.setOnClickListener(null);
    tvTotalpowerStartView = null;
    tvTotalpowerEndView.setOnClickListener(null);
    tvTotalpowerEndView = null;
    mbScreenSwitchView.setOnClickListener(null);
    mbScreenSwitchView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
