/*
 * Binds organisations as branches of a tree. Each row gets a connector icon chosen from its
 * position in the list, and checked names are drawn in blue.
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
import evralio.powermonitor.entity.device.ResOrgs;

public class OrgsTreeAdapter extends BaseQuickAdapter<ResOrgs.Orgs,BaseViewHolder> {

    private List<ResOrgs.Orgs> mData;

    public OrgsTreeAdapter(@Nullable List<ResOrgs.Orgs> data) {
        super(R.layout.item_orgs_tree, data);
        this.mData=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResOrgs.Orgs item) {
        helper.setText(R.id.tv_name,item.name!=null?item.name:"");
        helper.setTextColor(R.id.tv_name, Color.parseColor(item.isChecked?"#2372FF":"#000000"));

        // Picks the connector from the row's position and the list size. A single item gets the
        // normal icon, and in a longer list the first row gets top, the last gets bottom and the
        // rest get center. For a size of 3, rows 0, 1 and 2 get top, center and bottom.
        int resId = R.mipmap.icon_tree_center;
        if(mData.size()==1){
            resId = R.mipmap.icon_tree_normal;
        }else if(helper.getAdapterPosition()==0&&mData.size()>1){
            resId = R.mipmap.icon_tree_top;
        }else if(helper.getAdapterPosition()!=0&&helper.getAdapterPosition()==mData.size()-1){
            resId = R.mipmap.icon_tree_bottom;
        }
        Glide.with(mContext)
                .load(resId).into((ImageView) helper.getView(R.id.iv_tag));

    }
}
