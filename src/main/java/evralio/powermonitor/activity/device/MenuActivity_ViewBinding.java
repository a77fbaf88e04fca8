/*
 * Binds the views of MenuActivity's layout to its fields and sends clicks from seven views to its
 * single onViewClicked method. The constructor looks up every required view under the source root
 * and assigns eight of them to fields on the activity. For each clickable view it also keeps a
 * private reference, so that unbind can detach the listener later. Construction must come before
 * unbind, and unbind may run only once: a second call throws IllegalStateException. Every click
 * listener is a DebouncingOnClickListener, so rapid repeated taps are suppressed before they reach
 * the activity.
 */
package evralio.powermonitor.activity.device;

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

public class MenuActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private MenuActivity target;

  /**
   * These references exist only so unbind can clear their listeners; apart from tvMore, none of
   * these views is stored on the activity.
   */
  private View tvMoreView;
  private View rlBackView;
  private View relativePointAddView;
  private View tvEditDeleteView;
  private View tvEditRenameView;
  private View tvEditNatureView;
  private View tvEditMoveView;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Searching from the window's decor view lets any view in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // tv_more is both a field and a click source, so it is found once as a plain View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity receives every click here and must tell the views apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.defaultRecyclerview = Utils.findRequiredViewAsType(source, R.id.default_recyclerview, "field 'defaultRecyclerview'", RecyclerView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.pointRecyclerview = Utils.findRequiredViewAsType(source, R.id.point_recyclerview, "field 'pointRecyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    // rl_back has only a click handler, so no cast or activity field is involved.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_point_add, "method 'onViewClicked'");
    relativePointAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_delete, "method 'onViewClicked'");
    tvEditDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_rename, "method 'onViewClicked'");
    tvEditRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_nature, "method 'onViewClicked'");
    tvEditNatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_move, "method 'onViewClicked'");
    tvEditMoveView = view;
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
    MenuActivity target = this.target;
    // This check also keeps the listener fields below from being dereferenced after they have been
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tvTitle = null;
    target.tvMore = null;
    target.tvDefault = null;
    target.defaultRecyclerview = null;
    target.tvPoint = null;
    target.pointRecyclerview = null;
    target.refreshLayout = null;
    target.layoutEdit = null;

    // Each listener holds the captured activity, so detaching it breaks the chain from the view
    // back to the activity.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    relativePointAddView.setOnClickListener(null);
    relativePointAddView = null;
    tvEditDeleteView.setOnClickListener(null);
    tvEditDeleteView = null;
    tvEditRenameView.setOnClickListener(null);
    tvEditRenameView = null;
    tvEditNatureView.setOnClickListener(null);
    tvEditNatureView = null;
    tvEditMoveView.setOnClickListener(null);
    tvEditMoveView = null;
  }
}
