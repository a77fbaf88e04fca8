/*
 * Cancelable edit dialog prefilled with the current device name. setPositiveAction hands the
 * edited text to the callback only when it is non-empty. The dialog stays open after submit, so
 * the caller must dismiss it. setText sets the prompt and the button label.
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
import evralio.powermonitor.network.DataCallback;

/**
 * 设备重命名
 */

public class DeviceRenameDialog extends Dialog {

    private Context context;
    private TextView smallTitle;
    private Button btnSubmit;
    /**
     * Initial text for the edit box, written in init; null leaves the box empty.
     */
    private String originalValue;
    private EditText content;

    public DeviceRenameDialog(Context context, String originalValue) {
        super(context, R.style.dialog_new);
        this.context = context;
        this.originalValue = originalValue;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_edit, null);
        this.setContentView(view);

        smallTitle = view.findViewById(R.id.smallTitle);
        content = view.findViewById(R.id.content);
        btnSubmit = view.findViewById(R.id.submit);
        view.findViewById(R.id.cancel).setOnClickListener(v -> this.dismiss());
        content.setText(originalValue);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕75%
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);// 点击对话框之外的地方取消对话框
        this.setCanceledOnTouchOutside(true);
    }

    public void setPositiveAction(DataCallback<String> dataCallback) {
        btnSubmit.setOnClickListener(view -> {
            // TextUtils.isEmpty rejects only an empty string. A name made of spaces is passed on
            // unchanged, and an empty box makes the click do nothing.
            if (!TextUtils.isEmpty(content.getText().toString())) {
                dataCallback.call(content.getText().toString());
            }
        });
    }

    /**
     * Sets only the small title and the button text; the edit box keeps the value taken from
     * originalValue.
     */
    public void setText(String smallTitle, String buttonText) {
        this.smallTitle.setText(smallTitle);
        this.btnSubmit.setText(buttonText);
    }
}
