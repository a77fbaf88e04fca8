/*
 * Renders device types as a name plus an icon. The icon is picked from a fixed table keyed by the
 * type's display name, and the device_dnb icon is used when no entry matches.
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
import evralio.powermonitor.entity.ResDeviceType;

public class AddDeviceRightAdapter extends BaseQuickAdapter<ResDeviceType.DeviceType, BaseViewHolder> {

    /**
     * Keys must equal dimName exactly; any other spelling falls through to the default icon.
     */
    private HashMap<String, Integer> iconMaps = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    public AddDeviceRightAdapter(@Nullable List<ResDeviceType.DeviceType> list) {
        super(R.layout.item_device_right, list);
        iconMaps.put("电抗器", R.mipmap.device_dkq);
        iconMaps.put("电力电容器", R.mipmap.device_dldrq);
        iconMaps.put("电能表", R.mipmap.device_dnb);
        iconMaps.put("断路器", R.mipmap.device_dlq);
        iconMaps.put("负荷开关", R.mipmap.device_fhkg);
        iconMaps.put("隔离开关", R.mipmap.device_glkg);
        iconMaps.put("互感器", R.mipmap.device_hgq);
        iconMaps.put("计量设备", R.mipmap.device_jlsb);
        iconMaps.put("开关", R.mipmap.device_kg);
        iconMaps.put("配电设备", R.mipmap.device_pdsb);
        iconMaps.put("熔断器", R.mipmap.device_rdq);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDeviceType.DeviceType item) {
        helper.setText(R.id.tv_devicename, item.dimName!=null?item.dimName:"");
        // HashMap.get(null) returns null, so a null dimName also gets device_dnb. For example,
        // dimName "开关" loads device_kg, while a name missing from the table loads device_dnb. The
        // map is looked up twice, once to test and once to load.
        Glide.with(mContext).load(iconMaps.get(item.dimName)!=null?iconMaps.get(item.dimName):R.mipmap.device_dnb)
                .into((ImageView) helper.getView(R.id.iv_deviceicon));
    }
}
