/*
 * Shows the account screen: version label, login state, and entry points to user info, login,
 * logout, version check and the about page. updateUi asks checkUserLogin for the current login and
 * writes either the account and organization or login prompts into the labels. Every click on a
 * bound view goes through onViewClicked, which also asks checkUserLogin and branches on the login
 * state; a successful dialog login and a logout each call updateUi again. The view fields are
 * usable only between ButterKnife.bind in onCreateView and unbind in onDestroyView.
 */
package evralio.powermonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;
import evralio.powermonitor.activity.AboutActivity;
import evralio.powermonitor.activity.LoginActivity;
import evralio.powermonitor.activity.UserInfoActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragment;
import evralio.powermonitor.network.update.UpdateStatus;
import evralio.powermonitor.network.update.UpdateVersionService;
import evralio.powermonitor.network.update.UpdateVersionUtil;
import evralio.powermonitor.util.ApkUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;

public class UserFragment extends LazyFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    Unbinder unbinder;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_user_account)
    TextView tvUserAccount;
    @BindView(R.id.tv_user_org)
    TextView tvUserOrg;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_user_msg)
    TextView tvUserMsg;
    @BindView(R.id.btnSwitch)
    Switch btnSwitch;
    @BindView(R.id.tv_user_version)
    TextView tvUserVersion;
    @BindView(R.id.tv_user_versionnum)
    TextView tvUserVersionnum;
    @BindView(R.id.tv_user_share)
    TextView tvUserShare;
    @BindView(R.id.relative_share)
    RelativeLayout relativeShare;
    @BindView(R.id.tv_user_about)
    TextView tvUserAbout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Pull-to-refresh is switched off, so the layout never starts a refresh here.
        refreshLayout.setEnableRefresh(false);
        return view;
    }

    /**
     * The UI is filled on first visibility and on every resume; the dialog login and the logout
     * refresh it with explicit updateUi calls.
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        updateUi();
    }

    /**
     * Back from LoginActivity the labels follow the new login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    /**
     * The version label is set in both branches. Login data is read only when isLogin is true.
     */
    private void updateUi(){
        checkUserLogin((login, isLogin) -> {
            // Formats as V followed by the version name, so a version name 2.1 shows as V2.1.
            tvUserVersionnum.setText(StringUtils.format("V%s", ApkUtils.getVersionName(mContext)));
            //用户数据
            if (isLogin){
                tvUserAccount.setText(StringUtils.format("%s", login.getData().getAccount()));
                tvUserOrg.setText(StringUtils.format("%s", login.getData().getOrgName()));
                tvMore.setText("退出登录");
            }else {
                tvUserAccount.setText("去登录");
                tvUserOrg.setText("登录账号浏览用电数据");
                tvMore.setText("登录/注册");
            }
        });
    }
    /**
     * Handles the five views given listeners in the binding class, branching on the clicked view's
     * id.
     */
    @OnClick({R.id.tv_user_account, R.id.relative_info, R.id.tv_more,R.id.relative_version,R.id.relative_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_account:
                // When the user is already logged in, tapping the account label does nothing.
                checkUserLogin((login, isLogin) -> {
                    if (!isLogin){
                        showLoginDialog(isSuccess->{
                            if (isSuccess){
                                updateUi();
                            }
                        });
                    }
                });
                break;
            case R.id.relative_info:
                // A logged-in user opens UserInfoActivity; otherwise the login dialog is shown,
                // and on success the labels refresh without leaving the screen.
                checkUserLogin((login,isLogin)->{
                    if (isLogin){
                        startActivity(new Intent(mContext, UserInfoActivity.class));
                    }else {
                        showLoginDialog(isSuccess->{
                            if (isSuccess){
                                updateUi();
                            }
                        });
                    }
                });
                break;
            case R.id.tv_more:
                checkUserLogin((login,isLogin)->{
                    if (isLogin){
                        // Logout removes the cached entries under these three keys before updateUi
                        // redraws the labels.
                        DataSharedPreferences.remove("cache_login_user");
                        DataSharedPreferences.remove("cache_device_points");
                        DataSharedPreferences.remove("cache_all_points");
                        updateUi();
                    }else{
                        // No updateUi call here; onResume repaints the labels when LoginActivity
                        // returns.
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                });
                break;
            case R.id.relative_version:
                // On YES the update service starts with the server's download URL; NO and TIMEOUT
                // each show a toast, and any other status shows nothing.
                UpdateVersionUtil.checkVersion(mContext, Constants.API_VERSION_UPDATE, null, (status, resUpdate) -> {
                    if (status == UpdateStatus.YES) {
                        mContext.startService(new Intent(mContext, UpdateVersionService.class)
                                .putExtra("downloadUrl", resUpdate.getData().getDownloadUrl()));
                    } else if (status == UpdateStatus.NO) {
                        ToastUtils.showToast(mContext, "当前已是最新的版本");
                    } else if (status == UpdateStatus.TIMEOUT) {
                        ToastUtils.showToast(mContext, "检查更新失败,请重试!");
                    }
                });
                break;
            case R.id.relative_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields stay null until the next onCreateView binds them again.
        unbinder.unbind();
    }
}
