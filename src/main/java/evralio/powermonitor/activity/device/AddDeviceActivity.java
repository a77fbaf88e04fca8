/*
 * Lets the user pick a device type to add. Pull-to-refresh, triggered automatically on open, loads
 * all types from API_DEVICE_TYPE. Entries whose pCode is "JC01" become left-hand categories; the
 * rest are cached in deviceDatas. The right grid shows the cached types filtered by the chosen
 * category's dimCode. Tapping a grid item opens AddStepActivity with that type. An OK result from
 * it makes this activity return OK and close too.
 */
package evralio.powermonitor.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.AddDeviceLeftAdapter;
import evralio.powermonitor.adapter.AddDeviceRightAdapter;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResDeviceType;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.ToastUtils;

public class AddDeviceActivity extends BaseActivity {
  /**
   * Used both to launch AddStepActivity and to recognise its result in onActivityResult.
   */
  private static final int REQUEST_CODE_ADD = 256;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_more)
  TextView tvMore;
  @BindView(R.id.recyclerview_left)
  RecyclerView recyclerviewLeft;
  @BindView(R.id.tv_type)
  TextView tvType;
  @BindView(R.id.recyclerview_right)
  RecyclerView recyclerviewRight;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  /**
   * The selected category code; empty means no filter, so the right grid shows every cached type.
   */
  private String dimCode = "";

  /**
   * The full set of non-category types from the last successful fetch, and the only source the
   * right list is filtered from.
   */
  private List<ResDeviceType.DeviceType> deviceDatas = new ArrayList<>();
  private List<ResDeviceType.DeviceType> rightDatas = new ArrayList<>();
  private List<ResDeviceType.DeviceType> leftDatas = new ArrayList<>();
  private AddDeviceLeftAdapter leftAdapter;
  private AddDeviceRightAdapter rightAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_adddevice;
  }

  @Override
  protected void initViews() {
    super.initViews();
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    tvTitle.setText("新增设备");
    tvMore.setVisibility(View.GONE);

    recyclerviewLeft.setLayoutManager(new LinearLayoutManager(this));
    recyclerviewRight.setLayoutManager(new GridLayoutManager(this, 2));

    // The three lists are only cleared and refilled in place, never reassigned, and each change is
    // followed by notifyDataSetChanged.
    leftAdapter = new AddDeviceLeftAdapter(leftDatas);
    rightAdapter = new AddDeviceRightAdapter(rightDatas);

    recyclerviewLeft.setAdapter(leftAdapter);
    recyclerviewRight.setAdapter(rightAdapter);

    leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ResDeviceType.DeviceType deviceType = leftDatas.get(position);

        dimCode = deviceType.dimCode;
        tvType.setText(deviceType.dimName);

        // Single selection: the tapped row is checked and the loop below unchecks every other row.
        if (!deviceType.isChecked) {
          deviceType.isChecked = true;
        }

        for (int i = 0; i < leftDatas.size(); i++) {
          if (i != position && leftDatas.get(i).isChecked) {
            leftDatas.get(i).isChecked = false;
          }
        }

        leftAdapter.notifyDataSetChanged();

        // The right list is rebuilt from the cached deviceDatas, not refetched; picking a category
        // never hits the network.
        rightDatas.clear();
        for (ResDeviceType.DeviceType type : deviceDatas) {
          if (TextUtils.isEmpty(dimCode)) {
            rightDatas.add(type);

          } else if (TextUtils.equals(dimCode, type.pCode)) {
            rightDatas.add(type);
          }
        }
        rightAdapter.notifyDataSetChanged();
      }
    });
    rightAdapter.setOnItemClickListener((adapter, view, position) -> {
      ResDeviceType.DeviceType type = rightDatas.get(position);

      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putSerializable("device", type);
      intent.putExtras(bundle);
      intent.setClass(AddDeviceActivity.this, AddStepActivity.class);
      startActivityForResult(intent, REQUEST_CODE_ADD);
    });
    // The refresh header is tinted with the app's primary colour.
    refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
    refreshLayout.setOnRefreshListener(refreshlayout -> doRequest());
    // Starts a refresh programmatically, which runs the listener above, so the lists load without
    // a user swipe.
    refreshLayout.autoRefresh(100, 100, 1);
  }

  private void doRequest() {
    HttpUtils.getFormRequest(Constants.API_DEVICE_TYPE, null, new HttpCallback() {
      @Override
      public void requestSuccess(String result) {
        // The spinner is stopped before parsing, so it ends whether or not the response reports
        // success.
        refreshLayout.finishRefresh();
        ResDeviceType resDeviceType = GsonUtils.parseJsonWithGson(result, ResDeviceType.class);
        // On a failed response the existing lists are left untouched and only a toast is shown.
        if (resDeviceType.succeed()) {
          deviceDatas.clear();
          leftDatas.clear();
          rightDatas.clear();

          // empty first entry in the left list
          ResDeviceType.DeviceType deviceType = new ResDeviceType().new DeviceType();
          leftDatas.add(deviceType);
          for (ResDeviceType.DeviceType type : resDeviceType.data) {
            // For example, a type with pCode "JC01" and dimCode "X" becomes a category. A type
            // with pCode "X" goes into deviceDatas, and it also appears on the right when dimCode
            // is empty or "X".
            if (TextUtils.equals(type.pCode, "JC01")) {
              leftDatas.add(type);

            } else {
              deviceDatas.add(type);

              // dimCode survives a refresh, so a reload keeps the right list filtered by the last
              // chosen category.
              if (TextUtils.isEmpty(dimCode)) {
                rightDatas.add(type);

              } else if (TextUtils.equals(dimCode, type.pCode)) {
                rightDatas.add(type);
              }
            }
          }
          leftAdapter.notifyDataSetChanged();
          rightAdapter.notifyDataSetChanged();

        } else {
          ToastUtils.showToast(AddDeviceActivity.this, resDeviceType.failMsg());
        }
      }

      @Override
      public void requestError(Request request, IOException e) {
        // A network error only stops the spinner; no message is shown and the previous lists stay
        // on screen.
        refreshLayout.finishRefresh();
      }
    });
  }

  @OnClick(R.id.rl_back)
  public void onViewClicked() {
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for this request closes the picker; a cancelled step returns the user to
    // the list.
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD) {
      setResult(RESULT_OK);
      finish();
    }
  }
}
