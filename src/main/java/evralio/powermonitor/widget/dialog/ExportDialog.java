/*
 * Non-cancelable dialog that asks for a mail address and sends an export request with it. init
 * wires close and cancel to dismiss and calls selectFinish to hook up submit. Submit puts the
 * address into the caller's params under toUser, shows a loading dialog, and posts a form request
 * to url. On a successful response it hides the button row and shows a success message naming the
 * mailbox's domain. On failure it shows the server message or the IO error as a toast.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.entity.ResTotalPower;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;

/**
 * 导出数据到邮箱对话框
 */

public class ExportDialog extends Dialog {

    private Context context;
    private TextView success;
    private EditText mail;
    private Button submit;
    private TextView title;
    private String url;
    /**
     * This is the caller's own map. Submit writes toUser into it, replacing any earlier value on
     * repeated submits.
     */
    private Map<String, String> params;
    private LinearLayout linearAction;
    /**
     * Created on the first submit and reused for later ones.
     */
    private LoadingAlertDialog loadingDialog;

    public ExportDialog(Context context, String url, Map<String, String> params) {
        super(context, R.style.dialog_new);
        this.context = context;
        this.url = url;
        this.params = params;
        init();
    }

    /**
     * 提交邮箱并请求导出数据
     */
    private void selectFinish() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box ignores the tap, so no request is sent.
                if (TextUtils.isEmpty(mail.getText().toString())) {
                    return;
                }
                params.put("toUser", mail.getText().toString());
                showDialog();
                HttpUtils.getFormRequest(url, params, new HttpCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        // The loading dialog is hidden before parsing, so it closes whatever the
                        // result.
                        dismissDialog();
                        ResTotalPower resTotalPower = GsonUtils.parseJsonWithGson(result, ResTotalPower.class);
                        if (resTotalPower.succeed()) {
                            linearAction.setVisibility(View.GONE);
                            success.setVisibility(View.VISIBLE);
                            title.setText("导入成功");
                            String mailboxName = mail.getText().toString();
                            String[] addressParts = mailboxName.split("@");
                            if (addressParts.length > 1 && addressParts[1].contains(".")) {
                                String[] domainParts = addressParts[1].split("\\.");
                                if (domainParts.length > 0) mailboxName = domainParts[0];
                            }
                            success.setText(StringUtils.format("已将数据导入%s邮箱，请注意查收！", mailboxName));
                        } else {
                            // The loading dialog is already gone, and the form stays open so the
                            // address can be corrected and sent again.
                            ToastUtils.showToast(context, resTotalPower.failMsg());
                        }
                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        // The IOException message is shown as it is, and the form stays open.
                        ToastUtils.showToast(context, e.getMessage());
                        dismissDialog();
                    }
                });
            }
        });
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export, null);
        this.setContentView(view);

        title = view.findViewById(R.id.title);
        ImageView imageClose = view.findViewById(R.id.close);
        success = view.findViewById(R.id.success);
        linearAction = view.findViewById(R.id.linear_action);
        mail = view.findViewById(R.id.mail);
        Button cancel = view.findViewById(R.id.cancel);
        submit = view.findViewById(R.id.submit);

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Wires submit now. selectFinish only sets a listener, so no request runs until a tap.
        selectFinish();

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕75%
        dialogWindow.setAttributes(lp);
        this.setCancelable(false);// 别触摸对话框之外的地方取消对话框
        this.setCanceledOnTouchOutside(false);
    }

    private void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingAlertDialog(context);
        }
        // Exceptions from show are printed and ignored so that the request still goes out.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only reached after showDialog, so loadingDialog is set by then.
     */
    private void dismissDialog() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
