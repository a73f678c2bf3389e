// Stand-in for the handmark pull-to-refresh library's PullToRefreshBase: a view that refreshes when pulled from its start or end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() { return this == PULL_FROM_START || this == BOTH; }

        boolean fromEnd() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Header or footer: always attached; its content box is hidden when not refreshing. */
    static class LoadingView extends FrameLayout {
        final LinearLayout box;
        final TextView label, updated;

        LoadingView(Context c) {
            super(c);
            box = new LinearLayout(c);
            box.setOrientation(VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, 20, 0, 20);
            label = new TextView(c);
            updated = new TextView(c);
            updated.setVisibility(GONE);
            box.addView(label);
            box.addView(updated);
            box.setVisibility(GONE);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected final LoadingView header, footer;
    private final T refreshableView;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;
    private int pull; // 0 none, 1 from start, -1 from end
    private CharSequence refreshingLabel = "Loading...", pullLabel, releaseLabel;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int slop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        threshold = slop > 0 ? slop : 50;
        header = new LoadingView(context);
        footer = new LoadingView(context);
        labels(refreshingLabel);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() { return refreshableView; }

    public Mode getMode() { return mode; }

    public void setMode(Mode mode) { this.mode = mode; }

    public void setOnRefreshListener(OnRefreshListener<T> listener) { this.listener = listener; }

    public boolean isRefreshing() { return refreshing; }

    public boolean isHeaderShown() { return header.box.getVisibility() == VISIBLE; }

    public void onRefreshComplete() {
        refreshing = false;
        header.box.setVisibility(GONE);
        footer.box.setVisibility(GONE);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            public void setRefreshingLabel(CharSequence s) { refreshingLabel = s; labels(s); }

            public void setPullLabel(CharSequence s) { pullLabel = s; }

            public void setReleaseLabel(CharSequence s) { releaseLabel = s; }

            public void setLastUpdatedLabel(CharSequence s) {
                for (LoadingView v : new LoadingView[]{header, footer}) {
                    v.updated.setText(s);
                    v.updated.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                }
            }
        };
    }

    private void labels(CharSequence s) {
        if (s == null) return;
        header.label.setText(s);
        footer.label.setText(s);
    }

    // The inner list asks for no interception once it scrolls; pass that on but keep watching for pulls.
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        ViewParent p = getParent();
        if (p != null) p.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing || mode == Mode.DISABLED) return false;
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
            boolean start = pull == 1;
            boolean go = pull != 0 && a == MotionEvent.ACTION_UP;
            pull = 0;
            if (go) startRefreshing(start);
            return true;
        }
        track(e);
        return true;
    }

    private boolean track(MotionEvent e) {
        if (refreshing || mode == Mode.DISABLED) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                labels(pullLabel);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    float dy = e.getY() - downY;
                    if (dy > threshold && mode.fromStart() && isReadyForPullStart()) pull = 1;
                    else if (-dy > threshold && mode.fromEnd() && isReadyForPullEnd()) pull = -1;
                    if (pull != 0) labels(releaseLabel);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
        return pull != 0;
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        labels(refreshingLabel);
        (fromStart ? header : footer).box.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }
}
