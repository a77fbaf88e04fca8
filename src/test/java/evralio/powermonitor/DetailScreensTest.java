/*
 * Robolectric tests that log in, pick monitoring points on the dashboard, and open each total or
 * detail screen from its dashboard page. They drive the date pickers and month/day switches, then
 * check table rows, chart series, percentages, toasts, exported mail and screen orientation
 * against the fixed readings from readings(). Most tests call home() first, optionally choose() to
 * narrow the points, then open(); pick(), check() and settle() move the screen to the wanted
 * range. waitFor, idle, click, start, intent, toast, login, server and outbox come from
 * AppHarness.
 */
package evralio.powermonitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evralio.powermonitor.activity.*;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.fragment.IndexFragment;
import evralio.powermonitor.fragment.tabindex.*;
import evralio.powermonitor.util.DataSharedPreferences;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1-D9: the detail and total screens, opened from the dashboard for the chosen points, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DetailScreensTest extends AppHarness {
    /**
     * The day of most readings: 70 days ago (taken per test, as its stand-in starts and takes its own date), before
     * the default ranges, reached through the screens' date pickers.
     */
    final LocalDate D = LocalDate.now().minusDays(70);
    /**
     * MONTH is in yyyy-MM form and DAY in yyyy-MM-dd form. Table rows show the month with '.' in
     * place of '-', while exports keep the '-'.
     */
    final String MONTH = YearMonth.from(D).toString(), DAY = D.toString();
    private HomeActivity home;

    /**
     * Point 1 on day D: 09:00 (peak) 100 kW 40 kWh pf 0.8 (30 kvarh), 13:00 (flat) 60 kW 30 kWh pf 0.6 (40 kvarh),
     * 23:00 (valley) 20 kW 20 kWh pf 1; point 2: 09:00 40 kW 20 kWh pf 1; point 3: today 00:00 30 kW, no energy.
     */
    @Override
    protected String readings() {
        // In the time column, the leading number matches the day offset from today: -70 is D and 0
        // is today. The expected values below follow from these rows; for example, point 1's
        // active energy on D is 40+30+20 = 90.
        return "point,time,p,e,pf,ia,ib,ic,ua,ub,uc\n"
                + "1,-70 09:00,100,40,0.8,10,11,12,220,221,222\n1,-70 13:00,60,30,0.6,16,7,8,225,219,227\n"
                + "1,-70 23:00,20,20,1,2,3,4,230,231,218\n2,-70 09:00,40,20,1,4,4,4,230,230,230\n"
                + "3,0 00:00,30,0,0.9,3,3,3,220,220,220\n";
    }

    /** Logs in; the dashboard loads org 1's points 1, 2, 3, all chosen. */
    private void home() {
        // The whole D range lies before any screen's default range, so each test has to reach it
        // through a date picker.
        home = login("13800000000", "123456");
        // Dashboard pages read their points from this cached entry, so opening a screen before it
        // is written would find no points.
        waitFor(() -> DataSharedPreferences.getObjectData("cache_device_points") != null);
    }

    /** Chooses points as MultiSelectDialog's "REFRESH" broadcast does. */
    @SuppressWarnings("unchecked")
    private void choose(String... ids) {
        List<ResDevicesPoint.Data> all = (List<ResDevicesPoint.Data>) DataSharedPreferences.getObjectData("cache_all_points");
        // Every point's flag is rewritten: ids not listed become unchecked, so choose("1") leaves
        // exactly point 1 chosen.
        for (ResDevicesPoint.Data p : all) {
            p.isChecked = Arrays.asList(ids).contains(p.id);
        }
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("REFRESH").putExtra("DEVICE_POINTS", (Serializable) all));
        // Lets the receiver handle the broadcast before the test goes on.
        idle(0);
    }

    /** Taps a control of a dashboard page and opens the screen it starts. */
    private <T extends Activity> T open(Class<? extends Fragment> page, int control, Class<T> type) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        IndexFragment index = (IndexFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        // Child fragments only have views once their page has been built, so the loop visits pages
        // in turn until the wanted one has a view.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            idle(100);
            for (Fragment f : index.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    click(f.getView(), control);
                    // Robolectric records started activities instead of launching them, so the
                    // screen is started by hand from the recorded intent.
                    Intent next = shadowOf(home).getNextStartedActivity();
                    assertEquals(type.getName(), next.getComponent().getClassName());
                    T screen = start(type, next).get();
                    settle(screen);
                    return screen;
                }
            }
        }
        // Reached only when no page of the given class ever had a view.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Turns the open date picker's wheels to the day as a user does, then confirms. */
    static void pick(Activity a, int control, LocalDate day) {
        // Tapping the date field opens the picker dialog, which is then the latest dialog shown.
        click(a.getWindow().getDecorView(), control);
        Dialog d = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.year_pv, R.id.month_pv, R.id.day_pv};
        int[] values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth()};
        for (int i = 0; i < 3; i++) {
            NumberPicker p = d.findViewById(wheels[i]);
            int old = p.getValue();
            p.setValue(values[i]);
            // NumberPicker.setValue does not notify its listener, so the listener is fired by hand
            // with the old and new values, as a user's turn would.
            shadowOf(p).getOnValueChangeListener().onValueChange(p, old, values[i]);
        }
        // click takes a root view and an id, so the confirm button's own root is passed.
        click(d.findViewById(R.id.tv_select).getRootView(), R.id.tv_select);
    }

    /**
     * Collects the visible text depth-first, joining children with single spaces. A view that is
     * neither a TextView nor a ViewGroup adds an empty string; a ViewGroup child with no children
     * does too.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(i > 0 ? " " : "").append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static List<String> rows(Activity a) {
        // getChildCount counts only laid-out rows. The h1000dp qualifier makes the screen tall
        // enough for every expected row to be laid out.
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(texts(rv.getChildAt(i)));
        }
        return out;
    }

    /** Binds row 1's view at the top, as a scroll back up does, and gives what it shows. */
    @SuppressWarnings("unchecked")
    static String rebindTop(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Binds the holder shown at position 1 with position 0's data, as a recycled view would
        // be. The result must match row 0, which shows that binding fully replaces the old texts.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(h, 0);
        return texts(h.itemView);
    }

    /** Waits until the table shows these rows. */
    static void expectRows(Activity a, String... want) {
        try {
            // If the wait fails with an AssertionError, the direct assertEquals reports the
            // expected and actual rows side by side.
            waitFor(() -> rows(a).equals(Arrays.asList(want)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(want), rows(a));
        }
    }

    /** Taps a radio button of the month/day switch. */
    static void check(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(a);
    }

    /** Waits until the screen's load has ended. */
    static void settle(Activity a) {
        // Gives the tap or start time to begin its load, so the refresh check does not pass before
        // the refresh has started.
        idle(200);
        waitFor(() -> !((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The chart's series as "label: y y y". */
    static List<String> series(Chart<?> chart) {
        List<String> out = new ArrayList<>();
        for (IDataSet<?> set : chart.getData().getDataSets()) {
            // Each series becomes one string of its label followed by each entry's y value. On the
            // load screen, "最大功率: 140.0 0.0" means 140 on D and 0 on the day after.
            StringBuilder s = new StringBuilder(set.getLabel() + ":");
            for (int i = 0; i < set.getEntryCount(); i++) {
                s.append(" ").append(set.getEntryForIndex(i).getY());
            }
            out.add(s.toString());
        }
        return out;
    }

    static String xLabel(Activity a, int i) {
        LineChart chart = a.findViewById(R.id.lineChart);
        // Shows the label drawn at x index i, for example "00:00" for today's first reading, or
        // the two-digit day or month once the day or month switch is in use.
        return chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis());
    }

    /** Exports by e-mail from tv_more; checks the dialog's success text and returns the lines the stand-in mailed. */
    private List<String> export(Activity a) throws Exception {
        click(a.getWindow().getDecorView(), R.id.tv_more);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.mail)).setText("ops@example.com");
        click(d.findViewById(R.id.submit).getRootView(), R.id.submit);
        TextView success = d.findViewById(R.id.success);
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertEquals("已将数据导入example邮箱，请注意查收！", success.getText().toString());
        // Files.list holds a directory handle, so the stream is closed by try-with-resources.
        try (java.util.stream.Stream<Path> files = Files.list(outbox.resolve("ops@example.com"))) {
            return Files.readAllLines(files.findFirst().get());
        }
    }

    @Test
    public void totalPowerShowsTheSplitAndMonthsOfThePickedRangeAndExportsThem() throws Exception {
        home();
        TotalPowerActivity a = open(SummaryFragment.class, R.id.layout_summary_total, TotalPowerActivity.class);
        pick(a, R.id.tv_totalpower_start, D);
        // Waits for the picked month's row. Row 0 is the header, so the month is expected at index
        // 1.
        waitFor(() -> rows(a).size() > 2 && rows(a).get(1).startsWith(MONTH.replace('-', '.')));
        // Columns are total, peak, flat and valley. Peak is 40+20 = 60 (point 1 and point 2 at
        // 09:00), flat is 30, valley is 20, and the total is 110.
        assertEquals(MONTH.replace('-', '.') + " 110 60 30 20", rows(a).get(1));
        // 60/110 = 54.55%; the valley's 20/110 = 18.18% and the flat's 30/110 = 27.27% are checked
        // on the next lines.
        assertEquals("峰值 54.55%", text(a, R.id.tv_totalpower_top));
        assertEquals("谷值 18.18%", text(a, R.id.tv_totalpower_valley));
        assertEquals("平值 27.27%", text(a, R.id.tv_totalpower_flat));
        assertEquals(Arrays.asList("峰值:60.0", "谷值:20.0", "平值:30.0"), pie(a.findViewById(R.id.piechart)));
        assertEquals(rows(a).get(0), rebindTop(a));
        assertTrue(export(a).contains(MONTH + ",110,60,30,20"));
    }

    @Test
    public void totalLoadShowsTodayThenDaysAndMonthsOfThePickedRange() throws Exception {
        home();
        TotalLoadActivity a = open(SummaryFragment.class, R.id.layout_summary_load, TotalLoadActivity.class);
        // The default view is today's curve, so the date selector is hidden until the day switch
        // is checked.
        assertEquals(View.GONE, a.findViewById(R.id.relative_tl_dateselector).getVisibility());
        assertEquals(Arrays.asList("实时负荷: 30.0"), series(a.findViewById(R.id.lineChart)));
        assertEquals("00:00", xLabel(a, 0));
        assertEquals("1号进线总表,2号进线总表...", text(a, R.id.tv_tl_pointname));
        // Today has only the 30 kW reading at 00:00, so the maximum is 30 and the load rate is
        // 30/30 = 100.
        assertEquals("30 " + LocalDate.now() + " 00:00 100", text(a, R.id.tv_tl_max) + " " + text(a, R.id.tv_tl_max_time) + " " + text(a, R.id.tv_tl_loadrate));

        check(a, R.id.rb_tl_day);
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_tl_dateselector).getVisibility());
        pick(a, R.id.tv_tl_start, D);
        // Point 1's 100 kW and point 2's 40 kW at D 09:00 merge into 140.
        waitFor(() -> DAY.equals(text(a, R.id.tv_tl_start)) && "140".equals(text(a, R.id.tv_tl_max)));
        // the range's merged readings: 140 (D 09:00), 60, 20 (D 23:00), 30 (today)
        assertEquals(DAY + " 09:00 20 " + DAY + " 23:00 62.5 44.64 120 85.71", String.join(" ", text(a, R.id.tv_tl_max_time),
                text(a, R.id.tv_tl_min), text(a, R.id.tv_tl_min_time), text(a, R.id.tv_tl_ave), text(a, R.id.tv_tl_loadrate),
                text(a, R.id.tv_tl_vally), text(a, R.id.tv_tl_vally_rate)));
        // The average is (140+60+20+30)/4 = 62.5 and the load rate 62.5/140 = 44.64%. The
        // peak-valley gap is 140-20 = 120, and 120/140 = 85.71%.
        assertEquals(String.format("%02d日", D.getDayOfMonth()), xLabel(a, 0));
        // Each daily series holds one entry for every day from D to today: 0.0 on days without
        // readings, and today's 30.0 last in the minimum series.
        List<String> days = series(a.findViewById(R.id.lineChart));
        assertTrue(days.get(0), days.get(0).startsWith("最大功率: 140.0 0.0"));
        // D's daily average is (140+60+20)/3 = 73.33.
        assertTrue(days.get(1), days.get(1).startsWith("平均功率: 73.33"));
        assertTrue(days.get(2), days.get(2).startsWith("最小功率: 20.0 0.0") && days.get(2).endsWith(" 30.0"));

        check(a, R.id.rb_tl_month);
        // The split counts the label as one token, plus one entry for each month from D's month to
        // this month inclusive, hence until(...) + 2.
        waitFor(() -> MONTH.equals(text(a, R.id.tv_tl_start)) && series(a.findViewById(R.id.lineChart)).get(0).split(" ").length
                == YearMonth.from(D).until(YearMonth.now(), java.time.temporal.ChronoUnit.MONTHS) + 2);
        assertTrue(series(a.findViewById(R.id.lineChart)).get(1).startsWith("平均功率: 73.33"));
        assertEquals(String.format("%02d月", D.getMonthValue()), xLabel(a, 0));
        // The export row for the month carries the maximum, the average and the minimum.
        assertTrue(export(a).contains(MONTH + ",140,73.33,20"));
    }

    @Test
    public void energyDetailShowsEachPointOfThePickedMonth() throws Exception {
        home();
        DetailEAActivity a = open(ElecAmountFragment.class, R.id.mb_detail, DetailEAActivity.class);
        pick(a, R.id.tv_ea_selector, D);
        // Reactive energy comes from point 1 only: 30 at peak and 40 at flat make 70, and the pf 1
        // reading adds 0. Point 3 has no energy, so its row is all zeros.
        expectRows(a, "监测点 有功总 有功峰 有功平 有功谷 无功总 无功峰 无功平 无功谷", "1号进线总表 90 40 30 20 70 30 40 0",
                "2号进线总表 20 20 0 0 0 0 0 0", "机加工车间动力 0 0 0 0 0 0 0 0");
        assertEquals("监测点 有功总 有功峰 有功平 有功谷 无功总 无功峰 无功平 无功谷", rebindTop(a));
        assertEquals(MONTH, text(a, R.id.tv_ea_selector));
        assertTrue(export(a).contains("1号进线总表,90,40,30,20,70,30,40,0"));
    }

    @Test
    public void loadDetailSwitchesToDaysAndShowsEachPointOfThePickedDay() throws Exception {
        home();
        DetailLoadActivity a = open(LoadFragment.class, R.id.mb_detail, DetailLoadActivity.class);
        String head = "监测点 最大负荷 最小负荷 平均负荷 监测率";
        // The default range is today, when only point 3 has a reading (30 kW once), so its
        // maximum, minimum and average are all 30.
        expectRows(a, head, "1号进线总表 0 0 0 0%", "2号进线总表 0 0 0 0%", "机加工车间动力 30 30 30 100%");
        check(a, R.id.rb_ea_date);
        // Switching to days starts from today, not from the month picked earlier.
        assertEquals(LocalDate.now().toString(), text(a, R.id.tv_ea_selector));
        pick(a, R.id.tv_ea_selector, D);
        // Point 1's average on D is (100+60+20)/3 = 60.
        expectRows(a, head, "1号进线总表 100 20 60 60%", "2号进线总表 40 40 40 100%", "机加工车间动力 0 0 0 0%");
        assertTrue(export(a).contains("1号进线总表,100,20,60,60"));
    }

    @Test
    public void powerDetailShowsTheEnergyTableOfTheOnePoint() throws Exception {
        home();
        choose("1");
        DetailPowerActivity a = open(PowerFragment.class, R.id.mb_detail, DetailPowerActivity.class);
        pick(a, R.id.tv_ea_selector, D);
        expectRows(a, "监测点 有功总 有功峰 有功平 有功谷 无功总 无功峰 无功平 无功谷", "1号进线总表 90 40 30 20 70 30 40 0");
        check(a, R.id.rb_ea_date);
        // Switching to days keeps the day picked under the month view, so the table is unchanged.
        assertEquals(DAY, text(a, R.id.tv_ea_selector));
        expectRows(a, "监测点 有功总 有功峰 有功平 有功谷 无功总 无功峰 无功平 无功谷", "1号进线总表 90 40 30 20 70 30 40 0");
        // the day's power-factor export (its own endpoint, as wired): one line a reading
        List<String> mail = export(a);
        // One line per reading of point 1 on D, in time order, each with its power factor.
        assertEquals(Arrays.asList("时间,功率因数", DAY + " 09:00:00,0.8", DAY + " 13:00:00,0.6", DAY + " 23:00:00,1"), mail);
    }

    @Test
    public void demandDetailShowsTheHourlyMaximaOfThePickedDay() throws Exception {
        home();
        choose("1");
        DetailDemandActivity a = open(DemandFragment.class, R.id.mb_detail, DetailDemandActivity.class);
        // The day switch is checked before picking, so the picker sets a single day.
        check(a, R.id.rb_ea_date);
        pick(a, R.id.tv_ea_selector, D);
        // Each reading is its own hour, so each hour's maximum is that reading.
        expectRows(a, "日期 最大需量 发生时间", DAY + " 09:00 100 09:00", DAY + " 13:00 60 13:00", DAY + " 23:00 20 23:00");
        assertTrue(export(a).contains(DAY + " 13:00,60,13:00"));
    }

    @Test
    public void currentDetailShowsThePhaseExtremesOfThePickedDay() throws Exception {
        home();
        choose("1");
        DetailCurrentActivity a = open(ElecCurrentFragment.class, R.id.mb_detail, DetailCurrentActivity.class);
        pick(a, R.id.tv_elecamount_selectdate, D);
        // The extremes come from point 1's three readings. Phase A current 10, 16, 2 gives a
        // maximum of 16 at 13:00 and a minimum of 2 at 23:00. Phase C voltage 222, 227, 218 gives
        // 227 at 13:00 and 218 at 23:00.
        expectRows(a, "项目 A相 B相 C相", "电流最大值 16 11 12", "最大值发生时间 13:00 09:00 09:00", "电流最小值 2 3 4",
                "最小值发生时间 23:00 23:00 23:00", "电压最大值 230 231 227", "最大值发生时间 23:00 23:00 13:00",
                "电压最小值 220 219 218", "最小值发生时间 09:00 13:00 23:00");
        assertTrue(export(a).contains("电流最大值,16,11,12"));
    }

    @Test
    public void aFailedLoadEndsWithTheFailureToast() {
        // The server is stopped before any screen starts, so each first load fails.
        server.stop();
        for (Class<? extends Activity> type : Arrays.asList(DetailCurrentActivity.class, DetailDemandActivity.class, DetailLoadActivity.class)) {
            ShadowToast.reset();
            // Each screen is started directly from intent(type), not through the dashboard.
            settle(start(type, intent(type)).get());
            assertEquals(type.getSimpleName(), RuntimeEnvironment.getApplication().getString(R.string.connected_fail), toast());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onePointScreensRefuseSeveralPointsAndSendNothing() {
        // The logged-in dashboard leaves all three points chosen, which these one-point screens
        // refuse.
        home();
        for (Object[] s : new Object[][]{{PowerFragment.class, DetailPowerActivity.class}, {DemandFragment.class, DetailDemandActivity.class},
                {ElecCurrentFragment.class, DetailCurrentActivity.class}}) {
            ShadowToast.reset();
            Activity a = open((Class<? extends Fragment>) s[0], R.id.mb_detail, (Class<? extends Activity>) s[1]);
            assertEquals("请选择单个测点", toast());
            assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
            ShadowToast.reset();
            // The dialog count is taken before the tap, so an unchanged count shows the export
            // dialog never opened.
            int dialogs = ShadowDialog.getShownDialogs().size();
            click(a.getWindow().getDecorView(), R.id.tv_more);
            assertEquals("请选择单个测点", toast());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void exportWithAnEmptyAddressSendsNothing() {
        home();
        DetailEAActivity a = open(ElecAmountFragment.class, R.id.mb_detail, DetailEAActivity.class);
        click(a.getWindow().getDecorView(), R.id.tv_more);
        Dialog d = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // The first submit has an empty address. shownToastCount of 1 below shows that this submit
        // raised no toast of its own.
        click(d.findViewById(R.id.submit).getRootView(), R.id.submit);
        // a typed address is sent: the stand-in refuses this one, and its message is the only toast
        ((EditText) d.findViewById(R.id.mail)).setText("ops");
        click(d.findViewById(R.id.submit).getRootView(), R.id.submit);
        waitFor(() -> "邮箱地址格式不正确".equals(toast()));
        // Gives any late toast time to appear before the count is checked.
        idle(500);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(d.isShowing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_action).getVisibility());
        // An empty outbox shows that neither submit produced a mail.
        assertEquals(0, outbox.toFile().list().length);
    }

    @Test
    public void screenSwitchTurnsEachDataScreenAndSwapsItsIcon() {
        for (Class<? extends Activity> type : Arrays.asList(TotalPowerActivity.class, TotalLoadActivity.class, DetailEAActivity.class,
                DetailLoadActivity.class, DetailPowerActivity.class, DetailDemandActivity.class, DetailCurrentActivity.class)) {
            // Qualifiers are reset to portrait on each pass because the previous screen's last
            // change leaves "+port" in place.
            RuntimeEnvironment.setQualifiers("port");
            ActivityController<? extends Activity> c = start(type, intent(type));
            View root = c.get().getWindow().getDecorView(), button = c.get().findViewById(R.id.mb_screen_switch);
            click(root, R.id.mb_screen_switch);
            // The tap only requests landscape. The configuration change below applies it, and
            // after that the button shows the portrait icon.
            assertEquals(type.getSimpleName(), SCREEN_ORIENTATION_LANDSCAPE, c.get().getRequestedOrientation());
            RuntimeEnvironment.setQualifiers("+land");
            c.configurationChange();
            assertEquals(R.mipmap.icon_portrait, shadowOf(button.getBackground()).getCreatedFromResId());
            click(root, R.id.mb_screen_switch);
            assertEquals(type.getSimpleName(), SCREEN_ORIENTATION_PORTRAIT, c.get().getRequestedOrientation());
            RuntimeEnvironment.setQualifiers("+port");
            c.configurationChange();
            assertEquals(R.mipmap.icon_landscape, shadowOf(button.getBackground()).getCreatedFromResId());
        }
    }

    static List<String> pie(com.github.mikephil.charting.charts.PieChart chart) {
        List<String> out = new ArrayList<>();
        // Only the first data set is read, with one "label:y" string per slice. For the power
        // split this gives peak, valley and flat, in that order.
        IDataSet<?> set = chart.getData().getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            out.add(((com.github.mikephil.charting.data.PieEntry) set.getEntryForIndex(i)).getLabel() + ":" + set.getEntryForIndex(i).getY());
        }
        return out;
    }
}
