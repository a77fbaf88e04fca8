/*
 * Sets up subclasses in a fixed order: onCreate records the orientation, inflates getLayoutId,
 * then calls initViews and initDatas, so views exist before any data is loaded. It also owns one
 * lazily created loading dialog that showDialog and both dismissDialog methods share, and they
 * skip the dialog while the activity is finishing.
 */
package evralio.powermonitor.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.List;

import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.dialog.LoadingAlertDialog;

/**
 * Activity基类：setContentView后依次调用initViews、initDatas
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 当前屏幕方向，取值同Configuration.orientation
     */
    protected int screenOrientation;

    /**
     * Created on the first showDialog call and reused afterwards.
     */
    private LoadingAlertDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenOrientation = getResources().getConfiguration().orientation;
        setContentView(getLayoutId());
        initViews();
        initDatas();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initDatas() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity declares it handles;
        // otherwise it recreates the activity, and onCreate reads the orientation again.
        screenOrientation = newConfig.orientation;
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
    }

    /**
     * 显示loading对话框
     */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingAlertDialog(this);
        }
        // Skipped while finishing, so the dialog is not attached to an activity that is closing.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭操作对话框
     */
    public void dismissDialog() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 关闭操作对话框
     * @param result 接口异常提示
     */
    public void dismissDialog(String result) {
        dismissDialog();
        // HttpUtils builds its exception message from response.toString(), which contains code=401
        // for that status; that case gets no toast, while any other message or a null message
        // does.
        if (result == null || !result.contains("code=401")) {
            BaseApplication.showResultToast(this);
        }
    }

    public void toastShort(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * 构建当前选择的id列表，并在tv中显示前两个名称
     */
    @SuppressWarnings("unchecked")
    public String getDeviceIds(List data, TextView tv) {
        // Delegates to the static helper, so every activity builds id lists the same way.
        return LazyFragmentPointRadio.getDeviceIds(data, tv);
    }
}
