/*
 * Finds the add-step screen's views under a root view, stores them in the activity's fields, and
 * sends clicks on the previous-step, next-step and back controls to the activity's onViewClicked.
 * The three clickable views are also kept here so that unbind can detach their listeners after the
 * activity's fields are cleared. unbind nulls everything the constructor set and works only once,
 * because a second call finds the target already null and throws. Each lookup is required, so
 * construction fails if any listed id is absent from the view tree.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;

public class AddStepActivity_ViewBinding implements Unbinder {
  private AddStepActivity target;

  /**
   * Kept apart from target.tvSteplast because unbind nulls that field before it removes this
   * view's listener.
   */
  private View viewTvSteplast;

  private View viewTvStepnext;

  private View viewRlBack;

  @UiThread
  public AddStepActivity_ViewBinding(AddStepActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStepActivity_ViewBinding(final AddStepActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvStepname = Utils.findRequiredViewAsType(source, R.id.tv_stepname, "field 'tvStepname'", TextView.class);
    target.tvStepnum = Utils.findRequiredViewAsType(source, R.id.tv_stepnum, "field 'tvStepnum'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    View view;
    // A single lookup serves both the field cast and the click listener, so both refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.tv_steplast, "field 'tvSteplast' and method 'onViewClicked'");
    target.tvSteplast = Utils.castView(view, R.id.tv_steplast, "field 'tvSteplast'", TextView.class);
    viewTvSteplast = view;
    // Repeated taps in quick succession are debounced before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stepnext, "field 'tvStepnext' and method 'onViewClicked'");
    target.tvStepnext = Utils.castView(view, R.id.tv_stepnext, "field 'tvStepnext'", TextView.class);
    viewTvStepnext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The back control has no field on the activity, so this saved view is the only reference
    // unbind can use to remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    viewRlBack = view;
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
    AddStepActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMore = null;
    target.tvStepname = null;
    target.tvStepnum = null;
    target.container = null;
    target.tvSteplast = null;
    target.tvStepnext = null;
    target.refreshLayout = null;

    // Listeners are removed through the saved views because the activity fields were just nulled
    // and the back control never had one.
    viewTvSteplast.setOnClickListener(null);
    viewTvSteplast = null;
    viewTvStepnext.setOnClickListener(null);
    viewTvStepnext = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
