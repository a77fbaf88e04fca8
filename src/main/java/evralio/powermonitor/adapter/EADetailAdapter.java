/*
 * Fills a nine-column row: the name, then total, peak, same and valley, then the matching
 * r-prefixed values. Rows after position 0 show each numeric string through getValue. The row at
 * position 0 shows every field as raw text.
 */
package evralio.powermonitor.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResEADetail;
import evralio.powermonitor.util.Util;

public class EADetailAdapter extends BaseQuickAdapter<ResEADetail.Data, BaseViewHolder> {

    public EADetailAdapter(@Nullable List<ResEADetail.Data> data) {
        super(R.layout.item_eadetail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResEADetail.Data item) {
        // Row 0 is the header item: its column labels are shown as they are, not as numbers.
        if(helper.getAdapterPosition()>0){
            helper.setText(R.id.tv_name, item.name!=null?item.name:"");
            helper.setText(R.id.tv_total, getValue(item.total));
            helper.setText(R.id.tv_peak, getValue(item.peak));
            helper.setText(R.id.tv_same, getValue(item.same));
            helper.setText(R.id.tv_valley, getValue(item.valley));
            helper.setText(R.id.tv_rtotal, getValue(item.rtotal));
            helper.setText(R.id.tv_rpeak, getValue(item.rpeak));
            helper.setText(R.id.tv_rsame, getValue(item.rsame));
            helper.setText(R.id.tv_rvalley, getValue(item.rvalley));
        }else{
            // There is no null fallback in this branch, so the header item is expected to carry
            // its own label strings.
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_total, item.total);
            helper.setText(R.id.tv_peak, item.peak);
            helper.setText(R.id.tv_same, item.same);
            helper.setText(R.id.tv_valley, item.valley);
            helper.setText(R.id.tv_rtotal, item.rtotal);
            helper.setText(R.id.tv_rpeak, item.rpeak);
            helper.setText(R.id.tv_rsame, item.rsame);
            helper.setText(R.id.tv_rvalley, item.rvalley);
        }
    }

    private String getValue(String value) {
        // A null or empty string shows "0". Any other string is parsed with Float.valueOf, which
        // throws NumberFormatException if it is not numeric, and the result is formatted with the
        // grouping pattern ",###,###" by Util.parseNumber.
        return !TextUtils.isEmpty(value)? Util.parseNumber(",###,###", Float.valueOf(value)):"0";
    }
}
