/*
 * Shows each device type as a name row, coloring the name white when its isChecked flag is set and
 * light grey otherwise.
 */
package evralio.powermonitor.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResDeviceType;

public class AddDeviceLeftAdapter extends BaseQuickAdapter<ResDeviceType.DeviceType, BaseViewHolder> {

    public AddDeviceLeftAdapter(@Nullable List<ResDeviceType.DeviceType> list) {
        super(R.layout.item_device_left, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDeviceType.DeviceType item) {
        // Both the color and the text are set on every bind, so a recycled row never keeps a
        // previous item's state. A null dimName shows as empty text.
        helper.setTextColor(R.id.tv_devicename, Color.parseColor(item.isChecked?"#FFFFFF":"#C1C1C1"));
        helper.setText(R.id.tv_devicename, item.dimName!=null?item.dimName:"");
    }
}
