package com.nd.schoollife.ui.post.view.inter;

import android.view.View;

import com.nd.schoollife.bussiness.bean.ThreadInfoBean;

/**
 * A post's item in a list, told of a reply made from its operation panel.
 */
public interface IPostListItemView {

    void updateCommentInfoInPostListItem(View container, ThreadInfoBean cib);
}
