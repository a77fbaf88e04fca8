/*
 * Connects UserInfoActivity's annotated fields to views in its layout. It routes clicks on the
 * back, change-password, email, company name and credit code views to the activity's
 * onViewClicked. The constructor looks up every view by id and throws if one is missing or has the
 * wrong type. unbind later clears those fields and listeners, and it may run only once.
 */
package evralio.powermonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;
import evralio.powermonitor.widget.LineControllerView;

/**
 * Keeps its own references to the clickable views, so unbind can detach their listeners after the
 * activity's fields are nulled.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View tvMoreView;
  private View lineUserinfoMailView;
  private View lineUserinfoCompanynameView;
  private View lineUserinfoCodeView;
  private View rlBackView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The window's decor view is the search root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type. The quoted text names the field in
    // that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", ImageView.class);
    target.tvUserAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tvUserAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lineview_userinfo_mail, "field 'lineUserinfoMail' and method 'onViewClicked'");
    target.lineUserinfoMail = Utils.castView(view, R.id.lineview_userinfo_mail, "field 'lineUserinfoMail'", LineControllerView.class);
    lineUserinfoMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_userinfo_companyname, "field 'lineUserinfoCompanyname' and method 'onViewClicked'");
    target.lineUserinfoCompanyname = Utils.castView(view, R.id.lineview_userinfo_companyname, "field 'lineUserinfoCompanyname'", LineControllerView.class);
    lineUserinfoCompanynameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lineview_userinfo_code, "field 'lineUserinfoCode' and method 'onViewClicked'");
    target.lineUserinfoCode = Utils.castView(view, R.id.lineview_userinfo_code, "field 'lineUserinfoCode'", LineControllerView.class);
    lineUserinfoCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The back view has no field in the activity, only a click handler, so this class is the only
    // holder of its reference.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Guards against a second call, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMore = null;
    target.ivUserHeader = null;
    target.tvUserAccount = null;
    target.lineUserinfoMail = null;
    target.lineUserinfoCompanyname = null;
    target.lineUserinfoCode = null;
    target.refreshLayout = null;

    // Removing the listeners means these views no longer reach the activity through the anonymous
    // listener classes.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    lineUserinfoMailView.setOnClickListener(null);
    lineUserinfoMailView = null;
    lineUserinfoCompanynameView.setOnClickListener(null);
    lineUserinfoCompanynameView = null;
    lineUserinfoCodeView.setOnClickListener(null);
    lineUserinfoCodeView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
