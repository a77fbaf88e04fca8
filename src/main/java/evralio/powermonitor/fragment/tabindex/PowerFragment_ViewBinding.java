/*
 * Connects a PowerFragment to its inflated layout. The constructor looks up each required view in
 * the source hierarchy and stores it in the matching fragment field. It attaches debounced click
 * listeners to tv_selector, iv_selector and mb_detail, and all three forward to the fragment's
 * single onViewClicked handler. Those three views are kept in fields so that unbind can detach
 * their listeners. unbind may run only once after construction: it nulls the fragment's view
 * fields and the kept views, so the fragment no longer refers to the discarded hierarchy.
 */
package evralio.powermonitor.fragment.tabindex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class PowerFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set by the constructor and cleared by unbind, and a null
     * value marks the bindings as already released.
     */
    private PowerFragment target;

    /**
     * The tv_selector view, which is also stored in the fragment's tvSelector field. It is kept
     * here only so unbind can remove its click listener.
     */
    private View tvSelectorView;

    /**
     * The iv_selector view. It gets a click listener but no fragment field, so this is the only
     * reference unbind can use to detach it.
     */
    private View ivSelectorView;

    /**
     * The mb_detail view. Like iv_selector, it is held only for removing its listener.
     */
    private View mbDetailView;

    @UiThread
    public PowerFragment_ViewBinding(final PowerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with a message naming the quoted field if the id is absent
        // from the layout or the view has a different type. A layout change therefore fails here,
        // at bind time, instead of later as a null field.
        target.tvPowerPointname = Utils.findRequiredViewAsType(source, R.id.tv_power_pointname, "field 'tvPowerPointname'", TextView.class);
        target.tvPowerFactor = Utils.findRequiredViewAsType(source, R.id.tv_power_factor, "field 'tvPowerFactor'", TextView.class);
        target.tvPowerCreatime = Utils.findRequiredViewAsType(source, R.id.tv_power_creatime, "field 'tvPowerCreatime'", TextView.class);
        target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
        target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        // tv_selector is both a field and a click source. It is found once as a plain View, kept
        // for the listener, then cast for the field.
        view = Utils.findRequiredView(source, R.id.tv_selector, "field 'tvSelector' and method 'onViewClicked'");
        target.tvSelector = Utils.castView(view, R.id.tv_selector, "field 'tvSelector'", TextView.class);
        tvSelectorView = view;
        // The debouncing listener ignores a second click until the first has been dispatched, so a
        // rapid double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through unchanged, so the fragment's handler can tell
                // the three sources apart by id.
                target.onViewClicked(p0);
            }
        });
        target.tvLoadChartname = Utils.findRequiredViewAsType(source, R.id.tv_load_chartname, "field 'tvLoadChartname'", TextView.class);
        target.tvLoadChartUnit = Utils.findRequiredViewAsType(source, R.id.tv_load_chartunit, "field 'tvLoadChartUnit'", TextView.class);
        target.rbLoadSequential = Utils.findRequiredViewAsType(source, R.id.rb_load_sequential, "field 'rbLoadSequential'", RadioButton.class);
        target.rbLoadSame = Utils.findRequiredViewAsType(source, R.id.rb_load_same, "field 'rbLoadSame'", RadioButton.class);
        target.rgLoad = Utils.findRequiredViewAsType(source, R.id.rg_load, "field 'rgLoad'", RadioGroup.class);
        target.linechartLoadDay = Utils.findRequiredViewAsType(source, R.id.linechart_load_day, "field 'linechartLoadDay'", LineChart.class);
        target.tvPowerMaxfactor = Utils.findRequiredViewAsType(source, R.id.tv_power_maxfactor, "field 'tvPowerMaxfactor'", TextView.class);
        target.tvPowerMaxfactortime = Utils.findRequiredViewAsType(source, R.id.tv_power_maxfactortime, "field 'tvPowerMaxfactortime'", TextView.class);
        target.tvPowerMinfactor = Utils.findRequiredViewAsType(source, R.id.tv_power_minfactor, "field 'tvPowerMinfactor'", TextView.class);
        target.tvPowerMinfactortime = Utils.findRequiredViewAsType(source, R.id.tv_power_minfactortime, "field 'tvPowerMinfactortime'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The quoted text names only the method, because iv_selector has no matching fragment
        // field.
        view = Utils.findRequiredView(source, R.id.iv_selector, "method 'onViewClicked'");
        ivSelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mb_detail, "method 'onViewClicked'");
        mbDetailView = view;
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
        PowerFragment target = this.target;
        // A second unbind call throws instead of returning quietly, because the first call already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any field, so even a call that fails partway cannot be repeated
        // without hitting the check above.
        this.target = null;

        target.tvPowerPointname = null;
        target.tvPowerFactor = null;
        target.tvPowerCreatime = null;
        target.rbMonth = null;
        target.rbDay = null;
        target.radioGroup = null;
        target.tvSelector = null;
        target.tvLoadChartname = null;
        target.tvLoadChartUnit = null;
        target.rbLoadSequential = null;
        target.rbLoadSame = null;
        target.rgLoad = null;
        target.linechartLoadDay = null;
        target.tvPowerMaxfactor = null;
        target.tvPowerMaxfactortime = null;
        target.tvPowerMinfactor = null;
        target.tvPowerMinfactortime = null;
        target.refreshLayout = null;

        // The anonymous listeners capture the fragment. Removing them stops these views from
        // keeping the fragment reachable after unbind.
        tvSelectorView.setOnClickListener(null);
        tvSelectorView = null;
        ivSelectorView.setOnClickListener(null);
        ivSelectorView = null;
        mbDetailView.setOnClickListener(null);
        mbDetailView = null;
    }
}
