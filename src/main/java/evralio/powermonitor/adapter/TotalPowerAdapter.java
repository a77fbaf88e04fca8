/*
 * Binds a table of power totals per month, with peak, same and valley figures. Row 0 shows its
 * fields unchanged as column titles. Every later row changes dashes in the month to dots and
 * passes each figure through `getValue` for number formatting.
 */
package evralio.powermonitor.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResTotalPower;
import evralio.powermonitor.util.Util;

public class TotalPowerAdapter extends BaseQuickAdapter<ResTotalPower.Table, BaseViewHolder> {

    public TotalPowerAdapter(@Nullable List<ResTotalPower.Table> data) {
        super(R.layout.item_totalpower, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResTotalPower.Table item) {
        // Row 0 is the header item: its column titles are shown as they are, not as numbers.
        if(helper.getAdapterPosition()>0){
            // An empty or null month shows blank. Otherwise every "-" becomes ".", so "a-b"
            // displays as "a.b".
            helper.setText(R.id.tv_month,!TextUtils.isEmpty(item.month)?(item.month.contains("-")?item.month.replace("-","."):item.month):"");
            helper.setText(R.id.tv_power, getValue(item.total));
            helper.setText(R.id.tv_top, getValue(item.peak));
            helper.setText(R.id.tv_same,getValue(item.same));
            helper.setText(R.id.tv_valley,getValue(item.valley));
        }else{
            helper.setText(R.id.tv_month,item.month);
            helper.setText(R.id.tv_power,item.total);
            helper.setText(R.id.tv_top,item.peak);
            helper.setText(R.id.tv_same,item.same);
            helper.setText(R.id.tv_valley,item.valley);
        }
    }

    /**
     * Empty or null values show "0". Anything else must parse as a float, or `Float.valueOf`
     * throws `NumberFormatException` while the row is bound.
     */
    private String getValue(String value){
        if(!TextUtils.isEmpty(value)){
            return Util.parseNumber(",###,###",Float.valueOf(value));
        }else{
            return "0";
        }
    }
}
