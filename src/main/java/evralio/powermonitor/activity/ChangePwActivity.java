/*
 * Resets a password in two requests that share the bizId field. getCode checks the phone number
 * and asks the server for a verification code, then keeps the returned bizId. updatePassword then
 * posts the account, new password, code and that bizId. Submitting before a successful code
 * request is refused. A 60-second CountDownTimer locks the send button between requests and is
 * cancelled in onDestroy.
 */
package evralio.powermonitor.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResChangeCode;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;

/**
 * 修改/重置密码：手机号获取验证码后设置新密码
 */
public class ChangePwActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private Button btnSendCode;
    /**
     * Set only by a successful code request and null until then, which updatePassword uses as its
     * "no code requested yet" check; a later code request overwrites it.
     */
    private String bizId;
    private CountDownTimer time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changepw;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        btnSendCode = findViewById(R.id.btn_send_code);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        btnSendCode.setOnClickListener(v -> getCode());
        findViewById(R.id.btn_submit).setOnClickListener(v -> updatePassword());
        // 60000 ms in total with a 1000 ms tick, so the label counts down second by second and
        // onFinish unlocks the button again.
        time = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick rather than once, so the button stays locked for the
                // whole countdown.
                btnSendCode.setEnabled(false);
                // Integer division of the remaining milliseconds, e.g. 45800 / 1000 shows 45.
                btnSendCode.setText(StringUtils.format("重新发送(%s)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                btnSendCode.setEnabled(true);
                btnSendCode.setText("发送验证码");
            }
        };
    }

    private void getCode() {
        // The phone number is checked locally before any network call, so an invalid number never
        // reaches the server.
        if (!Util.isMobileNO(etPhone.getText().toString())) {
            ToastUtils.showToast(this, getResources().getString(R.string.account_reset_illegal));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString());
        // The dialog is shown before the request is queued and is dismissed in both callbacks; on
        // the error path, dismissDialog(String) may also show a toast.
        showDialog();
        HttpUtils.getFormRequest(Constants.API_CHANGED_SEND, map, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                dismissDialog();
                ResChangeCode resChangeCode = GsonUtils.parseJsonWithGson(result, ResChangeCode.class);
                // A null parse result is treated as a failed send, and the user can retry at once
                // because the timer was not started.
                if (resChangeCode == null) {
                    ToastUtils.showToast(ChangePwActivity.this, "发送失败,请重试!");
                    return;
                }
                if (resChangeCode.succeed()) {
                    bizId = resChangeCode.data.bizId;
                    // The timer starts only after the server accepts the request, so a rejected
                    // send leaves the button usable.
                    time.start();
                } else {
                    ToastUtils.showToast(ChangePwActivity.this, resChangeCode.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                dismissDialog(e.getMessage());
            }
        });
    }

    private void updatePassword() {
        // With no bizId, no code has been sent successfully on this screen, so the user is asked
        // to request one first.
        if (TextUtils.isEmpty(bizId)) {
            ToastUtils.showToast(this, getResources().getString(R.string.account_reset_codeagain));
            return;
        }
        if (TextUtils.isEmpty(etCode.getText()) || TextUtils.isEmpty(etPassword.getText())) {
            ToastUtils.showToast(this, "请输入验证码和新密码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The phone field is read again at submit time, so text edited after the code was sent is
        // submitted with the earlier bizId.
        map.put("account", etPhone.getText().toString());
        map.put("password", etPassword.getText().toString());
        map.put("code", etCode.getText().toString());
        map.put("bizId", bizId);
        showDialog();
        HttpUtils.postFormRequest(Constants.API_CHANGED_UPDATE, map, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                dismissDialog();
                ResChangeCode resChangeCode = GsonUtils.parseJsonWithGson(result, ResChangeCode.class);
                if (resChangeCode.succeed()) {
                    ToastUtils.showToast(ChangePwActivity.this, "密码修改成功");
                    // On success the screen closes; on failure it stays open with its inputs, so
                    // the user can correct them and resubmit.
                    finish();
                } else {
                    ToastUtils.showToast(ChangePwActivity.this, resChangeCode.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                dismissDialog(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after the screen is destroyed.
        time.cancel();
    }
}
