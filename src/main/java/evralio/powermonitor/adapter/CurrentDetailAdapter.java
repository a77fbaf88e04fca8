/*
 * Fills a four-column row with a title and three phase values from a CurrentParams item. A null
 * field falls back to that column's header label, so an item whose fields are all null renders as
 * the header row.
 */
package evralio.powermonitor.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.CurrentParams;

public class CurrentDetailAdapter extends BaseQuickAdapter<CurrentParams, BaseViewHolder> {


    public CurrentDetailAdapter(@Nullable List<CurrentParams> data) {
        super(R.layout.item_currentdetail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentParams item) {
        helper.setText(R.id.tv_title, item.title!=null?item.title:"项目");
        helper.setText(R.id.tv_a, item.a!=null?item.a:"A相");
        helper.setText(R.id.tv_b, item.b!=null?item.b:"B相");
        helper.setText(R.id.tv_c, item.c!=null?item.c:"C相");
    }
}
