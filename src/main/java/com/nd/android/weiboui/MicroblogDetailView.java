package com.nd.android.weiboui;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;

/**
 * Detail screen callbacks. isRealData separates server data from cached data shown first.
 */
public interface MicroblogDetailView {
    void showMicroblogInfo(MicroblogInfoExt microblogInfo);

    void showComments(int pageIndex, MicroblogCommentExtList comments, boolean isRealData);

    void showInteractions(CmtIrtInterActionList interactions, boolean isRealData);

    void showCounter(CmtIrtObjectCounter counter, boolean isRealData);

    void showMicroblogList(MicroblogInfoExtList microblogs, boolean isRealData);

    void showMicroblogItem(LoadInfoTask microblogLoadInfoTask);

    void showError(Throwable error);
    /**
     * hasCache lets the view keep cached content visible while offering a retry.
     */
    void showErrorWithRetry(Throwable error, boolean hasCache);
    void showLoadMoreError(Throwable error, boolean isLoadMore);
    void showRefreshError(Throwable error, boolean isLoadMore);
}
