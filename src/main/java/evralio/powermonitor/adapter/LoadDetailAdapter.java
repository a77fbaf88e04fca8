/*
 * Fills a five-column load row: name, maximum, minimum and average power, then a rate. The row at
 * adapter position 0 is a header, whose fields show as raw text with an empty fallback. Later rows
 * format the power values as grouped numbers and append a percent sign to the rate.
 */
package evralio.powermonitor.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResLoadDetail;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.Util;

public class LoadDetailAdapter extends BaseQuickAdapter<ResLoadDetail.Data, BaseViewHolder> {

    public LoadDetailAdapter(@Nullable List<ResLoadDetail.Data> data) {
        super(R.layout.item_totalpower, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResLoadDetail.Data item) {
        if(helper.getAdapterPosition()>0) {
            helper.setText(R.id.tv_month, !TextUtils.isEmpty(item.name)?item.name:"");
            // The view ids come from the reused item_totalpower layout and do not match the
            // fields: powerMin goes to tv_top, powerAvg to tv_same and powerRate to tv_valley.
            helper.setText(R.id.tv_power, getValue(item.powerMax));
            helper.setText(R.id.tv_top, getValue(item.powerMin));
            helper.setText(R.id.tv_same, getValue(item.powerAvg));
            // The rate is not parsed; "%%" adds a literal percent sign, so "12.5" shows "12.5%",
            // while an empty rate shows "0" with no sign.
            helper.setText(R.id.tv_valley, !TextUtils.isEmpty(item.powerRate)?StringUtils.format("%s%%", item.powerRate):"0");

        }else{
            helper.setText(R.id.tv_month, !TextUtils.isEmpty(item.name)?item.name:"");
            helper.setText(R.id.tv_power, !TextUtils.isEmpty(item.powerMax)?item.powerMax:"");
            helper.setText(R.id.tv_top, !TextUtils.isEmpty(item.powerMin)?item.powerMin:"");
            helper.setText(R.id.tv_same, !TextUtils.isEmpty(item.powerAvg)?item.powerAvg:"");
            helper.setText(R.id.tv_valley, !TextUtils.isEmpty(item.powerRate)?item.powerRate:"");
        }
    }

    private String getValue(String value) {
        // An empty or null value shows "0". Anything else must parse as a Float, or Float.valueOf
        // throws NumberFormatException.
        return !TextUtils.isEmpty(value)?Util.parseNumber(",###,###", Float.valueOf(value)):"0";
    }
}
