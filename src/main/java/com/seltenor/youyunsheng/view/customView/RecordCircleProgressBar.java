/*
 * Draws a ring whose arc covers progress percent of the circle, starting at the top and running
 * clockwise. The full ring is drawn first in the path colour. The progress arc goes over it,
 * filled with a sweep gradient of the arc colours or, when only one colour is given, that solid
 * colour.
 */
package com.seltenor.youyunsheng.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 记录圆环进度 (0-100): a track ring in the path colour with an arc in the arc colours over it.
 */
public class RecordCircleProgressBar extends View {

    private int mProgress;
    private int mPathColor = 0xffe6e6e6;
    /**
     * Two or more colours give a SweepGradient; exactly one gives a solid colour.
     */
    private int[] mArcColors = {0xffa3e086, 0xffa3e086};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RecordCircleProgressBar(Context context) {
        super(context);
    }

    public RecordCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArcColors(int[] colors) {
        mArcColors = colors;
        invalidate();
    }

    public void setPathColor(int color) {
        mPathColor = color;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Stroke is a twelfth of the shorter side, and the oval is inset by it so the ring fits: a
        // 120 px view gets a 10 px stroke and an oval 100 px across.
        float stroke = size / 12;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mOval.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setShader(null);
        mPaint.setColor(mPathColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mProgress > 0) {
            // Opaque black resets the paint alpha to 255, which still applies when the shader
            // draws the arc.
            mPaint.setColor(0xff000000);
            mPaint.setShader(mArcColors.length > 1 ? new SweepGradient(cx, cy, mArcColors, null) : null);
            if (mArcColors.length == 1) {
                mPaint.setColor(mArcColors[0]);
            }
            // Sweeps 3.6 degrees per percent from -90 (12 o'clock): progress 25 draws a quarter
            // ring ending at 3 o'clock.
            canvas.drawArc(mOval, -90, 3.6f * mProgress, false, mPaint);
        }
    }
}
