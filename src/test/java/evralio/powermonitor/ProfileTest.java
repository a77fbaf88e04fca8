/*
 * Checks the profile screens and the update check against the stub server. It covers the account,
 * company and email rows, binding an email through a dialog, verifying and then binding a credit
 * code, and downloading a newer apk into an install intent. Each test logs in as 13800000000, and
 * openProfile and openVerify click from Home's user tab into UserInfoActivity and
 * VerifyCodeActivity, building each screen from the Intent the previous one recorded. Several
 * tests stop the inherited server and answer on stub.port with a bare HttpServer or a new
 * StubServer, so server, dataDir and the static Config.apkSize are state the tests change.
 */
package evralio.powermonitor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.activity.UserInfoActivity;
import evralio.powermonitor.activity.VerifyCodeActivity;
import evralio.powermonitor.base.Config;
import evralio.powermonitor.network.update.UpdateVersionService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppHarness {
    /**
     * A credit code the stub data knows: verifying it shows the company, and the code field groups
     * its 18 characters into threes.
     */
    private static final String CODE = "91320594MA1ABC1234";

    @Test
    public void profileShowsTheServersUserAndBindsAnEmail() {
        UserInfoActivity info = openProfile();
        assertEquals("13800000000", text(info, R.id.tv_user_account));
        assertEquals("苏州恒泰电子有限公司", row(info, R.id.lineview_userinfo_companyname));
        // "去绑定" shows in the code row while no credit code is bound.
        assertEquals("去绑定", row(info, R.id.lineview_userinfo_code));

        click(info.getWindow().getDecorView(), R.id.lineview_userinfo_mail);
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("绑定邮箱", ((TextView) input.findViewById(R.id.title)).getText().toString());
        ((TextView) input.findViewById(R.id.mail)).setText("wang@example.com");
        click(input.getWindow().getDecorView(), R.id.submit);
        // The row is updated after the server's answer, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> "wang@example.com".equals(row(info, R.id.lineview_userinfo_mail)));
        assertFalse(input.isShowing());
        assertEquals("wang@example.com", cachedLogin().getData().getEmail());
    }

    @Test
    public void creditCodeIsVerifiedThenBoundAndShownOnTheProfile() {
        UserInfoActivity info = openProfile();
        VerifyCodeActivity verify = openVerify(info);
        type(verify, R.id.et_code, CODE);
        // Eighteen typed characters show as six groups of three joined by dashes, 23 characters in
        // all.
        assertEquals("913-205-94M-A1A-BC1-234", text(verify, R.id.et_code));
        click(verify.getWindow().getDecorView(), R.id.btn_verify);
        // The same button both verifies and binds: a successful verify relabels it "绑定" and shows
        // the company panel, so the second click binds.
        waitFor(() -> text(verify, R.id.btn_verify).equals("绑定"));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.relative).getVisibility());
        assertEquals("企业名称：苏州恒泰电子有限公司", text(verify, R.id.tv_companyname));
        assertEquals("企业地址：江苏省苏州市工业园区星湖街88号", text(verify, R.id.tv_companyaddr));

        click(verify.getWindow().getDecorView(), R.id.btn_verify);
        waitFor(verify::isFinishing);
        assertEquals(UserInfoActivity.RESULT_OK, shadowOf(verify).getResultCode());
        // The finished activity's result is handed to info with receiveResult, after which the
        // code row is expected to show CODE.
        shadowOf(info).receiveResult(verify.getIntent(), UserInfoActivity.RESULT_OK, null);
        waitFor(() -> CODE.equals(row(info, R.id.lineview_userinfo_code)));
    }

    @Test
    public void anUnknownCreditCodeShowsTheServersMessageAndStaysUnverified() {
        VerifyCodeActivity verify = openVerify(openProfile());
        // A code the stub server has no company for: its message arrives as a toast, the button
        // keeps "验证" and the company panel stays GONE.
        type(verify, R.id.et_code, "91000000XX0000000X");
        click(verify.getWindow().getDecorView(), R.id.btn_verify);
        waitFor(() -> "未查询到该企业信息".equals(toast()));
        assertEquals("验证", text(verify, R.id.btn_verify));
        assertEquals(View.GONE, verify.findViewById(R.id.relative).getVisibility());
    }

    @Test
    public void anEditedCreditCodeIsVerifiedAgainBeforeItIsBound() {
        VerifyCodeActivity verify = openVerify(openProfile());
        type(verify, R.id.et_code, CODE);
        click(verify.getWindow().getDecorView(), R.id.btn_verify);
        waitFor(() -> text(verify, R.id.btn_verify).equals("绑定"));
        // Editing the code after a successful verify turns the button back to "验证". The next click
        // therefore verifies the new code instead of binding the old one, and the activity stays
        // open.
        type(verify, R.id.et_code, "91000000XX0000000X");
        assertEquals("验证", text(verify, R.id.btn_verify));
        click(verify.getWindow().getDecorView(), R.id.btn_verify);
        waitFor(() -> "未查询到该企业信息".equals(toast()));
        assertFalse(verify.isFinishing());
    }

    @Test
    public void anEmptyAnswerToTheEmailSaveIsTold() throws Exception {
        UserInfoActivity info = openProfile();
        server.stop();
        // The bare server takes the stub's port and answers every path with 200 and no body
        // (length -1), so the email save gets an empty reply.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("stub.port"))), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            click(info.getWindow().getDecorView(), R.id.lineview_userinfo_mail);
            Dialog input = ShadowDialog.getLatestDialog();
            ((TextView) input.findViewById(R.id.mail)).setText("wang@example.com");
            click(input.getWindow().getDecorView(), R.id.submit);
            waitFor(() -> "绑定失败,请重试!".equals(toast()));
        } finally {
            // Stopped in finally, so the port is released even when waitFor fails.
            empty.stop(0);
        }
    }

    @Test
    public void versionRowDownloadsTheNewerVersionAndHandsItToTheInstaller() throws Exception {
        HomeActivity home = login("13800000000", "123456");
        click(home.getWindow().getDecorView(), R.id.relative_mine);
        Application app = RuntimeEnvironment.getApplication();
        click(home.getWindow().getDecorView(), R.id.relative_version);
        // A one-element array lets the polling lambda keep the Intent it took; each getNext call
        // consumes what it returns.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(UpdateVersionService.class.getName(), started[0].getComponent().getClassName());

        // Robolectric only records startService, so the service is built and started by hand with
        // the captured Intent.
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class, started[0])
                .create().startCommand(0, 1).get();
        // the download shows in a foreground notification, on a channel that API 26+ requires
        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(shadowOf(service).getLastForegroundNotification().getChannelId()));
        // Other started activities are taken and passed over until the ACTION_VIEW install Intent
        // appears.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        assertEquals("content://evralio.powermonitor.fileprovider/download/powersale.apk", started[0].getDataString());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/powersale.apk");
        // Both the file on disk and Config.apkSize must equal the size of the apk the stub serves
        // from dataDir.
        long served = Files.size(dataDir.resolve("powermonitor-1.1.apk"));
        assertEquals(served, apk.length());
        assertEquals(served, Config.apkSize);
    }

    @Test
    public void aDownloadAnsweredWithAnErrorIsToldAndInstallsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, UpdateVersionService.class)
                .putExtra("downloadUrl", System.getProperty("server.host") + "/esm-app-service/download/powermonitor-9.apk");
        Robolectric.buildService(UpdateVersionService.class, start).create().startCommand(0, 1);
        waitFor(() -> "下载出错，请检查网络并重试".equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionOrAFailedCheckIsToldAndDownloadsNothing() throws Exception {
        server.stop();
        String data = new String(Files.readAllBytes(dataDir.resolve("data.json")), StandardCharsets.UTF_8);
        // Drops each object in data.json that holds "versionCode": 2 and no nested braces,
        // together with the comma before it. The next line checks that the 1.1 apk went with it.
        data = data.replaceAll(",\\s*\\{[^{}]*\"versionCode\"\\s*:\\s*2[^{}]*\\}", "");
        assertFalse(data.contains("powermonitor-1.1.apk"));
        Files.write(dataDir.resolve("data.json"), data.getBytes(StandardCharsets.UTF_8));
        // A 100-byte powermonitor-1.0.apk gives the check a known size. apkSize is zeroed below,
        // so reading 100 afterwards shows the value came from this check.
        Files.write(dataDir.resolve("powermonitor-1.0.apk"), new byte[100]);
        // The new StubServer reads the rewritten dataDir on the same port, with the same outbox.
        server = new StubServer(Integer.parseInt(System.getProperty("stub.port")), dataDir, outbox);

        HomeActivity home = login("13800000000", "123456");
        click(home.getWindow().getDecorView(), R.id.relative_mine);
        Config.apkSize = 0;
        click(home.getWindow().getDecorView(), R.id.relative_version);
        waitFor(() -> "当前已是最新的版本".equals(toast()));
        assertEquals(100, Config.apkSize);
        // Gives a wrongly started download time to show up before asserting that no service was
        // started.
        idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // With nothing on the port, the second check fails and must say so.
        server.stop();
        click(home.getWindow().getDecorView(), R.id.relative_version);
        waitFor(() -> "检查更新失败,请重试!".equals(toast()));
    }

    private static UserInfoActivity openProfile() {
        HomeActivity home = login("13800000000", "123456");
        click(home.getWindow().getDecorView(), R.id.relative_mine);
        click(home.getWindow().getDecorView(), R.id.relative_info);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        UserInfoActivity info = start(UserInfoActivity.class, next).get();
        waitFor(() -> "13800000000".equals(text(info, R.id.tv_user_account)));
        return info;
    }

    private static VerifyCodeActivity openVerify(UserInfoActivity info) {
        click(info.getWindow().getDecorView(), R.id.lineview_userinfo_code);
        // The code row starts VerifyCodeActivity for a result, so the request is taken from the
        // for-result queue.
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        return start(VerifyCodeActivity.class, next).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(Activity activity, int id) {
        // the row's second view holds its content
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }
}
