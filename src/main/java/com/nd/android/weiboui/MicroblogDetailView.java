package com.nd.android.weiboui;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;

/**
 * Detail screen callbacks. isPull tells a pulled refresh from the first load or the next page.
 */
public interface MicroblogDetailView {
    void onMicroblogLoaded(MicroblogInfoExt microblogInfo);

    void onCommentsLoaded(int commentSortByType, MicroblogCommentExtList comments, boolean isPull);

    void onInteractionsLoaded(CmtIrtInterActionList interactions, boolean isPull);

    void onCounterLoaded(CmtIrtObjectCounter counter, boolean isFirstTime);

    void onMicroblogListLoaded(MicroblogInfoExtList microblogs, boolean isPull);

    void onInfoTaskLoaded(LoadInfoTask microblogLoadInfoTask);

    void onMicroblogError(Throwable error);
    /**
     * The retweet list failed; isPull as for its load.
     */
    void onMicroblogListError(Throwable error, boolean isPull);
    void onCommentsError(Throwable error, boolean isPull);
    void onInteractionsError(Throwable error, boolean isPull);
}
