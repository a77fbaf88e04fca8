/*
 * Fills a three-column row from a ResDevices.Params item: device code, name and status. A null
 * field shows that column's header label, so an all-null item renders as the header row.
 */
package evralio.powermonitor.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResDevices;

public class DevicesStatusAdapter extends BaseQuickAdapter<ResDevices.Params, BaseViewHolder> {

    public DevicesStatusAdapter(@Nullable List<ResDevices.Params> data) {
        super(R.layout.item_devicestatus, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDevices.Params item) {
        helper.setText(R.id.tv_code, item.code!=null?item.code:"设备编号");
        helper.setText(R.id.tv_name, item.name!=null?item.name:"设备名称");
        helper.setText(R.id.tv_status, item.status!=null?item.status:"状态");
    }
}
