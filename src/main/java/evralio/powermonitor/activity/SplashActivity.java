/*
 * Shows the launch image and version label, then after 2000 ms opens HomeActivity and finishes
 * itself, so pressing back does not return to this screen.
 */
package evralio.powermonitor.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.util.ApkUtils;
import evralio.powermonitor.util.StringUtils;

/**
 * 启动页：显示启动图和版本号，随后进入首页
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.layout_relative)
    RelativeLayout layout_relative;
    @BindView(R.id.iv_start_img)
    ImageView ivStartImg;
    @BindView(R.id.tv_verison)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding works here because BaseActivity.onCreate sets the content view before it calls
        // initViews.
        ButterKnife.bind(this);
        tvVersion.setText(StringUtils.format("V%s", ApkUtils.getVersionName(this)));
        // Handler() uses the looper of the current thread, which is the main thread in initViews,
        // so the delayed task runs on the UI thread.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        }, 2000);
    }
}
