/*
 * Runs one screen that holds a login form and a two-step registration form, and switches between
 * them by changing which panels are visible. Login fills in any saved credentials, enables the
 * login button only while both fields have text, and posts them. On success it saves the
 * credentials and token, caches the response and opens HomeActivity. Registration first calls
 * getCode, which requests an SMS code, keeps the returned bizId and starts a 60-second countdown
 * on the send button. verifyCode then posts the registration and needs that bizId, so getCode must
 * succeed first.
 */
package evralio.powermonitor.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResChangeCode;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_login_account)
    EditText etLoginAccount;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login_forget)
    TextView tvLoginForget;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.btn_creditcode_jump)
    Button btnCreditcodeJump;
    @BindView(R.id.et_creditcode_code)
    EditText etCreditcodeCode;
    @BindView(R.id.tv_creditcode_input)
    TextView tvCreditcodeInput;
    @BindView(R.id.btn_creditcode_last)
    Button btnCreditcodeLast;
    @BindView(R.id.btn_creditcode_next)
    Button btnCreditcodeNext;
    @BindView(R.id.btn_creditcode_register)
    Button btnCreditcodeRegister;
    @BindView(R.id.et_register_account)
    EditText etRegisterAccount;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.tv_register_noinvitecode)
    TextView tvRegisterNoinvitecode;
    @BindView(R.id.tv_tab_01)
    TextView tvTab01;
    @BindView(R.id.tv_tab_02)
    TextView tvTab02;
    @BindView(R.id.tv_tab_03)
    TextView tvTab03;
    @BindView(R.id.linear_register)
    LinearLayout linearRegister;
    @BindView(R.id.relative_register_creditcode)
    RelativeLayout relativeRegisterCreditcode;
    @BindView(R.id.relative_register_invitecode)
    RelativeLayout relativeRegisterInvitecode;
    @BindView(R.id.relative_register_authcode)
    RelativeLayout relativeRegisterAuthcode;
    @BindView(R.id.relative_login)
    RelativeLayout relativeLogin;
    @BindView(R.id.et_invitecode_01)
    EditText etInvitecode01;
    @BindView(R.id.et_invitecode_02)
    EditText etInvitecode02;
    @BindView(R.id.et_invitecode_03)
    EditText etInvitecode03;
    @BindView(R.id.et_invitecode_04)
    EditText etInvitecode04;
    @BindView(R.id.et_invitecode_05)
    EditText etInvitecode05;
    @BindView(R.id.et_invitecode_06)
    EditText etInvitecode06;
    /**
     * Built in verifyCode by joining the six invite boxes in order. It is rebuilt on every
     * registration attempt.
     */
    private String invitationCode;
    /**
     * Created in initUserInfo, started after a code is sent and cancelled in onDestroy. Because of
     * this, initUserInfo has to run before either of those calls.
     */
    private TimeCount time;
    /**
     * Set only by a successful getCode response. verifyCode refuses to submit while it is empty.
     * It keeps its value across later attempts for as long as this activity lives.
     */
    private String bizId;
    private String enterPriseCode;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Compared with 1 after a successful login, for one specific account, to decide whether the
     * cached user is marked as a visitor.
     */
    private int isVisitorLogin;

    /**
     * ButterKnife.bind must run before initUserInfo, because initUserInfo reads and changes the
     * bound views. Without the bind, those fields would still be null.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        initUserInfo();
    }

    private void initUserInfo() {
        // 60000 ms total with a 1000 ms interval gives about sixty onTick calls, one per second,
        // before onFinish.
        time = new TimeCount(60000, 1000);
        String account = (String) DataSharedPreferences.get("account", "");
        String password = (String) DataSharedPreferences.get("password", "");
        // Credentials are filled in only when both are stored. Otherwise both fields are cleared
        // and login stays disabled until the watchers see text in each field.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            etLoginAccount.setText(account);
            etLoginPassword.setText(password);
            btnLogin.setEnabled(true);
        }else {
            etLoginAccount.setText("");
            etLoginPassword.setText("");
            btnLogin.setEnabled(false);
        }
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers run the same check, so the button reflects both fields whichever
                // one changed. For example, account "a" with an empty password leaves the button
                // disabled, and typing one password character enables it.
                if (etLoginAccount.length() == 0 ||etLoginPassword.length() == 0){
                    btnLogin.setEnabled(false);
                }else{
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etLoginAccount.length() == 0 ||etLoginPassword.length() == 0){
                    btnLogin.setEnabled(false);
                }else{
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Posts account, password and a fixed clientType of "android" as a form. The result is handled
     * on the callback, and the progress dialog shown here is dismissed in both callbacks.
     */
    private void loginRequest(final String userName,final String password) {
        showDialog();
        String url = Constants.API_LOGIN;
        HashMap<String, String> postForm = new HashMap<>();
        postForm.put("account", userName);
        postForm.put("password", password);
        postForm.put("clientType", "android");
        HttpUtils.postFormRequest(url, postForm, new HttpCallback() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The dialog is dismissed before parsing, so it closes on every success branch,
                // including an unparsable body.
                dismissDialog();
                ResLogin resLogin = GsonUtils.parseJsonWithGson(result, ResLogin.class);
                if (resLogin != null) {
                    // Only a meta code equal to Constants.SUCCESS counts as a login. Any other
                    // code shows the server's own message, and nothing is stored.
                    if (Constants.SUCCESS.equals(resLogin.getMeta().getCode())) {
                        // On success, BIND is reset to "0" and the typed credentials are saved, so
                        // initUserInfo can fill them in next time.
                        DataSharedPreferences.set("BIND","0");
                        DataSharedPreferences.set("account", userName);
                        DataSharedPreferences.set("password", password);
                        // The access token is stored only when the response carries data.
                        if (resLogin.getData() != null) {
                            DataSharedPreferences.set("accessToken", resLogin.getData().getAccessToken());
                        }
                        if (TextUtils.equals(userName,"ntyh001")){
                            if (isVisitorLogin == 1){
                                resLogin.getData().setVisitor(true);
                            }
                        }
                        // The response is cached and HomeActivity opened only when data is
                        // present. A success code with no data leaves the user on this screen with
                        // no message. finish() removes this screen from the back stack.
                        if (resLogin.getData() != null ) {
                           DataSharedPreferences.writeCache("cache_login_user", resLogin);
                           startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                           overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
                           finish();
                        }
                    } else {
                        ToastUtils.showToast(LoginActivity.this, resLogin.getMeta().getMessage());
                    }
                } else {
                    ToastUtils.showToast(LoginActivity.this, "登录失败,请重试!");
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                // A network failure passes the exception message to dismissDialog instead of
                // showing a toast.
                dismissDialog(e.getMessage());
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.tv_login_forget, R.id.btn_register, R.id.btn_creditcode_jump,
            R.id.btn_creditcode_next, R.id.btn_creditcode_last, R.id.btn_creditcode_register, R.id.btn_send_code
            , R.id.tv_register_noinvitecode, R.id.tv_tab_01, R.id.tv_tab_02, R.id.tv_tab_03,R.id.iv_back})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String userName = etLoginAccount.getText().toString();
                String password = etLoginPassword.getText().toString();
                // Both fields are checked again, although the watchers already disable the button
                // when either is empty.
                if (TextUtils.isEmpty(userName)) {
                    toastShort("请输入用户名");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    toastShort("请输入密码");
                    return;
                }
                loginRequest(userName, password);
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(LoginActivity.this, ChangePwActivity.class));
                break;
            // Moves from the invite-code panel to the authentication-code panel.
            // tv_register_noinvitecode below does the same.
            case R.id.btn_register:
                relativeRegisterInvitecode.setVisibility(View.GONE);
                relativeRegisterAuthcode.setVisibility(View.VISIBLE);
                break;
            // Goes back from the authentication-code panel to the invite-code panel.
            case R.id.btn_creditcode_last:
                relativeRegisterInvitecode.setVisibility(View.VISIBLE);
                relativeRegisterAuthcode.setVisibility(View.GONE);
                break;
            case R.id.btn_send_code:
                getCode();
                break;
            case R.id.btn_creditcode_register:

                verifyCode();

                break;
            case R.id.tv_register_noinvitecode:
                relativeRegisterInvitecode.setVisibility(View.GONE);
                relativeRegisterAuthcode.setVisibility(View.VISIBLE);
                break;
            // Switches to login: shows the login panel, hides both registration panels and swaps
            // which side tab is visible.
            case R.id.tv_tab_01:
                tvTab01.setVisibility(View.INVISIBLE);
                tvTab02.setText("登录");
                tvTab03.setVisibility(View.VISIBLE);
                relativeLogin.setVisibility(View.VISIBLE);
                relativeRegisterInvitecode.setVisibility(View.GONE);
                relativeRegisterAuthcode.setVisibility(View.GONE);
                break;
            // Switches to registration. It opens on the invite-code panel, so the user passes
            // through that step before the authentication-code panel.
            case R.id.tv_tab_03:
                tvTab01.setVisibility(View.VISIBLE);
                tvTab02.setText("注册");
                tvTab03.setVisibility(View.INVISIBLE);
                relativeLogin.setVisibility(View.GONE);
                relativeRegisterInvitecode.setVisibility(View.VISIBLE);
                relativeRegisterAuthcode.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Checks the mobile number with Util.isMobileNO before any network call. An invalid number is
     * cleared, focused and reported, and no request is sent.
     */
    private void getCode() {
        if (!Util.isMobileNO(etRegisterAccount.getText().toString())) {
            etRegisterAccount.requestFocus();
            etRegisterAccount.getText().clear();
            ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.account_reset_illegal));
            return;
        }
        String url = Constants.API_REGISTER_SEND;
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etRegisterAccount.getText().toString());
        showDialog();
        // Sent as a GET form request with the number under "mobile".
        HttpUtils.getFormRequest(url, map, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                dismissDialog();
                ResChangeCode resChangeCode = GsonUtils.parseJsonWithGson(result, ResChangeCode.class);
                if (resChangeCode == null) {
                    ToastUtils.showToast(LoginActivity.this, "发送失败,请重试!");
                    return;
                }
                // The bizId links the later verifyCode call to this sent code. The countdown
                // starts only on success, so a failed send leaves the button usable at once.
                if (resChangeCode.succeed()) {
                    bizId = resChangeCode.data.bizId;
                    time.start();
                } else {
                    ToastUtils.showToast(LoginActivity.this, resChangeCode.failMsg());
                }

            }

            @Override
            public void requestError(Request request, IOException e) {
                dismissDialog(e.getMessage());
            }
        });
    }

    private void verifyCode() {
        // Joins the six boxes in order. For example, "A", "B", "", "", "", "" gives "AB", and six
        // empty boxes give "", which is then left out of the request.
        invitationCode = etInvitecode01.getText().toString() + etInvitecode02.getText().toString()
                + etInvitecode03.getText().toString() + etInvitecode04.getText().toString()
                + etInvitecode05.getText().toString() + etInvitecode06.getText().toString();
        // The same mobile check as getCode. The number may have been edited after the code was
        // sent.
        if (!Util.isMobileNO(etRegisterAccount.getText().toString())) {
            etRegisterAccount.requestFocus();
            etRegisterAccount.getText().clear();
            ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.account_reset_illegal));
            return;
        }
        // Stops submission until getCode has stored a bizId.
        if (TextUtils.isEmpty(bizId)) {
            ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.account_reset_codeagain));
            return;
        }
        showDialog();
        String url = Constants.API_REGISTER_VERIFY;
        HashMap<String, String> map = new HashMap<>();
        map.put("account", etRegisterAccount.getText().toString());
        map.put("password", etRegisterPassword.getText().toString());
        // The mobile number is sent both as the account and as tel.
        map.put("tel", etRegisterAccount.getText().toString());
        map.put("code", etRegisterCode.getText().toString());
        if (!TextUtils.isEmpty(invitationCode)){
            map.put("invitationCode", invitationCode);
        }
        // Sent with the typed code so that the server can match it to the code request from
        // getCode.
        map.put("bizId", bizId);
        HttpUtils.postFormRequest(url, map, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                dismissDialog();
                ResChangeCode resChangeCode = GsonUtils.parseJsonWithGson(result, ResChangeCode.class);
                if (resChangeCode == null) {
                    ToastUtils.showToast(LoginActivity.this, "注册失败,请重试!");
                    return;
                }
                // On success, the account, code and password fields are cleared and the screen
                // switches to the login panel, as a tab_01 click would. The six invite boxes are
                // left as typed.
                if (resChangeCode.succeed()) {
                    ToastUtils.showToast(LoginActivity.this, "注册成功！");
                    etRegisterAccount.getText().clear();
                    etRegisterCode.getText().clear();
                    etRegisterPassword.getText().clear();
                    tvTab01.setVisibility(View.INVISIBLE);
                    tvTab02.setText("登录");
                    tvTab03.setVisibility(View.VISIBLE);
                    relativeLogin.setVisibility(View.VISIBLE);
                    relativeRegisterInvitecode.setVisibility(View.GONE);
                    relativeRegisterAuthcode.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(LoginActivity.this, resChangeCode.failMsg());
                }

            }

            @Override
            public void requestError(Request request, IOException e) {
                dismissDialog(e.getMessage());
            }
        });
    }

    /**
     * Cancelling the timer stops further onTick and onFinish calls from touching the button after
     * the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
    }

    /**
     * Drives the label and clickability of the send-code button during the wait after a code is
     * sent.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the original label comes back and the button can be clicked
            // again.
            btnSendCode.setText("发送验证码");
            btnSendCode.setClickable(true);//重新获得点击
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so the button stays blocked for the whole
            // countdown.
            btnSendCode.setClickable(false); //disable按钮防止重复点击
            // Integer division shows whole seconds left. For example, 59400 ms shows 59 and 999 ms
            // shows 0.
            btnSendCode.setText(StringUtils.format("重新发送(%s)", millisUntilFinished / 1000));
        }
    }
}
