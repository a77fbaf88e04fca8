/*
 * Non-cancelable single-field input dialog built on the export layout. init binds the title, small
 * title, input and submit views and wires close and cancel to dismiss. The caller then sets the
 * labels with setText and hooks up submit with selectFinish. Submit passes the non-empty text to
 * the callback and leaves the dialog open.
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
import android.widget.TextView;

import evralio.powermonitor.R;
import evralio.powermonitor.network.DataCallback;

/**
 * 通用输入对话框
 */

public class InputDialog extends Dialog {

    private Context context;
    private TextView tvTitle;
    private TextView tvSmallTitle;
    private EditText etInput;
    /**
     * Has no click listener until selectFinish is called, so a tap before then does nothing.
     */
    private Button btnSubmit;

    public InputDialog(Context context) {
        super(context, R.style.dialog_new);
        this.context = context;
        init();
    }

    private void init() {
        // Reuses the export layout; its mail box (R.id.mail) serves as a generic text input.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export, null);
        this.setContentView(view);

        tvTitle = view.findViewById(R.id.title);
        tvSmallTitle = view.findViewById(R.id.smallTile);
        btnSubmit = view.findViewById(R.id.submit);
        etInput = view.findViewById(R.id.mail);

        ImageView imageClose = view.findViewById(R.id.close);
        Button cancel = view.findViewById(R.id.cancel);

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

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕75%
        dialogWindow.setAttributes(lp);
        this.setCancelable(false);// 别触摸对话框之外的地方取消对话框
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Each call replaces the previous listener. An empty field ignores the tap, and whitespace
     * counts as input because TextUtils.isEmpty checks only the length.
     */
    public void selectFinish(DataCallback<String> dataCallback) {
        btnSubmit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                return;
            }
            // The dialog is not dismissed here; the callback closes it when the value is accepted.
            dataCallback.call(etInput.getText().toString());
        });
    }

    /**
     * title and smallTitle go to the export layout's title and small-title views, and the button
     * text replaces the layout's submit label.
     */
    public void setText(String title, String smallTitle, String buttonText) {
        this.tvTitle.setText(title);
        this.tvSmallTitle.setText(smallTitle);
        this.btnSubmit.setText(buttonText);
    }
}
