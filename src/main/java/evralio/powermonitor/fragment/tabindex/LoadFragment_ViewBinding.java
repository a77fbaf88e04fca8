/*
 * Connects a LoadFragment to the views of its inflated layout. The constructor looks up each view
 * by id in the source view and stores it in the matching fragment field. It also wires two of
 * those views to the fragment's onViewClicked. unbind reverses all of this, so the binding keeps
 * the fragment and the two clickable views for it. unbind may run only once, and afterwards the
 * fragment's view fields are null.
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
import evralio.powermonitor.widget.MagnetMenuButton;

public class LoadFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and that is how a second unbind call is detected.
   */
  private LoadFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the date selector view.
   */
  private View tvElecamountSelectdateView;

  private View mbDetailView;

  @UiThread
  public LoadFragment_ViewBinding(final LoadFragment target, View source) {
    this.target = target;

    // Reused for the two clickable views. Each needs both a field and a listener, so it is first
    // looked up as a plain view and cast afterwards.
    View view;
    // A missing id or a view of the wrong type throws IllegalStateException carrying the quoted
    // description. A mismatched layout therefore fails here at bind time rather than later.
    target.tvLoadPointname = Utils.findRequiredViewAsType(source, R.id.tv_load_pointname, "field 'tvLoadPointname'", TextView.class);
    target.linechartLoadMonth = Utils.findRequiredViewAsType(source, R.id.linechart_load_month, "field 'linechartLoadMonth'", LineChart.class);
    view = Utils.findRequiredView(source, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate' and method 'onViewClicked'");
    target.tvElecamountSelectdate = Utils.castView(view, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate'", TextView.class);
    tvElecamountSelectdateView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rbLoadSequential = Utils.findRequiredViewAsType(source, R.id.rb_load_sequential, "field 'rbLoadSequential'", RadioButton.class);
    target.rbLoadSame = Utils.findRequiredViewAsType(source, R.id.rb_load_same, "field 'rbLoadSame'", RadioButton.class);
    target.rgLoad = Utils.findRequiredViewAsType(source, R.id.rg_load, "field 'rgLoad'", RadioGroup.class);
    target.linechartLoadDay = Utils.findRequiredViewAsType(source, R.id.linechart_load_day, "field 'linechartLoadDay'", LineChart.class);
    target.tvElecamountElecallKey = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_elecall_key, "field 'tvElecamountElecallKey'", TextView.class);
    target.tvElecamountElecall = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_elecall, "field 'tvElecamountElecall'", TextView.class);
    target.tvElecamountMaximumpowerKey = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_maximumpower_key, "field 'tvElecamountMaximumpowerKey'", TextView.class);
    target.tvElecamountMaximumpower = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_maximumpower, "field 'tvElecamountMaximumpower'", TextView.class);
    target.tvElecamountMinimumpowerKey = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_minimumpower_key, "field 'tvElecamountMinimumpowerKey'", TextView.class);
    target.tvElecamountMinimumpower = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_minimumpower, "field 'tvElecamountMinimumpower'", TextView.class);
    target.tvElecamountAveimumpowerKey = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_aveimumpower_key, "field 'tvElecamountAveimumpowerKey'", TextView.class);
    target.tvElecamountAveimumpower = Utils.findRequiredViewAsType(source, R.id.tv_elecamount_aveimumpower, "field 'tvElecamountAveimumpower'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.mb_detail, "field 'mbDetail' and method 'onViewClicked'");
    target.mbDetail = Utils.castView(view, R.id.mb_detail, "field 'mbDetail'", MagnetMenuButton.class);
    mbDetailView = view;
    // Routes to the same onViewClicked as the date selector; the fragment tells the two apart by
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadFragment target = this.target;
    // Guards against a second unbind: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the destroyed view tree be collected while the fragment instance
    // lives on. Any later access through these fields sees null.
    target.tvLoadPointname = null;
    target.linechartLoadMonth = null;
    target.tvElecamountSelectdate = null;
    target.rbLoadSequential = null;
    target.rbLoadSame = null;
    target.rgLoad = null;
    target.linechartLoadDay = null;
    target.tvElecamountElecallKey = null;
    target.tvElecamountElecall = null;
    target.tvElecamountMaximumpowerKey = null;
    target.tvElecamountMaximumpower = null;
    target.tvElecamountMinimumpowerKey = null;
    target.tvElecamountMinimumpower = null;
    target.tvElecamountAveimumpowerKey = null;
    target.tvElecamountAveimumpower = null;
    target.scrollView = null;
    target.mbDetail = null;
    target.refreshLayout = null;

    // The listeners are detached too, because each anonymous listener holds the fragment and would
    // otherwise keep it reachable through the views.
    tvElecamountSelectdateView.setOnClickListener(null);
    tvElecamountSelectdateView = null;
    mbDetailView.setOnClickListener(null);
    mbDetailView = null;
  }
}
