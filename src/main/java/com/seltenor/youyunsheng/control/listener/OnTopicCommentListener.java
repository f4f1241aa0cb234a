/*
 * Callback that asks for a reply view for one comment id and nickname.
 */
package com.seltenor.youyunsheng.control.listener;

public interface OnTopicCommentListener {

    public void showReplyView(int commentId, String nickName);
}
