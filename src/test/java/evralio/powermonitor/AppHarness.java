package evralio.powermonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import evralio.powermonitor.activity.HomeActivity;
import evralio.powermonitor.activity.LoginActivity;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in server per test (port from -Dstub.port, which
 * -Dserver.host points the app at). A test may hand the server its own readings before start().
 */
public abstract class AppHarness {
    protected StubServer server;
    protected Path dataDir;
    protected Path outbox;

    @Before
    public void startServer() throws Exception {
        // ButterKnife ignores clicks until its re-enable runnable has run; one left queued by an earlier
        // test in this sandbox would swallow this test's first clicks.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        dataDir = Files.createTempDirectory("stub-data");
        outbox = Files.createTempDirectory("stub-outbox");
        for (String file : new String[]{"data.json", "devices.json", "readings.csv", "powermonitor-1.1.apk"}) {
            Files.copy(Paths.get("stubs/server/data", file), dataDir.resolve(file));
        }
        String readings = readings();
        if (readings != null) {
            Files.write(dataDir.resolve("readings.csv"), readings.getBytes(StandardCharsets.UTF_8));
        }
        server = new StubServer(Integer.parseInt(System.getProperty("stub.port")), dataDir, outbox);
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way reach this test's screens, not the next test's
        landed();
        server.stop();
    }

    /** Runs the looper until no call is on its way, so that every answer has landed. */
    public static void landed() throws Exception {
        Field client = HttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        idle(0);
    }

    /** The readings file this test's server starts with; null keeps the seed data. */
    protected String readings() {
        return null;
    }

    /** Runs the main looper (and its clock) until the condition holds, waiting for HTTP answers. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue("not clickable: " + view, view.performClick());
        idle(0);
    }

    public static ResLogin cachedLogin() {
        return DataSharedPreferences.readSingleCache("cache_login_user", ResLogin.class);
    }

    /** Logs in through LoginActivity as a user would and returns the Home screen it opens. */
    public static HomeActivity login(String account, String password) {
        return start(HomeActivity.class, logIn(account, password)).get();
    }

    /** Logs in on LoginActivity while Home runs: the manifest's singleTask hands its intent to that Home. */
    public static HomeActivity loginAgain(ActivityController<HomeActivity> home, String account, String password) {
        home.newIntent(logIn(account, password));
        idle(0);
        return home.get();
    }

    /** Logs in through LoginActivity and returns the intent for Home that it starts. */
    private static Intent logIn(String account, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_password, password);
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }
}
