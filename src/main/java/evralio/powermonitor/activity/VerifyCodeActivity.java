/*
 * Lets the user type an enterprise credit code, check it against the server, and then bind it to
 * the cached login profile. The single action button holds the state. While it shows the verify
 * label, a tap runs verifyCode, which on success reveals the company details and switches the
 * label to bind; the next tap runs bindCode. Any edit resets the label, so a changed code must be
 * verified again. The code is shown in groups of three separated by dashes, which are stripped
 * before either request. A successful bind returns RESULT_OK to the caller.
 */
package evralio.powermonitor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResChangeCode;
import evralio.powermonitor.entity.ResEnterpriseInfo;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;

public class VerifyCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_companyname)
    TextView tvCompanyname;
    @BindView(R.id.tv_companyaddr)
    TextView tvCompanyaddr;
    @BindView(R.id.tv_companynum)
    TextView tvCompanynum;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.btn_verify)
    Button btnVerify;

    /**
     * Cached login record. When it is null, every profile field sent with the bind falls back to
     * an empty string.
     */
    private ResLogin resLogin;
    /**
     * Same key as UserInfoActivity, so both screens share one cached record.
     */
    String cacheLoginKey = "cache_login_user";

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("绑定企业信用代码");
        tvMore.setVisibility(View.GONE);
        // The watcher is attached before any input exists, so every edit is reformatted.
        etCode.addTextChangedListener(watcher);

        resLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @OnClick({R.id.rl_back, R.id.btn_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_verify:
                // The branch is chosen by the button's current text, which verifyCode sets on
                // success and the watcher resets. The labels set elsewhere must match this literal
                // exactly.
                if (TextUtils.equals(btnVerify.getText().toString(), "验证")) {
                    //验证
                    verifyCode();
                } else {
                    //绑定
                    bindCode();
                }
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // an edited code is verified again before it can be bound
            btnVerify.setText("验证");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Existing dashes are removed first, so each pass regroups from the raw characters.
            String digits = s.toString().trim().replace("-", "");
            StringBuilder builder = new StringBuilder();
            // Input of fewer than three characters is left as typed, because no group is complete
            // yet.
            if (digits.length() >= 3) {
                // The watcher is detached around setText, because setText would otherwise call
                // this watcher again and recurse.
                etCode.removeTextChangedListener(this);
                for (int i = 0; i < digits.length(); i++) {
                    builder.append(digits.charAt(i));
                    // A dash follows every third character. For example, 1234567 becomes
                    // 123-456-7, while 123456 builds 123-456- and the trailing dash is dropped
                    // below.
                    if ((i + 1) % 3 == 0) {
                        builder.append("-");
                    }
                }
                String string = builder.toString().endsWith("-") ? builder.substring(0, builder.length() - 1) : builder.toString();
                etCode.setText(string);
                etCode.addTextChangedListener(this);
                //将光标移至末尾
                etCode.setSelection(etCode.getText().toString().length());
            }
        }
    };

    private void verifyCode() {
        // Empty input sends nothing. Input made only of spaces is not caught here, because the
        // text is not trimmed.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Dashes are removed, so 123-456-7 is sent as 1234567.
        params.put("creditCode", etCode.getText().toString().replace("-",""));
        showDialog();
        HttpUtils.getFormRequest(Constants.API_CREDITCODE_VERIFY, params, new HttpCallback() {

            @Override
            public void requestSuccess(String result) {
                dismissDialog();
                ResEnterpriseInfo response = GsonUtils.parseJsonWithGson(result, ResEnterpriseInfo.class);
                if (response.succeed()) {
                    // The company panel becomes visible only after a successful verification. The
                    // phone line is filled with an empty value.
                    relative.setVisibility(View.VISIBLE);
                    tvCompanyname.setText(StringUtils.format("企业名称：%s", response.data.name));
                    tvCompanyaddr.setText(StringUtils.format("企业地址：%s", response.data.base));
                    tvCompanynum.setText(StringUtils.format("联系电话：%s", ""));
                    // Changing the label makes the next button tap call bindCode.
                    btnVerify.setText("绑定");
                } else {
                    ToastUtils.showToast(VerifyCodeActivity.this, response.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                dismissDialog(e.getMessage());
            }
        });
    }

    /**
     * Posts the profile with the entered code to the save endpoint. The id, name, email and
     * company name are copied from the cached login, so the save sends them alongside the new
     * code.
     */
    private void bindCode() {
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            return;
        }
        //绑定企业信用代码
        JSONObject object = new JSONObject();
        try {
            object.put("id",resLogin!=null?resLogin.getData().getId():"");
            object.put("name", resLogin != null ? resLogin.getData().getName() : "");
            object.put("email", resLogin != null ? resLogin.getData().getEmail() : "");
            object.put("companyName", resLogin != null ? resLogin.getData().getOrgName() : "");
            object.put("creditCode", etCode.getText().toString().replace("-",""));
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
                            ToastUtils.showToast(VerifyCodeActivity.this, "绑定失败,请重试!");
                            return;
                        }
                        ToastUtils.showToast(VerifyCodeActivity.this, response.failMsg());
                        if (response.succeed()) {
                            // RESULT_OK makes UserInfoActivity reload the profile. On failure this
                            // screen stays open with the server's message shown.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        dismissDialog(e.getMessage());
                    }
                });
    }
}
