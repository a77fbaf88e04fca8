/*
 * Checks each dashboard page's figures and charts against readings written relative to today, so
 * every expectation is computed from NOW; for example PEAK counts only once the hour reaches 8.
 * open() logs in and waits for the pager adapter, page() switches the pager and finds the page's
 * view among IndexFragment's child fragments, and points, tick, pick and radio drive the chooser,
 * date picker and radio buttons. sets, y and xLabel read chart data back as text or numbers; the
 * static helpers are shared with DashboardRulesTest.
 */
package evralio.powermonitor;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.base.Config;
import evralio.powermonitor.entity.CommParams;
import evralio.powermonitor.fragment.tabindex.DemandFragment;
import evralio.powermonitor.fragment.tabindex.ElecAmountFragment;
import evralio.powermonitor.fragment.tabindex.ElecCurrentFragment;
import evralio.powermonitor.fragment.tabindex.LoadFragment;
import evralio.powermonitor.fragment.tabindex.PowerFragment;
import evralio.powermonitor.fragment.tabindex.SummaryFragment;
import evralio.powermonitor.widget.chart.MarkViewChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's six pages against the stand-in, over readings made here. T is today, A the first of last month,
 * B and C the same day a month and a year before A. Points 1 and 2 read at 00:00, 08:00 and 12:00 today; the
 * ones later than now do not count, so today's energy splits as valley 15 (00:00), peak 20 (08:00), flat 30 (12:00).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppHarness {
    // taken per test, as the test's stand-in starts and takes its own date
    final LocalDateTime NOW = LocalDateTime.now();
    /**
     * A is the first of the month before T's month, B the first of the month before that, and C
     * the first of A's month a year earlier; only A is ever the first day of the month before T's,
     * which the comparison figures below rely on.
     */
    final LocalDate T = NOW.toLocalDate(), A = T.minusMonths(1).withDayOfMonth(1), B = A.minusMonths(1),
            C = A.minusYears(1);
    final int H = NOW.getHour();
    /**
     * Point 1 adds 10 and point 2 adds 5 at 00:00, so valley is always 15; at hour 10, for
     * example, PEAK is 20, FLAT 0 and TODAY 35.
     */
    final float PEAK = H >= 8 ? 20 : 0, FLAT = H >= 12 ? 30 : 0, TODAY = 15 + PEAK + FLAT;
    /**
     * The newest reading not later than now, for example " 08:00" appended to T at hour 10.
     */
    final String LAST = T + (H >= 12 ? " 12:00" : H >= 8 ? " 08:00" : " 00:00");

    HomeActivity home;

    /**
     * The time column is the day offset from T plus a clock time, so a reading of point 1 on T at
     * midnight becomes "1,0 00:00," and earlier days get negative offsets.
     */
    String row(int point, LocalDate day, String time, String values) {
        return point + "," + ChronoUnit.DAYS.between(T, day) + " " + time + "," + values + "\n";
    }

    @Override
    protected String readings() {
        StringBuilder csv = new StringBuilder("point,time,P,E,pf,Ia,Ib,Ic,Ua,Ub,Uc\n");
        String[] energy2 = {"5", "20", "30"}, times = {"00:00", "08:00", "12:00"};
        for (int i = 0; i < 3; i++) {
            // Point 1 has energy 10 only at 00:00 and point 2 has 5, 20 and 30, giving valley 10 +
            // 5, peak 0 + 20 and flat 0 + 30; P sums to 100 + 50 = 150 at every time, the 150 load
            // shown today.
            csv.append(row(1, T, times[i], "100," + (i == 0 ? 10 : 0) + ",0.95,10,11,12,220,221,222"));
            csv.append(row(2, T, times[i], "50," + energy2[i] + ",0.8,5,6,7,230,231,232"));
        }
        // On A the loads sum to 120 + 60 = 180 at 10:00 and 200 at 11:00 (max 200, min 180, mean
        // 190), and energy to 12 + 20 + 6 = 38.
        csv.append(row(1, A, "10:00", "120,12,0.9,20,21,22,225,226,227"));
        csv.append(row(1, A, "11:00", "200,20,0.7,30,31,32,215,216,217"));
        csv.append(row(2, A, "10:00", "60,6,0.8,8,8,8,230,230,230"));
        // B gives the month-earlier comparison for A (energy 8, load 80) and C the year-earlier
        // one (energy 4, load 40).
        csv.append(row(1, B, "10:00", "80,8,0.85,15,16,17,228,229,230"));
        csv.append(row(1, C, "10:00", "40,4,0.75,12,13,14,232,233,234"));
        return csv.toString();
    }

    void open() {
        home = login("13800000000", "123456");
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The pager's adapter is set only once the points answer is in, so waiting for it means
        // the pages can be reached.
        waitFor(() -> pager.getAdapter() != null);
    }

    View page(int position, Class<? extends Fragment> type) {
        return page(home, position, type);
    }

    /** Shows the dashboard's page at this position (ViewPager) and gives its view. */
    static View page(HomeActivity home, int position, Class<? extends Fragment> type) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(position);
        idle(0);
        // The dashboard pages are child fragments of the fragment in Home's R.id.content, not of
        // Home itself.
        Fragment index = home.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : index.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Opens the points dialog from the toolbar icon. */
    static Dialog points(HomeActivity home) {
        click(home.getWindow().getDecorView(), R.id.icon_toolbar_custom);
        // The dialog may appear only after an HTTP answer, so the wait polls until it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's points at these positions. */
    static void tick(Dialog dialog, int... positions) {
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        for (int p : positions) {
            // Each tap toggles one point; the view holder must already be bound for its position,
            // and idle(100) lets the count label follow.
            list.findViewHolderForAdapterPosition(p).itemView.performClick();
            idle(100);
        }
    }

    /**
     * Unticks points 2 and 3 from the all-three default, leaving only point 1 for the single-point
     * pages.
     */
    void onlyPoint1() {
        Dialog dialog = points(home);
        tick(dialog, 1, 2);
        click(dialog.getWindow().getDecorView(), R.id.submit);
    }

    /** Opens a page's date picker (tapping view id) and picks the day. */
    static void pick(View page, int id, LocalDate day) {
        click(page, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.year_pv, R.id.month_pv, R.id.day_pv}, values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth()};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = dialog.findViewById(ids[i]);
            int old = picker.getValue();
            picker.setValue(values[i]);
            // NumberPicker.setValue does not notify its listener, so the listener is called by
            // hand with the old and new values.
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, values[i]);
        }
        click(dialog.getWindow().getDecorView(), R.id.tv_select);
    }

    /** Taps a radio button (no click listener of its own, so performClick answers false). */
    static void radio(View page, int id) {
        page.findViewById(id).performClick();
        idle(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitText(View root, int id, String expected) {
        waitFor(() -> expected.equals(text(root, id)));
    }

    /** Every data set of a chart as label[y, ...]. */
    static String sets(Chart<?> chart) {
        // Each set becomes its label followed by the List's own text, such as a label then
        // "[180.0, 200.0]", sets are joined by spaces, and a chart without data gives an empty
        // string.
        List<String> all = new ArrayList<>();
        if (chart.getData() != null) {
            for (IDataSet<?> set : chart.getData().getDataSets()) {
                List<Float> ys = new ArrayList<>();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    ys.add(set.getEntryForIndex(i).getY());
                }
                all.add(set.getLabel() + ys);
            }
        }
        return String.join(" ", all);
    }

    static float y(Chart<?> chart, int set, int index) {
        return chart.getData().getDataSets().get(set).getEntryForIndex(index).getY();
    }

    static String xLabel(View page, int chart, int index) {
        // Asks the x-axis formatter for the label at this entry index, passing no axis.
        return ((BarLineChartBase<?>) page.findViewById(chart)).getXAxis().getValueFormatter().getFormattedValue(index, null);
    }

    static String zeros(int n) {
        // Each zero carries its own trailing ", ", so zeros(2) is "0.0, 0.0, " and a value can be
        // written straight after it inside a list.
        return String.join(", ", java.util.Collections.nCopies(n, "0.0")) + ", ";
    }

    @Test
    public void pointsChosenInTheDialogReachThePages() {
        open();
        TabLayout tabs = home.findViewById(R.id.tab_nav);
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(Config.indexTabTitles[i], tabs.getTabAt(i).getText().toString());
        }
        View summary = page(0, SummaryFragment.class);
        // With all three points chosen the summary shows 50 and the first two point names with an
        // ellipsis.
        waitText(summary, R.id.tv_summary_exponent, "50");
        assertEquals("1号进线总表,2号进线总表...", text(summary, R.id.tv_summary_pointname));

        Dialog dialog = points(home);
        View root = dialog.getWindow().getDecorView();
        // Position 1 starts ticked, so tapping it drops the count from 3 of 3 to 2 of 3.
        tick(dialog, 1);
        assertEquals("全部测点(2/3)", text(root, R.id.all));
        tick(dialog, 2);
        assertEquals("全部测点(1/3)", text(root, R.id.all));
        click(root, R.id.submit);
        waitText(summary, R.id.tv_summary_exponent, "100");
        assertEquals("1号进线总表", text(summary, R.id.tv_summary_pointname));
        // With point 1 alone, today's total is its 10 at 00:00 and its top load is 100.
        assertEquals("10", text(summary, R.id.tv_summary_total));
        assertEquals("100千瓦", text(summary, R.id.tv_summary_maxload));

        View energy = page(1, ElecAmountFragment.class);
        waitText(energy, R.id.tv_elecamount_elecall, "10千瓦时");
        assertEquals("1号进线总表", text(energy, R.id.tv_elecamount_pointname));

        // all ticked, then closed unsent: reopened, it shows the sent choice again
        tick(points(home), 1, 2);
        // The checks read the root captured earlier, so they rely on the same chooser dialog being
        // shown again; after closing unsent it shows the submitted 1 of 3.
        assertTrue(((CheckBox) root.findViewById(R.id.checkbox)).isChecked());
        click(root, R.id.close);
        points(home);
        assertEquals("全部测点(1/3)", text(root, R.id.all));
    }

    @Test
    public void summaryShowsTodaysFigures() {
        open();
        View page = page(0, SummaryFragment.class);
        waitText(page, R.id.tv_summary_exponent, "50");
        // the gauge draws white, on a dark ground of its own
        assertEquals(home.getResources().getColor(R.color.tab_bg),
                ((ColorDrawable) page.findViewById(R.id.widget_summary_dashboard).getBackground()).getColor());
        assertEquals("苏州恒泰电子有限公司", text(page, R.id.tv_summary_companyname));
        assertEquals(T.getMonthValue() + "月", text(page, R.id.tv_summary_month));
        assertEquals(T.getDayOfMonth() + "日", text(page, R.id.tv_summary_date));
        assertEquals("25日", text(page, R.id.tv_summary_meterday));
        // At hour 10, for example, the total is 35 and the peak share 20 / 35 * 100, shown as
        // "57.14" by the 0.## format.
        assertEquals(String.valueOf((int) TODAY), text(page, R.id.tv_summary_total));
        DecimalFormat pct = new DecimalFormat("0.##");
        assertEquals("峰值 " + pct.format(PEAK / TODAY * 100) + "%", text(page, R.id.tv_summary_top));
        assertEquals("谷值 " + pct.format(15 / TODAY * 100) + "%", text(page, R.id.tv_summary_valley));
        assertEquals("平值 " + pct.format(FLAT / TODAY * 100) + "%", text(page, R.id.tv_summary_Flat));
        PieChart pie = page.findViewById(R.id.piechart_summary);
        // The pie has one set with an empty label, ordered peak, valley, flat.
        assertEquals("[" + PEAK + ", 15.0, " + FLAT + "]", sets(pie));
        assertEquals("150", text(page, R.id.tv_summary_load));
        assertEquals("150千瓦", text(page, R.id.tv_summary_maxload));
        assertEquals("150千瓦", text(page, R.id.tv_summary_minload));
        assertEquals("150千瓦", text(page, R.id.tv_summary_aveload));

        // a tap on the valley slice: the marker names it and shows its value
        MarkViewChart marker = (MarkViewChart) pie.getMarker();
        Entry valley = pie.getData().getDataSets().get(0).getEntryForIndex(1);
        // Highlight x 1 is the valley slice, y its 15, in data set 0; the marker's first row shows
        // its name and value.
        marker.refreshContent(valley, new Highlight(1, 15, 0));
        RecyclerView rows = marker.findViewById(R.id.recyclerview);
        assertEquals("谷值   15", ((CommParams) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).value);
    }

    @Test
    public void energyPageShowsMonthsDaysAndTotals() {
        open();
        View page = page(1, ElecAmountFragment.class);
        waitText(page, R.id.tv_elecamount_elecall, (int) TODAY + "千瓦时");
        assertEquals("150千瓦", text(page, R.id.tv_elecamount_maximumpower));
        assertEquals("150千瓦", text(page, R.id.tv_elecamount_aveimumpower));
        // Twelve months end with this month: nine zeros, then B's 8, A's 38 and today's total, so
        // A's month is x index 10.
        assertEquals("月用电电量[" + zeros(9) + "8.0, 38.0, " + TODAY + "]", sets(page.findViewById(R.id.barchart_elecamount_month)));
        assertEquals(String.format("%02d月", A.getMonthValue()), xLabel(page, R.id.barchart_elecamount_month, 10));
        Chart<?> days = page.findViewById(R.id.cbarchart_elecamount_month);
        waitFor(() -> days.getData() != null);
        // Day bars index days from 0, so today is index T.getDayOfMonth() - 1; the second set's
        // first day is the same day a month earlier, which is A with 38.
        assertEquals(TODAY, y(days, 0, T.getDayOfMonth() - 1), 0);
        assertEquals(38f, y(days, 1, 0), 0);
        assertEquals("环比数据", days.getData().getDataSets().get(1).getLabel());

        radio(page, R.id.rb_elecamount_same);
        assertEquals("同比数据", days.getData().getDataSets().get(1).getLabel());
        // The same day a year earlier is C.plusMonths(1), which has no readings, so the comparison
        // is 0.
        assertEquals(0f, y(days, 1, 0), 0);

        // Picking A shows its month (yyyy-MM), energy 38 and loads max 200, min 180 and mean 190.
        pick(page, R.id.tv_elecamount_selectdate, A);
        waitText(page, R.id.tv_elecamount_elecall, "38千瓦时");
        assertEquals(A.toString().substring(0, 7), text(page, R.id.tv_elecamount_selectdate));
        assertEquals("200千瓦", text(page, R.id.tv_elecamount_maximumpower));
        assertEquals("180千瓦", text(page, R.id.tv_elecamount_minimumpower));
        assertEquals("190千瓦", text(page, R.id.tv_elecamount_aveimumpower));
        // For A the comparison's first day is C with 4 a year back and B with 8 a month back.
        waitFor(() -> y(days, 0, 0) == 38f);
        assertEquals(A.lengthOfMonth(), days.getData().getDataSets().get(0).getEntryCount());
        assertEquals(4f, y(days, 1, 0), 0);
        radio(page, R.id.rb_elecamount_sequential);
        assertEquals(8f, y(days, 1, 0), 0);
    }

    @Test
    public void loadPageShowsTheMonthAndAPickedDay() {
        open();
        View page = page(2, LoadFragment.class);
        // The load rate is mean over max: today 150 / 150 gives 100%, and A 190 / 200 gives 95%.
        waitText(page, R.id.tv_elecamount_elecall, "100%");
        assertEquals("150千瓦", text(page, R.id.tv_elecamount_maximumpower));
        Chart<?> month = page.findViewById(R.id.linechart_load_month);
        for (int set = 0; set < 3; set++) {
            // All three month sets read 150 today, as every reading of both points sums to 150.
            assertEquals(150f, y(month, set, T.getDayOfMonth() - 1), 0);
        }
        assertTrue(sets(month).startsWith("最大功率["));
        Chart<?> day = page.findViewById(R.id.linechart_load_day);
        assertTrue(sets(day).startsWith("实时负荷[150.0"));

        pick(page, R.id.tv_elecamount_selectdate, A);
        waitText(page, R.id.tv_elecamount_elecall, "95%");
        assertEquals(A.toString(), text(page, R.id.tv_elecamount_selectdate));
        assertEquals("200千瓦", text(page, R.id.tv_elecamount_maximumpower));
        assertEquals("180千瓦", text(page, R.id.tv_elecamount_minimumpower));
        assertEquals("190千瓦", text(page, R.id.tv_elecamount_aveimumpower));
        // A's real loads are 180 at 10:00 and 200 at 11:00; B's 80 and C's 40 at 10:00 are the
        // month and year comparisons.
        assertEquals("实时负荷[180.0, 200.0] 环比负荷[80.0]", sets(day));
        assertEquals("11:00", xLabel(page, R.id.linechart_load_day, 1));
        radio(page, R.id.rb_load_same);
        assertEquals("实时负荷[180.0, 200.0] 同比负荷[40.0]", sets(day));

        // a day without readings whose day a month earlier (C) has one: the one line is the comparison
        radio(page, R.id.rb_load_sequential);
        // C.plusMonths(1) has no readings, so the rate is 0% and only its month-earlier day C (40)
        // is drawn.
        pick(page, R.id.tv_elecamount_selectdate, C.plusMonths(1));
        waitText(page, R.id.tv_elecamount_elecall, "0%");
        assertEquals("环比负荷[40.0]", sets(day));
    }

    @Test
    public void powerFactorPageShowsOnePointByDayAndMonth() {
        open();
        onlyPoint1();
        View page = page(3, PowerFragment.class);
        // Point 1 reads 0.95 at every time today; with all of them tied, the time shown for the
        // maximum is 00:00.
        waitText(page, R.id.tv_power_creatime, "采集时间：" + LAST);
        assertEquals("0.95", text(page, R.id.tv_power_factor));
        waitText(page, R.id.tv_power_maxfactortime, T + " 00:00");
        assertEquals("0.95", text(page, R.id.tv_power_maxfactor));

        pick(page, R.id.tv_selector, A);
        // A's factors are 0.9 at 10:00 and 0.7 at 11:00, so those are max and min, with B's 0.85
        // and C's 0.75 as comparisons.
        waitText(page, R.id.tv_power_maxfactortime, A + " 10:00");
        assertEquals("0.9", text(page, R.id.tv_power_maxfactor));
        assertEquals("0.7", text(page, R.id.tv_power_minfactor));
        assertEquals(A + " 11:00", text(page, R.id.tv_power_minfactortime));
        Chart<?> chart = page.findViewById(R.id.linechart_load_day);
        assertEquals("实时日功率[0.9, 0.7] 环比日功率[0.85]", sets(chart));
        assertEquals("11:00", xLabel(page, R.id.linechart_load_day, 1));
        radio(page, R.id.rb_load_same);
        assertEquals("实时日功率[0.9, 0.7] 同比日功率[0.75]", sets(chart));

        radio(page, R.id.rb_month);
        waitText(page, R.id.tv_selector, A.toString().substring(0, 7));
        waitFor(() -> chart.getData() != null && chart.getData().getDataSets().size() == 6);
        String[] labels = {"实时月最大功率", "实时月平均功率", "实时月最小功率", "同比月最大功率", "同比月平均功率", "同比月最小功率"};
        // A's first day gives max 0.9, mean (0.9 + 0.7) / 2 = 0.8 and min 0.7, and C's single 0.75
        // fills all three year-earlier sets.
        float[] first = {0.9f, 0.8f, 0.7f, 0.75f, 0.75f, 0.75f};
        for (int set = 0; set < 6; set++) {
            assertEquals(labels[set], chart.getData().getDataSets().get(set).getLabel());
            assertEquals(first[set], y(chart, set, 0), 1e-6);
        }
        // The last x label of month mode is A's last day, zero-padded.
        assertEquals(String.format("%02d日", A.lengthOfMonth()), xLabel(page, R.id.linechart_load_day, A.lengthOfMonth() - 1));

        // a day without readings whose day a month earlier (C) has one: the one line is the comparison
        radio(page, R.id.rb_day);
        waitFor(() -> chart.getData().getDataSets().size() == 2);
        radio(page, R.id.rb_load_sequential);
        pick(page, R.id.tv_selector, C.plusMonths(1));
        // With no readings the maximum shows 0, and the only line, with its 10:00 label, comes
        // from C.
        waitText(page, R.id.tv_power_maxfactor, "0");
        assertEquals("环比日功率[0.75]", sets(chart));
        assertEquals("10:00", xLabel(page, R.id.linechart_load_day, 0));
    }

    @Test
    public void demandPageShowsTheYearAndAPickedMonth() {
        open();
        onlyPoint1();
        View page = page(4, DemandFragment.class);
        // The year's top demand is point 1's 200 on A at 11:00; the year chart ends with B's 80,
        // A's 200 and today's 100.
        waitText(page, R.id.tv_power_factor, "200");
        assertEquals(A + " 11:00", text(page, R.id.tv_power_creatime));
        assertEquals("年最大需量[" + zeros(9) + "80.0, 200.0, 100.0]", sets(page.findViewById(R.id.linechart_year)));
        assertEquals(String.format("%02d月", A.getMonthValue()), xLabel(page, R.id.linechart_year, 10));
        Chart<?> month = page.findViewById(R.id.linechart_month);
        waitFor(() -> month.getData() != null);
        assertEquals(100f, y(month, 0, T.getDayOfMonth() - 1), 0);

        pick(page, R.id.tv_elecamount_selectdate, A);
        waitText(page, R.id.tv_elecamount_selectdate, A.toString().substring(0, 7));
        assertEquals(String.format("%02d月发生时间分布", A.getMonthValue()), text(page, R.id.tv_demand_month));
        // For A the month chart's first day is A itself with 200, and it has one entry per day of
        // A's month.
        waitFor(() -> y(month, 0, 0) == 200f);
        assertEquals("月最大需量", month.getData().getDataSets().get(0).getLabel());
        assertEquals(A.lengthOfMonth(), month.getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void currentPageShowsPhasesNowAndOnAPickedDay() {
        open();
        onlyPoint1();
        View page = page(5, ElecCurrentFragment.class);
        // The phase figures are point 1's today: voltages 220 and 222, currents 10 and 12.
        waitText(page, R.id.tv_current_creatime, "采集时间 " + LAST);
        assertEquals("Ua   220V", text(page, R.id.tv_ua));
        assertEquals("Uc   222V", text(page, R.id.tv_uc));
        assertEquals("La   10A", text(page, R.id.tv_la));
        assertEquals("Lc   12A", text(page, R.id.tv_lc));
        Chart<?> current = page.findViewById(R.id.linechart_current_a), voltage = page.findViewById(R.id.linechart_current_v);
        // today's curve, asked for once the figures are in, comes before a day is picked
        waitFor(() -> sets(current).startsWith("A相实际电流[10.0"));

        pick(page, R.id.tv_elecamount_selectdate, A);
        waitText(page, R.id.tv_elecamount_selectdate, A.toString());
        // On A the phases read 20/30, 21/31 and 22/32 amps and 225/215, 226/216 and 227/217 volts,
        // with B's single 10:00 readings as the month comparison.
        waitFor(() -> sets(current).startsWith("A相实际电流[20.0, 30.0]"));
        assertEquals("A相实际电流[20.0, 30.0] B相实际电流[21.0, 31.0] C相实际电流[22.0, 32.0] "
                + "A相环比电流[15.0] B相环比电流[16.0] C相环比电流[17.0]", sets(current));
        assertEquals("A相实际电压[225.0, 215.0] B相实际电压[226.0, 216.0] C相实际电压[227.0, 217.0] "
                + "A相环比电压[228.0] B相环比电压[229.0] C相环比电压[230.0]", sets(voltage));
        radio(page, R.id.rb_current_a_same);
        // In year mode the comparison comes from C: 12, 13 and 14 amps.
        assertTrue(sets(current).endsWith("A相同比电流[12.0] B相同比电流[13.0] C相同比电流[14.0]"));

        radio(page, R.id.rb_current_a_sequential);
        pick(page, R.id.tv_elecamount_selectdate, C.plusMonths(1));
        // With no readings on C.plusMonths(1), only C's month-earlier currents are drawn, and both
        // charts label their one point 10:00.
        waitFor(() -> sets(current).equals("A相环比电流[12.0] B相环比电流[13.0] C相环比电流[14.0]"));
        assertEquals("10:00", xLabel(page, R.id.linechart_current_a, 0));
        assertEquals("10:00", xLabel(page, R.id.linechart_current_v, 0));
    }
}
