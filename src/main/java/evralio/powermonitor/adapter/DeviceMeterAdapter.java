/*
 * Shows each meter with its name, code, point number and barcode, each behind a fixed label.
 * Checked rows get a faint white background and a checked icon.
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
import evralio.powermonitor.entity.device.ResDevicesMeter;
import evralio.powermonitor.util.StringUtils;

public class DeviceMeterAdapter extends BaseQuickAdapter<ResDevicesMeter.Devices, BaseViewHolder> {


    public DeviceMeterAdapter(@Nullable List<ResDevicesMeter.Devices> data) {
        super(R.layout.item_device_meter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDevicesMeter.Devices item) {
        // A null field still prints its label with an empty value. For example, name "M1" gives
        // "电表名称#M1", and a null name gives "电表名称#".
        helper.setText(R.id.tv_name, StringUtils.format("电表名称#%s", item.name!=null?item.name:""));
        helper.setText(R.id.tv_num, StringUtils.format("#%s", item.code!=null?item.code:""));
        helper.setText(R.id.tv_pointnum, StringUtils.format("测点号    %s", item.pn!=null?item.pn:""));
        helper.setText(R.id.tv_barcode, StringUtils.format("条码号    %s", item.barNo!=null?item.barNo:""));
        // In #1effffff the alpha is 0x1e, that is 30 of 255, over white; unchecked rows are set
        // fully transparent on every bind, so recycled rows lose the highlight.
        helper.setBackgroundColor(R.id.linear,
                Color.parseColor(item.isChecked?"#1effffff":"#00000000"));
        int res = item.isChecked?R.mipmap.icon_meter_checked:R.mipmap.icon_meter_normal;
        Glide.with(mContext).load(res).into((ImageView) helper.getView(R.id.iv_icon));
    }
}
