/*
 * Binds six views of AddDeviceActivity by id into its fields: title, "more" text, both
 * RecyclerViews, the type label and the refresh layout. It also sends debounced clicks on rl_back
 * to the activity's no-argument onViewClicked(). unbind() clears those fields and the listener,
 * and throws if the bindings were already cleared.
 */
package evralio.powermonitor.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  private View rlBackView;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // The one-argument form searches the activity window's decor view for all ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_more is bound as a field only and gets no click listener here, unlike in the other
    // bindings.
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.recyclerviewLeft = Utils.findRequiredViewAsType(source, R.id.recyclerview_left, "field 'recyclerviewLeft'", RecyclerView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.recyclerviewRight = Utils.findRequiredViewAsType(source, R.id.recyclerview_right, "field 'recyclerviewRight'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // rl_back has no field in the activity, so it is only found, kept for unbinding and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument call matches AddDeviceActivity.onViewClicked(), which ignores which view
        // was clicked.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMore = null;
    target.recyclerviewLeft = null;
    target.tvType = null;
    target.recyclerviewRight = null;
    target.refreshLayout = null;

    // rlBackView is kept only so its listener can be removed here.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
