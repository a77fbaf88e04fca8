/*
 * Collects a name, an organization and a "nature" code for a new metering point, then posts it to
 * API_DEVICE_ADDMP. The organization comes from an OrgsPopwindow rooted at the logged-in user's
 * org. The nature options are loaded into a reusable CodePopwindow from API_DEVICE_QUERYCODES with
 * parent code "SD08". The header's "more" text acts as the save button. Save validates the fields,
 * then on server success returns RESULT_OK and closes.
 */
package evralio.powermonitor.activity.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResComm;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.device.PointAdd;
import evralio.powermonitor.entity.device.ResDeviceCode;
import evralio.powermonitor.entity.device.ResDeviceCode.Options;
import evralio.powermonitor.entity.device.ResOrgs;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.dialog.CodePopwindow;
import evralio.powermonitor.widget.dialog.OrgsPopwindow;

/**
 * 计量点
 */
public class AddPointActivity extends BaseActivity {
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_more)
  TextView tvMore;
  @BindView(R.id.et_name)
  EditText etName;
  @BindView(R.id.tv_org)
  TextView tvOrg;
  @BindView(R.id.tv_nature)
  TextView tvNature;

  /**
   * Read from the cached login at startup; when absent, the org id sent and used for the org
   * picker is "".
   */
  private ResLogin resLogin;
  private OrgsPopwindow orgsPopwindow;

  /**
   * Stays null until the user picks one; save refuses to run while this or selectedOrg is null.
   */
  private ResDeviceCode.Options selectedNature;

  private ResOrgs.Orgs selectedOrg;
  /**
   * Created once and reused, so loaded options persist between openings; only its listeners are
   * replaced on each show.
   */
  private CodePopwindow pointPopwindow;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_addpoint;
  }

  @Override
  protected void initViews() {
    super.initViews();
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    tvTitle.setText("添加计量点");
    tvMore.setText("保存");

    resLogin = DataSharedPreferences.readSingleCache("cache_login_user", ResLogin.class);
  }

  private void showOrgsPopwindow(DataCallback<List<ResOrgs.Orgs>> dataCallback) {
    String orgIdStr = StringUtils.format("%s", resLogin != null ? resLogin.getData().getOrgId() : "");

    // A fresh org picker is built on every tap, so it keeps no state between openings.
    OrgsPopwindow popwindow = new OrgsPopwindow(this, orgIdStr, -1);
    popwindow.setPositiveAction(new DataCallback<List<ResOrgs.Orgs>>() {
      @Override
      public void call(List<ResOrgs.Orgs> orgs) {
        dataCallback.call(orgs);
      }
    });
    popwindow.showPopupWindow(findViewById(R.id.tv_org));
  }


  private void showNaturePopwindow(DataCallback<Options> dataCallback) {
    if (pointPopwindow == null) {
      pointPopwindow = new CodePopwindow(this, "计量点性质");
    }
    // The selected code is read at refresh time, so reloading marks the currently chosen nature as
    // checked.
    pointPopwindow.setOnRefreshListener(new DataCallback<SmartRefreshLayout>() {
      @Override
      public void call(SmartRefreshLayout refreshLayout) {
        String checkedDimCode = selectedNature != null ? selectedNature.dimCode : "";
        doRequestCode("SD08", checkedDimCode, refreshLayout, pointPopwindow);
      }
    });
    pointPopwindow.setPositiveAction(new DataCallback<Options>() {
      @Override
      public void call(Options option) {
        dataCallback.call(option);
      }
    });
    pointPopwindow.showPopupWindow(findViewById(R.id.tv_nature));
  }

  /**
   * Fetches child codes of key. The response data is looked up by that same key, and a missing
   * entry leaves the popup's list unchanged.
   */
  private void doRequestCode(String key, String checkedDimCode, SmartRefreshLayout refreshLayout, CodePopwindow codePopwindow) {
    HashMap<String, String> params = new HashMap<>();
    params.put("pCode", key);
    HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYCODES, params, new HttpCallback() {
      @Override
      public void requestSuccess(String result) {
        // Reports the refresh as successful to the layout before parsing; the error path reports
        // false.
        refreshLayout.finishRefresh(true);
        ResDeviceCode resDeviceCode = GsonUtils.parseJsonWithGson(result, ResDeviceCode.class);
        if (resDeviceCode.succeed()) {
          if (resDeviceCode.data.get(key) != null) {
            codePopwindow.clear();
            for (Options options : resDeviceCode.data.get(key)) {
              // Only sets isChecked to true on a match; options are added in server order.
              if (TextUtils.equals(checkedDimCode, options.dimCode)) {
                options.isChecked = true;
              }
              codePopwindow.add(options);
            }
            codePopwindow.notifyDataSetChanged();
          }
        } else {
          ToastUtils.showToast(AddPointActivity.this, resDeviceCode.failMsg());
        }
      }

      @Override
      public void requestError(Request request, IOException e) {
        refreshLayout.finishRefresh(false);
      }
    });
  }

  private void doRequestSave() {
    // Checks run in order name, nature, org; the first failure shows a toast and returns before
    // any dialog or request. A name of only spaces passes, since only emptiness is checked.
    if (TextUtils.isEmpty(etName.getText().toString())) {
      ToastUtils.showToast(this, "名称不能为空");
      return;
    }
    if (selectedNature == null) {
      ToastUtils.showToast(this, "请选择计量点性质");
      return;
    }
    if (selectedOrg == null) {
      ToastUtils.showToast(this, "请选择所属组织机构");
      return;
    }
    // Every path after this dismisses the dialog in one of the two callbacks.
    showDialog();

    PointAdd pointAdd = new PointAdd();
    // The submitting org is the user's login org, separate from the customer org chosen below.
    pointAdd.setOrgId(StringUtils.format("%s", resLogin != null ? resLogin.getData().getOrgId() : ""));
    pointAdd.setName(etName.getText().toString());
    // Customer org and sect day come from selectedOrg, the last org in the chosen path.
    pointAdd.setCustomerOrgId(StringUtils.format("%s", selectedOrg.id));
    pointAdd.setSectDay(StringUtils.format("%s", selectedOrg.sectDay));
    pointAdd.setType(selectedNature.dimCode);

    // The body is pointAdd.toString(), sent with a JSON UTF-8 content type.
    HttpUtils.postByteRequest(Constants.API_DEVICE_ADDMP, "application/json;charset=UTF-8", pointAdd.toString(), new HttpCallback() {
      @Override
      public void requestSuccess(String result) {
        dismissDialog();
        ResComm resComm = GsonUtils.parseJsonWithGson(result, ResComm.class);
        // The server's message is toasted on both success and failure; only success closes the
        // screen.
        ToastUtils.showToast(AddPointActivity.this, resComm.failMsg());
        if (resComm.succeed()) {
          setResult(RESULT_OK);
          finish();

        }
      }

      @Override
      public void requestError(Request request, IOException e) {
        // Shows the exception text, then dismisses the progress dialog; the form stays open for
        // another try.
        ToastUtils.showToast(AddPointActivity.this, e.getMessage());
        dismissDialog();
      }
    });
  }

  @OnClick({R.id.rl_back, R.id.relative_org, R.id.tv_more, R.id.relative_nature})
  public void onViewClicked(View view) {
    // All four clickable views share this handler, which dispatches on view id.
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.relative_org:
        showOrgsPopwindow(new DataCallback<List<ResOrgs.Orgs>>() {
          @Override
          public void call(List<ResOrgs.Orgs> orgs) {

            // Joins names with "-"; for [A, B, C] the text is "A-B-C" and selectedOrg becomes C. An
            // empty list sets "" and leaves selectedOrg unchanged.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < orgs.size(); i++) {
              ResOrgs.Orgs org = orgs.get(i);
              stringBuilder.append(org.name);
              if (i < (orgs.size() - 1)) {
                stringBuilder.append("-");

              } else {
                selectedOrg = orgs.get(i);
              }
            }
            tvOrg.setText(stringBuilder.toString());
          }
        });
        break;
      case R.id.relative_nature:
        showNaturePopwindow(new DataCallback<Options>() {
          @Override
          public void call(Options option) {
            // Stores the picked option, whose dimCode is sent as the point's type on save.
            selectedNature = option;
            tvNature.setText(selectedNature.dimName);
          }
        });
        break;
      case R.id.tv_more:
        doRequestSave();
        break;
    }
  }

}
