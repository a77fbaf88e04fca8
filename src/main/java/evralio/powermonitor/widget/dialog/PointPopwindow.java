/*
 * Bottom popup with a single-select list of ResDevicesPoint.Devices options that the caller fills.
 * The caller registers refresh and load-more listeners, which get the refresh layout, and loads
 * rows through clear, addAll and notifyDataChanged. A refresh starts on its own shortly after
 * construction, so a refresh listener set right away still receives the first one. The save button
 * passes the one ticked option to the positive callback and closes the popup.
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
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.util.ToastUtils;

public class PointPopwindow extends PopupWindow {
    private Context context;
    private View popupView;
    private TextView tvPositive;

    /**
     * Owned by the popup and refilled in place; the adapter is built on this same list, so it must
     * never be reassigned.
     */
    private List<ResDevicesPoint.Devices> optionsTarget;
    private FilterPointAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private TranslateAnimation animation;

    public PointPopwindow(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        popupView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_choice, null);
        tvPositive = popupView.findViewById(R.id.save);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerview);
        refreshLayout = popupView.findViewById(R.id.refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        optionsTarget = new ArrayList<>();
        adapter = new FilterPointAdapter(optionsTarget);
        recyclerView.setAdapter(adapter);
        // Flips the tapped row and clears every other row, keeping at most one ticked. If row 2 is
        // ticked and row 0 is tapped, row 0 ends ticked and row 2 cleared; tapping row 0 again
        // leaves none.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            optionsTarget.get(position).isChecked = !optionsTarget.get(position).isChecked;
            for (int i = 0; i < optionsTarget.size(); i++) {
                if (i != position && optionsTarget.get(i).isChecked) {
                    optionsTarget.get(i).isChecked = false;
                }
            }
            this.adapter.notifyDataSetChanged();
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(context).setColorSchemeColors(
                context.getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Load more is disabled while the content does not fill the view, and it needs an explicit
        // pull instead of firing at the list's end.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.autoRefresh(100, 100, 1.0f);

        setContentView(popupView);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width and two thirds of screen height, for example 1280 pixels on a 1920-pixel
        // screen.
        setHeight(height * 2 / 3);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
    }

    public void showPopupWindow(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Only the first ticked option is passed on, and the item listener allows at most one. If none
     * is ticked, a toast is shown and the popup stays open.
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
     * The caller gets refreshLayout, the same layout this listener is attached to, so it can end
     * the refresh once its data arrives.
     */
    public void setOnRefreshListener(DataCallback<SmartRefreshLayout> callback) {
        refreshLayout.setOnRefreshListener(refreshlayout -> callback.call(refreshLayout));
    }

    public void setOnLoadMoreListener(DataCallback<SmartRefreshLayout> callback) {
        refreshLayout.setOnLoadMoreListener(refreshlayout -> callback.call(refreshLayout));
    }

    /**
     * Neither clear nor addAll tells the adapter; notifyDataChanged must follow them before the
     * list shows the new rows.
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
