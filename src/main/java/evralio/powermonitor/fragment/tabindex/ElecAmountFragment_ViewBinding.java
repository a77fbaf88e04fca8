/*
 * Connects ElecAmountFragment's annotated fields to the views found under a root view and sends
 * clicks on the date label and the detail button to onViewClicked. ButterKnife.bind in
 * onCreateView runs the constructor, and onDestroyView calls unbind, which nulls every field that
 * was set and removes both click listeners. The fragment must not touch its view fields after
 * unbind.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;

public class ElecAmountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; a null value marks the bindings as cleared.
   */
  private ElecAmountFragment target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View tvElecamountSelectdateView;

  private View mbDetailView;

  @UiThread
  public ElecAmountFragment_ViewBinding(final ElecAmountFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_elecamount, "field 'radioGroup'", RadioGroup.class);
    target.rbQoq = Utils.findRequiredViewAsType(source, R.id.rb_elecamount_sequential, "field 'rbQoq'", RadioButton.class);
    target.rbYoy = Utils.findRequiredViewAsType(source, R.id.rb_elecamount_same, "field 'rbYoy'", RadioButton.class);
    target.tvElecamountPointname = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_pointname, "field 'tvElecamountPointname'", TextView.class);
    target.barchartElecamountMonth = Utils.findRequiredViewAsType(source, R.id.barchart_elecamount_month, "field 'barchartElecamountMonth'", BarChart.class);
    // The date label is both a field and a click target, so it is found once and then cast, rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate' and method 'onViewClicked'");
    target.tvElecamountSelectdate = Utils.castView(view, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate'", TextView.class);
    tvElecamountSelectdateView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvElecamountDailyvalue = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_dailyvalue, "field 'tvElecamountDailyvalue'", TextView.class);
    target.cbarchartElecamountMonth = Utils.findRequiredViewAsType(source, R.id.cbarchart_elecamount_month, "field 'cbarchartElecamountMonth'", CombinedChart.class);
    target.tvElecamountElecall = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_elecall, "field 'tvElecamountElecall'", TextView.class);
    target.tvElecamountMaximumpower = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_maximumpower, "field 'tvElecamountMaximumpower'", TextView.class);
    target.tvElecamountMinimumpower = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_minimumpower, "field 'tvElecamountMinimumpower'", TextView.class);
    target.tvElecamountAveimumpower = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_aveimumpower, "field 'tvElecamountAveimumpower'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The detail button has no field in the fragment; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.mb_detail, "method 'onViewClicked'");
    mbDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecAmountFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.rbQoq = null;
    target.rbYoy = null;
    target.tvElecamountPointname = null;
    target.barchartElecamountMonth = null;
    target.tvElecamountSelectdate = null;
    target.tvElecamountDailyvalue = null;
    target.cbarchartElecamountMonth = null;
    target.tvElecamountElecall = null;
    target.tvElecamountMaximumpower = null;
    target.tvElecamountMinimumpower = null;
    target.tvElecamountAveimumpower = null;
    target.scrollView = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    tvElecamountSelectdateView.setOnClickListener(null);
    tvElecamountSelectdateView = null;
    mbDetailView.setOnClickListener(null);
    mbDetailView = null;
  }
}
