/*
 * Bottom popup that lists ResDeviceCode.Options in a RecyclerView inside a SmartRefreshLayout and
 * lets the user pick exactly one. The constructor builds the view and starts a refresh. The caller
 * loads data through setOnRefreshListener, fills the list with clear, add or addAll, and then
 * calls notifyDataSetChanged. Taps toggle isChecked on the shared list so that at most one option
 * is checked, and the save button hands that option to the setPositiveAction callback and
 * dismisses. showPopupWindow anchors the window at the bottom and slides it up.
 */
package evralio.powermonitor.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.FilterSingleAdapter;
import evralio.powermonitor.entity.device.ResDeviceCode;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;

/**
 * 单选弹窗
 */

public class CodePopwindow extends PopupWindow {

    private Context context;
    private FilterSingleAdapter adapter;
    /**
     * Backing list handed to the adapter and read by the click handlers; isChecked on its items is
     * the whole selection state.
     */
    private List<ResDeviceCode.Options> optionsTarget = new ArrayList<>();
    private TranslateAnimation animation;
    private View popupView;
    private SmartRefreshLayout refreshLayout;
    private String smallTitle; // 小标题

    public CodePopwindow(Context context, String smallTitle) {
        this.context = context;
        this.smallTitle = smallTitle;
        init();
    }

    public void init() {
        popupView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_choice, null);
        TextView tvTitle = popupView.findViewById(R.id.smallTitle);
        RecyclerView rv = popupView.findViewById(R.id.recyclerview);
        refreshLayout = popupView.findViewById(R.id.refreshLayout);
        // An empty or null smallTitle leaves just the prompt 请选择.
        tvTitle.setText(StringUtils.format("请选择%s",
                TextUtils.isEmpty(smallTitle) ? "" : smallTitle));
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FilterSingleAdapter(optionsTarget);
        rv.setAdapter(adapter);
        // Toggle the tapped item, then clear every other one. Tapping an unchecked row makes it
        // the only checked row, and tapping the checked row leaves none checked.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            optionsTarget.get(position).isChecked = !optionsTarget.get(position).isChecked;
            for (int i = 0; i < optionsTarget.size(); i++) {
                if (i != position && optionsTarget.get(i).isChecked) {
                    optionsTarget.get(i).isChecked = false;
                }
            }
            this.adapter.notifyDataSetChanged();
        });

        refreshLayout.setRefreshHeader(new MaterialHeader(context)
                .setColorSchemeColors(context.getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setEnableAutoLoadMore(false);
        // Starts a refresh after about a 100 ms delay, so the handler given to
        // setOnRefreshListener is what loads the initial options.
        refreshLayout.autoRefresh(100, 100, 1.0f);

        this.setContentView(popupView);

        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int height = metric.heightPixels;

        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // Two thirds of the screen height, with integer truncation: 1920 px gives 1280 px.
        this.setHeight(height * 2 / 3);

        // 设置PopupWindow是否能响应外部点击事件
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Y moves from 1.0 of the parent's height to 0, so the content slides up from below its
        // final place over 200 ms.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
    }

    /**
     * Shows the popup at the bottom centre of parent's window, then plays the slide-in on the
     * content view.
     */
    public void showPopupWindow(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupView.startAnimation(animation);
    }

    public void setOnRefreshListener(DataCallback<SmartRefreshLayout> callback) {
        // Passes this popup's refreshLayout, the same instance that raised the event, to the
        // callback.
        refreshLayout.setOnRefreshListener(refreshlayout -> callback.call(refreshLayout));
    }

    public void setPositiveAction(DataCallback<ResDeviceCode.Options> callback) {
        // Requires exactly one checked option. With none checked, a toast asks for a choice and
        // the popup stays open.
        popupView.findViewById(R.id.save).setOnClickListener(view -> {
            List<ResDeviceCode.Options> temp = new ArrayList<>();
            for (ResDeviceCode.Options options : optionsTarget) {
                if (options.isChecked) {
                    temp.add(options);
                }
            }
            if (temp.size() == 1) {
                callback.call(temp.get(0));
                this.dismiss();
            } else {
                ToastUtils.showToast(context, "请选择一个选项");
            }
        });
    }

    /**
     * clear, add and addAll change only optionsTarget, the list given to the adapter; call
     * notifyDataSetChanged afterwards so the list redraws.
     */
    public void clear() {
        optionsTarget.clear();
    }

    public void add(ResDeviceCode.Options options) {
        optionsTarget.add(options);
    }

    public void addAll(List<ResDeviceCode.Options> data) {
        optionsTarget.addAll(data);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
