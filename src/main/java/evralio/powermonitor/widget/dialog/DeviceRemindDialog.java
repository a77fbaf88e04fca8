/*
 * Reminder dialog on the same device layout, but cancelable by Back and by an outside touch, with
 * the action bar shown or hidden by the constructor flag. setText fills both titles and the button
 * label. setPositiveAction wires the submit button, which passes an empty string and does not
 * dismiss the dialog.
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

public class DeviceRemindDialog extends Dialog {

    private Context context;
    private TextView smallTitle;
    private TextView bigTitle;
    private Button btnSubmit;
    /**
     * Read only in init, so it must be set before init runs, as the constructor does.
     */
    private boolean showActionBar;

    public DeviceRemindDialog(Context context, boolean showActionBar) {
        super(context, R.style.dialog_new);
        this.context = context;
        this.showActionBar = showActionBar;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_comm, null);
        this.setContentView(view);

        smallTitle = view.findViewById(R.id.smallTitle);
        bigTitle = view.findViewById(R.id.bigTitle);
        btnSubmit = view.findViewById(R.id.submit);
        // With showActionBar false the action bar is hidden, leaving back and outside touch as
        // the ways to close.
        view.findViewById(R.id.action_bar).setVisibility(showActionBar ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.cancel).setOnClickListener(v -> this.dismiss());

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕75%
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);// 点击对话框之外的地方取消对话框
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * The callback gets an empty string only as a signal; close the dialog from the callback if
     * needed.
     */
    public void setPositiveAction(DataCallback<String> dataCallback) {
        btnSubmit.setOnClickListener(view -> {
            dataCallback.call("");
        });
    }

    /**
     * The views come from init, so this can be called before show.
     */
    public void setText(String smallTitle, String bigTitle, String buttonText) {
        this.smallTitle.setText(smallTitle);
        this.bigTitle.setText(bigTitle);
        btnSubmit.setText(buttonText);
    }
}
