/*
 * Fills a three-column row from a ResDemandMonth.Params item: date, maximum demand and the time it
 * occurred. A null field shows that column's header label instead, so an all-null item acts as the
 * header row.
 */
package evralio.powermonitor.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResDemandMonth;

public class DemandDetailAdapter extends BaseQuickAdapter<ResDemandMonth.Params, BaseViewHolder> {
    public DemandDetailAdapter(@Nullable List<ResDemandMonth.Params> data) {
        super(R.layout.item_demanddetail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDemandMonth.Params item) {
        helper.setText(R.id.tv_creatDate, item.createDate!=null?item.createDate:"日期");
        helper.setText(R.id.tv_total, item.total!=null?item.total:"最大需量");
        helper.setText(R.id.tv_total_time, item.totalTime!=null?item.totalTime:"发生时间");
    }
}
