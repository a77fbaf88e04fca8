/*
 * Binds organisations into a list grouped by suspension tag. A tag is printed only on the first
 * row of each run of equal tags, and the checked row is coloured and marked with an icon.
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

public class OrgsAdapter extends BaseQuickAdapter<ResOrgs.Orgs,BaseViewHolder> {

    /**
     * Holds the same list passed to the base adapter, so neighbouring rows can be compared by
     * adapter position.
     */
    private List<ResOrgs.Orgs> mDatas;

    public OrgsAdapter(@Nullable List<ResOrgs.Orgs> data) {
        super(R.layout.item_orgs, data);
        this.mDatas=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResOrgs.Orgs item) {
        String tag = "";
        int position = helper.getAdapterPosition();

        // The tag is shown on row 0 and wherever it differs from the previous row's tag. For
        // example, tags A, A, B give "A", "", "B". The list must already be sorted by tag, or a
        // group's header repeats.
        if (position == 0) {
            tag = mDatas.get(position).getSuspensionTag();
        } else {
            // A null tag on a later row shows no header, even when the previous tag was not null.
            if (mDatas.get(position).getSuspensionTag() != null &&
                    !mDatas.get(position).getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag())) {

                tag = mDatas.get(position).getSuspensionTag();
            }

        }
        helper.setText(R.id.tv_tag,tag);
        helper.setText(R.id.tv_name,item.name!=null?item.name:"");
        int color = Color.parseColor(item.isChecked ? "#2372FF" : "#000000");
        // Unchecked rows load 0 instead of the select icon, so a reused view does not keep another
        // row's mark.
        int resId = 0;
        if (item.isChecked)
            resId = R.mipmap.icon_select;

        helper.setTextColor(R.id.tv_name,color);
        Glide.with(mContext)
                .load(resId).into((ImageView) helper.getView(R.id.iv_checked));
    }
}
