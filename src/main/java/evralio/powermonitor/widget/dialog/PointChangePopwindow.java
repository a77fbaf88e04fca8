/*
 * Bottom popup that shows one device's point name above a single-select list of
 * ResDevicesPoint.Devices options. The caller supplies the data. Its refresh and load-more
 * listeners get the refresh layout so they can end the refresh, and it fills the list through
 * clear, addAll and notifyDataChanged. The first automatic refresh starts after a short delay, so
 * a refresh listener set right after construction still receives it. The save button passes the
 * one ticked option to the positive callback.
 */
package evralio.powermonitor.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.FilterPointAdapter;
import evralio.powermonitor.entity.ResDevicesList;
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;

public class PointChangePopwindow extends PopupWindow {
    private Context context;
    /**
     * Only its mpname is read, for the header text.
     */
    private ResDevicesList.Devices pointDevice;
    private View popupView;
    private TextView tvPositive;
    /**
     * Owned by the popup and refilled in place by clear and addAll; the adapter holds this same
     * list.
     */
    private List<ResDevicesPoint.Devices> optionsTarget;
    private FilterPointAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TranslateAnimation animation;

    public PointChangePopwindow(Context context, ResDevicesList.Devices pointDevice) {
        this.context = context;
        this.pointDevice = pointDevice;
        init();
    }

    public void init() {
        popupView = LayoutInflater.from(context).inflate(R.layout.popwindow_point_select, null);
        tvPositive = popupView.findViewById(R.id.save);
        TextView tvPointDevice = popupView.findViewById(R.id.tv_point_name);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerview);
        refreshLayout = popupView.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        tvPointDevice.setText(StringUtils.format("%s", pointDevice.mpname));
        optionsTarget = new ArrayList<>();
        adapter = new FilterPointAdapter(optionsTarget);
        recyclerView.setAdapter(adapter);
        // Single-select toggle: the tapped row flips, then every other row is cleared, so at most
        // one row stays ticked. With A ticked, tapping B ticks B and clears A; tapping A again
        // leaves nothing ticked.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            optionsTarget.get(position).isChecked = !optionsTarget.get(position).isChecked;
            for (int i = 0; i < optionsTarget.size(); i++) {
                if (i != position && optionsTarget.get(i).isChecked) {
                    optionsTarget.get(i).isChecked = false;
                }
            }
            this.adapter.notifyDataSetChanged();
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(context).setColorSchemeColors(context.getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Load more stays off while the list does not fill the view, and fires only on a pull, not
        // when the list is scrolled to its end.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.autoRefresh(100, 100, 1.0f);
        setContentView(popupView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width and two thirds of screen height; a 1920-pixel screen gives 1280.
        setHeight(height * 2 / 3);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        // Slides the content up from one parent height below to its final place over 200 ms.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
    }

    public void showPopupWindow(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Collects the ticked options and passes the first; the item listener keeps at most one
     * ticked. With none ticked it shows a toast and leaves the popup open.
     */
    public void setPositiveAction(DataCallback<ResDevicesPoint.Devices> callback) {
        tvPositive.setOnClickListener(view -> {
            List<ResDevicesPoint.Devices> callList = new ArrayList<>();

            for (ResDevicesPoint.Devices item : optionsTarget) {
                if (item.isChecked) {
                    callList.add(item);
                }
            }

            if (callList.size() > 0) {
                callback.call(callList.get(0));
                dismiss();
            } else {
                ToastUtils.showToast(context, "请选择一个选项");
            }

        });
    }

    /**
     * Passes the field refreshLayout, which is the layout this listener is attached to, so the
     * caller can finish the refresh on it.
     */
    public void setOnRefreshListener(DataCallback<SmartRefreshLayout> callback) {
        refreshLayout.setOnRefreshListener(refreshlayout -> callback.call(refreshLayout));
    }

    public void setOnLoadMoreListener(DataCallback<SmartRefreshLayout> callback) {
        refreshLayout.setOnLoadMoreListener(refreshlayout -> callback.call(refreshLayout));
    }

    /**
     * clear and addAll do not notify the adapter; call notifyDataChanged after them, for example
     * clear then addAll for a fresh page, or addAll alone to append.
     */
    public void clear() {
        optionsTarget.clear();
    }

    public void addAll(List<ResDevicesPoint.Devices> list) {
        optionsTarget.addAll(list);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
