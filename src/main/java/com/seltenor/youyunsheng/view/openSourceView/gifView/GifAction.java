/*
 * Callback that reports whether GIF parsing succeeded, along with a frame index.
 */
package com.seltenor.youyunsheng.view.openSourceView.gifView;

public interface GifAction {
    /**GIF解析结果回调*/
    public void parseOk(boolean parseStatus,int frameIndex);
}
