/*
 * Binds AddChildDeviceActivity's title, "more" text and container views by id from the source view
 * into the activity's fields. Clicks on tv_more and rl_back both go to target.onViewClicked(View)
 * through debouncing listeners. unbind() undoes this: it clears the fields and both listeners.
 */
package evralio.powermonitor.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evralio.powermonitor.R;

public class AddChildDeviceActivity_ViewBinding implements Unbinder {
  private AddChildDeviceActivity target;

  private View tvMoreView;

  private View rlBackView;

  @UiThread
  public AddChildDeviceActivity_ViewBinding(AddChildDeviceActivity target) {
    // With no explicit root, the activity window's decor view is searched, so every id must be in
    // the activity's own content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddChildDeviceActivity_ViewBinding(final AddChildDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_more is looked up once and used twice: it is cast into the tvMore field and it also gets
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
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
    AddChildDeviceActivity target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMore = null;
    target.container = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
