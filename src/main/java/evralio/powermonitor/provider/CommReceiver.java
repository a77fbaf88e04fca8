/*
 * Broadcast receiver that hands the int extra named value to the callback given at construction,
 * or -1 when the extra is absent.
 */
package evralio.powermonitor.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evralio.powermonitor.network.DataCallback;

/**
 * 通用广播，回传int类型的value
 */
public class CommReceiver extends BroadcastReceiver {

    private DataCallback<Integer> callBack;

    public CommReceiver(DataCallback<Integer> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback, received broadcasts are ignored.
        if (callBack != null) {
            callBack.call(intent.getIntExtra("value", -1));
        }
    }
}
