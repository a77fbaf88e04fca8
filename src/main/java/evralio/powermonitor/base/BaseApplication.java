/*
 * Sets up app-wide state at startup: a static application context, foreground tracking, a crash
 * handler and quiet logging. It also provides a helper that explains a failed request by toasting
 * either a no-network message or a generic failure message.
 */
package evralio.powermonitor.base;

import android.app.Application;
import android.content.Context;

import com.danmo.commonutil.CrashHandler;

import evralio.powermonitor.R;
import evralio.powermonitor.util.LogUtil;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;

public class BaseApplication extends Application {
    /**
     * Set only in `onCreate`, so it is null before the application object is created.
     */
    public static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        Foreground.init(this);
        CrashHandler.getInstance().init(this);
        // Logging is switched off on every start.
        LogUtil.isDebug = false;
    }

    /**
     * A null context shows nothing. Otherwise the current network state decides which of the two
     * messages appears.
     */
    public static void showResultToast(Context context) {
        if (context != null) {
            if (!Util.netIsConnect(context)) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.connected_nonet));
            } else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.connected_fail));
            }
        }
    }
}
