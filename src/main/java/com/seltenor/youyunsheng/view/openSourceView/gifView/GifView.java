/*
 * setGifImage cancels any pending frame change and starts a new decoder thread. The decoder calls
 * parseOk from its own thread; parseOk reposts the work to the main looper and ignores calls from
 * a decoder that has since been replaced. Frame 1 shows the cover. The final -1 call starts the
 * nextFrame runnable, which steps along the nextFrame chain, wraps back to the first frame, and
 * reschedules itself using each frame's delay. Measuring and drawing read the decoder's size and
 * the current frame's bitmap.
 */
package com.seltenor.youyunsheng.view.openSourceView.gifView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * GIF动画: decodes the given GIF bytes on a GifDecoder thread, shows the first frame as a cover as
 * soon as it is decoded and, once all frames are decoded, plays them in a loop with their delays.
 */
public class GifView extends View implements GifAction {

    public enum GifImageType {
        /** 解码完成前先显示第一帧 */
        COVER
    }

    private GifDecoder gifDecoder;
    private GifFrame currentFrame;
    private GifImageType animationType = GifImageType.COVER;
    /**
     * Bound to the main looper, so all frame changes and view calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect dst = new Rect();

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (currentFrame == null || gifDecoder == null) {
                return;
            }
            // The frame advances before scheduling, so the delay used is that of the frame now
            // shown.
            currentFrame = currentFrame.nextFrame != null ? currentFrame.nextFrame : gifDecoder.getFirstFrame();
            invalidate();
            handler.postDelayed(this, currentFrame.delay);
        }
    };

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(byte[] gif) {
        // Cancels the loop and any queued posts. The old decoder thread keeps running, but the
        // check in parseOk discards its later posts.
        handler.removeCallbacksAndMessages(null);
        currentFrame = null;
        gifDecoder = new GifDecoder(gif, this);
        gifDecoder.start();
    }

    public void setGifImageType(GifImageType type) {
        animationType = type;
    }

    /** Called on the decoder thread. */
    @Override
    public void parseOk(final boolean parseStatus, final int frameIndex) {
        // Captures the decoder at call time. The comparison on the main thread drops results from
        // a decoder replaced since then.
        final GifDecoder decoder = gifDecoder;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (decoder != gifDecoder || !parseStatus) {
                    // A failure leaves the view as it is; the per-frame calls always pass true.
                    return;
                }
                // Frame indices 2 and up are ignored; only the cover and the end change the view.
                if (frameIndex == 1 && animationType == GifImageType.COVER) {
                    currentFrame = decoder.getFirstFrame();
                    requestLayout();
                    invalidate();
                } else if (frameIndex == -1) {
                    currentFrame = decoder.getFirstFrame();
                    requestLayout();
                    invalidate();
                    // A single-frame GIF is shown without starting the loop.
                    if (currentFrame.nextFrame != null) {
                        handler.postDelayed(nextFrame, currentFrame.delay);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before any frame exists, the size is 1x1 plus padding. The requestLayout calls in
        // parseOk remeasure once the real size is known.
        int w = currentFrame != null ? gifDecoder.getWidth() : 1;
        int h = currentFrame != null ? gifDecoder.getHeight() : 1;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentFrame == null) {
            return;
        }
        int bw = currentFrame.image.getWidth(), bh = currentFrame.image.getHeight();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fits the frame inside the padded area, keeping its aspect ratio, and centres it. A
        // 200x100 frame in a 300x300 area gets scale 1.5 and is drawn at 300x150 with 75 px above
        // and below.
        float scale = Math.min((float) vw / bw, (float) vh / bh);
        int dw = (int) (bw * scale), dh = (int) (bh * scale);
        int left = getPaddingLeft() + (vw - dw) / 2, top = getPaddingTop() + (vh - dh) / 2;
        dst.set(left, top, left + dw, top + dh);
        canvas.drawBitmap(currentFrame.image, null, dst, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop; it only restarts when a new decode finishes.
        handler.removeCallbacks(nextFrame);
    }
}
