package evralio.powermonitor.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.device.ResDevicesPoint;

/**
 * Filter list of points. The checked entry shows blue text with a select icon, and the rest show
 * black text with none.
 */
public class FilterPointAdapter extends BaseQuickAdapter<ResDevicesPoint.Devices, BaseViewHolder> {

    public FilterPointAdapter(@Nullable List<ResDevicesPoint.Devices> data) {
        super(R.layout.item_filter_single, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDevicesPoint.Devices item) {
        helper.setText(R.id.tv_name, item.name!=null?item.name:"");
        int color = Color.parseColor(item.isChecked?"#2372FF":"#000000");
        // 0 on the unchecked path. The image is still loaded, so a recycled row loses its old
        // icon.
        int res = item.isChecked?R.mipmap.icon_select:0;
        helper.setTextColor(R.id.tv_name, color);
        Glide.with(mContext).load(res)
                .into((ImageView) helper.getView(R.id.iv_checked));
    }
}
