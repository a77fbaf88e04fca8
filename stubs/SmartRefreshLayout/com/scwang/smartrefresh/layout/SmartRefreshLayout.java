// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a working refresh container with plain header and footer views.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Imitates the pull-to-refresh container with plain flags instead of an animated header and
 * footer: a release past 64 dp, autoRefresh or autoLoadMore starts the listener, the finish
 * methods clear the flag, and nothing is drawn or moved, unlike the library, which slides the
 * content and shows its header or footer.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float pullDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData;

    private boolean refreshPending;
    private boolean refreshing;
    private boolean loading;
    // Bumped on every start, so a delayed finish cannot end a later refresh or load-more.
    private int refreshGen;
    private int loadGen;

    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    // ---- setup ----

    /** The header and footer are drawn by nothing here: accepted and dropped. */
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Loading more on reaching the end while scrolling is not imitated: accepted and dropped. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    // ---- starting ----

    // Runs the refresh listener after delayed ms; false if refresh is off or one is already running.
    public boolean autoRefresh(int delayed, int duration, float dragRate) {
        if (!enableRefresh || refreshPending || refreshing || loading) {
            return false;
        }
        refreshPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPending = false;
                startRefresh();
            }
        }, Math.max(0, delayed));
        return true;
    }

    // Runs the load-more listener now, as a pull-up would; false if load-more is off or blocked.
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loadMoreListener == null
                || refreshPending || refreshing || loading) {
            return false;
        }
        loading = true;
        loadGen++;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    // Taken off the window (its screen is gone), the layout starts and ends nothing more.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        refreshPending = false;
    }

    private boolean startRefresh() {
        if (!enableRefresh || refreshListener == null || refreshPending || refreshing || loading) {
            return false;
        }
        refreshing = true;
        refreshGen++;
        refreshListener.onRefresh(this);
        return true;
    }

    // ---- finishing ----

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /**
     * The success flag is ignored here and the refresh simply ends, while the library hands it on
     * to the header so that a failed refresh can look different.
     */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            refreshing = false;
            return this;
        }
        final int gen = refreshGen;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen == refreshGen) {
                    refreshing = false;
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        if (delayed <= 0) {
            loading = false;
            return this;
        }
        final int gen = loadGen;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen == loadGen) {
                    loading = false;
                }
            }
        }, delayed);
        return this;
    }

    // ---- state for tests ----

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    // ---- layout: the one content child fills the container ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Header and footer children are hidden and never measured or laid out, so only the content
     * child takes space; the library places them above and below the content.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader || child instanceof RefreshFooter) {
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View content = content();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        if (content == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        measureChild(content, widthSpec, heightSpec);
        int width = resolveSize(content.getMeasuredWidth() + padW, widthSpec);
        int height = resolveSize(content.getMeasuredHeight() + padH, heightSpec);
        content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padW), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - padH), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    // ---- a plain pull gesture: down at the top refreshes, up at the bottom loads more ----

    private boolean canPull(float dy) {
        View content = content();
        if (dy > 0) {
            return enableRefresh && (content == null || !content.canScrollVertically(-1));
        }
        if (!enableLoadMore || noMoreData) {
            return false;
        }
        if (content == null) {
            return enableLoadMoreWhenContentNotFull;
        }
        boolean atBottom = !content.canScrollVertically(1);
        boolean full = content.canScrollVertically(-1);
        return atBottom && (full || enableLoadMoreWhenContentNotFull);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // The gesture counts only on release and only past the fixed distance, with the
                // content left in place while dragging, unlike the library, where the content
                // follows the finger.
                if (Math.abs(dy) >= pullDistance && canPull(dy)) {
                    if (dy > 0) {
                        startRefresh();
                    } else {
                        autoLoadMore();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
