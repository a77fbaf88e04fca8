package evralio.powermonitor.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.FilterPointAdapter;
import evralio.powermonitor.entity.ResDevicesList;
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;

/**
 * Bottom popup for choosing at most one point to switch pointDevice to. The caller supplies the
 * items through the refresh and load-more callbacks.
 */
public class PointChangePopwindow extends PopupWindow {
    private Context context;
    private ResDevicesList.Devices pointDevice;
    private View popupView;
    private TextView tvPositive;
    private List<ResDevicesPoint.Devices> optionsTarget;
    private FilterPointAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TranslateAnimation animation;

    public PointChangePopwindow(Context context, ResDevicesList.Devices pointDevice) {
        this.context = context;
        this.pointDevice = pointDevice;
        this.init();
    }

    public void init() {
        this.popupView = LayoutInflater.from(this.context).inflate(R.layout.popwindow_point_select, null);
        this.tvPositive = (TextView) this.popupView.findViewById(R.id.save);
        TextView tvPointDevice = (TextView) this.popupView.findViewById(R.id.tv_point_name);
        RecyclerView recyclerView = (RecyclerView) this.popupView.findViewById(R.id.recyclerview);
        this.refreshLayout = (SmartRefreshLayout) this.popupView.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        tvPointDevice.setText(StringUtils.format("%s", pointDevice.mpname));
        this.optionsTarget = new ArrayList<>();
        this.adapter = new FilterPointAdapter(this.optionsTarget);
        recyclerView.setAdapter(this.adapter);
        // Toggles the tapped item and unchecks all the others. Tapping the checked item again
        // leaves nothing selected.
        this.adapter.setOnItemClickListener((adapter, view, position) -> {
            this.optionsTarget.get(position).isChecked = !this.optionsTarget.get(position).isChecked;
            for (int i = 0; i < this.optionsTarget.size(); i++) {
                if (i != position && this.optionsTarget.get(i).isChecked) {
                    this.optionsTarget.get(i).isChecked = false;
                }
            }
          this.adapter.notifyDataSetChanged();
        });
        this.refreshLayout.setRefreshHeader(new MaterialHeader(this.context).setColorSchemeColors(this.context.getResources().getColor(R.color.colorPrimary)));
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(this.context));
        // Load-more only runs on an explicit pull, and never while the list is shorter than the
        // screen.
        this.refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        this.refreshLayout.setEnableAutoLoadMore(false);
        // Fires the refresh listener after the delay, so setOnRefreshListener should be attached
        // straight after construction.
        this.refreshLayout.autoRefresh(100, 100, 1.0f);
        this.setContentView(this.popupView);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        // -1 is MATCH_PARENT.
        this.setWidth(-1);
        this.setHeight(height * 2 / 3);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // On older platform versions, PopupWindow only honours outside touches when a background
        // drawable is set.
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        this.animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        this.animation.setInterpolator(new AccelerateInterpolator());
        this.animation.setDuration(200);
    }

    public void showPopupWindow(View view) {
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        this.popupView.startAnimation(this.animation);
    }

    /**
     * Returns the first checked item in list order. Items added already checked can make more than
     * one, and with none checked a toast is shown and the popup stays open.
     */
    public void setPositiveAction(DataCallback<ResDevicesPoint.Devices> callback) {
        this.tvPositive.setOnClickListener(view -> {
            List<ResDevicesPoint.Devices> callList = new ArrayList<>();
            Iterator<ResDevicesPoint.Devices> iterator = this.optionsTarget.iterator();

            while (iterator.hasNext()) {
                ResDevicesPoint.Devices item = iterator.next();
                if (item.isChecked) {
                    callList.add(item);
                }
            }

            if (callList.size() > 0) {
                callback.call(callList.get(0));
                this.dismiss();
            } else {
                ToastUtils.showToast(this.context, "请选择一个选项");
            }

        });
    }

    /**
     * The callback is given the layout so it can call finishRefresh itself after reloading through
     * clear, addAll and notifyDataChanged.
     */
    public void setOnRefreshListener(DataCallback<SmartRefreshLayout> callback) {
        this.refreshLayout.setOnRefreshListener(refreshlayout -> callback.call(this.refreshLayout));
    }

    public void setOnLoadMoreListener(DataCallback<SmartRefreshLayout> callback) {
        this.refreshLayout.setOnLoadMoreListener(refreshlayout -> callback.call(this.refreshLayout));
    }

    /**
     * clear and addAll only change the list; notifyDataChanged must follow for the view to update.
     */
    public void clear() {
        this.optionsTarget.clear();
    }

    public void addAll(List<ResDevicesPoint.Devices> list) {
        this.optionsTarget.addAll(list);
    }

    public void notifyDataChanged() {
        this.adapter.notifyDataSetChanged();
    }
}
