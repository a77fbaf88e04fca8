/*
 * Builds a login dialog from its layout, sized to three quarters of the screen width.
 * selectRegistered and selectFinish attach the click handlers that this class sets on the register
 * text and the login button; the close button dismisses on its own.
 */
package evralio.powermonitor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import evralio.powermonitor.R;
import evralio.powermonitor.network.DataCallbackT;
import evralio.powermonitor.util.ToastUtils;

/**
 * 登录对话框：账号密码登录，或去注册
 */
public class LoginDialog extends Dialog {

    private Context context;
    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvRegister;

    public LoginDialog(Context context) {
        super(context, R.style.dialog_new);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        this.setContentView(view);
        etAccount = view.findViewById(R.id.et_account);
        etPassword = view.findViewById(R.id.et_password);
        btnLogin = view.findViewById(R.id.btn_login);
        tvRegister = view.findViewById(R.id.tv_register);
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Example: a screen 1080 pixels wide gives a dialog 810 pixels wide.
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕75%
        dialogWindow.setAttributes(lp);
    }

    /**
     * 去注册
     */
    public void selectRegistered(View.OnClickListener listener) {
        tvRegister.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so whatever the listener opens is
            // not covered by it.
            dismiss();
            listener.onClick(v);
        });
    }

    /**
     * 登录：账号和密码都不为空时回调，由回调在登录成功后关闭对话框
     */
    public void selectFinish(DataCallbackT<String, String> callback) {
        btnLogin.setOnClickListener(v -> {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // An empty account or password shows a prompt and stops; no other check is made here.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtils.showToast(context, "请输入账号和密码");
                return;
            }
            // The dialog stays open here. The callback decides when to close it, so a failed login
            // keeps the typed values.
            callback.call(account, password);
        });
    }
}
