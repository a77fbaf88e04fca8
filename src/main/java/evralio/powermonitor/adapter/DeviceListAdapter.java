/*
 * Renders device rows with name, location, type, a status label and a colored status badge. When
 * isChecked is set, the row also gets a selected background and a checkmark image.
 */
package evralio.powermonitor.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResDevicesList;

public class DeviceListAdapter extends BaseQuickAdapter<ResDevicesList.Devices, BaseViewHolder> {

    /**
     * Status codes 0, 1 and 2 map to offline, online and not yet online; any other code shows the
     * "未知" (unknown) fallback.
     */
    private HashMap<Integer, String> statusMaps = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    public DeviceListAdapter(@Nullable List<ResDevicesList.Devices> list) {
        super(R.layout.item_decicelist, list);
        statusMaps.put(0,"离线");
        statusMaps.put(1,"在线");
        statusMaps.put(2,"未上线");
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDevicesList.Devices item) {
        helper.setText(R.id.tv_devicename, item.name!=null?item.name:"");
        helper.setText(R.id.tv_devicelocation, item.mpname!=null?item.mpname:"");
        helper.setText(R.id.tv_devicetype, item.deviceType!=null?item.deviceType:"");
        // For example, status 2 gives "未上线" with an orange badge, and status 7 gives "未知", also
        // orange.
        helper.setText(R.id.tv_devicestate, statusMaps.get(item.status)!=null?statusMaps.get(item.status):"未知");
        int drawable;
        // Only codes 0 (red) and 1 (blue) have their own color; code 2 and every unlisted code
        // share orange.
        switch (item.status){
            case 0:
                drawable = R.drawable.text_round_red;
                break;
            case 1:
                drawable = R.drawable.text_round_blue;
                break;
            default:
                drawable = R.drawable.text_round_orange;
                break;
        }
        helper.setBackgroundRes(R.id.tv_statuscolor, drawable);
        helper.setBackgroundRes(R.id.relative, item.isChecked?R.drawable.bg_round_select:R.drawable.bg_round);
        // Unchecked rows still run a load, with resource 0, rather than skipping it. The new
        // request then replaces any earlier checkmark load on a recycled view.
        int res = item.isChecked?R.mipmap.icon_checked_pressed:0;
        Glide.with(mContext).load(res).into((ImageView) helper.getView(R.id.iv_checked));
    }
}
