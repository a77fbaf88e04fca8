/*
 * Connects a TotalLoadActivity to the views of its layout. The two-argument constructor looks up
 * each required view by resource id, stores it in the activity's matching field and attaches click
 * listeners, and unbind later reverses both steps. Five clickable views all forward to the
 * activity's single onViewClicked, which must tell them apart by view id. The binder keeps its own
 * references to those clickable views so it can detach their listeners after the activity's fields
 * are cleared. The activity reference also marks whether binding is still live.
 */
package evralio.powermonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;
import evralio.powermonitor.widget.MagnetMenuButton;

public class TotalLoadActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here means the bindings were already
   * cleared.
   */
  private TotalLoadActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields before it removes
   * listeners, and two of these views (back and more) have no activity field at all.
   */
  private View tvTlStartView;
  private View tvTlEndView;
  private View mbScreenSwitchView;
  private View rlBackView;
  private View tvMoreView;

  @UiThread
  public TotalLoadActivity_ViewBinding(TotalLoadActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TotalLoadActivity_ViewBinding(final TotalLoadActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rbTlReal = Utils.findRequiredViewAsType(source, R.id.rb_tl_real, "field 'rbTlReal'", RadioButton.class);
    target.rbTlDay = Utils.findRequiredViewAsType(source, R.id.rb_tl_day, "field 'rbTlDay'", RadioButton.class);
    target.rbTlMonth = Utils.findRequiredViewAsType(source, R.id.rb_tl_month, "field 'rbTlMonth'", RadioButton.class);
    target.rgTl = Utils.findRequiredViewAsType(source, R.id.rg_tl, "field 'rgTl'", RadioGroup.class);
    target.tvTlPointname = Utils.findRequiredViewAsType(source, R.id.tv_tl_pointname, "field 'tvTlPointname'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    // For views that are both a field and a click target, the view is fetched untyped once and
    // cast for the field, then reused for the listener, so both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_tl_start, "field 'tvTlStart' and method 'onViewClicked'");
    target.tvTlStart = Utils.castView(view, R.id.tv_tl_start, "field 'tvTlStart'", TextView.class);
    tvTlStartView = view;
    // The debouncing listener drops clicks that arrive before the main thread has re-enabled it,
    // so rapid taps reach the activity's handler once; the clicked view is passed on so the
    // handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tl_end, "field 'tvTlEnd' and method 'onViewClicked'");
    target.tvTlEnd = Utils.castView(view, R.id.tv_tl_end, "field 'tvTlEnd'", TextView.class);
    tvTlEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeTlDateselector = Utils.findRequiredViewAsType(source, R.id.relative_tl_dateselector, "field 'relativeTlDateselector'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTlMax = Utils.findRequiredViewAsType(source, R.id.tv_tl_max, "field 'tvTlMax'", TextView.class);
    target.tvTlMaxTime = Utils.findRequiredViewAsType(source, R.id.tv_tl_max_time, "field 'tvTlMaxTime'", TextView.class);
    target.tvTlMin = Utils.findRequiredViewAsType(source, R.id.tv_tl_min, "field 'tvTlMin'", TextView.class);
    target.tvTlMinTime = Utils.findRequiredViewAsType(source, R.id.tv_tl_min_time, "field 'tvTlMinTime'", TextView.class);
    target.tvTlAve = Utils.findRequiredViewAsType(source, R.id.tv_tl_ave, "field 'tvTlAve'", TextView.class);
    target.tvTlLoadrate = Utils.findRequiredViewAsType(source, R.id.tv_tl_loadrate, "field 'tvTlLoadrate'", TextView.class);
    target.tvTlVally = Utils.findRequiredViewAsType(source, R.id.tv_tl_vally, "field 'tvTlVally'", TextView.class);
    target.tvTlVallyRate = Utils.findRequiredViewAsType(source, R.id.tv_tl_vally_rate, "field 'tvTlVallyRate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mb_screen_switch, "field 'mbScreenSwitch' and method 'onViewClicked'");
    target.mbScreenSwitch = Utils.castView(view, R.id.mb_screen_switch, "field 'mbScreenSwitch'", MagnetMenuButton.class);
    mbScreenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and more views are bound only for clicks. Nothing in the activity holds them, so
    // this binder's own field is the sole reference used to detach the listener.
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
    // Copying into a local lets the guard and the clearing work on one value while the field is
    // nulled at once, so a second unbind call hits the exception instead of clearing twice.
    TotalLoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rbTlReal = null;
    target.rbTlDay = null;
    target.rbTlMonth = null;
    target.rgTl = null;
    target.tvTlPointname = null;
    target.lineChart = null;
    target.tvTlStart = null;
    target.tvTlEnd = null;
    target.relativeTlDateselector = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.tvTlMax = null;
    target.tvTlMaxTime = null;
    target.tvTlMin = null;
    target.tvTlMinTime = null;
    target.tvTlAve = null;
    target.tvTlLoadrate = null;
    target.tvTlVally = null;
    target.tvTlVallyRate = null;
    target.mbScreenSwitch = null;

    // Listeners are removed after the fields are nulled, which works only because separate view
    // references were kept. Dropping the listeners also releases the anonymous classes that
    // capture the activity, so the views no longer keep it reachable.
    tvTlStartView.setOnClickListener(null);
    tvTlStartView = null;
    tvTlEndView.setOnClickListener(null);
    tvTlEndView = null;
    mbScreenSwitchView.setOnClickListener(null);
    mbScreenSwitchView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
