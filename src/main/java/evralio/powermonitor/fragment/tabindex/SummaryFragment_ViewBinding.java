/*
 * Connects a SummaryFragment to its inflated layout. The constructor fills each bound field with
 * the required view of the right type, failing at once if one is missing. It wires the two tile
 * layouts, layout_summary_total and layout_summary_load, to the fragment's onViewClicked through
 * debounced listeners, and keeps those two views so their listeners can be removed. unbind,
 * allowed once, clears the fragment's fields, detaches the listeners and drops every reference
 * this object holds.
 */
package evralio.powermonitor.fragment.tabindex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;
import evralio.powermonitor.widget.DashboardView;

public class SummaryFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is nulled by unbind, and that null is what makes a repeated unbind
     * throw.
     */
    private SummaryFragment target;

    /**
     * The layout_summary_total tile. It has no fragment field and is stored only so unbind can
     * clear its click listener.
     */
    private View layoutSummaryTotalView;

    /**
     * The layout_summary_load tile, held for the same reason as the total tile.
     */
    private View layoutSummaryLoadView;

    @UiThread
    public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws here, and the message names the quoted
        // field. The fragment therefore never sees a partly bound layout with null fields.
        target.tvSummaryCompanyname = Utils.findRequiredViewAsType(source, R.id.tv_summary_companyname, "field 'tvSummaryCompanyname'", TextView.class);
        target.tvSummaryPointname = Utils.findRequiredViewAsType(source, R.id.tv_summary_pointname, "field 'tvSummaryPointname'", TextView.class);
        target.tvSummaryExponent = Utils.findRequiredViewAsType(source, R.id.tv_summary_exponent, "field 'tvSummaryExponent'", TextView.class);
        // The dashboard is cast to the app's own DashboardView, so the layout must declare that
        // exact class (or a subclass) under this id.
        target.widgetSummaryDashboard = Utils.findRequiredViewAsType(source, R.id.widget_summary_dashboard, "field 'widgetSummaryDashboard'", DashboardView.class);
        target.tvSummaryMonth = Utils.findRequiredViewAsType(source, R.id.tv_summary_month, "field 'tvSummaryMonth'", TextView.class);
        target.tvSummaryDate = Utils.findRequiredViewAsType(source, R.id.tv_summary_date, "field 'tvSummaryDate'", TextView.class);
        target.tvSummaryMeterday = Utils.findRequiredViewAsType(source, R.id.tv_summary_meterday, "field 'tvSummaryMeterday'", TextView.class);
        target.tvSummaryTotal = Utils.findRequiredViewAsType(source, R.id.tv_summary_total, "field 'tvSummaryTotal'", TextView.class);
        target.piechartSummary = Utils.findRequiredViewAsType(source, R.id.piechart_summary, "field 'piechartSummary'", PieChart.class);
        target.tvSummaryTop = Utils.findRequiredViewAsType(source, R.id.tv_summary_top, "field 'tvSummaryTop'", TextView.class);
        target.tvSummaryValley = Utils.findRequiredViewAsType(source, R.id.tv_summary_valley, "field 'tvSummaryValley'", TextView.class);
        target.tvSummaryFlat = Utils.findRequiredViewAsType(source, R.id.tv_summary_Flat, "field 'tvSummaryFlat'", TextView.class);
        target.tvSummaryLoad = Utils.findRequiredViewAsType(source, R.id.tv_summary_load, "field 'tvSummaryLoad'", TextView.class);
        target.tvSummaryMaxload = Utils.findRequiredViewAsType(source, R.id.tv_summary_maxload, "field 'tvSummaryMaxload'", TextView.class);
        target.tvSummaryMinload = Utils.findRequiredViewAsType(source, R.id.tv_summary_minload, "field 'tvSummaryMinload'", TextView.class);
        target.tvSummaryAveload = Utils.findRequiredViewAsType(source, R.id.tv_summary_aveload, "field 'tvSummaryAveload'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The tiles are only click targets, so they are fetched as plain Views with no cast.
        view = Utils.findRequiredView(source, R.id.layout_summary_total, "method 'onViewClicked'");
        layoutSummaryTotalView = view;
        // The debouncing listener drops clicks that come before the previous one has been
        // dispatched, so one tap opens at most one activity or login dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is forwarded as-is, and onViewClicked picks the tile by its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_summary_load, "method 'onViewClicked'");
        layoutSummaryLoadView = view;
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
        SummaryFragment target = this.target;
        // The first unbind cleared target, so any later call fails here before touching fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so this method cannot run its clearing twice.
        this.target = null;

        target.tvSummaryCompanyname = null;
        target.tvSummaryPointname = null;
        target.tvSummaryExponent = null;
        target.widgetSummaryDashboard = null;
        target.tvSummaryMonth = null;
        target.tvSummaryDate = null;
        target.tvSummaryMeterday = null;
        target.tvSummaryTotal = null;
        target.piechartSummary = null;
        target.tvSummaryTop = null;
        target.tvSummaryValley = null;
        target.tvSummaryFlat = null;
        target.tvSummaryLoad = null;
        target.tvSummaryMaxload = null;
        target.tvSummaryMinload = null;
        target.tvSummaryAveload = null;
        target.scrollView = null;
        target.refreshLayout = null;

        // The listeners capture the fragment, so they are removed to stop the tile views from
        // keeping it reachable after the view is destroyed.
        layoutSummaryTotalView.setOnClickListener(null);
        layoutSummaryTotalView = null;
        layoutSummaryLoadView.setOnClickListener(null);
        layoutSummaryLoadView = null;
    }
}
