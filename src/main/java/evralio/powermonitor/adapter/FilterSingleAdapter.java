package evralio.powermonitor.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.device.ResDeviceCode;

/**
 * Filter list of code options. The checked entry shows blue text with a select icon, and the rest
 * show black text with none.
 */
public class FilterSingleAdapter extends BaseQuickAdapter<ResDeviceCode.Options, BaseViewHolder> {

    public FilterSingleAdapter(@Nullable List<ResDeviceCode.Options> data) {
        super(R.layout.item_filter_single, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDeviceCode.Options item) {
        helper.setText(R.id.tv_name, item.dimName!=null?item.dimName:"");
        int color = Color.parseColor(item.isChecked?"#2372FF":"#000000");
        // 0 on the unchecked path. The image is still loaded, so a recycled row loses its old
        // icon.
        int res = item.isChecked?R.mipmap.icon_select:0;
        helper.setTextColor(R.id.tv_name, color);
        Glide.with(mContext).load(res)
                .into((ImageView) helper.getView(R.id.iv_checked));
    }
}
