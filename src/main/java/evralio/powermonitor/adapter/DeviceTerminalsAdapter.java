/*
 * Shows each terminal's name and id number. isChecked switches the row background, the terminal
 * icon and a checkmark image together.
 */
package evralio.powermonitor.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.device.ResDevicesTerminals;
import evralio.powermonitor.util.StringUtils;

public class DeviceTerminalsAdapter extends BaseQuickAdapter<ResDevicesTerminals.Devices, BaseViewHolder> {

    public DeviceTerminalsAdapter(@Nullable List<ResDevicesTerminals.Devices> data) {
        super(R.layout.item_device_terminals, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDevicesTerminals.Devices item) {
        helper.setText(R.id.tv_name, StringUtils.format("终端名称#%s", item.name!=null?item.name:""));
        // Only the name has a null fallback; the id goes into the format unguarded.
        helper.setText(R.id.tv_num, StringUtils.format("编号：%s", item.id));
        helper.setBackgroundColor(R.id.relative, Color.parseColor(item.isChecked?"#1effffff":"#00000000"));
        int res = item.isChecked?R.mipmap.icon_terminal_press:R.mipmap.icon_terminal_normal;
        // Resource 0 for unchecked rows still issues a load, which replaces any earlier checkmark
        // request on a recycled image view.
        int checkRes = item.isChecked?R.mipmap.icon_checked_pressed:0;
        Glide.with(mContext).load(res)
                .into((ImageView) helper.getView(R.id.iv_icon));
        Glide.with(mContext).load(checkRes)
                .into((ImageView) helper.getView(R.id.iv_checked));
    }
}
