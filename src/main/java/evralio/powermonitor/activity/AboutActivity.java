/*
 * Shows a screen with a fixed title and the app version, written as V followed by the version name
 * from ApkUtils, for example V2.1.
 */
package evralio.powermonitor.activity;

import android.widget.TextView;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.util.ApkUtils;
import evralio.powermonitor.util.StringUtils;

/**
 * 关于我们：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText(StringUtils.format("V%s", ApkUtils.getVersionName(this)));
        // The back area only finishes this activity and returns nothing to the caller.
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
    }
}
