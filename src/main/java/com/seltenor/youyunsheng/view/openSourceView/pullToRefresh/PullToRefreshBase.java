/*
 * A LinearLayout that stacks a header loading view, the subclass's refreshable view and a footer
 * loading view; both loading views start at height zero. onInterceptTouchEvent watches for a
 * mostly vertical move past the touch slop, in an allowed direction, while the subclass reports
 * its content resting at that edge, and then takes the gesture. onTouchEvent grows the matching
 * loading view to the pulled distance, and a release past mThreshold starts refreshing. While
 * mRefreshing is true, both touch methods decline every event until onRefreshComplete clears it
 * and collapses the loading views. mCurrentMode records which edge the current pull or refresh
 * belongs to.
 */
package com.seltenor.youyunsheng.view.openSourceView.pullToRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;

/**
 * 下拉刷新基类: a vertical pull on the refreshable view past a threshold (from its start, or from
 * its end in PULL_FROM_END/BOTH mode) shows the loading view and calls the refresh listener;
 * onRefreshComplete hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED switches off both touch paths, and BOTH allows pulls from either edge.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * This listener is an alternative to OnRefreshListener that gets a separate callback for each
     * edge; each setter clears the other listener, so only one is ever set.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** 拉动距离与手指移动距离之比 */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialX, mInitialY;
    private final int mTouchSlop;
    private final int mThreshold;
    protected final TextView mHeaderView;
    protected final TextView mFooterView;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is 60 dp in pixels. At density 2 it is 120 px, which takes 240 px of
        // finger travel because pulledDistance halves the movement.
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            // The ptrMode integer indexes Mode.values() in declaration order, so it must lie
            // between 0 and 3; the default 1 is PULL_FROM_START.
            mMode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 1)];
            a.recycle();
        }
        // The loading views are created before the refreshable view and before addLoadingViews
        // runs, because subclass overrides use them during that call.
        mHeaderView = createLoadingView(context);
        mFooterView = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addLoadingViews(mRefreshableView);
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff808080);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the loading views around the refreshable view (list views hold them as rows). */
    protected void addLoadingViews(T refreshableView) {
        // Height 0 hides the loading views. Weight 1 gives the refreshable view all remaining
        // height, so a growing loading view squeezes the content rather than pushing it out.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the loading view at the start and calls the refresh listener, as a pull would. */
    public final void setRefreshing() {
        // Does nothing while already refreshing or when disabled. In BOTH mode the header is used.
        if (!mRefreshing && mMode != Mode.DISABLED) {
            startRefreshing(mMode.showHeader() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        // Both views collapse whatever mCurrentMode is; touch handling also calls this when a pull
        // is released short of the threshold.
        setLoadingHeight(mHeaderView, 0);
        setLoadingHeight(mFooterView, 0);
    }

    private void startRefreshing(Mode from) {
        mRefreshing = true;
        mCurrentMode = from;
        TextView loading = from == Mode.PULL_FROM_START ? mHeaderView : mFooterView;
        loading.setText("正在刷新...");
        // While refreshing, the loading view is held at exactly the threshold height.
        setLoadingHeight(loading, mThreshold);
        // Only one listener can be set at a time. With neither set, the loading view still shows
        // until onRefreshComplete is called.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static void setLoadingHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The params are reapplied only when the height changes, which avoids a new layout pass
        // for move events that leave the height unchanged.
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        // getAction() is not masked, so pointer-down and pointer-up events from a second finger
        // match none of these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                // The vertical movement must exceed both the slop and the horizontal movement.
                // With a slop of 16, dy 20 and dx 5 qualify, but dy 20 and dx 25 do not.
                if (!mBeingDragged && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mInitialX)) {
                    // The direction picks the edge: a finger moving down pulls the header, and
                    // only when the content rests at its start.
                    if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mBeingDragged = true;
                    } else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the child
        // receives ACTION_CANCEL.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 子视图不处理的按下: 在可拉动时接管后续事件
                mInitialX = event.getX();
                mInitialY = event.getY();
                // Claims the gesture on a DOWN that no child consumed, but only if a pull is
                // possible at an allowed edge.
                return (mMode.showHeader() && isReadyForPullStart()) || (mMode.showFooter() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    // Later events in a gesture claimed on DOWN come straight here without
                    // interception, so the intercept logic is reused to detect the start of a
                    // pull.
                    onInterceptTouchEvent(event);
                }
                if (mBeingDragged) {
                    int pulled = pulledDistance(event);
                    TextView loading = mCurrentMode == Mode.PULL_FROM_START ? mHeaderView : mFooterView;
                    // The text shows whether releasing at this point would start a refresh.
                    if (pulled >= mThreshold) {
                        loading.setText("松开刷新");
                    } else {
                        loading.setText(mCurrentMode == Mode.PULL_FROM_START ? "下拉刷新" : "上拉加载更多");
                    }
                    setLoadingHeight(loading, pulled);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // CANCEL always collapses the view. UP refreshes only if the distance at the
                    // release position reaches the threshold.
                    if (event.getAction() == MotionEvent.ACTION_UP && pulledDistance(event) >= mThreshold) {
                        startRefreshing(mCurrentMode);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private int pulledDistance(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            dy = -dy;
        }
        // Movement back past the start clamps to 0. Example: in PULL_FROM_END a finger moved up
        // 300 px gives dy -300, which is flipped to 300 and divided by FRICTION to give 150.
        return Math.max(0, Math.round(dy / FRICTION));
    }
}
