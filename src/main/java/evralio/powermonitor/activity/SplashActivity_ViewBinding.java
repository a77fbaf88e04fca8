/*
 * Binds SplashActivity's three views, a root RelativeLayout, a start image and a version label, by
 * id into the activity's fields, and clears them again in unbind. No click listeners are attached,
 * so unbind has nothing to detach and only nulls fields.
 */
package evralio.powermonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import evralio.powermonitor.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup throws with the named field if its id is missing or has the wrong view type.
    target.layout_relative = Utils.findRequiredViewAsType(source, R.id.layout_relative, "field 'layout_relative'", RelativeLayout.class);
    target.ivStartImg = Utils.findRequiredViewAsType(source, R.id.iv_start_img, "field 'ivStartImg'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_verison, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The first call clears target before the views, so any later call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_relative = null;
    target.ivStartImg = null;
    target.tvVersion = null;
  }
}
