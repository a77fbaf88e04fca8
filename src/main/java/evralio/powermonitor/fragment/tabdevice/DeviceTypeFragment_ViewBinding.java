/*
 * Connects `DeviceTypeFragment`'s annotated fields and click handler to the views of its layout;
 * `ButterKnife.bind(this, view)` in the fragment creates it. The constructor finds each required
 * view by id, casts it and stores it in the fragment. It also gives the move, delete and rename
 * buttons click listeners that all call `onViewClicked`. `unbind` undoes all of this.
 */
package evralio.powermonitor.fragment.tabdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;

public class DeviceTypeFragment_ViewBinding implements Unbinder {
  private DeviceTypeFragment target;

  /**
   * Views kept only so that `unbind` can remove their click listeners; the delete and rename
   * buttons are not fields of the fragment.
   */
  private View tvMoveView;

  private View tvDeleteView;

  private View tvRenameView;

  @UiThread
  public DeviceTypeFragment_ViewBinding(final DeviceTypeFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    // The move button is both a bound field and a click target, so it is found once and then cast
    // to `TextView`.
    view = Utils.findRequiredView(source, R.id.tv_edit_move, "field 'tvMove' and method 'onViewClicked'");
    target.tvMove = Utils.castView(view, R.id.tv_edit_move, "field 'tvMove'", TextView.class);
    tvMoveView = view;
    // Debouncing listeners drop clicks that come quickly one after another, so a double tap does
    // not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_delete, "method 'onViewClicked'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_rename, "method 'onViewClicked'");
    tvRenameView = view;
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
    DeviceTypeFragment target = this.target;
    // A binding can be released only once; a second `unbind` throws here because `target` is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.layoutEdit = null;
    target.tvMove = null;

    // Clearing the listeners drops their reference to the fragment, so a view that outlives the
    // fragment does not hold on to it.
    tvMoveView.setOnClickListener(null);
    tvMoveView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvRenameView.setOnClickListener(null);
    tvRenameView = null;
  }
}
