/*
 * Spinner dialog whose show and dismiss calls catch window exceptions and log them instead of
 * crashing. Its views are bound in onCreate, which runs on the first show, so
 * setIndeterminateDrawable and setTextColor need a show first. show(String) also makes a hint
 * message visible.
 */
package evralio.powermonitor.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import evralio.powermonitor.R;
import evralio.powermonitor.util.LogUtil;

/**
 * 加载对话框
 */
public class LoadingAlertDialog extends AlertDialog {
    private ProgressBar mBar;
    private TextView mMessage;
    private Context mContext;

    public LoadingAlertDialog(Context context) {
        super(context, R.style.LoadDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
        mBar = findViewById(R.id.spin_kit);
        mMessage = findViewById(R.id.message);
    }

    /**
     * Skips showing again when the dialog is already visible. mMessage stays null if the first
     * show failed, which is why it is checked.
     */
    public void show(String hint) {
        if (!isShowing()) {
            try {
                super.show();
            } catch (Exception e) {
                LogUtil.e("dialog", "android.view.WindowManager$BadTokenException");
            }
        }
        if (mMessage != null) {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(hint);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.e("dialog", "android.view.WindowManager$BadTokenException");
        }
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing does nothing.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                LogUtil.e("dialog", "android.view.WindowManager$BadTokenException");
            }
        }
    }

    /**
     * id is a drawable resource id, and mBar is null before the first show.
     */
    public void setIndeterminateDrawable(int id) {
        mBar.setIndeterminateDrawable(mContext.getResources().getDrawable(id));
    }

    public void setTextColor(int color) {
        mMessage.setTextColor(color);
    }
}
