/*
 * Non-cancelable dialog with a small title, a big title, a cancel button and a submit button,
 * taken from the device layout. Only the cancel button or the caller can close it. setText fills
 * the labels and setPositiveAction wires submit.
 */
package evralio.powermonitor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import evralio.powermonitor.R;
import evralio.powermonitor.network.DataCallback;

public class DeviceDialog extends Dialog {

    private Context context;
    private TextView smallTitle;
    private TextView bigTitle;
    private Button btnSubmit;

    public DeviceDialog(Context context) {
        super(context, R.style.dialog_new);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_comm, null);
        this.setContentView(view);

        smallTitle = view.findViewById(R.id.smallTitle);
        bigTitle = view.findViewById(R.id.bigTitle);
        btnSubmit = view.findViewById(R.id.submit);
        view.findViewById(R.id.cancel).setOnClickListener(v -> this.dismiss());

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // On a 1080 px wide screen the cast truncates 810.0 to 810 px.
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕75%
        dialogWindow.setAttributes(lp);
        this.setCancelable(false);// 别触摸对话框之外的地方取消对话框
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Submit passes an empty string to the callback and leaves the dialog open, so the callback
     * must dismiss it when done.
     */
    public void setPositiveAction(DataCallback<String> dataCallback) {
        btnSubmit.setOnClickListener(view -> {
            dataCallback.call("");
        });
    }

    /**
     * The views are looked up in init, so this works before or after show.
     */
    public void setText(String smallTitle, String bigTitle, String buttonText) {
        this.smallTitle.setText(smallTitle);
        this.bigTitle.setText(bigTitle);
        this.btnSubmit.setText(buttonText);
    }
}
