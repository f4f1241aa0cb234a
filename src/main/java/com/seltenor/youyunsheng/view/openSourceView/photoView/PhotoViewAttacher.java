/*
 * The displayed matrix is mBaseMatrix, which fits the drawable centred in the padded view,
 * followed by mSuppMatrix, which collects pinch scales and drag offsets. Every touch goes to a
 * platform tap detector and to the scale-drag detector, whose callbacks change mSuppMatrix. Each
 * change passes through checkAndDisplayMatrix, which corrects the position and sets the combined
 * matrix on the view. update rebuilds the base fit, clears the zoom, and runs again whenever the
 * view's size changes.
 */
package com.seltenor.youyunsheng.view.openSourceView.photoView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.seltenor.youyunsheng.view.openSourceView.photoView.gestures.GestureDetector;
import com.seltenor.youyunsheng.view.openSourceView.photoView.gestures.OnGestureListener;
import com.seltenor.youyunsheng.view.openSourceView.photoView.gestures.ScaleDragGestureDetector;

/**
 * 图片缩放: makes an ImageView's picture fit its view, zoom by pinching (1x to 3x) and move by
 * dragging while zoomed; a single tap goes to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Scales are relative to the fitted size, so 1 means the fitted picture.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final GestureDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // The MATRIX scale type makes the ImageView draw with setImageMatrix, which every move
        // here relies on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDragDetector = new ScaleDragGestureDetector(imageView.getContext());
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mViewTapListener != null) {
                            mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                        }
                        return true;
                    }
                });
        // The view may not be laid out yet, in which case the base stays identity until
        // onLayoutChange calls update with a real size.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /** Fits the current drawable again and drops any zoom; call it after the drawable changed. */
    public void update() {
        mBaseMatrix.reset();
        Drawable d = mImageView.getDrawable();
        int viewWidth = viewWidth(), viewHeight = viewHeight();
        // Without a drawable or a view size, mBaseMatrix stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        checkAndDisplayMatrix();
    }

    private int viewWidth() {
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int viewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // Only the x scale is read; every scale applied here is uniform, so it equals the y scale.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Only size changes trigger a refit, so moving the view keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false when there is no drawable lets the view's own touch handling run.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        // The tap detector sees each event before the scale-drag detector, and the event is
        // consumed either way.
        mTapDetector.onTouchEvent(ev);
        mScaleDragDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Translation is skipped during a pinch; the focus point of onScale moves the picture
        // instead.
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // 放大时拖动图片, 否则让外层(如ViewPager)处理
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            // At 1x the parent, such as a pager, may intercept drags; when zoomed in, the picture
            // keeps them.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // the picture stops where the drag left it
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The product is clamped, so the applied factor shrinks near the limits. At scale 2.5 a
        // factor of 1.5 would give 3.75, so the target is 3 and the post-scale is 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkAndDisplayMatrix();
    }

    /** Keeps the picture centred where it is smaller than the view, and without gaps elsewhere. */
    private void checkAndDisplayMatrix() {
        Drawable d = mImageView.getDrawable();
        if (d != null) {
            // The displayed rectangle is computed with the current matrices, the correction is
            // added to mSuppMatrix, and the draw matrix is rebuilt so the view receives the
            // corrected result.
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(mDisplayRect);
            mSuppMatrix.postTranslate(correction(mDisplayRect.left, mDisplayRect.right, viewWidth()),
                    correction(mDisplayRect.top, mDisplayRect.bottom, viewHeight()));
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private static float correction(float start, float end, int viewSize) {
        // Along one axis, a picture no larger than the view is centred, and a larger one is
        // shifted so no gap shows at either edge. With a view of 100, a picture spanning 10 to 60
        // gets 25 - 10 = 15 and moves to 25..75; one spanning 20 to 220 gets -20.
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
