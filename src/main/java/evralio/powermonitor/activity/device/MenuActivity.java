/*
 * Runs the menu-management screen: a three-column grid of device types whose parent code is JC01
 * and a paged list of metering points for the logged-in user's organization, both reloaded by one
 * pull-to-refresh. A long press or the title-bar button turns on edit mode, which shows an action
 * bar and allows only one checked point. Move, nature and rename each fill a PointUpdate from that
 * point through a popup or dialog and hand it to updatePoint; delete asks for confirmation first
 * and then sends a delete request. A successful change, or an OK result from the add-point screen,
 * sets RESULT_OK and starts a refresh that reloads both lists and leaves edit mode.
 */
package evralio.powermonitor.activity.device;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.MenuPointAdapter;
import evralio.powermonitor.adapter.MenuTypeAdapter;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResComm;
import evralio.powermonitor.entity.ResDeviceType;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.device.PointUpdate;
import evralio.powermonitor.entity.device.ResDeviceCode;
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.entity.device.ResOrgs;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.dialog.CodePopwindow;
import evralio.powermonitor.widget.dialog.DeviceRemindDialog;
import evralio.powermonitor.widget.dialog.DeviceRenameDialog;
import evralio.powermonitor.widget.dialog.OrgsPopwindow;

public class MenuActivity extends BaseActivity {
  /**
   * Matched in onActivityResult to recognise the return from AddPointActivity.
   */
  private static final int REQUEST_CODE_ADDPOINT = 0x0300;

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_more)
  TextView tvMore;
  @BindView(R.id.tv_default)
  TextView tvDefault;
  @BindView(R.id.default_recyclerview)
  RecyclerView defaultRecyclerview;
  @BindView(R.id.tv_point)
  TextView tvPoint;
  @BindView(R.id.point_recyclerview)
  RecyclerView pointRecyclerview;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  @BindView(R.id.layout_edit)
  LinearLayout layoutEdit;

  /**
   * One-based page index. It is raised before a load-more request and lowered again if that
   * request fails, so the next attempt asks for the same page.
   */
  private int pageNum = 1;
  /**
   * Sent as the rows parameter; a reply shorter than this marks the list as having no more data.
   */
  private int pageSize = 20;
  /**
   * Turned on by a long press or the title-bar button, and turned off by that button or by any
   * successful point-list load.
   */
  private boolean isEditMode = false;
  private MenuTypeAdapter defaultAdapter;
  private MenuPointAdapter pointAdapter;
  /**
   * Null when no login is cached; every org id built from it then falls back to an empty string.
   */
  private ResLogin resLogin;
  /**
   * Both lists are handed to their adapters by reference, so the code mutates them in place and
   * then notifies the adapter instead of replacing them.
   */
  private List<ResDeviceType.DeviceType> defaultData = new ArrayList<>();
  private List<ResDevicesPoint.Devices> pointData = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_menumanage;
  }

  @Override
  protected void initViews() {
    super.initViews();
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    tvTitle.setText("菜单管理");
    tvMore.setText("编辑模式");
    resLogin = DataSharedPreferences.readSingleCache("cache_login_user", ResLogin.class);
    defaultRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
    pointRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    pointAdapter = new MenuPointAdapter(pointData);
    defaultAdapter = new MenuTypeAdapter(defaultData);
    pointRecyclerview.setAdapter(pointAdapter);
    defaultRecyclerview.setAdapter(defaultAdapter);
    MaterialHeader materialHeader = new MaterialHeader(this);
    materialHeader.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    refreshLayout.setRefreshHeader(materialHeader);
    ClassicsFooter classicsFooter = new ClassicsFooter(this);
    refreshLayout.setRefreshFooter(classicsFooter);
    // Loading more happens only after an explicit pull-up and only when the list already fills the
    // screen.
    refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh issues two separate requests, and each reply calls finishRefresh, so the
        // header closes on whichever reply comes back first.
        doRequest();
        pageNum = 1;
        doRequestMpId(pageNum, true);
      }
    });
    refreshLayout.setOnLoadMoreListener(refreshLayout -> {
      pageNum++;
      doRequestMpId(pageNum, false);
    });
    // Starting with autoRefresh sends the first load through the same listener as a manual pull,
    // so page 1 and the type grid are fetched together.
    refreshLayout.autoRefresh(100, 100, 1);
    pointAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ResDevicesPoint.Devices item = pointData.get(position);
        // Taps outside edit mode are ignored. Tapping an already checked item keeps it checked
        // rather than toggling it off, so exactly one point stays selected.
        if (isEditMode) {
          // single selection: check this item, uncheck all others
          if (!item.isChecked) {
            item.isChecked = true;
          }
          for (int i = 0; i < pointData.size(); i++) {
            if (i != position && pointData.get(i).isChecked) {
              pointData.get(i).isChecked = false;
            }
          }
          pointAdapter.notifyDataSetChanged();
        }
      }
    });
    pointAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ResDevicesPoint.Devices item = pointData.get(position);
        // Only the first long press acts: it turns on edit mode and selects the pressed item,
        // using the same single-selection pass as a tap.
        if (!isEditMode) {
          isEditMode = true;
          updateActionBar(true);
          if (!item.isChecked) {
            item.isChecked = true;
          }
          for (int i = 0; i < pointData.size(); i++) {
            if (i != position && pointData.get(i).isChecked) {
              pointData.get(i).isChecked = false;
            }
          }
          pointAdapter.notifyDataSetChanged();
        }
        // Returning false leaves the long press unconsumed, so the item's click handler may run
        // afterwards; with edit mode now on, it only reselects the same item.
        return false;
      }
    });
  }

  /**
   * Fetches all device types and keeps only those whose pCode is JC01. If the server reports
   * failure, the grid keeps its previous contents and the failure message is shown.
   */
  private void doRequest() {
    String url = Constants.API_DEVICE_TYPE;
    HttpUtils.getFormRequest(url, null, new HttpCallback() {
      @Override
      public void requestSuccess(String response) {
        refreshLayout.finishRefresh(true);
        ResDeviceType res = GsonUtils.parseJsonWithGson(response, ResDeviceType.class);
        if (res.succeed()) {
          defaultData.clear();
          for (ResDeviceType.DeviceType deviceType : res.data) {
            if (TextUtils.equals(deviceType.pCode, "JC01")) {
              defaultData.add(deviceType);
            }
          }
          defaultAdapter.notifyDataSetChanged();
        } else {
          ToastUtils.showToast(MenuActivity.this, res.failMsg());
        }
      }

      @Override
      public void requestError(Request request, IOException e) {
        refreshLayout.finishRefresh(false);
      }
    });
  }

  /**
   * Loads one page of metering points for the user's organization; name and customerOrgId are sent
   * as empty strings. On a refresh the list is replaced, and on a load-more the page is appended.
   */
  private void doRequestMpId(int page, boolean isRefresh) {
    String url = Constants.API_DEVICE_QUERYPOINT;
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("name", "");
    String orgId = resLogin != null ? StringUtils.format("%s", resLogin.getData().getOrgId()) : "";
    params.put("orgId", orgId);
    params.put("customerOrgId", "");
    params.put("page", String.valueOf(page));
    params.put("rows", String.valueOf(pageSize));
    HttpUtils.getFormRequest(url, params, new HttpCallback() {
      @Override
      public void requestSuccess(String response) {
        if (isRefresh) {
          refreshLayout.finishRefresh(100);
        } else {
          refreshLayout.finishLoadMore(100);
        }
        ResDevicesPoint res = GsonUtils.parseJsonWithGson(response, ResDevicesPoint.class);
        if (res.succeed()) {
          // Every successful load, including a load-more, leaves edit mode and hides the action
          // bar.
          isEditMode = false;
          updateActionBar(isEditMode);
          if (isRefresh) {
            pointData.clear();
          }
          // A null list leaves both the data and the no-more flag unchanged.
          if (res.data.list != null) {
            // For example, with pageSize 20, a reply of 20 items keeps load-more enabled and a
            // reply of 7 disables it. If the final page holds exactly 20 items, the next load-more
            // returns fewer and disables it then.
            if (res.data.list.size() != pageSize) {
              refreshLayout.setNoMoreData(true);
            } else {
              refreshLayout.setNoMoreData(false);
            }
            pointData.addAll(res.data.list);
          }
          pointAdapter.notifyDataSetChanged();
        } else {
          // Only a load-more rolls the page back; a failed refresh keeps pageNum at 1.
          if (!isRefresh) {
            pageNum--;
          }
          ToastUtils.showToast(MenuActivity.this, res.failMsg());
        }
      }

      @Override
      public void requestError(Request request, IOException e) {
        if (isRefresh) {
          refreshLayout.finishRefresh();
        } else {
          pageNum--;
          refreshLayout.finishLoadMore(false);
        }
      }
    });
  }

  /**
   * Single handler for the back button, the add row, the title-bar button and the four edit
   * actions.
   */
  @OnClick({R.id.rl_back, R.id.relative_point_add, R.id.tv_more, R.id.tv_edit_move, R.id.tv_edit_nature, R.id.tv_edit_rename, R.id.tv_edit_delete})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.tv_more:
        isEditMode = !isEditMode;
        updateActionBar(isEditMode);
        // Leaving edit mode unchecks every point, so no stale selection remains for the next time
        // edit mode is entered.
        if (!isEditMode) {
          for (ResDevicesPoint.Devices devices : pointData) {
            devices.isChecked = false;
          }
          pointAdapter.notifyDataSetChanged();
        }
        break;
      case R.id.relative_point_add:
        Intent intent = new Intent(MenuActivity.this, AddPointActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADDPOINT);
        break;
      case R.id.tv_edit_move:
        // Each edit popup or dialog finishes building a PointUpdate and passes it to updatePoint.
        showOrgsPopwindow(this::updatePoint);
        break;
      case R.id.tv_edit_nature:
        showNaturePopwindow(this::updatePoint);
        break;
      case R.id.tv_edit_rename:
        showReNameDialog(this::updatePoint);
        break;
      case R.id.tv_edit_delete:
        deletePoint();
        break;
    }
  }

  private void updateActionBar(boolean isEdit) {
    tvMore.setText(isEdit ? "取消" : "编辑模式");
    layoutEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
  }

  /**
   * Needs exactly one checked point. The update copies its id, sectDay and customerOrgId plus the
   * user's org id, and takes its type from the option picked in the popup. When the popup
   * refreshes, it loads the code group SD08 with the point's current type preselected.
   */
  private void showNaturePopwindow(DataCallback<PointUpdate> dataCallback) {
    if (getSelectPoint() == null) {
      ToastUtils.showToast(this, "请选择单个计量点");
      return;
    }
    ResDevicesPoint.Devices devices = getSelectPoint();
    PointUpdate pointUpdate = new PointUpdate();
    pointUpdate.setId(StringUtils.format("%s", devices.id));
    pointUpdate.setSectDay(devices.sectDay);
    pointUpdate.setCustomerOrgId(StringUtils.format("%s", devices.customerOrgId));
    String orgId = resLogin != null ? StringUtils.format("%s", resLogin.getData().getOrgId()) : "";
    pointUpdate.setOrgId(orgId);
    CodePopwindow pointPopwindow = new CodePopwindow(this, "计量点性质");
    pointPopwindow.setOnRefreshListener(new DataCallback<SmartRefreshLayout>() {
      @Override
      public void call(SmartRefreshLayout refreshLayout) {
        doRequestCode("SD08", devices.type, refreshLayout, pointPopwindow);
      }
    });
    pointPopwindow.setPositiveAction(new DataCallback<ResDeviceCode.Options>() {
      @Override
      public void call(ResDeviceCode.Options options) {
        pointUpdate.setType(StringUtils.format("%s", options.dimCode));
        dataCallback.call(pointUpdate);
      }
    });
    pointPopwindow.showPopupWindow(findViewById(R.id.tv_edit_nature));
  }

  /**
   * Looks up the option list stored under pCode in the reply's data map and marks each option
   * whose dimCode equals the current code. If that key is missing, the popup keeps whatever it
   * held before.
   */
  private void doRequestCode(String pCode, String originalDimCode, SmartRefreshLayout refreshLayout, CodePopwindow popwindow) {
    String url = Constants.API_DEVICE_QUERYCODES;
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("pCode", pCode);
    HttpUtils.getFormRequest(url, params, new HttpCallback() {
      @Override
      public void requestSuccess(String response) {
        refreshLayout.finishRefresh(true);
        ResDeviceCode res = GsonUtils.parseJsonWithGson(response, ResDeviceCode.class);
        if (res.succeed()) {
          if (res.data.get(pCode) != null) {
            popwindow.clear();
            for (ResDeviceCode.Options item : res.data.get(pCode)) {
              if (TextUtils.equals(originalDimCode, item.dimCode)) {
                item.isChecked = true;
              }
              popwindow.add(item);
            }
            popwindow.notifyDataSetChanged();
          }
        } else {
          ToastUtils.showToast(MenuActivity.this, res.failMsg());
        }
      }

      @Override
      public void requestError(Request request, IOException e) {
        refreshLayout.finishRefresh(false);
      }
    });
  }

  /**
   * Copies every field of the selected point except the name, which comes from the dialog's input
   * when the user saves.
   */
  private void showReNameDialog(DataCallback<PointUpdate> dataCallback) {
    if (getSelectPoint() == null) {
      ToastUtils.showToast(this, "请选择单个计量点");
      return;
    }
    ResDevicesPoint.Devices devices = getSelectPoint();
    PointUpdate pointUpdate = new PointUpdate();
    pointUpdate.setId(StringUtils.format("%s", devices.id));
    pointUpdate.setSectDay(devices.sectDay);
    pointUpdate.setCustomerOrgId(StringUtils.format("%s", devices.customerOrgId));
    String orgId = resLogin != null ? StringUtils.format("%s", resLogin.getData().getOrgId()) : "";
    pointUpdate.setOrgId(orgId);
    pointUpdate.setType(StringUtils.format("%s", devices.type));
    DeviceRenameDialog dialog = new DeviceRenameDialog(this, devices.name);
    dialog.setText("重命名计量点", "保存");
    dialog.setPositiveAction(name -> {
      dialog.dismiss();
      pointUpdate.setName(StringUtils.format("%s", name));
      dataCallback.call(pointUpdate);
    });
    // The dialog is not shown once the activity is finishing, since showing it on a closing window
    // can fail.
    if (!isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Sends the text of pointUpdate.toString() as a JSON-typed POST body behind a progress dialog,
   * which is dismissed on both outcomes. The server's message is shown as a toast whatever the
   * result; on success RESULT_OK tells the caller the points changed, and the list is reloaded.
   */
  private void updatePoint(PointUpdate pointUpdate) {
    String url = Constants.API_DEVICE_UPDATEMP;
    showDialog();
    HttpUtils.postByteRequest(url, "application/json;charset=UTF-8", pointUpdate.toString(), new HttpCallback() {
      @Override
      public void requestSuccess(String response) {
        dismissDialog();
        ResComm res = GsonUtils.parseJsonWithGson(response, ResComm.class);
        ToastUtils.showToast(MenuActivity.this, res.failMsg());
        if (res.succeed()) {
          setResult(RESULT_OK);
          refreshLayout.autoRefresh(100, 100, 1);
        }
      }

      @Override
      public void requestError(Request request, IOException e) {
        dismissDialog();
      }
    });
  }

  /**
   * The point's id is appended to the delete URL. The request is sent only after the user confirms
   * in the dialog, and it reports and refreshes the same way as updatePoint.
   */
  private void deletePoint() {
    if (getSelectPoint() == null) {
      ToastUtils.showToast(this, "请选择单个计量点");
      return;
    }
    ResDevicesPoint.Devices selectPoint = getSelectPoint();
    String url = Constants.API_DEVICE_DELMPBYID + selectPoint.id;
    DeviceRemindDialog deviceDeleteDialog = new DeviceRemindDialog(this, true);
    deviceDeleteDialog.setText("删除计量点", StringUtils.format("您是否确认删除计量点“%s”, 届时该计量点下所绑定的所有设备都将丢失, 您可以在我的设备中重新绑定计量点或删除.", selectPoint.name), "删除");
    if (!isFinishing()) {
      deviceDeleteDialog.show();
    }
    deviceDeleteDialog.setPositiveAction(deviceId -> {
      deviceDeleteDialog.dismiss();
      showDialog();
      HttpUtils.deleteRequest(url, null, new HttpCallback() {
        @Override
        public void requestSuccess(String response) {
          dismissDialog();
          ResComm res = GsonUtils.parseJsonWithGson(response, ResComm.class);
          ToastUtils.showToast(MenuActivity.this, res.failMsg());
          if (res.succeed()) {
            setResult(RESULT_OK);
            refreshLayout.autoRefresh(100, 100, 1);
          }
        }

        @Override
        public void requestError(Request request, IOException e) {
          dismissDialog();
        }
      });
    });
  }

  /**
   * Returns the checked point only when exactly one is checked; zero or several give null, which
   * the callers treat as "select a single point".
   */
  private ResDevicesPoint.Devices getSelectPoint() {
    List<ResDevicesPoint.Devices> temp = new ArrayList<ResDevicesPoint.Devices>();
    for (ResDevicesPoint.Devices devices : pointData) {
      if (devices.isChecked) {
        temp.add(devices);
      }
    }
    if (temp.size() == 1) {
      return temp.get(0);
    }
    return null;
  }

  private void showOrgsPopwindow(DataCallback<PointUpdate> dataCallback) {
    if (getSelectPoint() == null) {
      ToastUtils.showToast(this, "请选择单个计量点");
      return;
    }
    // Here the format is applied to the whole conditional, so with no cached login it formats the
    // empty string and still yields an empty org id.
    String orgId = StringUtils.format("%s", resLogin != null ? resLogin.getData().getOrgId() : "");
    ResDevicesPoint.Devices devices = getSelectPoint();
    PointUpdate pointUpdate = new PointUpdate();
    pointUpdate.setId(StringUtils.format("%s", devices.id));
    pointUpdate.setSectDay(devices.sectDay);
    pointUpdate.setOrgId(orgId);
    pointUpdate.setType(StringUtils.format("%s", devices.type));
    pointUpdate.setName(StringUtils.format("%s", devices.name));
    OrgsPopwindow popwindow = new OrgsPopwindow(this, orgId, devices.customerOrgId);
    popwindow.setPositiveAction(new DataCallback<List<ResOrgs.Orgs>>() {
      @Override
      public void call(List<ResOrgs.Orgs> orgs) {
        // use the deepest selected organization level
        ResOrgs.Orgs targetOrg = null;
        int lastLevel = 0;
        for (ResOrgs.Orgs item : orgs) {
          if (item.level > lastLevel) {
            lastLevel = item.level;
            targetOrg = item;
          }
        }
        if (targetOrg != null) {
          pointUpdate.setCustomerOrgId(StringUtils.format("%s", targetOrg.id));
          dataCallback.call(pointUpdate);
        }
      }
    });
    popwindow.showPopupWindow(findViewById(R.id.tv_edit_move));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent result) {
    super.onActivityResult(requestCode, resultCode, result);
    // Only an OK result from the add-point screen counts; it passes RESULT_OK up to this screen's
    // caller and reloads both lists.
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_CODE_ADDPOINT) {
        setResult(RESULT_OK);
        refreshLayout.autoRefresh(100, 100, 1);
      }
    }
  }
}
