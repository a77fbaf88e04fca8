/*
 * Connects LoginActivity to its layout. The constructor looks up each required view by resource id
 * and stores it in the activity's matching field. For thirteen clickable views it also attaches a
 * Butterknife DebouncingOnClickListener that forwards the click to the activity's single
 * onViewClicked(View) method. Those clickable views are also kept in this binder's own fields so
 * unbind can later detach their listeners. Construct the binder only after the activity's layout
 * is in its window, and call unbind once, after which the activity's view fields are null again.
 */
package evralio.powermonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evralio.powermonitor.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Each of these View fields holds a view that received a click listener and is kept only so
   * unbind can remove that listener. The listener captures the activity, so leaving it attached
   * would keep the activity reachable from the view.
   */
  private View ivBackView;

  private View tvTab01View;

  private View tvTab02View;

  private View tvTab03View;

  private View btnLoginView;

  private View tvLoginForgetView;

  private View btnRegisterView;

  private View tvRegisterNoinvitecodeView;

  private View btnCreditcodeJumpView;

  private View btnCreditcodeNextView;

  private View btnSendCodeView;

  private View btnCreditcodeLastView;

  private View btnCreditcodeRegisterView;

  /**
   * Uses the window's decor view as the search root, so an id anywhere in the activity's window
   * hierarchy can be found. The layout must already be inflated into the window, or the first
   * required lookup throws.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source. The
    // description string names both the field and the method, so the message shows which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView and throws with the field name if
    // not; the uncast view in the local is what gets the listener.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept before the listener is attached so unbind later detaches from exactly this view.
    ivBackView = view;
    // After one click is handled, further clicks are ignored until a re-enable posted to the main
    // thread runs. The flag is shared by all such listeners, so a double tap, or taps on two bound
    // views in the same moment, reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every one of the thirteen listeners calls this same method, passing the clicked view,
        // which is the only thing it has to tell the sources apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_01, "field 'tvTab01' and method 'onViewClicked'");
    target.tvTab01 = Utils.castView(view, R.id.tv_tab_01, "field 'tvTab01'", TextView.class);
    tvTab01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_02, "field 'tvTab02' and method 'onViewClicked'");
    target.tvTab02 = Utils.castView(view, R.id.tv_tab_02, "field 'tvTab02'", TextView.class);
    tvTab02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_03, "field 'tvTab03' and method 'onViewClicked'");
    target.tvTab03 = Utils.castView(view, R.id.tv_tab_03, "field 'tvTab03'", TextView.class);
    tvTab03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Input fields and container layouts are fetched and type-checked in one step with
    // findRequiredViewAsType and get no listener. For these, unbind only nulls the activity field.
    target.etLoginAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'etLoginAccount'", EditText.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget, "field 'tvLoginForget' and method 'onViewClicked'");
    target.tvLoginForget = Utils.castView(view, R.id.tv_login_forget, "field 'tvLoginForget'", TextView.class);
    tvLoginForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relativeLogin = Utils.findRequiredViewAsType(source, R.id.relative_login, "field 'relativeLogin'", RelativeLayout.class);
    // Six separate invite-code fields, numbered 01 to 06, each bound on its own. A layout missing
    // any one of them makes the whole binding throw.
    target.etInvitecode01 = Utils.findRequiredViewAsType(source, R.id.et_invitecode_01, "field 'etInvitecode01'", EditText.class);
    target.etInvitecode02 = Utils.findRequiredViewAsType(source, R.id.et_invitecode_02, "field 'etInvitecode02'", EditText.class);
    target.etInvitecode03 = Utils.findRequiredViewAsType(source, R.id.et_invitecode_03, "field 'etInvitecode03'", EditText.class);
    target.etInvitecode04 = Utils.findRequiredViewAsType(source, R.id.et_invitecode_04, "field 'etInvitecode04'", EditText.class);
    target.etInvitecode05 = Utils.findRequiredViewAsType(source, R.id.et_invitecode_05, "field 'etInvitecode05'", EditText.class);
    target.etInvitecode06 = Utils.findRequiredViewAsType(source, R.id.et_invitecode_06, "field 'etInvitecode06'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_noinvitecode, "field 'tvRegisterNoinvitecode' and method 'onViewClicked'");
    target.tvRegisterNoinvitecode = Utils.castView(view, R.id.tv_register_noinvitecode, "field 'tvRegisterNoinvitecode'", TextView.class);
    tvRegisterNoinvitecodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relativeRegisterInvitecode = Utils.findRequiredViewAsType(source, R.id.relative_register_invitecode, "field 'relativeRegisterInvitecode'", RelativeLayout.class);
    target.tvCreditcodeInput = Utils.findRequiredViewAsType(source, R.id.tv_creditcode_input, "field 'tvCreditcodeInput'", TextView.class);
    target.etCreditcodeCode = Utils.findRequiredViewAsType(source, R.id.et_creditcode_code, "field 'etCreditcodeCode'", EditText.class);
    // The register-flow buttons from here on follow the same find, cast, store, then listen steps
    // as the login buttons, all ending in onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_creditcode_jump, "field 'btnCreditcodeJump' and method 'onViewClicked'");
    target.btnCreditcodeJump = Utils.castView(view, R.id.btn_creditcode_jump, "field 'btnCreditcodeJump'", Button.class);
    btnCreditcodeJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_creditcode_next, "field 'btnCreditcodeNext' and method 'onViewClicked'");
    target.btnCreditcodeNext = Utils.castView(view, R.id.btn_creditcode_next, "field 'btnCreditcodeNext'", Button.class);
    btnCreditcodeNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relativeRegisterCreditcode = Utils.findRequiredViewAsType(source, R.id.relative_register_creditcode, "field 'relativeRegisterCreditcode'", RelativeLayout.class);
    target.etRegisterAccount = Utils.findRequiredViewAsType(source, R.id.et_register_account, "field 'etRegisterAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onViewClicked'");
    target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
    btnSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linearRegister = Utils.findRequiredViewAsType(source, R.id.linear_register, "field 'linearRegister'", LinearLayout.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_creditcode_last, "field 'btnCreditcodeLast' and method 'onViewClicked'");
    target.btnCreditcodeLast = Utils.castView(view, R.id.btn_creditcode_last, "field 'btnCreditcodeLast'", Button.class);
    btnCreditcodeLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_creditcode_register, "field 'btnCreditcodeRegister' and method 'onViewClicked'");
    target.btnCreditcodeRegister = Utils.castView(view, R.id.btn_creditcode_register, "field 'btnCreditcodeRegister'", Button.class);
    btnCreditcodeRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relativeRegisterAuthcode = Utils.findRequiredViewAsType(source, R.id.relative_register_authcode, "field 'relativeRegisterAuthcode'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before clearing anything. A second call then
    // hits the null check and throws instead of running again on cleared state.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference the constructor assigned, including the non-clickable ones, so
    // the activity holds no views once the binding is released.
    target.ivBack = null;
    target.tvTab01 = null;
    target.tvTab02 = null;
    target.tvTab03 = null;
    target.etLoginAccount = null;
    target.etLoginPassword = null;
    target.btnLogin = null;
    target.tvLoginForget = null;
    target.relativeLogin = null;
    target.etInvitecode01 = null;
    target.etInvitecode02 = null;
    target.etInvitecode03 = null;
    target.etInvitecode04 = null;
    target.etInvitecode05 = null;
    target.etInvitecode06 = null;
    target.btnRegister = null;
    target.tvRegisterNoinvitecode = null;
    target.relativeRegisterInvitecode = null;
    target.tvCreditcodeInput = null;
    target.etCreditcodeCode = null;
    target.btnCreditcodeJump = null;
    target.btnCreditcodeNext = null;
    target.relativeRegisterCreditcode = null;
    target.etRegisterAccount = null;
    target.btnSendCode = null;
    target.linearRegister = null;
    target.etRegisterCode = null;
    target.etRegisterPassword = null;
    target.btnCreditcodeLast = null;
    target.btnCreditcodeRegister = null;
    target.relativeRegisterAuthcode = null;

    // Each listener is removed before its reference is dropped, breaking the
    // view-to-listener-to-activity link. These fields are used without null checks, so unbind
    // relies on the constructor having completed.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTab01View.setOnClickListener(null);
    tvTab01View = null;
    tvTab02View.setOnClickListener(null);
    tvTab02View = null;
    tvTab03View.setOnClickListener(null);
    tvTab03View = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvLoginForgetView.setOnClickListener(null);
    tvLoginForgetView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvRegisterNoinvitecodeView.setOnClickListener(null);
    tvRegisterNoinvitecodeView = null;
    btnCreditcodeJumpView.setOnClickListener(null);
    btnCreditcodeJumpView = null;
    btnCreditcodeNextView.setOnClickListener(null);
    btnCreditcodeNextView = null;
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnCreditcodeLastView.setOnClickListener(null);
    btnCreditcodeLastView = null;
    btnCreditcodeRegisterView.setOnClickListener(null);
    btnCreditcodeRegisterView = null;
  }
}
