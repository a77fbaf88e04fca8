/*
 * Drives the login, logout, registration, password-reset and about screens under Robolectric,
 * using the AppHarness helpers. It checks toasts, cached login data, stored preferences and the
 * activities that get started. Asynchronous results are awaited with waitFor rather than assumed.
 * System.out is teed into a buffer around each test, so smsCode can read verification codes from
 * it.
 */
package evralio.powermonitor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evralio.powermonitor.activity.AboutActivity;
import evralio.powermonitor.activity.ChangePwActivity;
import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.activity.LoginActivity;
import evralio.powermonitor.util.DataSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHarness {
    /**
     * Collects everything printed during one test. JUnit creates a fresh instance per test, so
     * codes from earlier tests never reach this buffer.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private PrintStream out;

    /** The stand-in's SMS gateway writes each code to the server log; the test reads it from there. */
    @Before
    public void captureServerLog() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes both to the real stream and to the buffer, so output stays
                // visible while it is captured; autoflush passes each println through at once.
                out.write(b);
                serverLog.write(b);
            }
        }, true, "UTF-8"));
    }

    @After
    public void restoreOut() {
        // Restoring the stream stops later tests from writing into this test's buffer.
        System.setOut(out);
    }

    private String smsCode(String mobile) {
        Matcher m = Pattern.compile("SMS to " + mobile + ": verification code (\\d{6})").matcher(serverLog.toString());
        String code = null;
        // The loop keeps the last match, so after a resend the newest code is used.
        while (m.find()) {
            code = m.group(1);
        }
        // Fails the test at once if no code was printed for that number.
        assertNotNull("no SMS code sent to " + mobile, code);
        return code;
    }

    @Test
    public void loginActivityRefusesEmptyFieldsShowsTheServerMessageAndOpensHome() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        // The fields are checked in order, account first and then password, each with its own
        // toast.
        click(root, R.id.btn_login);
        assertEquals("请输入用户名", toast());
        type(login, R.id.et_login_account, "13800000000");
        click(root, R.id.btn_login);
        assertEquals("请输入密码", toast());

        type(login, R.id.et_login_password, "wrong");
        click(root, R.id.btn_login);
        // The server rejects the wrong password, so the test waits for that message and then
        // checks that nothing was cached.
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(cachedLogin());

        type(login, R.id.et_login_password, "123456");
        click(root, R.id.btn_login);
        waitFor(() -> cachedLogin() != null);
        assertEquals("苏州恒泰电子有限公司", cachedLogin().getData().getOrgName());
        // The access token is also stored as a plain preference under "accessToken", and it must
        // equal the one in the cached login.
        assertEquals(cachedLogin().getData().getAccessToken(), DataSharedPreferences.get("accessToken", ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login starts the home screen and finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginDialogOfTheUserTabLogsInAndTheTabShowsTheAccount() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class)).get();
        click(home.getWindow().getDecorView(), R.id.relative_mine);
        TextView account = home.findViewById(R.id.tv_user_account);
        // Before login, the account label invites the user to log in.
        assertEquals("去登录", account.getText().toString());

        click(home.getWindow().getDecorView(), R.id.tv_user_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("123456");
        dialog.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "13800000000".equals(account.getText().toString()));
        // The dialog is closed by the login flow after success, not by the button itself.
        assertTrue(!dialog.isShowing());
        assertEquals("苏州恒泰电子有限公司", ((TextView) home.findViewById(R.id.tv_user_org)).getText().toString());
        assertEquals("V1.0", ((TextView) home.findViewById(R.id.tv_user_versionnum)).getText().toString());
        // Once the user is logged in, the more entry switches to logging out.
        assertEquals("退出登录", ((TextView) home.findViewById(R.id.tv_more)).getText().toString());
    }

    @Test
    public void logoutClearsTheCachesAndALoginAsTheOtherAccountReloadsTheDashboard() {
        ActivityController<HomeActivity> controller = start(HomeActivity.class, intent(HomeActivity.class));
        HomeActivity home = loginAgain(controller, "13800000000", "123456");
        waitFor(() -> "苏州恒泰电子有限公司".equals(company(controller.get())));
        // Empty lists are stored first, so the null checks after logout prove the entries were
        // removed rather than never written.
        DataSharedPreferences.saveObjectData("cache_device_points", new java.util.ArrayList<>());
        DataSharedPreferences.saveObjectData("cache_all_points", new java.util.ArrayList<>());
        click(home.getWindow().getDecorView(), R.id.relative_mine);
        click(home.getWindow().getDecorView(), R.id.tv_more);
        // Logout clears the cached login and both object caches, and resets the labels on the user
        // tab.
        assertNull(cachedLogin());
        assertNull(DataSharedPreferences.getObjectData("cache_device_points"));
        assertNull(DataSharedPreferences.getObjectData("cache_all_points"));
        assertEquals("去登录", ((TextView) home.findViewById(R.id.tv_user_account)).getText().toString());
        assertEquals("登录/注册", ((TextView) home.findViewById(R.id.tv_more)).getText().toString());

        click(home.getWindow().getDecorView(), R.id.tv_more);
        // Tapping the same entry while logged out opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        HomeActivity again = loginAgain(controller, "13900000000", "123456");
        // Logging in as the second account reloads the dashboard with that account's company and
        // meter point.
        waitFor(() -> "无锡新元纺织有限公司".equals(company(again)));
        assertEquals("商场A座总表", ((TextView) again.findViewById(R.id.tv_summary_pointname)).getText().toString());
        click(again.getWindow().getDecorView(), R.id.relative_mine);
        assertEquals("13900000000", ((TextView) again.findViewById(R.id.tv_user_account)).getText().toString());
    }

    /** The dashboard's company name, or null while its page is still being built. */
    private static String company(HomeActivity home) {
        TextView name = home.findViewById(R.id.tv_summary_companyname);
        // Null while the dashboard page has not been built yet, so waitFor can keep polling.
        return name == null ? null : name.getText().toString();
    }

    /** Registers through the SMS page, with or without the six-box invitation code. */
    private void register(String mobile, String invitationCode) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        // The third tab leads to registration, either through the no-code link or through the
        // invitation boxes.
        click(root, R.id.tv_tab_03);
        if (invitationCode == null) {
            click(root, R.id.tv_register_noinvitecode);
        } else {
            int[] boxes = {R.id.et_invitecode_01, R.id.et_invitecode_02, R.id.et_invitecode_03,
                    R.id.et_invitecode_04, R.id.et_invitecode_05, R.id.et_invitecode_06};
            for (int i = 0; i < boxes.length; i++) {
                // One character goes into each box; the code needs at least six characters, and
                // only the first six are typed.
                type(login, boxes[i], invitationCode.substring(i, i + 1));
            }
            click(root, R.id.btn_register);
        }
        // Both paths must reveal the SMS step.
        assertEquals(View.VISIBLE, login.findViewById(R.id.relative_register_authcode).getVisibility());
        type(login, R.id.et_register_account, mobile);
        click(root, R.id.btn_send_code);
        // The send button's text changes once the code has been sent, which marks when the code is
        // in the log.
        waitFor(() -> ((TextView) login.findViewById(R.id.btn_send_code)).getText().toString().startsWith("重新发送"));
        // The code typed is the one read from the captured output.
        type(login, R.id.et_register_code, smsCode(mobile));
        type(login, R.id.et_register_password, "654321");
        click(root, R.id.btn_creditcode_register);
        // Success returns the page to the login section with a toast.
        waitFor(() -> login.findViewById(R.id.relative_login).getVisibility() == View.VISIBLE);
        assertEquals("注册成功！", toast());
    }

    @Test
    public void registerWithAnSmsCodeWithAndWithoutAnInvitationCode() {
        // The account registered with an invitation code joins an organisation; the one registered
        // without a code has an empty organisation name.
        register("13700000001", "XY2026");
        register("13700000002", null);
        login("13700000001", "654321");
        assertEquals("无锡新元纺织有限公司", cachedLogin().getData().getOrgName());
        login("13700000002", "654321");
        assertEquals("", cachedLogin().getData().getOrgName());
    }

    @Test
    public void registrationRefusesAnInvalidPhoneAndAMissingCode() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        click(root, R.id.tv_tab_03);
        click(root, R.id.tv_register_noinvitecode);
        type(login, R.id.et_register_account, "12345");
        click(root, R.id.btn_send_code);
        // An invalid number is refused with the resource string before any SMS is printed.
        assertEquals(login.getString(R.string.account_reset_illegal), toast());
        assertTrue(serverLog.toString().indexOf("SMS to") < 0);

        type(login, R.id.et_register_account, "13700000003");
        type(login, R.id.et_register_code, "123456");
        // A code that was never sent is refused.
        click(root, R.id.btn_creditcode_register);
        assertEquals(login.getString(R.string.account_reset_codeagain), toast());
    }

    @Test
    public void forgottenPasswordIsChangedWithAnSmsCodeAndOnlyTheNewOneLogsIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.tv_login_forget);
        Intent next = shadowOf(login).getNextStartedActivity();
        ChangePwActivity change = start(ChangePwActivity.class, next).get();
        View root = change.getWindow().getDecorView();
        type(change, R.id.et_phone, "13800000000");
        click(root, R.id.btn_send_code);
        // The send button being disabled marks that the code was sent.
        waitFor(() -> !change.findViewById(R.id.btn_send_code).isEnabled());
        type(change, R.id.et_code, smsCode("13800000000"));
        type(change, R.id.et_password, "abcdef");
        click(root, R.id.btn_submit);
        // The change screen finishes when the change succeeds.
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", toast());

        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        type(again, R.id.et_login_account, "13800000000");
        type(again, R.id.et_login_password, "123456");
        click(again.getWindow().getDecorView(), R.id.btn_login);
        // After the change the old password fails, and only the new one logs in.
        waitFor(() -> "密码错误".equals(toast()));
        login("13800000000", "abcdef");
        assertNotNull(cachedLogin());
    }

    @Test
    public void aboutOpensFromTheUserTab() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class)).get();
        click(home.getWindow().getDecorView(), R.id.relative_mine);
        click(home.getWindow().getDecorView(), R.id.relative_about);
        AboutActivity about = start(AboutActivity.class, shadowOf(home).getNextStartedActivity()).get();
        // The about page shows the app version and its title.
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }
}
