/*
 * Connects `DemandFragment`'s annotated view fields to the inflated layout and sends clicks on the
 * month-date label and the detail button to its `onViewClicked`. The constructor looks up each
 * view by id and type, failing at once if one is missing or of the wrong class. `unbind` undoes
 * the work: it nulls the fields and removes both click listeners, and it may run only once.
 */
package evralio.powermonitor.fragment.tabindex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;
import evralio.powermonitor.widget.MagnetMenuButton;

public class DemandFragment_ViewBinding implements Unbinder {
  private DemandFragment target;

  /**
   * References to the clickable views are kept so `unbind` can remove their listeners after the
   * fragment fields are cleared.
   */
  private View mbDetailView;

  private View tvElecamountSelectdateView;

  @UiThread
  public DemandFragment_ViewBinding(final DemandFragment target, View source) {
    this.target = target;

    View view;
    target.tvPowerTitle = Utils.findRequiredViewAsType(source, R.id.tv_power_title, "field 'tvPowerTitle'", TextView.class);
    target.tvPowerPointname = Utils.findRequiredViewAsType(source, R.id.tv_power_pointname, "field 'tvPowerPointname'", TextView.class);
    target.tvPowerFactor = Utils.findRequiredViewAsType(source, R.id.tv_power_factor, "field 'tvPowerFactor'", TextView.class);
    target.tvPowerCreatime = Utils.findRequiredViewAsType(source, R.id.tv_power_creatime, "field 'tvPowerCreatime'", TextView.class);
    target.tvElecamountPointname = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_pointname, "field 'tvElecamountPointname'", TextView.class);
    target.linechartYear = Utils.findRequiredViewAsType(source, R.id.linechart_year, "field 'linechartYear'", LineChart.class);
    // This view serves both a field and the click method, so it is fetched once and then cast, and
    // its raw reference is stored for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate' and method 'onViewClicked'");
    target.tvElecamountSelectdate = Utils.castView(view, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate'", TextView.class);
    tvElecamountSelectdateView = view;
    // The debouncing listener suppresses rapid repeated taps, so a double tap does not open the
    // date picker or start the detail activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDemandMonth = Utils.findRequiredViewAsType(source, R.id.tv_demand_month, "field 'tvDemandMonth'", TextView.class);
    target.linechartMonth = Utils.findRequiredViewAsType(source, R.id.linechart_month, "field 'linechartMonth'", LineChart.class);
    view = Utils.findRequiredView(source, R.id.mb_detail, "field 'mbDetail' and method 'onViewClicked'");
    target.mbDetail = Utils.castView(view, R.id.mb_detail, "field 'mbDetail'", MagnetMenuButton.class);
    mbDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemandFragment target = this.target;
    // Clearing `target` before nulling fields turns a second `unbind` call into an exception
    // instead of a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPowerTitle = null;
    target.tvPowerPointname = null;
    target.tvPowerFactor = null;
    target.tvPowerCreatime = null;
    target.tvElecamountPointname = null;
    target.linechartYear = null;
    target.tvElecamountSelectdate = null;
    target.tvDemandMonth = null;
    target.linechartMonth = null;
    target.mbDetail = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous classes that reference the fragment, so the views
    // no longer keep it reachable.
    tvElecamountSelectdateView.setOnClickListener(null);
    tvElecamountSelectdateView = null;
    mbDetailView.setOnClickListener(null);
    mbDetailView = null;
  }
}
