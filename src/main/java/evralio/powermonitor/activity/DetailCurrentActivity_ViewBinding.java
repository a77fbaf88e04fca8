/*
 * Connects DetailCurrentActivity's annotated view fields and its click handler to the views in a
 * layout, and later releases them. The constructor looks up each id in the given root, casts the
 * view to the field's type and assigns it. The four clickable views also get a debouncing listener
 * that forwards to onViewClicked, and are kept in fields here. unbind may run only once: it clears
 * the activity's view fields, detaches those listeners and drops the reference to the activity.
 */
package evralio.powermonitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evralio.powermonitor.R;
import evralio.powermonitor.widget.MagnetMenuButton;

public class DetailCurrentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private DetailCurrentActivity target;

  private View rlBackView;

  private View tvMoreView;

  private View mbScreenSwitchView;

  private View tvElecamountSelectdateView;

  @UiThread
  public DetailCurrentActivity_ViewBinding(DetailCurrentActivity target) {
    // With no explicit root, the window's decor view is searched, so the content layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailCurrentActivity_ViewBinding(final DetailCurrentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent from the layout, instead
    // of leaving the field null.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    // Kept so that unbind can remove this listener later.
    rlBackView = view;
    // The debouncing listener collapses rapid repeated taps into one, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up and cast. They get no listener and no saved
    // reference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate' and method 'onViewClicked'");
    target.tvElecamountSelectdate = Utils.castView(view, R.id.tv_elecamount_selectdate, "field 'tvElecamountSelectdate'", TextView.class);
    tvElecamountSelectdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEaTablename = Utils.findRequiredViewAsType(source, R.id.tv_ea_tablename, "field 'tvEaTablename'", TextView.class);
    target.tvEaTableunit = Utils.findRequiredViewAsType(source, R.id.tv_ea_tableunit, "field 'tvEaTableunit'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mb_screen_switch, "field 'mbScreenSwitch' and method 'onViewClicked'");
    target.mbScreenSwitch = Utils.castView(view, R.id.mb_screen_switch, "field 'mbScreenSwitch'", MagnetMenuButton.class);
    mbScreenSwitchView = view;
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
    DetailCurrentActivity target = this.target;
    // A second call throws instead of quietly doing nothing, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.tvElecamountSelectdate = null;
    target.tvEaTablename = null;
    target.tvEaTableunit = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.mbScreenSwitch = null;

    // Removing the listeners stops these views from keeping callbacks that point back into the
    // activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvElecamountSelectdateView.setOnClickListener(null);
    tvElecamountSelectdateView = null;
    mbScreenSwitchView.setOnClickListener(null);
    mbScreenSwitchView = null;
  }
}
