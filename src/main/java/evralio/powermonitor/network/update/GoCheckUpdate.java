/*
 * Placeholder update check that ignores its context, URL and parameters and only sends an empty
 * message with what 0 to the handler.
 */
package evralio.powermonitor.network.update;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class GoCheckUpdate {

    public static void checkUpdate(Context context, String url, HashMap<String, String> map, Handler mHandler) {
        //todo 检查是否需要更新
        mHandler.sendEmptyMessage(0);

    }
}
