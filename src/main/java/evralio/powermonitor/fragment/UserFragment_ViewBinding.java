/*
 * Connects UserFragment to its inflated layout. The constructor finds each required view by id,
 * casts it to the field's type and assigns it into the fragment, and gives five views a debouncing
 * click listener that forwards to onViewClicked. Those clickable views are also kept in fields
 * here so unbind can detach their listeners. unbind reverses the constructor, nulling every
 * fragment field and listener, and may run only once per binding.
 */
package evralio.powermonitor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private UserFragment target;

  /**
   * Held only so unbind can remove the listeners it installed; relative_info, relative_version and
   * relative_about have no field in the fragment.
   */
  private View tvMoreView;
  private View tvUserAccountView;
  private View relativeInfoView;
  private View relativeVersionView;
  private View relativeAboutView;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_more is both a field and a click target, so it is found once, cast, remembered here, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the pending one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_account, "field 'tvUserAccount' and method 'onViewClicked'");
    target.tvUserAccount = Utils.castView(view, R.id.tv_user_account, "field 'tvUserAccount'", TextView.class);
    tvUserAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserOrg = Utils.findRequiredViewAsType(source, R.id.tv_user_org, "field 'tvUserOrg'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.tvUserMsg = Utils.findRequiredViewAsType(source, R.id.tv_user_msg, "field 'tvUserMsg'", TextView.class);
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btnSwitch, "field 'btnSwitch'", Switch.class);
    target.tvUserVersion = Utils.findRequiredViewAsType(source, R.id.tv_user_version, "field 'tvUserVersion'", TextView.class);
    target.tvUserVersionnum = Utils.findRequiredViewAsType(source, R.id.tv_user_versionnum, "field 'tvUserVersionnum'", TextView.class);
    target.tvUserShare = Utils.findRequiredViewAsType(source, R.id.tv_user_share, "field 'tvUserShare'", TextView.class);
    target.relativeShare = Utils.findRequiredViewAsType(source, R.id.relative_share, "field 'relativeShare'", RelativeLayout.class);
    target.tvUserAbout = Utils.findRequiredViewAsType(source, R.id.tv_user_about, "field 'tvUserAbout'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // These three views are only click targets, so nothing is assigned into the fragment.
    view = Utils.findRequiredView(source, R.id.relative_info, "method 'onViewClicked'");
    relativeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_version, "method 'onViewClicked'");
    relativeVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_about, "method 'onViewClicked'");
    relativeAboutView = view;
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
    UserFragment target = this.target;
    // A second unbind throws; target is cleared before anything else so this check catches the
    // repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.ivUserHeader = null;
    target.tvUserAccount = null;
    target.tvUserOrg = null;
    target.tvUserInfo = null;
    target.tvUserMsg = null;
    target.btnSwitch = null;
    target.tvUserVersion = null;
    target.tvUserVersionnum = null;
    target.tvUserShare = null;
    target.relativeShare = null;
    target.tvUserAbout = null;
    target.refreshLayout = null;

    // Removing the listeners breaks the link from the views back to the fragment through the
    // anonymous listener classes.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvUserAccountView.setOnClickListener(null);
    tvUserAccountView = null;
    relativeInfoView.setOnClickListener(null);
    relativeInfoView = null;
    relativeVersionView.setOnClickListener(null);
    relativeVersionView = null;
    relativeAboutView.setOnClickListener(null);
    relativeAboutView = null;
  }
}
