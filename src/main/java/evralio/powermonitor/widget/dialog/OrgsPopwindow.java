/*
 * Bottom-anchored popup for picking an organisation from a tree that is loaded over HTTP. On
 * construction the refresh layout starts a refresh. doRequestOrg then loads the flat list into
 * allData, and updateDataForList picks a starting org and fills currentData with one level of the
 * tree. Two lists are shown: currentData, with an index bar, and treeData, the path from the root
 * to the selection, which getOrgTree rebuilds after each change. Tapping a row in either list
 * moves between levels, and the save button hands treeData to the caller. All three lists live
 * here and are changed in place, so their adapters keep the same instances.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.OrgsAdapter;
import evralio.powermonitor.adapter.OrgsTreeAdapter;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.device.ResOrgs;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.contact_help.IndexBar.widget.IndexBar;

public class OrgsPopwindow extends PopupWindow {
    private Context context;
    /**
     * Sent as the orgId form field of the tree query.
     */
    private String orgId;
    private View popupView;
    private IndexBar indexBar;

    private OrgsAdapter mAdapter;
    private OrgsTreeAdapter mTreeAdapter;
    private SmartRefreshLayout refreshLayout;
    private TranslateAnimation animation;

    /**
     * -1 means no preset org; any other value is matched against item ids to choose the starting
     * level.
     */
    private int customerOrgid;
    /**
     * Full flat list from the last successful response; parent links go through pid.
     */
    private List<ResOrgs.Orgs> allData = new ArrayList<>();
    /**
     * Rows of the main list: either the siblings sharing one pid or all level-1 orgs.
     */
    private List<ResOrgs.Orgs> currentData = new ArrayList<>();
    private List<ResOrgs.Orgs> treeData = new ArrayList<>();

    public OrgsPopwindow(Context context, String orgId, int customerOrgid) {
        this.context = context;
        this.orgId = orgId;
        this.customerOrgid = customerOrgid;
        initView();
    }

    /**
     * Keeps the index bar in step with currentData; each path that changes that list ends here.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        indexBar.setmSourceDatas(currentData).invalidate();
    }

    /**
     * Picks the starting org after a load. With a preset id, the last allData entry with that id
     * wins. Without one, it takes the path entry with the highest level above 0, which keeps the
     * previous selection across a pull-to-refresh. On the first load treeData is empty, so orgs
     * stays null.
     */
    private void updateDataForList() {
        ResOrgs.Orgs orgs = null;
        if (customerOrgid != -1) {
            for (ResOrgs.Orgs item : allData) {
                if (customerOrgid == item.id) {
                    orgs = item;
                }
            }
        } else {
            int level = 0;
            for (ResOrgs.Orgs item : treeData) {
                if (item.level > level) {
                    level = item.level;
                    orgs = item;
                }
            }
        }

        currentData.clear();
        // With a chosen org, lists all orgs sharing its pid (for example, every item with pid 5);
        // without one, lists every level-1 org and leaves the path untouched.
        if (orgs != null) {
            for (ResOrgs.Orgs item : allData) {
                if (item.pid == orgs.pid) {
                    if (orgs.id == item.id) {
                        item.isChecked = true;
                    }
                    currentData.add(item);
                }
            }
            // getOrgTree then resets every isChecked from the path, so siblings that are not on it
            // end up unticked.
            getOrgTree(orgs);
        } else {
            for (ResOrgs.Orgs item : allData) {
                if (item.level == 1) {
                    currentData.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Walks up through pid links until no allData id matches. For example, ids 1(pid 0), 5(pid 1)
     * and 9(pid 5) starting at 9 collect [9,5,1], which reverses to [1,5,9]. Every org on the path
     * is marked checked and every other org unchecked.
     */
    private void getOrgTree(ResOrgs.Orgs o) {
        treeData.clear();
        treeData.add(o);
        int parentId = o.pid;
        boolean found = true;
        while (found) {
            found = false;
            for (ResOrgs.Orgs item : allData) {
                if (parentId == item.id) {
                    found = true;
                    treeData.add(item);
                    parentId = item.pid;
                }
            }
        }

        for (ResOrgs.Orgs item : allData) {
            item.isChecked = treeData.contains(item);
        }
        Collections.reverse(treeData);
        mTreeAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a tap on a main-list row: ticks it and unticks the rest. If its isLeaf is 1,
     * currentData is replaced by its children, the items whose pid equals its id. For example,
     * tapping org 5 shows ids 9 and 10 if both have pid 5. Any other isLeaf value keeps the
     * current siblings.
     */
    private void updateDataForList(final int position) {
        ResOrgs.Orgs orgs = currentData.get(position);
        if (!orgs.isChecked) {
            orgs.isChecked = true;
        }
        for (int i = 0; i < currentData.size(); i++) {
            if (i != position && currentData.get(i).isChecked) {
                currentData.get(i).isChecked = false;
            }
        }

        if (orgs.isLeaf == 1) {
            currentData.clear();
            for (ResOrgs.Orgs item : allData) {
                if (orgs.id == item.pid) {
                    currentData.add(item);
                }
            }
        }
        notifyDataSetChanged();
        // Runs after the list update, so the tapped org becomes the last path entry and is the
        // only ticked row at its level.
        getOrgTree(orgs);
    }

    /**
     * A tap on a path entry goes back to that entry's level by listing every org that shares its
     * pid, then cuts the path so that it ends at that entry.
     */
    private void updateDataForTree(final int position) {
        ResOrgs.Orgs orgs = treeData.get(position);

        currentData.clear();
        for (ResOrgs.Orgs item : allData) {
            if (orgs.pid == item.pid) {
                currentData.add(item);
            }
        }
        notifyDataSetChanged();
        getOrgTree(orgs);
    }

    /**
     * Full width and two thirds of screen height (1920 pixels gives 1280), focusable and closed by
     * an outside touch. The 200 ms animation slides the content up from one parent height below to
     * its final place.
     */
    public void init() {
        setContentView(popupView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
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

    private void initView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.popwindow_orgs, null);
        indexBar = popupView.findViewById(R.id.indexBar);
        TextView tvSideBarHint = popupView.findViewById(R.id.tvSideBarHint);
        RecyclerView treeRecyclerview = popupView.findViewById(R.id.tree_recyclerview);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerview);
        refreshLayout = popupView.findViewById(R.id.refreshLayout);

        treeRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        mTreeAdapter = new OrgsTreeAdapter(treeData);
        treeRecyclerview.setAdapter(mTreeAdapter);
        mTreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateDataForTree(position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new OrgsAdapter(currentData);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> updateDataForList(position));

        refreshLayout.setRefreshHeader(new MaterialHeader(context).setColorSchemeColors(
                context.getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setOnRefreshListener(refreshlayout -> doRequestOrg());
        // Starts a refresh after a short delay; the listener above turns it into doRequestOrg, so
        // the first load needs no pull from the user.
        refreshLayout.autoRefresh(100, 100, 1.0f);

        // Shares layoutManager with the main list so the index bar can scroll it; its source data
        // is set in notifyDataSetChanged.
        indexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);

        init();
    }

    /**
     * Shows the popup at the bottom centre of the window that holds view and plays the slide-up on
     * the content.
     */
    public void showPopupWindow(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Passes treeData itself, root first, so its last element is the selected org. An empty path,
     * as before any load, shows a toast and keeps the popup open.
     */
    public void setPositiveAction(DataCallback<List<ResOrgs.Orgs>> callback) {
        popupView.findViewById(R.id.save).setOnClickListener(view -> {
            if (treeData.size() > 0) {
                callback.call(treeData);
                dismiss();
            } else {
                ToastUtils.showToast(context, "请选择一个选项");
            }
        });
    }

    /**
     * Both outcomes end the refresh spinner. A reply whose succeed() is true replaces allData and
     * picks the starting level again. A failed reply shows failMsg and leaves the lists as they
     * were, and a transport error only ends the refresh.
     */
    private void doRequestOrg() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orgId", orgId);
        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYORGSTREE,
                hashMap,
                new HttpCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        refreshLayout.finishRefresh(true);
                        ResOrgs orgs = GsonUtils.parseJsonWithGson(result, ResOrgs.class);
                        if (orgs.succeed()) {
                            allData.clear();
                            allData.addAll(orgs.data);
                            updateDataForList();
                        } else {
                            ToastUtils.showToast(context, orgs.failMsg());
                        }
                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        refreshLayout.finishRefresh(false);
                    }
                });
    }
}
