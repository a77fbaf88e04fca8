/*
 * Binds each device group to a list row showing its name, its device count and its checked state.
 * Checked rows get a solid highlight background and the checked icon, unchecked rows a translucent
 * background.
 */
package evralio.powermonitor.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.util.StringUtils;

public class MenuPointAdapter extends BaseQuickAdapter<ResDevicesPoint.Devices,BaseViewHolder> {

    @SuppressLint("UseSparseArrays")
    public MenuPointAdapter(@Nullable List<ResDevicesPoint.Devices> data) {
        super(R.layout.item_menu_point, data);
     }

    @Override
    protected void convert(BaseViewHolder helper, ResDevicesPoint.Devices item) {
        helper.setText(R.id.tv_devicename,item.name!=null?item.name:"");
        // A null count is shown as 0, so the format always gets a value.
        helper.setText(R.id.tv_devicenum, StringUtils.format("%s台设备",item.deviceNum!=null?item.deviceNum:0));
        helper.setBackgroundColor(R.id.relative, Color.parseColor(item.isChecked?"#ff2236e6":"#2effffff"));

        // Unchecked rows pass 0 instead of the checked icon id, so a recycled row is not left
        // showing the icon of a previous checked item.
        int resId = 0;
        if (item.isChecked)
            resId = R.mipmap.icon_checked_pressed;
        Glide.with(mContext)
                .load(resId).into((ImageView) helper.getView(R.id.iv_checked));

    }
}
