/*
 * Forwards the string extra "value" of each broadcast it receives to the callback given at
 * construction; the receiver does not register itself.
 */
package evralio.powermonitor.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evralio.powermonitor.network.DataCallback;

/**
 * 刷新页面广播，回传String类型的value
 */
public class RefreshReceiver extends BroadcastReceiver {

    private DataCallback<String> callBack;

    public RefreshReceiver(DataCallback<String> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callBack != null) {
            // A broadcast without the extra passes null to the callback.
            callBack.call(intent.getStringExtra("value"));
        }
    }
}
