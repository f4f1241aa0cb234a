/*
 * Draws a grey ring, a progress arc over it from the top running clockwise for progress/max of the
 * circle, and two lines of centred text. Every setter stores its value and calls invalidate, so
 * each change shows at the next draw.
 */
package com.seltenor.youyunsheng.view.customView.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度: a ring filled to progress/max, with prefix + progress + suffix in its middle and a
 * second line of text below.
 */
public class CircleProgress extends View {

    private static final int RING_COLOR = 0xffeeeeee;
    private static final int PROGRESS_COLOR = 0xffe91e63;

    /**
     * Always positive, because setMax ignores zero and negatives, so the division in onDraw never
     * divides by zero.
     */
    private int mMax = 100;
    private int mProgress;
    private String mPrefixText = "";
    private String mSuffixText = "";
    private String mSecondText = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax using the max in force at the time of the call.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setPrefixText(String prefixText) {
        mPrefixText = prefixText;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        mSuffixText = suffixText;
        invalidate();
    }

    public void setSecondText(String secondText) {
        mSecondText = secondText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Stroke is a fourteenth of the shorter side, and the oval is inset by it: a 140 px view
        // gets a 10 px stroke and a 120 px oval.
        float stroke = size / 14;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mOval.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(RING_COLOR);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(PROGRESS_COLOR);
        // With max 200 and progress 50, the sweep is 360 * 50 / 200 = 90 degrees, a quarter ring
        // from 12 to 3 o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);

        // Switches to FILL so the text is drawn solid, not outlined with the ring's stroke.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(size / 6);
        // Its baseline is at the centre, so the text sits just above the middle, in the progress
        // colour; with an empty prefix and "%" as suffix, 75 shows as 75%.
        canvas.drawText(mPrefixText + mProgress + mSuffixText, cx, cy, mPaint);
        mPaint.setColor(0xff999999);
        mPaint.setTextSize(size / 12);
        // The second line is half the size, grey, with its baseline a sixth of the size below the
        // centre.
        canvas.drawText(mSecondText, cx, cy + size / 6, mPaint);
    }
}
