/*
 * Handles a page of video messages for VideoMessageFragment. Results go to adapter.setMessages
 * along with the refresh flag, and the fragment's autoRefresh flag follows next. Success and error
 * both finish by toggling the empty text and ending the list refresh.
 */
package com.seltenor.youyunsheng.control.activity.home.message;

import android.view.View;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.MeaageBean.CircleMessageBean;

/**
 * 视频消息加载结果：刷新时替换、否则追加；next==1 时才继续翻页
 */
class VideoMessageCallback implements ApiCallback {

    private VideoMessageFragment fragment;
    private boolean isRefresh;

    VideoMessageCallback(VideoMessageFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(Object obj) {
        CircleMessageBean.Result result = (CircleMessageBean.Result) obj;
        if (result != null && result.getList() != null) {
            fragment.adapter.setMessages(result.getList(), isRefresh);
            // Only next == 1 keeps paging on; any other value, a null result or a missing list
            // turns it off.
            fragment.autoRefresh = result.getNext() == 1;
        } else {
            fragment.autoRefresh = false;
        }
        finish();
    }

    @Override
    public void onError(MsgInfo error) {
        // A failed load-more rolls back the page counter, from 3 to 2 for example, so the next
        // attempt requests the same page again; a failed refresh leaves page as it is.
        if (!isRefresh) {
            fragment.page--;
        }
        finish();
    }

    private void finish() {
        // Based on the adapter's count after the update, so a failed load-more over existing rows
        // keeps the empty text hidden.
        fragment.emptyText.setVisibility(fragment.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        fragment.listView.onRefreshComplete();
    }
}
