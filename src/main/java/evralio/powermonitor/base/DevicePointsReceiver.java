/*
 * Takes a broadcast that carries the full monitoring-point list under the extra "DEVICE_POINTS"
 * and keeps only the entries whose isChecked flag is set. It passes that selection to the callback
 * first, and only then caches both the selection and the full list. LazyFragmentPointRadio creates
 * one of these with itself as the callback and registers it for the local "REFRESH" action.
 */
package evralio.powermonitor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.util.DataSharedPreferences;

/**
 * 接收选中的点数，名称；
 */
public class DevicePointsReceiver extends BroadcastReceiver {

    public DataCallback<List<ResDevicesPoint.Data>> callBack;

    public DevicePointsReceiver(DataCallback<List<ResDevicesPoint.Data>> callBack){
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ResDevicesPoint.Data> devicePoints = (List<ResDevicesPoint.Data>) intent.getSerializableExtra("DEVICE_POINTS");
        // If the extra is missing or the callback is null, nothing happens at all, and neither
        // cache is written.
        if (devicePoints != null && callBack != null) {
            List<ResDevicesPoint.Data> currentChoosePoints = new ArrayList<>();
            for (ResDevicesPoint.Data device : devicePoints) {
                if (device.isChecked) {
                    currentChoosePoints.add(device);
                }
            }
            // The callback can receive an empty list when no point is checked; that empty
            // selection is still cached.
            callBack.call(currentChoosePoints);
            //缓存当前选择和监测点列表
            DataSharedPreferences.saveObjectData("cache_device_points",currentChoosePoints);
            DataSharedPreferences.saveObjectData("cache_all_points",devicePoints);
        }
    }
}
