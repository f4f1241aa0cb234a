package com.seltenor.youyunsheng.control.listener;

/**
 * Called when the reply icon of a comment is tapped.
 */
public interface CommentReplyListener {

    void onCommentReply(int commentId, String userName);
}
