/*
 * Turns a raw MotionEvent stream into scale, drag and fling callbacks on one OnGestureListener.
 * Every event first goes to the platform ScaleGestureDetector, which reports pinches through the
 * anonymous listener. The switch then follows a single active pointer and measures its movement
 * against the last recorded position. A VelocityTracker lives from ACTION_DOWN until ACTION_UP or
 * ACTION_CANCEL and decides whether a fling is reported. setOnGestureListener must be called
 * before touch events arrive, because both the scale path and the drag path call the listener
 * without a null check.
 */
package com.seltenor.youyunsheng.view.openSourceView.photoView.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Reports pinches as onScale, and single-pointer moves past the touch slop as onDrag (and onFling
 * when the finger leaves fast enough).
 */
public class ScaleDragGestureDetector implements GestureDetector {

    private OnGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    private float mLastTouchX, mLastTouchY;
    private int mActivePointerId;

    public ScaleDragGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        // NaN or infinite factors are dropped before they reach the listener; otherwise the factor
        // is passed on with the pinch focus point.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is fed here, so a pinch also runs through the drag logic below; isScaling
        // lets callers tell the two apart.
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pointer 0 becomes the active pointer, and drag deltas are measured only from its
                // coordinates.
                mActivePointerId = ev.getPointerId(0);
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex returns -1 when the active pointer is not in this event;
                // clamping to 0 reads the first pointer instead of failing.
                int index = Math.max(0, ev.findPointerIndex(mActivePointerId));
                float x = ev.getX(index), y = ev.getY(index);
                float dx = x - mLastTouchX, dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Once the distance from the last position reaches the slop, the flag stays
                    // set until the next DOWN. Example: slop 8, dx 6 and dy 6 give about 8.49, so
                    // the drag starts and the first onDrag carries the whole 6,6.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    mListener.onDrag(dx, dy);
                    // The last position moves only while dragging, so before the slop is passed dx
                    // and dy keep growing from the DOWN point.
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == mActivePointerId) {
                    // When the active pointer lifts, the other of the first two pointers takes
                    // over. Resetting the last position to that pointer keeps the next delta from
                    // jumping.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    mLastTouchX = ev.getX(newIndex);
                    mLastTouchY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // Passing 1000 gives velocities in pixels per second, the same unit as the
                    // minimum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity(), vy = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity) {
                        // The fling starts at the last drag position, and both velocities are
                        // passed negated.
                        mListener.onFling(mLastTouchX, mLastTouchY, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP also reaches this step by falling through, so the tracker is released
                // when every gesture ends and a new one is obtained on the next DOWN.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return true;
    }
}
