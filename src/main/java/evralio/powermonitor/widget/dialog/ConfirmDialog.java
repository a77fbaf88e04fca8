/*
 * Centered message dialog with a title, scrollable HTML content, an optional cancel button, and a
 * submit button that is set up only when setConfirmText is called. The shownNegative flag decides
 * whether cancel is visible and also whether Back or an outside touch may close the dialog; the
 * four-argument constructor leaves it false. Submit runs the caller's ClickListener and does not
 * dismiss the dialog by itself.
 */
package evralio.powermonitor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import evralio.powermonitor.R;

/**
 * 通用提示对话框
 */

public class ConfirmDialog extends Dialog {

    private Context context;
    private String title; // 提示标题
    private String content; // 提示内容
    private String confirmButtonText;
    private boolean shownNegative;
    /**
     * Inflated content view. setConfirmText looks up the submit button in it, so init must run
     * first, which both constructors ensure.
     */
    private View view;

    public ConfirmDialog(Context context, String title, String content, String confirmButtonText) {
        super(context, R.style.dialog_new);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        init();
    }

    public ConfirmDialog(Context context, String title, String content, String confirmButtonText, boolean shownNegative) {
        super(context, R.style.dialog_new);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.shownNegative = shownNegative;
        init();
    }

    /**
     * Uses the text given to the constructor and makes the submit button visible. The listener
     * must dismiss the dialog itself if needed.
     */
    public void setConfirmText(ClickListener clickListener) {
        TextView btnSubmit = view.findViewById(R.id.submit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText(this.confirmButtonText);
        btnSubmit.setOnClickListener(view1 -> {
            clickListener.doOperate();
        });
    }

    /**
     * color is a color value passed to setTextColor, not a resource id, and text replaces the
     * constructor's button text.
     */
    public void setConfirmText(String text, int color, ClickListener clickListener) {
        this.confirmButtonText = text;
        TextView btnSubmit = view.findViewById(R.id.submit);
        btnSubmit.setTextColor(color);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText(this.confirmButtonText);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.doOperate();
            }
        });
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        this.setContentView(view);

        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvContent = view.findViewById(R.id.content);
        TextView btnCancel = view.findViewById(R.id.cancel);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTitle.setText(title);
        btnCancel.setVisibility(shownNegative ? View.VISIBLE : View.GONE);
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
        // Newlines become <br> so that Html.fromHtml keeps the line breaks; content must not be
        // null, or replace throws NullPointerException.
        tvContent.setText(Html.fromHtml(content.replace("\n", "<br>")));

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // On a 1080 px wide screen this gives 810 px.
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕75%
        dialogWindow.setAttributes(lp);
        this.setCancelable(shownNegative);// 显示取消按钮时才允许点击对话框之外的地方取消对话框
        this.setCanceledOnTouchOutside(shownNegative);
    }

    /**
     * Runs on each submit click; the dialog stays open unless the listener calls dismiss.
     */
    public interface ClickListener {
        void doOperate();
    }
}
