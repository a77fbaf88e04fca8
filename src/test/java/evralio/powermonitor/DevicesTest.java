package evralio.powermonitor;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.activity.device.AddChildDeviceActivity;
import evralio.powermonitor.activity.device.AddDeviceActivity;
import evralio.powermonitor.activity.device.AddPointActivity;
import evralio.powermonitor.activity.device.MenuActivity;
import evralio.powermonitor.activity.device.AddStepActivity;
import evralio.powermonitor.entity.ResDeviceType;
import evralio.powermonitor.fragment.DeviceFragment;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.widget.dialog.DeviceDialog;
import evralio.powermonitor.widget.dialog.DeviceRemindDialog;
import evralio.powermonitor.widget.dialog.DeviceRenameDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends AppHarness {

    @Test
    public void deviceTabsListDevicesWithStatus() {
        View root = deviceTab(login("13800000000", "123456"));
        TabLayout tabs = root.findViewById(R.id.tab_nav);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(',');
        }
        assertEquals("我的设备,配电设备,用电设备,计量设备,1号进线总表,2号进线总表,机加工车间动力,", titles.toString());
        RecyclerView list = page(root, 0);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("1号主变压器 1号进线总表 PD 在线 " + R.drawable.text_round_blue, card(list, 0));
        assertEquals("进线断路器QF1 1号进线总表 PD 离线 " + R.drawable.text_round_red, card(list, 1));

        list = page(root, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("数控车床动力柜 机加工车间动力 YD 未上线 " + R.drawable.text_round_orange, card(list, 0));

        list = page(root, 6);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("数控车床动力柜 机加工车间动力 YD 未上线 " + R.drawable.text_round_orange, card(list, 0));
    }

    @Test
    public void editModeRenamesMovesAndDeletesDevices() {
        HomeActivity home = login("13800000000", "123456");
        View root = deviceTab(home);
        RecyclerView list = page(root, 0);
        View page = (View) list.getParent().getParent();
        item(list, 0).performLongClick();
        idle(0);
        assertEquals(View.GONE, home.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_edit).getVisibility());
        assertEquals("取消", ((TextView) root.findViewById(R.id.tv_more)).getText().toString());

        click(page, R.id.tv_edit_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText("1号主变");
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> "1号主变".equals(name(list, 0)));
        assertEquals("成功", toast());

        // tap the second device, move it to 2号进线总表
        item(list, 1).performClick();
        click(page, R.id.tv_edit_move);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView points = popup.getContentView().findViewById(R.id.recyclerview);
        loaded(points, 3);
        item(points, 1).performClick();
        popup.getContentView().findViewById(R.id.save).performClick();
        waitFor(() -> card(list, 1).startsWith("进线断路器QF1 2号进线总表"));

        item(list, 2).performClick();
        click(page, R.id.tv_edit_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        loaded(list, 6);
        assertEquals("2号主变压器", name(list, 2));

        click(root, R.id.tv_more);
        idle(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_edit).getVisibility());
        assertEquals("添加设备", ((TextView) root.findViewById(R.id.tv_more)).getText().toString());
    }

    @Test
    public void wizardAddsTheChosenDevice() {
        HomeActivity home = login("13800000000", "123456");
        View root = deviceTab(home);
        RecyclerView devices = page(root, 0);
        click(root, R.id.tv_more);
        ShadowActivity.IntentForResult toAdd = shadowOf(home).getNextStartedActivityForResult();
        AddDeviceActivity add = start(AddDeviceActivity.class, toAdd.intent).get();
        RecyclerView left = add.findViewById(R.id.recyclerview_left);
        loaded(left, 4);
        item(left, 1).performClick();
        RecyclerView right = add.findViewById(R.id.recyclerview_right);
        assertEquals(7, right.getAdapter().getItemCount());
        item(right, 0).performClick();
        ShadowActivity.IntentForResult toStep = shadowOf(add).getNextStartedActivityForResult();
        AddStepActivity step = start(AddStepActivity.class, toStep.intent).get();
        ViewGroup form = step.findViewById(R.id.container);
        assertEquals("变压器基本信息", text(step.getWindow().getDecorView(), R.id.tv_stepname));
        assertEquals(11, form.getChildCount());
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("3号主变压器");
        pick(form.getChildAt(3).findViewById(R.id.tv_value), 2);
        assertEquals("10kV", text(form.getChildAt(3), R.id.tv_value));
        click(step.getWindow().getDecorView(), R.id.tv_stepnext);
        pick(form.getChildAt(0).findViewById(R.id.tv_value), 2);
        assertEquals("机加工车间动力", text(form.getChildAt(0), R.id.tv_value));
        click(step.getWindow().getDecorView(), R.id.tv_stepnext);
        RecyclerView terminals = form.findViewById(R.id.recyclerview);
        loaded(terminals, 2);
        item(terminals, 0).performClick();
        click(step.getWindow().getDecorView(), R.id.tv_stepnext);
        assertEquals("终端名称#1号配电房专变终端", text(form, R.id.tv_terminal_name));
        assertEquals("终端编号     1\n前置机IP    10.12.8.21\n区域码       3301\n地址码       00A1", text(form, R.id.tv_terminal_info));
        RecyclerView meters = form.findViewById(R.id.recyclerview);
        loaded(meters, 2);
        item(meters, 1).performClick();
        click(step.getWindow().getDecorView(), R.id.tv_stepnext);
        Dialog done = dialog(DeviceDialog.class);
        assertEquals("您已成功添加3号主变压器，设备状态已上线，立即浏览相关数据！", text(done.getWindow().getDecorView(), R.id.bigTitle));
        done.findViewById(R.id.submit).performClick();
        assertTrue(step.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
        shadowOf(add).receiveResult(toStep.intent, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        shadowOf(home).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        loaded(devices, 8);
        assertEquals("3号主变压器 机加工车间动力 PD 在线 " + R.drawable.text_round_blue, card(devices, 7));
    }

    @Test
    public void wizardAddsATerminalAndAMeterThatCanThenBeChosen() {
        login("13800000000", "123456");
        AddStepActivity step = addStep("YD", "02", "空压机");
        View screen = step.getWindow().getDecorView();
        ViewGroup form = step.findViewById(R.id.container);
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("2号空压机");
        click(screen, R.id.tv_stepnext);
        pick(form.getChildAt(0).findViewById(R.id.tv_value), 0);
        click(screen, R.id.tv_stepnext);

        click(form, R.id.relative_add);
        AddChildDeviceActivity child = child(step, "新增终端");
        String[] terminal = {"3号配电房终端", "10.12.8.40", "9003", "3301", "00C7"};
        for (int i = 0; i < terminal.length; i++) {
            ((EditText) child.<ViewGroup>findViewById(R.id.container).getChildAt(i).findViewById(R.id.et_value)).setText(terminal[i]);
        }
        pick(child.<ViewGroup>findViewById(R.id.container).getChildAt(6).findViewById(R.id.tv_value), 1);
        submitChild(step, child, "您已成功添加新终端\"3号配电房终端\"");
        assertEquals("添加终端成功", toast());
        RecyclerView terminals = form.findViewById(R.id.recyclerview);
        loaded(terminals, 3);
        assertEquals("终端名称#3号配电房终端", text(item(terminals, 2), R.id.tv_name));
        item(terminals, 2).performClick();
        click(screen, R.id.tv_stepnext);
        assertTrue(text(form, R.id.tv_terminal_info).startsWith("终端编号     3\n前置机IP    10.12.8.40\n"));

        click(form, R.id.relative_add);
        child = child(step, "新增电表");
        ViewGroup rows = child.findViewById(R.id.container);
        assertEquals("3号配电房终端", text(rows.getChildAt(1), R.id.tv_value));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_value)).setText("3号进线表");
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_value)).setText("1");
        ((EditText) rows.getChildAt(9).findViewById(R.id.et_value)).setText("1330001024900");
        pick(rows.getChildAt(6).findViewById(R.id.tv_value), 3);
        submitChild(step, child, "您已成功添加新电表\"3号进线表\"");
        assertEquals("添加电表成功", toast());
        RecyclerView meters = form.findViewById(R.id.recyclerview);
        loaded(meters, 1);
        View meter = item(meters, 0);
        assertEquals("电表名称#3号进线表 测点号    1 条码号    1330001024900",
                text(meter, R.id.tv_name) + " " + text(meter, R.id.tv_pointnum) + " " + text(meter, R.id.tv_barcode));
        meter.performClick();
        click(screen, R.id.tv_stepnext);
        assertEquals("添加成功", text(dialog(DeviceDialog.class).getWindow().getDecorView(), R.id.smallTitle));
    }

    @Test
    public void wizardNeedsOneTerminalAndOneMeterAndShowsTheServersRefusal() {
        login("13800000000", "123456");
        AddStepActivity step = addStep("YD", "02", "空压机");
        View screen = step.getWindow().getDecorView();
        ViewGroup form = step.findViewById(R.id.container);
        click(screen, R.id.tv_stepnext);
        click(screen, R.id.tv_stepnext);
        RecyclerView terminals = form.findViewById(R.id.recyclerview);
        loaded(terminals, 2);
        click(screen, R.id.tv_stepnext);
        assertEquals("请选择终端", toast());
        item(terminals, 0).performClick();
        click(screen, R.id.tv_stepnext);
        RecyclerView meters = form.findViewById(R.id.recyclerview);
        loaded(meters, 2);
        click(screen, R.id.tv_stepnext);
        assertEquals("请选择电表", toast());
        item(meters, 0).performClick();
        click(screen, R.id.tv_stepnext);
        waitFor(() -> "计量点不存在".equals(toast()));
    }

    @Test
    public void pointManagementChangesPointsAndTheDeviceTabsFollow() {
        HomeActivity home = login("13800000000", "123456");
        View root = deviceTab(home);
        click(root, R.id.icon_toolbar_custom);
        ShadowActivity.IntentForResult toMenu = shadowOf(home).getNextStartedActivityForResult();
        MenuActivity menu = start(MenuActivity.class, toMenu.intent).get();
        View screen = menu.getWindow().getDecorView();
        View edit = menu.findViewById(R.id.layout_edit);
        RecyclerView points = menu.findViewById(R.id.point_recyclerview);
        loaded(points, 3);
        assertEquals("1号进线总表 3台设备", text(item(points, 0), R.id.tv_devicename) + " " + text(item(points, 0), R.id.tv_devicenum));

        item(points, 0).performLongClick();
        click(screen, R.id.tv_edit_rename);
        assertEquals("重命名计量点", text(dialog(DeviceRenameDialog.class).getWindow().getDecorView(), R.id.smallTitle));
        rename("1号进线");
        waitFor(() -> "1号进线".equals(text(item(points, 0), R.id.tv_devicename)));

        item(points, 2).performLongClick();
        pick(screen.findViewById(R.id.tv_edit_nature), 2);
        waitFor(() -> edit.getVisibility() == View.GONE);
        item(points, 2).performLongClick();
        click(screen, R.id.tv_edit_nature);
        RecyclerView natures = popup().findViewById(R.id.recyclerview);
        loaded(natures, 3);
        assertEquals(0xFF2372FF, ((TextView) item(natures, 2).findViewById(R.id.tv_name)).getCurrentTextColor());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        click(screen, R.id.tv_edit_move);
        RecyclerView tree = popup().findViewById(R.id.tree_recyclerview);
        RecyclerView orgs = popup().findViewById(R.id.recyclerview);
        loaded(orgs, 2);
        assertEquals("江南精密机械有限公司-一号厂区-机加工车间", path(tree));
        item(tree, 1).performClick();
        loaded(orgs, 3);
        item(orgs, 0).performClick();
        item(orgs, 0).performClick();
        item(tree, 1).performClick();
        item(orgs, 1).performClick();
        assertEquals("机加工车间", text(item(orgs, 0), R.id.tv_name));
        assertEquals(0xFF000000, ((TextView) item(orgs, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        item(tree, 1).performClick();
        item(orgs, 0).performClick();
        item(orgs, 0).performClick();
        click(popup(), R.id.save);
        waitFor(() -> edit.getVisibility() == View.GONE);
        item(points, 2).performLongClick();
        click(screen, R.id.tv_edit_move);
        RecyclerView moved = popup().findViewById(R.id.tree_recyclerview);
        waitFor(() -> "江南精密机械有限公司-二号厂区-热处理车间".equals(path(moved)));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        item(points, 1).performClick();
        click(screen, R.id.tv_edit_delete);
        Dialog delete = dialog(DeviceRemindDialog.class);
        assertEquals("删除计量点", text(delete.getWindow().getDecorView(), R.id.smallTitle));
        delete.findViewById(R.id.submit).performClick();
        loaded(points, 2);
        menu.finish();
        shadowOf(home).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(), null);
        TabLayout tabs = root.findViewById(R.id.tab_nav);
        waitFor(() -> tabs.getTabCount() == 6);
        assertEquals("1号进线", tabs.getTabAt(4).getText());
        assertEquals("机加工车间动力", tabs.getTabAt(5).getText());
    }

    @Test
    public void pointChangesNeedOnePointAndShowTheServersRefusal() {
        login("13800000000", "123456");
        MenuActivity stale = start(MenuActivity.class, intent(MenuActivity.class)).get();
        RecyclerView points = stale.findViewById(R.id.point_recyclerview);
        loaded(points, 3);
        MenuActivity other = start(MenuActivity.class, intent(MenuActivity.class)).get();
        RecyclerView others = other.findViewById(R.id.point_recyclerview);
        loaded(others, 3);
        item(others, 2).performLongClick();
        click(other.getWindow().getDecorView(), R.id.tv_edit_delete);
        dialog(DeviceRemindDialog.class).findViewById(R.id.submit).performClick();
        loaded(others, 2);

        click(stale.getWindow().getDecorView(), R.id.tv_more);
        click(stale.getWindow().getDecorView(), R.id.tv_edit_rename);
        assertEquals("请选择单个计量点", toast());
        item(points, 2).performClick();
        click(stale.getWindow().getDecorView(), R.id.tv_edit_rename);
        rename("机加工动力");
        waitFor(() -> "计量点不存在".equals(toast()));
    }

    @Test
    public void addPointChecksItsFieldsAndAddsThePoint() {
        login("13800000000", "123456");
        MenuActivity menu = start(MenuActivity.class, intent(MenuActivity.class)).get();
        RecyclerView points = menu.findViewById(R.id.point_recyclerview);
        loaded(points, 3);
        click(menu.getWindow().getDecorView(), R.id.relative_point_add);
        ShadowActivity.IntentForResult toAdd = shadowOf(menu).getNextStartedActivityForResult();
        AddPointActivity add = start(AddPointActivity.class, toAdd.intent).get();
        View screen = add.getWindow().getDecorView();
        click(screen, R.id.tv_more);
        assertEquals("名称不能为空", toast());
        type(add, R.id.et_name, "综合楼照明");
        click(screen, R.id.tv_more);
        assertEquals("请选择计量点性质", toast());
        pick(screen.findViewById(R.id.relative_nature), 1);
        assertEquals("考核", text(screen, R.id.tv_nature));
        click(screen, R.id.tv_more);
        assertEquals("请选择所属组织机构", toast());

        click(screen, R.id.relative_org);
        RecyclerView orgs = popup().findViewById(R.id.recyclerview);
        loaded(orgs, 1);
        item(orgs, 0).performClick();
        loaded(orgs, 3);
        assertEquals("综合办公楼", text(item(orgs, 2), R.id.tv_name));
        item(orgs, 2).performClick();
        click(popup(), R.id.save);
        assertEquals("江南精密机械有限公司-综合办公楼", text(screen, R.id.tv_org));
        click(screen, R.id.tv_more);
        waitFor(add::isFinishing);
        shadowOf(menu).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        loaded(points, 4);
        assertEquals("综合楼照明 0台设备", text(item(points, 3), R.id.tv_devicename) + " " + text(item(points, 3), R.id.tv_devicenum));
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void rename(String name) {
        Dialog dialog = dialog(DeviceRenameDialog.class);
        ((EditText) dialog.findViewById(R.id.content)).setText(name);
        dialog.findViewById(R.id.submit).performClick();
    }

    static String path(RecyclerView tree) {
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < tree.getAdapter().getItemCount(); i++) {
            path.append(i > 0 ? "-" : "").append(text(item(tree, i), R.id.tv_name));
        }
        return path.toString();
    }

    @Test
    public void deviceEditsNeedOneDeviceAndShowTheServersRefusal() {
        View root = deviceTab(login("13800000000", "123456"));
        RecyclerView all = page(root, 0);
        RecyclerView pd = page(root, 1);
        View edit = (View) pd.getParent().getParent();
        item(pd, 0).performLongClick();
        click(edit, R.id.tv_edit_delete);
        dialog(DeviceRemindDialog.class).findViewById(R.id.submit).performClick();
        loaded(pd, 2);
        click(edit, R.id.tv_edit_rename);
        assertEquals("请选择单个设备", toast());
        ShadowToast.reset();
        click(edit, R.id.tv_edit_move);
        assertEquals("请选择单个设备", toast());

        page(root, 0);
        item(all, 0).performLongClick();
        click((View) all.getParent().getParent(), R.id.tv_edit_rename);
        rename("主变");
        waitFor(() -> "设备不存在".equals(toast()));
    }

    @Test
    public void deviceListsComeInPagesOfTwentyAndAFailedPageCanBeRetried() throws IOException {
        bigSeed();
        RecyclerView point = page(deviceTab(login("13800000000", "123456")), 4);
        SmartRefreshLayout more = (SmartRefreshLayout) point.getParent();
        loaded(point, 20);
        assertFalse(more.isNoMoreData());
        Object token = DataSharedPreferences.get("accessToken", "");
        DataSharedPreferences.set("accessToken", "expired");
        more.autoLoadMore();
        waitFor(() -> !more.isLoading());
        DataSharedPreferences.set("accessToken", token);
        more.autoRefresh(0, 0, 1);
        idle(0);
        waitFor(() -> !more.isRefreshing());
        more.autoLoadMore();
        loaded(point, 21);
        assertTrue(more.isNoMoreData());
        assertEquals("配电柜17", name(point, 20));
    }

    @Test
    public void orgLetterBarScrollsTheOrgList() throws IOException {
        bigSeed();
        login("13800000000", "123456");
        AddPointActivity add = start(AddPointActivity.class, intent(AddPointActivity.class)).get();
        click(add.getWindow().getDecorView(), R.id.relative_org);
        RecyclerView orgs = popup().findViewById(R.id.recyclerview);
        loaded(orgs, 1);
        item(orgs, 0).performClick();
        loaded(orgs, 23);
        View bar = popup().findViewById(R.id.indexBar);
        System.out.println("SIZE " + orgs.getHeight() + " bar " + bar.getHeight() + " popup " + popup().getHeight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 19, 0));
        idle(100);
        assertEquals("电工车间", text(orgs.getChildAt(0), R.id.tv_name));
    }

    /** Restarts the stand-in with 18 more devices of org 1 (25 in all) and 20 more orgs under 江南精密机械有限公司. */
    void bigSeed() throws IOException {
        server.stop();
        Path file = dataDir.resolve("devices.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        String shops = "安包磁电锻发钢焊机铝模喷铅热烧涂铣压铸总";
        for (int i = 0; i < 20; i++) {
            data.getAsJsonArray("customerOrgs").add(JsonParser.parseString(
                    "{id:" + (30 + i) + ",name:'" + shops.charAt(i) + "工车间',level:2,pid:11,orgId:1,sectDay:25}"));
            if (i < 18) {
                data.getAsJsonArray("devices").add(JsonParser.parseString(
                        "{id:" + (30 + i) + ",name:'配电柜" + i + "',orgId:'1',mpId:'1',deviceType:'PD',status:1}"));
            }
        }
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(Integer.parseInt(System.getProperty("stub.port")), dataDir, outbox);
    }

    static AddStepActivity addStep(String pCode, String dimCode, String dimName) {
        ResDeviceType.DeviceType type = new ResDeviceType().new DeviceType();
        type.pCode = pCode;
        type.dimCode = dimCode;
        type.dimName = dimName;
        return start(AddStepActivity.class, intent(AddStepActivity.class).putExtra("device", type)).get();
    }

    static AddChildDeviceActivity child(Activity step, String title) {
        AddChildDeviceActivity child = start(AddChildDeviceActivity.class, shadowOf(step).getNextStartedActivityForResult().intent).get();
        assertEquals(title, text(child.getWindow().getDecorView(), R.id.tv_title));
        return child;
    }

    /** Submits the terminal or meter, sees the success dialog, goes back and hands the result to the wizard. */
    static void submitChild(Activity step, AddChildDeviceActivity child, String message) {
        click(child.getWindow().getDecorView(), R.id.tv_more);
        Dialog done = dialog(DeviceRemindDialog.class);
        assertEquals(message, text(done.getWindow().getDecorView(), R.id.bigTitle));
        done.dismiss();
        child.finish();
        shadowOf(step).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
    }

    static void loaded(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        idle(200);
    }

    static Dialog dialog(Class<? extends Dialog> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the choice popup from the view, ticks the option and saves. */
    static void pick(View opener, int position) {
        opener.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recyclerview);
        waitFor(() -> options.getAdapter().getItemCount() > position);
        item(options, position).performClick();
        popup.getContentView().findViewById(R.id.save).performClick();
        idle(0);
    }

    static View deviceTab(HomeActivity home) {
        click(home.getWindow().getDecorView(), R.id.relative_store);
        DeviceFragment fragment = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) {
                fragment = (DeviceFragment) f;
            }
        }
        View root = fragment.getView();
        TabLayout tabs = root.findViewById(R.id.tab_nav);
        waitFor(() -> tabs.getTabCount() == 7);
        return root;
    }

    /** Shows tab i of the device tabs and waits for its list. */
    static RecyclerView page(View root, int i) {
        ViewPager pager = root.findViewById(R.id.viewpager);
        pager.setCurrentItem(i, false);
        idle(0);
        RecyclerView list = currentList(pager);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        idle(200);
        return list;
    }

    static RecyclerView currentList(ViewPager pager) {
        DeviceFragment owner = null;
        for (Fragment f : ((android.support.v4.app.FragmentActivity) pager.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) {
                owner = (DeviceFragment) f;
            }
        }
        for (Fragment f : owner.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String name(RecyclerView list, int position) {
        return text(item(list, position), R.id.tv_devicename);
    }

    static String card(RecyclerView list, int position) {
        View v = item(list, position);
        return text(v, R.id.tv_devicename) + " " + text(v, R.id.tv_devicelocation) + " " + text(v, R.id.tv_devicetype) + " "
                + text(v, R.id.tv_devicestate) + " " + shadowOf(v.findViewById(R.id.tv_statuscolor).getBackground()).getCreatedFromResId();
    }
}
