/*
 * Sends error-level messages to Logcat under a fixed or a given tag; the public isDebug flag
 * switches all of it off.
 */
package evralio.powermonitor.util;

import android.util.Log;

/**
 * 日志，isDebug为false时不输出
 */
public class LogUtil {
    public static boolean isDebug = true;
    private static final String TAG = "powermonitor";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}
