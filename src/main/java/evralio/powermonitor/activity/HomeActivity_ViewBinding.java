/*
 * Connects HomeActivity's tab views to its fields and routes clicks on the three tab containers to
 * onViewClicked, which picks the tab. The constructor finds each required view by id and assigns
 * it. The three click containers have no fields and are kept here only so unbind can remove their
 * listeners. unbind clears both the fields and the listeners and may run only once.
 */
package evralio.powermonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evralio.powermonitor.R;

/**
 * target is null after unbind, which marks the binding as used up.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View relativeIndexView;
  private View relativeStoreView;
  private View relativeMineView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once, naming the field, if the layout lacks the id or the view has
    // another type.
    target.ivIndex = Utils.findRequiredViewAsType(source, R.id.iv_index, "field 'ivIndex'", ImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.indexUnread = Utils.findRequiredViewAsType(source, R.id.index_Unread, "field 'indexUnread'", ImageView.class);
    target.ivStore = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'ivStore'", ImageView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
    target.storeUnread = Utils.findRequiredViewAsType(source, R.id.store_Unread, "field 'storeUnread'", ImageView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.meUnread = Utils.findRequiredViewAsType(source, R.id.me_Unread, "field 'meUnread'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    // The tab containers forward to onViewClicked through a debouncing listener, so a rapid second
    // tap is ignored.
    view = Utils.findRequiredView(source, R.id.relative_index, "method 'onViewClicked'");
    relativeIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_store, "method 'onViewClicked'");
    relativeStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_mine, "method 'onViewClicked'");
    relativeMineView = view;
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
    HomeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIndex = null;
    target.tvIndex = null;
    target.indexUnread = null;
    target.ivStore = null;
    target.tvStore = null;
    target.storeUnread = null;
    target.ivMine = null;
    target.tvMine = null;
    target.meUnread = null;
    target.tabLayout = null;

    // Detaching the listeners releases the references they hold to the activity.
    relativeIndexView.setOnClickListener(null);
    relativeIndexView = null;
    relativeStoreView.setOnClickListener(null);
    relativeStoreView = null;
    relativeMineView.setOnClickListener(null);
    relativeMineView = null;
  }
}
