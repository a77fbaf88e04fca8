/*
 * Binds AddPointActivity's title, "more" text, name field, org label and nature label by id.
 * Clicks on tv_more, rl_back, relative_org and relative_nature all go through debouncing listeners
 * to target.onViewClicked(View), which dispatches on the clicked view's id. Each clickable view is
 * also held in a field here, so unbind() can remove its listener. unbind() clears the activity's
 * fields and all four listeners, and throws if called a second time.
 */
package evralio.powermonitor.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evralio.powermonitor.R;

public class AddPointActivity_ViewBinding implements Unbinder {
  private AddPointActivity target;

  private View tvMoreView;

  private View rlBackView;

  private View relativeOrgView;

  private View relativeNatureView;

  @UiThread
  public AddPointActivity_ViewBinding(AddPointActivity target) {
    // Without an explicit root, the activity window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPointActivity_ViewBinding(final AddPointActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_more is found once, stored as the tvMore field and also wired to the click handler.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvNature = Utils.findRequiredViewAsType(source, R.id.tv_nature, "field 'tvNature'", TextView.class);
    // rl_back, relative_org and relative_nature have no fields in the activity; they are found
    // only to attach listeners.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_org, "method 'onViewClicked'");
    relativeOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_nature, "method 'onViewClicked'");
    relativeNatureView = view;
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
    AddPointActivity target = this.target;
    // A cleared target means unbind() already ran, so a repeat call throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMore = null;
    target.etName = null;
    target.tvOrg = null;
    target.tvNature = null;

    // Each listener is detached before its reference is dropped, so later clicks cannot reach the
    // released activity.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    relativeOrgView.setOnClickListener(null);
    relativeOrgView = null;
    relativeNatureView.setOnClickListener(null);
    relativeNatureView = null;
  }
}
