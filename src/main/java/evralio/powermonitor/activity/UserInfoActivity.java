/*
 * Shows the signed-in user's profile and lets the user bind an email here, or an enterprise credit
 * code through VerifyCodeActivity. The login record cached in shared preferences is read once at
 * start and supplies the user id and profile fields for every request. Each refresh of the
 * pull-to-refresh layout fetches the user from the server and fills the account, email, company
 * and code rows. Binding an email posts the profile with the new address, writes the address back
 * into the cached record and starts another refresh. A RESULT_OK return from the credit code
 * screen also starts a refresh.
 */
package evralio.powermonitor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResChangeCode;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.LineControllerView;
import evralio.powermonitor.widget.dialog.InputDialog;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_user_account)
    TextView tvUserAccount;
    @BindView(R.id.lineview_userinfo_mail)
    LineControllerView lineUserinfoMail;
    @BindView(R.id.lineview_userinfo_companyname)
    LineControllerView lineUserinfoCompanyname;
    @BindView(R.id.lineview_userinfo_code)
    LineControllerView lineUserinfoCode;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Login record read from shared preferences under cacheLoginKey. It may be null when nothing
     * is cached, and every request then falls back to empty strings for the id and profile fields.
     */
    private ResLogin responseLogin;
    /**
     * Request code passed to startActivityForResult for the credit code screen and matched again
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_BIND = 0x100;
    /**
     * VerifyCodeActivity uses the same key, so both screens read one cached login record.
     */
    String cacheLoginKey = "cache_login_user";

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to happen before initView, because initView uses the bound views at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Read before the refresh below starts, because doRequest builds its URL from this
        // record's id.
        responseLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
        tvTitle.setText("个人信息");
        tvMore.setText("修改密码");

        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary)));
        // Every pull, and every autoRefresh call in this class, runs doRequest. Both callbacks in
        // doRequest end the refresh animation.
        refreshLayout.setOnRefreshListener(refreshLayout -> doRequest());
        // Starts a refresh without any user gesture, so the profile loads as soon as the screen
        // opens.
        refreshLayout.autoRefresh(100, 100, 1);
    }

    private void doRequest() {
        // GET on the users endpoint with the user id appended to the path. With no cached login,
        // the bare endpoint is requested.
        HttpUtils.getFormRequest(Constants.API_USERS
                        + (responseLogin != null ? responseLogin.getData().getId() : ""), null,
                new HttpCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        // The refresh is finished before parsing, so the spinner stops whatever
                        // the response holds.
                        refreshLayout.finishRefresh();
                        ResLogin response = GsonUtils.parseJsonWithGson(result, ResLogin.class);
                        if (response != null) {
                            if (Constants.SUCCESS.equals(response.getMeta().getCode())) {
                                tvUserAccount.setText(response.getData().getTel());
                                // A null email or credit code shows the "go bind" prompt text
                                // instead, which invites the user to tap that row.
                                lineUserinfoMail.setContent(StringUtils.format("%s",
                                        response.getData().getEmail() != null ? response.getData().getEmail() : "去绑定"));
                                lineUserinfoCompanyname.setContent(response.getData().getOrgName());
                                lineUserinfoCode.setContent(StringUtils.format("%s",
                                        response.getData().getCreditCode() != null ? response.getData().getCreditCode() : "去绑定"));
                            } else {
                                // A parsed response with a non-success code shows the server's
                                // message. A body that cannot be parsed shows a generic retry
                                // toast.
                                ToastUtils.showToast(UserInfoActivity.this, response.getMeta().getMessage());
                            }
                        } else {
                            ToastUtils.showToast(UserInfoActivity.this, "获取失败,请重试!");
                        }

                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        // Passing false ends the refresh as a failed one before the error message
                        // is shown.
                        refreshLayout.finishRefresh(false);
                        dismissDialog(e.getMessage());
                    }
                });
    }

    /**
     * Opens an input dialog. On confirm it posts the profile to the same save endpoint that
     * VerifyCodeActivity uses, with the typed email, an empty creditCode, and the id, name and
     * company name copied from the cached login.
     */
    private void bindMail() {
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.setText("绑定邮箱", "绑定邮箱", "绑定");
        inputDialog.selectFinish(new DataCallback<String>() {
            @Override
            public void call(String mail) {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", responseLogin != null ? responseLogin.getData().getId() : "");
                    object.put("name", responseLogin != null ? responseLogin.getData().getName() : "");
                    object.put("email", mail);
                    object.put("companyName", responseLogin != null ? responseLogin.getData().getOrgName() : "");
                    object.put("creditCode", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showDialog();
                HttpUtils.postByteRequest(Constants.API_CREDITCODE_SAVE,
                        "application/json;charset=UTF-8", object.toString(),
                        new HttpCallback() {
                            @Override
                            public void requestSuccess(String result) {
                                dismissDialog();
                                ResChangeCode response = GsonUtils.parseJsonWithGson(result, ResChangeCode.class);
                                if (response == null) {
                                    ToastUtils.showToast(UserInfoActivity.this, "绑定失败,请重试!");
                                    return;
                                }
                                ToastUtils.showToast(UserInfoActivity.this, response.failMsg());
                                // On success the cached record receives the new email, so any
                                // screen reading cacheLoginKey sees it. The dialog then closes and
                                // the profile reloads from the server. On failure the dialog stays
                                // open.
                                if (response.succeed()) {
                                    if (responseLogin != null) {
                                        responseLogin.getData().setEmail(mail);
                                        DataSharedPreferences.writeCache(cacheLoginKey, responseLogin);
                                    }
                                    inputDialog.dismiss();
                                    refreshLayout.autoRefresh(100, 100, 1);
                                }
                            }

                            @Override
                            public void requestError(Request request, IOException e) {
                                dismissDialog(e.getMessage());
                            }
                        });
            }
        });
        inputDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    /**
     * The company name row is listed, so its clicks reach this method, but its case does nothing.
     */
    @OnClick({R.id.rl_back, R.id.tv_more, R.id.lineview_userinfo_mail, R.id.lineview_userinfo_companyname,
            R.id.lineview_userinfo_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_more:
                //修改密码
                startActivity(new Intent(this, ChangePwActivity.class));
                break;
            case R.id.lineview_userinfo_mail:
                //绑定邮箱
                bindMail();
                break;
            case R.id.lineview_userinfo_companyname:
                break;
            case R.id.lineview_userinfo_code:
                //绑定企业信用代码
                startActivityForResult(new Intent(this, VerifyCodeActivity.class), REQUEST_CODE_BIND);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns that are cancelled, or that use another request code, leave the displayed
        // profile unchanged.
        if (requestCode == REQUEST_CODE_BIND && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh(100, 100, 1);
        }

    }
}
