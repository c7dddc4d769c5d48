/*
 * Receives each loaded page of topics from SquareTopicPresenter, or the DaoException from a failed
 * load.
 */
package com.nd.android.weiboui;

import com.nd.android.weibo.bean.microblog.MicroblogTopic;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface SquareTopicView {
    void showTopics(List<MicroblogTopic> items);

    void onError(DaoException error);
}
