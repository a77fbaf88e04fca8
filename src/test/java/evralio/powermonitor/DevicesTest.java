/*
 * Robolectric tests for the devices tab of HomeActivity, the add-device wizard (AddDeviceActivity,
 * then AddStepActivity, then AddChildDeviceActivity), point management in MenuActivity and
 * AddPointActivity, all run against a StubServer loaded from devices.json. Each test logs in and
 * opens screens by clicking. It takes the intent recorded by
 * shadowOf(...).getNextStartedActivityForResult() and starts it itself. It then polls with waitFor
 * and loaded until lists fill, and asserts texts, visibility, toasts and drawable ids. When a
 * screen closes, its result code is handed back to the caller with receiveResult. A failing page
 * load is forced by storing "expired" as the accessToken for one request and then putting the real
 * token back. bigSeed rewrites the seed file and restarts the server, so the bigger lists can be
 * paged.
 */
package evralio.powermonitor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.activity.device.AddChildDeviceActivity;
import evralio.powermonitor.activity.device.AddDeviceActivity;
import evralio.powermonitor.activity.device.AddPointActivity;
import evralio.powermonitor.activity.device.MenuActivity;
import evralio.powermonitor.activity.device.AddStepActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResDeviceType;
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.fragment.tabdevice.DevicePointFragment;
import evralio.powermonitor.fragment.tabdevice.DeviceTypeFragment;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.widget.dialog.DeviceDialog;
import evralio.powermonitor.widget.dialog.DeviceRemindDialog;
import evralio.powermonitor.widget.dialog.DeviceRenameDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * login, start, intent, waitFor, idle, click, server, dataDir and outbox come from AppHarness; the
 * static helpers below are shared with other test classes.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends AppHarness {

    @Test
    public void deviceTabsListDevicesWithStatus() {
        View root = deviceTab(login("13800000000", "123456"));
        // tabs() joins every tab title with a trailing comma: four fixed category tabs, then one
        // tab per measuring point (the same names the point list shows), seven in all.
        assertEquals("我的设备,配电设备,用电设备,计量设备,1号进线总表,2号进线总表,机加工车间动力,", tabs(root));
        RecyclerView list = page(root, 0);
        assertEquals(7, list.getAdapter().getItemCount());
        // card() joins name, location, type and state, then appends the resource id the status
        // dot's background was made from, so each state is checked against its colour: online is
        // blue, offline is red.
        assertEquals("1号主变压器 1号进线总表 PD 在线 " + R.drawable.text_round_blue, card(list, 0));
        assertEquals("进线断路器QF1 1号进线总表 PD 离线 " + R.drawable.text_round_red, card(list, 1));

        // Index 2 is the third tab; the orange drawable goes with the "not yet online" state.
        list = page(root, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("数控车床动力柜 机加工车间动力 YD 未上线 " + R.drawable.text_round_orange, card(list, 0));

        // Index 6 is the last point tab, which lists two devices.
        assertEquals(2, page(root, 6).getAdapter().getItemCount());
    }

    @Test
    public void editModeRenamesMovesAndDeletesDevices() {
        HomeActivity home = login("13800000000", "123456");
        View root = deviceTab(home);
        RecyclerView list = page(root, 0);
        // The list's parent is the SmartRefreshLayout, and the parent of that is the page view
        // that holds the edit bar.
        View page = (View) list.getParent().getParent();
        // A long click enters edit mode; idle(0) runs the posted work so the visibility changes
        // below are already applied.
        item(list, 0).performLongClick();
        idle(0);
        // In edit mode the home bottom tab bar is hidden, the page's edit bar is shown, and the
        // toolbar's tv_more turns into a cancel button.
        assertEquals(View.GONE, home.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_edit).getVisibility());
        assertEquals("取消", text(root, R.id.tv_more));

        click(page, R.id.tv_edit_rename);
        rename("1号主变");
        // The rename is confirmed only once the list is reloaded from the server, so the test
        // polls for the new name.
        waitFor(() -> "1号主变".equals(name(list, 0)));
        assertEquals("成功", toast());

        // In edit mode a tap selects the device, and the move popup then moves it to option 1. Its
        // location becomes the second point.
        tap(list, 1);
        pick(page.findViewById(R.id.tv_edit_move), 1);
        waitFor(() -> card(list, 1).startsWith("进线断路器QF1 2号进线总表"));

        // Deleting the third of seven devices leaves six. The device that was fourth moves up to
        // index 2.
        tap(list, 2);
        click(page, R.id.tv_edit_delete);
        dialog(DeviceRemindDialog.class).findViewById(R.id.submit).performClick();
        loaded(list, 6);
        assertEquals("2号主变压器", name(list, 2));

        // Pressing tv_more again leaves edit mode and restores the bottom tabs and the "add
        // device" label.
        click(root, R.id.tv_more);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_edit).getVisibility());
        assertEquals("添加设备", text(root, R.id.tv_more));
    }

    @Test
    public void wizardAddsTheChosenDevice() {
        HomeActivity home = login("13800000000", "123456");
        View root = deviceTab(home);
        RecyclerView devices = page(root, 0);
        // Outside edit mode tv_more starts AddDeviceActivity for a result, and the test starts it
        // by hand from the recorded intent.
        click(root, R.id.tv_more);
        ShadowActivity.IntentForResult toAdd = shadowOf(home).getNextStartedActivityForResult();
        AddDeviceActivity add = start(AddDeviceActivity.class, toAdd.intent).get();
        RecyclerView left = add.findViewById(R.id.recyclerview_left);
        // The left list holds four categories. Tapping the second one fills the right list with
        // its seven device types.
        loaded(left, 4);
        tap(left, 1);
        RecyclerView right = add.findViewById(R.id.recyclerview_right);
        assertEquals(7, right.getAdapter().getItemCount());
        // Picking a type starts AddStepActivity, and its first step is the basic-info form for
        // that type.
        tap(right, 0);
        ShadowActivity.IntentForResult toStep = shadowOf(add).getNextStartedActivityForResult();
        AddStepActivity step = start(AddStepActivity.class, toStep.intent).get();
        ViewGroup form = step.findViewById(R.id.container);
        assertEquals("变压器基本信息", text(step, R.id.tv_stepname));
        // The form has eleven rows. Text rows take fill() and choice rows take choose(), both by
        // row index.
        assertEquals(11, form.getChildCount());
        fill(form, 0, "3号主变压器");
        // Option 2 of row 3's choice popup is the value shown as "10kV".
        choose(form, 3, 2);
        assertEquals("10kV", text(form.getChildAt(3), R.id.tv_value));
        for (int row : new int[]{1, 2, 5, 6, 7, 9, 10}) {
            fill(form, row, "1");
        }
        choose(form, 4, 0);
        choose(form, 8, 0);
        // Step 2 asks for the measuring point. Option 2 is the point whose name later shows as the
        // new device's location.
        press(step, R.id.tv_stepnext);
        choose(form, 0, 2);
        press(step, R.id.tv_stepnext);
        // Step 3 lists terminals and step 4 lists meters. Each is re-read from the form because
        // the container is filled again at every step.
        RecyclerView terminals = form.findViewById(R.id.recyclerview);
        loaded(terminals, 1);
        tap(terminals, 0);
        press(step, R.id.tv_stepnext);
        assertEquals("终端名称#1号配电房专变终端", text(form, R.id.tv_terminal_name));
        // The summary of the chosen terminal is one string with fixed spacing and newlines, and
        // the test compares it whole.
        assertEquals("终端编号     1\n前置机IP    10.12.8.21\n区域码       3301\n地址码       00A1", text(form, R.id.tv_terminal_info));
        RecyclerView meters = form.findViewById(R.id.recyclerview);
        loaded(meters, 2);
        tap(meters, 1);
        press(step, R.id.tv_stepnext);
        Dialog done = dialog(DeviceDialog.class);
        assertEquals("您已成功添加3号主变压器，设备状态已上线，立即浏览相关数据！", text(done, R.id.bigTitle));
        // Submitting the success dialog finishes the wizard. The two receiveResult calls then pass
        // each result code up the chain, so the home list reloads.
        done.findViewById(R.id.submit).performClick();
        assertTrue(step.isFinishing());
        shadowOf(add).receiveResult(toStep.intent, shadowOf(step).getResultCode(), null);
        shadowOf(home).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        // The all-devices list grows from 7 to 8, and the new device is last, at index 7.
        loaded(devices, 8);
        assertEquals("3号主变压器 机加工车间动力 PD 在线 " + R.drawable.text_round_blue, card(devices, 7));
    }

    @Test
    public void wizardAddsATerminalAndAMeterThatCanThenBeChosen() {
        login("13800000000", "123456");
        // addStep starts the wizard directly with a type for a compressor, skipping
        // AddDeviceActivity.
        AddStepActivity step = addStep("YD", "02", "空压机");
        ViewGroup form = step.findViewById(R.id.container);
        // For this type the name is the only field filled before step 1 passes.
        fill(form, 0, "2号空压机");
        press(step, R.id.tv_stepnext);
        choose(form, 0, 0);
        press(step, R.id.tv_stepnext);

        // each list's own load ends before a new terminal or meter reloads it
        DetailScreensTest.settle(step);
        // relative_add opens AddChildDeviceActivity for a result, and its title tells the terminal
        // form apart from the meter form.
        click(form, R.id.relative_add);
        AddChildDeviceActivity child = child(step, "新增终端");
        // These five values go into text rows 0 to 4 in order. Rows 5 to 7 are choices, and rows 8
        // to 12 are text rows filled with "1".
        String[] terminal = {"3号配电房终端", "10.12.8.40", "9003", "3301", "00C7"};
        ViewGroup rows = child.findViewById(R.id.container);
        for (int i = 0; i < terminal.length; i++) {
            fill(rows, i, terminal[i]);
        }
        choose(rows, 6, 1);
        for (int i = 8; i < 13; i++) {
            fill(rows, i, "1");
        }
        choose(rows, 5, 0);
        choose(rows, 7, 0);
        submitChild(step, child, "您已成功添加新终端\"3号配电房终端\"");
        assertEquals("添加终端成功", toast());
        RecyclerView terminals = form.findViewById(R.id.recyclerview);
        // After the result comes back the terminal list reloads with two entries, and the new
        // terminal is second.
        loaded(terminals, 2);
        assertEquals("终端名称#3号配电房终端", text(item(terminals, 1), R.id.tv_name));
        tap(terminals, 1);
        press(step, R.id.tv_stepnext);
        // Step 4's summary now comes from the new terminal, with its IP 10.12.8.40.
        assertTrue(text(form, R.id.tv_terminal_info).startsWith("终端编号     3\n前置机IP    10.12.8.40\n"));

        DetailScreensTest.settle(step);
        click(form, R.id.relative_add);
        child = child(step, "新增电表");
        rows = child.findViewById(R.id.container);
        // The meter form opens with the chosen terminal's name already in row 1.
        assertEquals("3号配电房终端", text(rows.getChildAt(1), R.id.tv_value));
        fill(rows, 0, "3号进线表");
        fill(rows, 2, "1");
        fill(rows, 9, "1330001024900");
        choose(rows, 6, 3);
        // The remaining text rows get "1" and the remaining choice rows take their first option.
        // Row 9 holds the barcode.
        for (int i : new int[]{3, 10, 13, 14}) {
            fill(rows, i, "1");
        }
        for (int i : new int[]{4, 5, 7, 8, 11, 12}) {
            choose(rows, i, 0);
        }
        submitChild(step, child, "您已成功添加新电表\"3号进线表\"");
        assertEquals("添加电表成功", toast());
        RecyclerView meters = form.findViewById(R.id.recyclerview);
        loaded(meters, 1);
        View meter = item(meters, 0);
        // The meter row shows name, point number and barcode, each with its own label and spacing.
        assertEquals("电表名称#3号进线表 测点号    1 条码号    1330001024900",
                text(meter, R.id.tv_name) + " " + text(meter, R.id.tv_pointnum) + " " + text(meter, R.id.tv_barcode));
        meter.performClick();
        press(step, R.id.tv_stepnext);
        // A meter that was just added can be chosen, and the wizard ends on the same success
        // dialog.
        assertEquals("添加成功", text(dialog(DeviceDialog.class), R.id.smallTitle));
    }

    @Test
    public void wizardNeedsItsRowsOneTerminalAndOneMeterAndShowsTheServersRefusal() {
        login("13800000000", "123456");
        // Without a "device" extra, the first step falls back to the generic basic-info title.
        assertEquals("设备基本信息", text(start(AddStepActivity.class, intent(AddStepActivity.class)).get(), R.id.tv_stepname));
        AddStepActivity step = addStep("YD", "02", "空压机");
        ViewGroup form = step.findViewById(R.id.container);
        // Each step checks its input when next is pressed and shows a toast naming what is
        // missing: first the name, then the point, the terminal and the meter.
        press(step, R.id.tv_stepnext);
        assertEquals("设备名称不能为空", toast());
        fill(form, 0, "2号空压机");
        press(step, R.id.tv_stepnext);
        press(step, R.id.tv_stepnext);
        assertEquals("选择计量点不能为空", toast());
        // The back button returns to step 1, whose title is built from the type's dimName.
        press(step, R.id.tv_steplast);
        assertEquals("空压机基本信息", text(step, R.id.tv_stepname));
        press(step, R.id.tv_stepnext);
        choose(form, 0, 2);
        press(step, R.id.tv_stepnext);
        RecyclerView terminals = form.findViewById(R.id.recyclerview);
        loaded(terminals, 1);
        press(step, R.id.tv_stepnext);
        assertEquals("请选择终端", toast());
        tap(terminals, 0);
        press(step, R.id.tv_stepnext);
        RecyclerView meters = form.findViewById(R.id.recyclerview);
        loaded(meters, 2);
        press(step, R.id.tv_stepnext);
        assertEquals("请选择电表", toast());
        tap(meters, 0);
        // the chosen point is deleted on another screen before the wizard submits
        deleteLastPoint();
        press(step, R.id.tv_stepnext);
        // Once the point is gone the server refuses the submit, and its message comes back as a
        // toast.
        waitFor(() -> "计量点不存在".equals(toast()));
    }

    @Test
    public void pointManagementChangesPointsAndTheDeviceTabsFollow() {
        HomeActivity home = login("13800000000", "123456");
        View root = deviceTab(home);
        // The toolbar icon starts MenuActivity for a result, and the test starts it from the
        // recorded intent.
        click(root, R.id.icon_toolbar_custom);
        ShadowActivity.IntentForResult toMenu = shadowOf(home).getNextStartedActivityForResult();
        MenuActivity menu = start(MenuActivity.class, toMenu.intent).get();
        View edit = menu.findViewById(R.id.layout_edit);
        RecyclerView points = menu.findViewById(R.id.point_recyclerview);
        loaded(points, 3);
        // Each point row shows its name and how many devices it holds; the first point has three.
        assertEquals("1号进线总表 3台设备", text(item(points, 0), R.id.tv_devicename) + " " + text(item(points, 0), R.id.tv_devicenum));

        item(points, 0).performLongClick();
        press(menu, R.id.tv_edit_rename);
        assertEquals("重命名计量点", text(dialog(DeviceRenameDialog.class), R.id.smallTitle));
        rename("1号进线");
        waitFor(() -> "1号进线".equals(text(item(points, 0), R.id.tv_devicename)));

        // The nature of the third point is changed to option 2. The edit bar is hidden once the
        // change succeeds.
        item(points, 2).performLongClick();
        pick(menu.findViewById(R.id.tv_edit_nature), 2);
        waitFor(() -> edit.getVisibility() == View.GONE);
        item(points, 2).performLongClick();
        press(menu, R.id.tv_edit_nature);
        RecyclerView natures = popup().findViewById(R.id.recyclerview);
        loaded(natures, 3);
        // When the nature popup is opened again, the current nature (option 2) is drawn in
        // 0xFF2372FF.
        assertEquals(0xFF2372FF, view(item(natures, 2), R.id.tv_name).getCurrentTextColor());
        closePopup();

        // The move popup shows a breadcrumb tree above a list of organisations. path() joins the
        // breadcrumb names with "-".
        press(menu, R.id.tv_edit_move);
        RecyclerView tree = popup().findViewById(R.id.tree_recyclerview);
        RecyclerView orgs = popup().findViewById(R.id.recyclerview);
        loaded(orgs, 2);
        assertEquals("江南精密机械有限公司-一号厂区-机加工车间", path(tree));
        // Tapping breadcrumb entry 1 goes up a level, and the list then shows that level's three
        // organisations.
        tap(tree, 1);
        loaded(orgs, 3);
        // tap(orgs, 0, 0) taps position 0 twice. Each tap finds the row again, so the second tap
        // acts on the list the first tap left.
        tap(orgs, 0, 0);
        tap(tree, 1);
        tap(orgs, 1);
        assertEquals("机加工车间", text(item(orgs, 0), R.id.tv_name));
        // The first row here is drawn in black, not in the blue that marks a chosen entry.
        assertEquals(0xFF000000, view(item(orgs, 0), R.id.tv_name).getCurrentTextColor());
        tap(tree, 1);
        tap(orgs, 0, 0);
        click(popup(), R.id.save);
        waitFor(() -> edit.getVisibility() == View.GONE);
        item(points, 2).performLongClick();
        press(menu, R.id.tv_edit_move);
        RecyclerView moved = popup().findViewById(R.id.tree_recyclerview);
        // The breadcrumb of the reopened popup loads asynchronously, so the test polls until it
        // shows the point's new organisation.
        waitFor(() -> "江南精密机械有限公司-二号厂区-热处理车间".equals(path(moved)));
        closePopup();

        tap(points, 1);
        press(menu, R.id.tv_edit_delete);
        Dialog delete = dialog(DeviceRemindDialog.class);
        assertEquals("删除计量点", text(delete, R.id.smallTitle));
        delete.findViewById(R.id.submit).performClick();
        // Deleting one of the three points leaves two.
        loaded(points, 2);
        // Finishing the menu and handing back its result makes the device tabs rebuild. The
        // renamed point appears under its new name and the deleted point's tab is gone.
        menu.finish();
        shadowOf(home).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(), null);
        waitFor(() -> "我的设备,配电设备,用电设备,计量设备,1号进线,机加工车间动力,".equals(tabs(root)));
    }

    @Test
    public void pointChangesNeedOnePointAndShowTheServersRefusal() {
        login("13800000000", "123456");
        // This menu loads its three points before deleteLastPoint removes one on a second menu, so
        // its list is out of date on purpose.
        MenuActivity stale = start(MenuActivity.class, intent(MenuActivity.class)).get();
        RecyclerView points = stale.findViewById(R.id.point_recyclerview);
        loaded(points, 3);
        deleteLastPoint();

        // Edit mode is entered through tv_more with nothing selected, and renaming then asks for
        // exactly one point.
        press(stale, R.id.tv_more);
        press(stale, R.id.tv_edit_rename);
        assertEquals("请选择单个计量点", toast());
        // Point 2 is the one just deleted. Renaming it reaches the server, which answers that the
        // point does not exist.
        tap(points, 2);
        press(stale, R.id.tv_edit_rename);
        rename("机加工动力");
        waitFor(() -> "计量点不存在".equals(toast()));
    }

    @Test
    public void pointManagementRetriesAFailedNextPage() {
        login("13800000000", "123456");
        // addPoints brings the total to 21, so the list's first page holds 20 and one point is
        // left for a second page.
        addPoints();
        MenuActivity menu = start(MenuActivity.class, intent(MenuActivity.class)).get();
        RecyclerView points = menu.findViewById(R.id.point_recyclerview);
        loaded(points, 20);
        failThenLoadMore(menu.findViewById(R.id.refreshLayout));
        // 21 rows after the retry shows the failed page was asked for again, not skipped.
        loaded(points, 21);
    }

    @Test
    public void addPointChecksItsFieldsAndAddsThePoint() {
        login("13800000000", "123456");
        MenuActivity menu = start(MenuActivity.class, intent(MenuActivity.class)).get();
        RecyclerView points = menu.findViewById(R.id.point_recyclerview);
        loaded(points, 3);
        press(menu, R.id.relative_point_add);
        ShadowActivity.IntentForResult toAdd = shadowOf(menu).getNextStartedActivityForResult();
        AddPointActivity add = start(AddPointActivity.class, toAdd.intent).get();
        // Submitting checks the fields in a fixed order: name, then nature, then organisation.
        // Each press shows the first one that is missing.
        press(add, R.id.tv_more);
        assertEquals("名称不能为空", toast());
        type(add, R.id.et_name, "综合楼照明");
        press(add, R.id.tv_more);
        assertEquals("请选择计量点性质", toast());
        // Option 1 of the nature popup is shown as "考核".
        pick(add.findViewById(R.id.relative_nature), 1);
        assertEquals("考核", text(add, R.id.tv_nature));
        press(add, R.id.tv_more);
        assertEquals("请选择所属组织机构", toast());

        press(add, R.id.relative_org);
        RecyclerView orgs = popup().findViewById(R.id.recyclerview);
        // The organisation popup starts with one root. Tapping it lists its three children, and
        // the third child is picked.
        loaded(orgs, 1);
        tap(orgs, 0);
        loaded(orgs, 3);
        tap(orgs, 2);
        click(popup(), R.id.save);
        // The chosen organisation shows as its full path from the root, joined with "-".
        assertEquals("江南精密机械有限公司-综合办公楼", text(add, R.id.tv_org));
        press(add, R.id.tv_more);
        // A successful add finishes AddPointActivity. Its result reloads the menu to four points,
        // with the new one last and holding no devices.
        waitFor(add::isFinishing);
        shadowOf(menu).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        loaded(points, 4);
        assertEquals("综合楼照明 0台设备", text(item(points, 3), R.id.tv_devicename) + " " + text(item(points, 3), R.id.tv_devicenum));
        // The menu itself ends with RESULT_OK after a point was added.
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
    }

    /**
     * Popups are found as the latest PopupWindow recorded by the application's shadow, so this
     * always returns the one opened most recently.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void closePopup() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /**
     * Waits for the rename dialog, types the new name and submits it.
     */
    static void rename(String name) {
        Dialog dialog = dialog(DeviceRenameDialog.class);
        ((EditText) dialog.findViewById(R.id.content)).setText(name);
        dialog.findViewById(R.id.submit).performClick();
    }

    /**
     * Reads the breadcrumb as one string, e.g. three entries A, B, C give "A-B-C".
     */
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
        // The grandparent of the PD list is its page, which holds that page's edit bar.
        View edit = (View) pd.getParent().getParent();
        item(pd, 0).performLongClick();
        click(edit, R.id.tv_edit_delete);
        dialog(DeviceRemindDialog.class).findViewById(R.id.submit).performClick();
        // The deleted device leaves the PD list with two rows, and edit mode stays on with nothing
        // selected.
        loaded(pd, 2);
        click(edit, R.id.tv_edit_rename);
        assertEquals("请选择单个设备", toast());
        // Clearing the recorded toasts means the next assertion can only pass if pressing move
        // shows the message again.
        ShadowToast.reset();
        click(edit, R.id.tv_edit_move);
        assertEquals("请选择单个设备", toast());

        // The all-devices page was loaded before the delete, so its first row is a device the
        // server no longer has, and the rename is refused.
        page(root, 0);
        item(all, 0).performLongClick();
        click((View) all.getParent().getParent(), R.id.tv_edit_rename);
        rename("主变");
        waitFor(() -> "设备不存在".equals(toast()));
    }

    @Test
    public void deviceListsComeInPagesOfTwentyAndAFailedPageCanBeRetried() throws IOException {
        // After bigSeed the first point holds 3 + 18 = 21 devices, so its tab (index 4) loads 20
        // rows and has more to load.
        bigSeed();
        RecyclerView point = page(deviceTab(login("13800000000", "123456")), 4);
        SmartRefreshLayout more = (SmartRefreshLayout) point.getParent();
        loaded(point, 20);
        assertFalse(more.isNoMoreData());
        // The next page is requested with an expired token, so it fails. The real token is then
        // put back.
        Object token = DataSharedPreferences.get("accessToken", "");
        DataSharedPreferences.set("accessToken", "expired");
        more.autoLoadMore();
        waitFor(() -> !more.isLoading());
        DataSharedPreferences.set("accessToken", token);
        // A refresh between the failure and the next load checks that the page counter still
        // brings in the 21st row. After that there is no more data.
        more.autoRefresh(0, 0, 1);
        idle(0);
        waitFor(() -> !more.isRefreshing());
        more.autoLoadMore();
        loaded(point, 21);
        assertTrue(more.isNoMoreData());
        // The 21st row is the last seeded device: i = 17 gives "配电柜17".
        assertEquals("配电柜17", name(point, 20));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgainInTheListsAndTheMovePopup() throws IOException {
        bigSeed();
        View root = deviceTab(login("13800000000", "123456"));
        // 18 more points for the move popup, added once the seven tabs stand
        addPoints();
        // Tab 4 (first point) ends with 3 + 18 = 21 devices and tab 0 (all devices) with 7 + 18 =
        // 25. The move popup lists 3 + 18 = 21 points, so each list needs a second page.
        for (int tab : new int[]{4, 0}) {
            RecyclerView list = page(root, tab);
            loaded(list, 20);
            failThenLoadMore((SmartRefreshLayout) list.getParent());
            loaded(list, tab == 0 ? 25 : 21);
            item(list, 0).performLongClick();
            click((View) list.getParent().getParent(), R.id.tv_edit_move);
            // The move popup has its own paged point list, and it is given the same fail-and-retry
            // check.
            RecyclerView points = popup().findViewById(R.id.recyclerview);
            loaded(points, 20);
            failThenLoadMore((SmartRefreshLayout) points.getParent());
            loaded(points, 21);
            closePopup();
        }
    }

    @Test
    public void aLoadMoreAnswerAfterItsPageIsGoneIsLetGo() throws IOException {
        bigSeed();
        View root = deviceTab(login("13800000000", "123456"));
        RecyclerView point = page(root, 4);
        loaded(point, 20);
        // Both pages start a load more that fails. Switching to tab 6 leaves both pages before
        // their answers arrive; the test passes if those late answers cause no crash.
        failLoadMore((SmartRefreshLayout) point.getParent());
        RecyclerView type = page(root, 0);
        loaded(type, 20);
        failLoadMore((SmartRefreshLayout) type.getParent());
        // each page is swiped away before its failed answer arrives
        page(root, 6);
    }

    /** Loads more on an expired session (the answer fails), then loads more again. */
    static void failThenLoadMore(SmartRefreshLayout more) {
        // The failed load has to end before autoLoadMore is called again, or the new call would
        // meet a load that is still running.
        failLoadMore(more);
        waitFor(() -> !more.isLoading());
        more.autoLoadMore();
    }

    /**
     * The token is put back at once. The test relies on only the load started in between being
     * sent with the expired value.
     */
    static void failLoadMore(SmartRefreshLayout more) {
        Object token = DataSharedPreferences.get("accessToken", "");
        DataSharedPreferences.set("accessToken", "expired");
        more.autoLoadMore();
        DataSharedPreferences.set("accessToken", token);
    }

    /** Adds 18 points of org 1 (21 in all) through the stand-in. */
    static void addPoints() {
        // A one-element array lets the anonymous callback count successes. Errors are not counted,
        // so the wait ends only once all 18 posts have succeeded.
        int[] added = {0};
        for (int i = 0; i < 18; i++) {
            Map<String, String> point = new HashMap<>();
            point.put("name", "分表" + i);
            // Every added point belongs to org 1 and customer org 12, next to the three seeded
            // points.
            point.put("orgId", "1");
            point.put("customerOrgId", "12");
            HttpUtils.postFormRequest(Constants.API_DEVICE_ADDMP, point, new HttpCallback() {
                public void requestSuccess(String result) {
                    added[0]++;
                }

                public void requestError(Request request, IOException e) {
                }
            });
        }
        waitFor(() -> added[0] == 18);
    }

    /** Deletes the last of the three points on a point management screen of its own. */
    static void deleteLastPoint() {
        // This opens a separate MenuActivity, so lists already on screen elsewhere keep showing
        // the deleted point.
        MenuActivity menu = start(MenuActivity.class, intent(MenuActivity.class)).get();
        RecyclerView points = menu.findViewById(R.id.point_recyclerview);
        loaded(points, 3);
        item(points, 2).performLongClick();
        press(menu, R.id.tv_edit_delete);
        dialog(DeviceRemindDialog.class).findViewById(R.id.submit).performClick();
        loaded(points, 2);
    }

    @Test
    public void recreatedDeviceListsKeepTheirTypeAndPoint() {
        login("13800000000", "123456");
        // A PD type and point id 1 are each put under the key "DeviceType", which is the key each
        // fragment reads its argument from.
        ResDeviceType.DeviceType pd = new ResDeviceType().new DeviceType();
        pd.dimCode = "PD";
        ResDevicesPoint.Devices mp = new ResDevicesPoint().new Devices();
        mp.id = 1;
        mp.customerOrgId = 12;
        Bundle type = new Bundle();
        type.putSerializable("DeviceType", pd);
        Bundle point = new Bundle();
        point.putSerializable("DeviceType", mp);
        // Both fragments are added to one plain activity. After recreate() they are restored from
        // their arguments, in the order they were added.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Fragment.instantiate(host.get(), DeviceTypeFragment.class.getName(), type))
                .add(android.R.id.content, Fragment.instantiate(host.get(), DevicePointFragment.class.getName(), point))
                .commitNow();
        // Home keeps no state, so a plain activity hosts the two lists the system then recreates
        host.recreate();
        List<Fragment> lists = host.get().getSupportFragmentManager().getFragments();
        RecyclerView devices = lists.get(0).getView().findViewById(R.id.recyclerview);
        // The type list shows the three PD devices, and the point list shows the three devices of
        // point 1.
        loaded(devices, 3);
        assertEquals("1号主变压器 1号进线总表 PD 在线 " + R.drawable.text_round_blue, card(devices, 0));
        devices = lists.get(1).getView().findViewById(R.id.recyclerview);
        loaded(devices, 3);
        assertEquals("1号进线电能表", name(devices, 2));
    }

    @Test
    public void aPullAfterALoginAsTheOtherAccountListsThatAccountsDevices() {
        HomeActivity home = login("13800000000", "123456");
        RecyclerView all = page(deviceTab(home), 0);
        // The user tab's account dialog logs in as a second account. Its closing is the sign that
        // the login finished.
        press(home, R.id.relative_mine);
        View user = home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        click(user, R.id.tv_more);
        click(user, R.id.tv_user_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText("13900000000");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("123456");
        dialog.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !dialog.isShowing());
        // the device list made for the first account is pulled
        press(home, R.id.relative_store);
        ((SmartRefreshLayout) all.getParent()).autoRefresh(0, 0, 1);
        loaded(all, 1);
        assertEquals("中央空调冷水机组", name(all, 0));
    }

    @Test
    public void orgLetterBarScrollsTheOrgList() throws IOException {
        bigSeed();
        login("13800000000", "123456");
        AddPointActivity add = start(AddPointActivity.class, intent(AddPointActivity.class)).get();
        press(add, R.id.relative_org);
        RecyclerView orgs = popup().findViewById(R.id.recyclerview);
        loaded(orgs, 1);
        tap(orgs, 0);
        // bigSeed adds 20 organisations under parent 11, so the level shown after tapping the root
        // holds 3 + 20 = 23.
        loaded(orgs, 23);
        View bar = popup().findViewById(R.id.indexBar);
        // A touch at 3.5/19 of the bar's height, with 100 ms to scroll, must bring "电工车间" to the
        // top of the list.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 19, 0));
        idle(100);
        assertEquals("电工车间", text(orgs.getChildAt(0), R.id.tv_name));
    }

    /** Restarts the stand-in with 18 more devices of org 1 (25 in all) and 20 more orgs under 江南精密机械有限公司. */
    void bigSeed() throws IOException {
        // The server is stopped before devices.json is rewritten, and a new one is started on the
        // port from the "stub.port" property.
        server.stop();
        Path file = dataDir.resolve("devices.json");
        // JsonParser.parseString reads leniently, so the unquoted keys and single quotes in the
        // added entries parse.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        String shops = "安包磁电锻发钢焊机铝模喷铅热烧涂铣压铸总";
        // Organisation i gets id 30 + i and is named after character i of shops plus "工车间". For i
        // below 18, device i gets id 30 + i, name "配电柜" + i, point 1 and status 1.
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
        // The type goes in the "device" extra. Its dimName becomes part of the first step's title.
        return start(AddStepActivity.class, intent(AddStepActivity.class).putExtra("device", type)).get();
    }

    static AddChildDeviceActivity child(Activity step, String title) {
        // Starts whatever activity the wizard last started for a result, and checks its title to
        // confirm it is the expected form.
        AddChildDeviceActivity child = start(AddChildDeviceActivity.class, shadowOf(step).getNextStartedActivityForResult().intent).get();
        assertEquals(title, text(child, R.id.tv_title));
        return child;
    }

    /** Submits the terminal or meter, sees the success dialog, goes back and hands the result to the wizard. */
    static void submitChild(Activity step, AddChildDeviceActivity child, String message) {
        press(child, R.id.tv_more);
        Dialog done = dialog(DeviceRemindDialog.class);
        assertEquals(message, text(done, R.id.bigTitle));
        // Dismissing the dialog and finishing the form stand in for the user going back. The
        // result code is then handed to the wizard so it reloads its list.
        done.dismiss();
        child.finish();
        shadowOf(step).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
    }

    static void loaded(RecyclerView list, int count) {
        // Waits for the exact count, then idles 200 ms so the new rows are laid out before they
        // are read.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        idle(200);
    }

    static Dialog dialog(Class<? extends Dialog> type) {
        // Waits until the latest dialog is of the wanted type and showing, so a dialog from an
        // earlier step is not returned.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void choose(ViewGroup form, int row, int option) {
        // Every choice row opens its popup from its tv_value view.
        pick(form.getChildAt(row).findViewById(R.id.tv_value), option);
    }

    /** Opens the choice popup from the view, ticks the option and saves. */
    static void pick(View opener, int position) {
        opener.performClick();
        RecyclerView options = popup().findViewById(R.id.recyclerview);
        // The options load asynchronously, so the wait ends once the wanted position exists.
        waitFor(() -> options.getAdapter().getItemCount() > position);
        tap(options, position);
        click(popup(), R.id.save);
    }

    /** Opens the devices tab and waits for its seven tabs; returns the DeviceFragment's view. */
    static View deviceTab(HomeActivity home) {
        // relative_store opens the devices tab. Its tabs come from the server, so the wait ends at
        // seven.
        press(home, R.id.relative_store);
        View root = home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        waitFor(() -> ((TabLayout) root.findViewById(R.id.tab_nav)).getTabCount() == 7);
        return root;
    }

    static String tabs(View root) {
        TabLayout tabs = root.findViewById(R.id.tab_nav);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(',');
        }
        return titles.toString();
    }

    /** Shows tab i of the device tabs and waits for its list. */
    static RecyclerView page(View root, int i) {
        ((ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(i, false);
        idle(0);
        RecyclerView list = null;
        // Walks the device tab's child fragments and keeps the last one that is visible to the
        // user and has a view. That fragment is the page just shown.
        for (Fragment f : ((HomeActivity) root.getContext()).getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager().getFragments()) {
            list = f.getUserVisibleHint() && f.getView() != null ? f.getView().findViewById(R.id.recyclerview) : list;
        }
        RecyclerView shown = list;
        // The copy into an effectively final local is needed for the lambda. The wait ends once
        // the list has any rows.
        waitFor(() -> shown.getAdapter().getItemCount() > 0);
        idle(200);
        return list;
    }

    static View item(RecyclerView list, int position) {
        // Scrolling first makes sure a view holder is bound for the position, so
        // findViewHolderForAdapterPosition finds it after the idle.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view in an activity, a dialog or a view. */
    static String text(Object in, int id) {
        return view(in, id).getText().toString();
    }

    static TextView view(Object in, int id) {
        // An Activity or Dialog is searched from its window's decor view, and anything else is
        // treated as a View.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView()
                : in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
        return root.findViewById(id);
    }

    static void press(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void fill(ViewGroup form, int row, String text) {
        ((EditText) form.getChildAt(row).findViewById(R.id.et_value)).setText(text);
    }

    static void tap(RecyclerView list, int... positions) {
        // Positions are tapped in order, and each one is looked up again right before its tap.
        for (int position : positions) {
            item(list, position).performClick();
        }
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
