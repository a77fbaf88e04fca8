/*
 * Binds the current-readings fragment's layout to the fragment's fields and click handling, and
 * later undoes that binding. The constructor looks up each required view in the given root view,
 * checks its type and assigns it to a field on the fragment. Two of these views also get debounced
 * click listeners, and both forward the clicked view to the fragment's single onViewClicked
 * method. unbind reverses all of this once: it nulls the fragment's fields, removes both listeners
 * and drops its own references, and a second call throws.
 */
package evralio.powermonitor.fragment.tabindex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;

public class ElecCurrentFragment_ViewBinding implements Unbinder {
  /**
   * Keeps the fragment so that unbind can reach it later; unbind sets it back to null, and that
   * null is how a repeated unbind is detected.
   */
  private ElecCurrentFragment target;

  /**
   * Kept here so that unbind can remove the click listener, because the fragment's own field for
   * this view is nulled first.
   */
  private View elecamountSelectdateView;

  /**
   * The detail button has no field on the fragment, so this reference is the only way unbind can
   * reach it to clear its listener.
   */
  private View detailView;

  @UiThread
  public ElecCurrentFragment_ViewBinding(final ElecCurrentFragment target, View source) {
    this.target = target;

    // Reused for the two views that need a click listener after lookup, so each is found once and
    // then both assigned and wired.
    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so a layout lacking any of these ids fails here instead of leaving a null
    // field.
    target.tvCurrentTitle = Utils.findRequiredViewAsType(source, R.id.tv_current_title, "field 'tvCurrentTitle'", TextView.class);
    target.tvCurrentPointname = Utils.findRequiredViewAsType(source, R.id.tv_current_pointname, "field 'tvCurrentPointname'", TextView.class);
    target.tvUa = Utils.findRequiredViewAsType(source, R.id.tv_ua, "field 'tvUa'", TextView.class);
    target.tvUb = Utils.findRequiredViewAsType(source, R.id.tv_ub, "field 'tvUb'", TextView.class);
    target.tvUc = Utils.findRequiredViewAsType(source, R.id.tv_uc, "field 'tvUc'", TextView.class);
    target.tvLa = Utils.findRequiredViewAsType(source, R.id.tv_la, "field 'tvLa'", TextView.class);
    target.tvLb = Utils.findRequiredViewAsType(source, R.id.tv_lb, "field 'tvLb'", TextView.class);
    target.tvLc = Utils.findRequiredViewAsType(source, R.id.tv_lc, "field 'tvLc'", TextView.class);
    target.tvCurrentCreatime = Utils.findRequiredViewAsType(source, R.id.tv_current_creatime, "field 'tvCurrentCreatime'", TextView.class);
    // The description names both the field and the method, so a lookup failure reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate' and method 'onViewClicked'");
    target.tvElecamountSelectdate = Utils.castView(view, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate'", TextView.class);
    elecamountSelectdateView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view, so the one target method can tell the two sources
        // apart by id.
        target.onViewClicked(p0);
      }
    });
    target.rbCurrentASequential = Utils.findRequiredViewAsType(source, R.id.rb_current_a_sequential, "field 'rbCurrentASequential'", RadioButton.class);
    target.rbCurrentASame = Utils.findRequiredViewAsType(source, R.id.rb_current_a_same, "field 'rbCurrentASame'", RadioButton.class);
    target.rgCurrentA = Utils.findRequiredViewAsType(source, R.id.rg_current_a, "field 'rgCurrentA'", RadioGroup.class);
    target.linechartCurrentA = Utils.findRequiredViewAsType(source, R.id.linechart_current_a, "field 'linechartCurrentA'", LineChart.class);
    target.rbCurrentVSequential = Utils.findRequiredViewAsType(source, R.id.rb_current_v_sequential, "field 'rbCurrentVSequential'", RadioButton.class);
    target.rbCurrentVSame = Utils.findRequiredViewAsType(source, R.id.rb_current_v_same, "field 'rbCurrentVSame'", RadioButton.class);
    target.rgCurrentV = Utils.findRequiredViewAsType(source, R.id.rg_current_v, "field 'rgCurrentV'", RadioGroup.class);
    target.linechartCurrentV = Utils.findRequiredViewAsType(source, R.id.linechart_current_v, "field 'linechartCurrentV'", LineChart.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Looked up only for its click; nothing on the fragment is assigned from this view.
    view = Utils.findRequiredView(source, R.id.mb_detail, "method 'onViewClicked'");
    detailView = view;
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
    ElecCurrentFragment target = this.target;
    // Guards against a double unbind, which would otherwise dereference the already nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentTitle = null;
    target.tvCurrentPointname = null;
    target.tvUa = null;
    target.tvUb = null;
    target.tvUc = null;
    target.tvLa = null;
    target.tvLb = null;
    target.tvLc = null;
    target.tvCurrentCreatime = null;
    target.tvElecamountSelectdate = null;
    target.rbCurrentASequential = null;
    target.rbCurrentASame = null;
    target.rgCurrentA = null;
    target.linechartCurrentA = null;
    target.rbCurrentVSequential = null;
    target.rbCurrentVSame = null;
    target.rgCurrentV = null;
    target.linechartCurrentV = null;
    target.scrollView = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable after unbind.
    elecamountSelectdateView.setOnClickListener(null);
    elecamountSelectdateView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
