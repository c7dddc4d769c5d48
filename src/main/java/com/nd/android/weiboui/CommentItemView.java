/*
 * Contract for a comment row: binds a comment and exposes its view.
 */
package com.nd.android.weiboui;

import android.view.View;

import com.nd.android.weiboui.bean.MicroblogCommentExt;

/**
 * 微博评论项模块接口定义
 */
public interface CommentItemView {
    void bindComment(MicroblogCommentExt comment);

    View getItemView();
}
