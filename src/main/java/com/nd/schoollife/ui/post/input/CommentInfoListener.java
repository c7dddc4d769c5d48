/*
 * Callback contract for receiving an updated ThreadInfoBean that describes a comment.
 */
package com.nd.schoollife.ui.post.input;

import com.nd.schoollife.bussiness.bean.ThreadInfoBean;

public interface CommentInfoListener {
    void updateCommentInfo(ThreadInfoBean bean);
}
