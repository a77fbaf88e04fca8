/*
 * Shows a fixed-size, non-cancelable dialog that lists ResDevicesPoint.Data items with checkboxes
 * and lets the user tick any number of them. The constructor builds every view through init.
 * setData copies a caller list into the dialog's own dataList, and selectFinish wires the submit
 * button. Item clicks and the header checkbox both change each item's isChecked flag in place and
 * then refresh the count label, so dataList is the one state shared by the adapter, the label and
 * the callback.
 */
package evralio.powermonitor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.util.StringUtils;

public class MultiSelectDialog extends Dialog {

    private DevicesPointAdapter mAdapter;
    /**
     * Owned list handed to the adapter in init; setData clears and refills it instead of replacing
     * it, so the adapter keeps seeing the same instance.
     */
    private List<ResDevicesPoint.Data> dataList = new ArrayList<>();
    private Context context;

    private TextView all;
    private CheckBox checkbox;
    private Button submit;

    /**
     * init runs here, so every view field is set before selectFinish or setData can be called.
     */
    public MultiSelectDialog(Context context) {
        super(context, R.style.dialog_new);
        this.context = context;
        init();
    }

    /**
     * Until this is called, submit has no listener. The callback gets dataList itself, not only
     * the ticked items, so the receiver must read each item's isChecked to find the selection.
     * Calling it again replaces the earlier listener.
     */
    public void selectFinish(DataCallback<List<ResDevicesPoint.Data>> callback) {
        submit.setOnClickListener(view -> {
            callback.call(dataList);
            dismiss();
        });
    }

    public void init() {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_multi_confirm, null);
        setContentView(view);

        TextView tvTitle = view.findViewById(R.id.title);
        ImageView ivClose = view.findViewById(R.id.close);
        checkbox = view.findViewById(R.id.checkbox);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        all = view.findViewById(R.id.all);
        submit = view.findViewById(R.id.submit);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiSelectDialog.this.dismiss();
            }
        });
        // Ticking or unticking the header box overwrites every item's flag. The label then reads
        // either n/n or 0/n. A click listener, so the recount's setChecked below does not cascade.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = checkbox.isChecked();
                for (ResDevicesPoint.Data data : dataList) {
                    data.isChecked = isChecked;
                }
                mAdapter.notifyDataSetChanged();
                all.setText(StringUtils.format("全部测点(%s/%s)", isChecked ? dataList.size() : 0, dataList.size()));
            }
        });

        mAdapter = new DevicesPointAdapter(dataList);
        mAdapter.openLoadAnimation();
        // Flips one item and then recounts the whole list. For example, with 3 items of which 2
        // are ticked, ticking the third gives 3/3 and ticks the header box; unticking any one
        // gives 2/3 and clears it.
        mAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            dataList.get(position).isChecked = !dataList.get(position).isChecked;
            mAdapter.notifyItemChanged(position);
            boolean allCheck = false;
            int countCheck = 0;
            for (ResDevicesPoint.Data data : dataList) {
                if (data.isChecked) {
                    countCheck += 1;
                }
            }
            all.setText(StringUtils.format("全部测点(%s/%s)", countCheck, dataList.size()));
            allCheck = countCheck == dataList.size();
            // setChecked does not fire the header's click listener, so this only updates the box
            // and leaves the item flags alone.
            checkbox.setChecked(allCheck);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 80% of screen width and 60% of height; a 1080x1920 screen gives 864x1152 pixels,
        // truncated to int.
        lp.width = (int) (dm.widthPixels * 0.8);
        lp.height = (int) (dm.heightPixels * 0.6);

        window.setAttributes(lp);
        // With both flags off, the dialog closes only through the close icon or through submit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Each incoming item keeps its isChecked as given, so preselected items show ticked. An empty
     * list gives 0/0, and since 0 equals 0 the header box ends up ticked.
     */
    public void setData(List<ResDevicesPoint.Data> list) {
        dataList.clear();
        dataList.addAll(list);
        mAdapter.notifyDataSetChanged();
        boolean allCheck = false;
        int countCheck = 0;
        for (ResDevicesPoint.Data data : dataList) {
            if (data.isChecked) {
                countCheck += 1;
            }
        }
        all.setText(StringUtils.format("全部测点(%s/%s)", countCheck, dataList.size()));
        allCheck = countCheck == dataList.size();
        checkbox.setChecked(allCheck);
    }


    /**
     * Binds each item's flag to the row checkbox and its name to the row text, showing a null name
     * as empty. Row taps are handled by the dialog's item listener, not here.
     */
    public class DevicesPointAdapter extends BaseQuickAdapter<ResDevicesPoint.Data, BaseViewHolder> {

        public DevicesPointAdapter(@Nullable List<ResDevicesPoint.Data> data) {
            super(R.layout.item_devicespoint, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResDevicesPoint.Data item) {
            helper.setChecked(R.id.checkbox, item.isChecked);
            helper.setText(R.id.point, item.name == null ? "" : item.name);
        }
    }

}
