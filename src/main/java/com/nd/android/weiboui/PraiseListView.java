/*
 * Callbacks for a praise user list: loaded users with an isMore flag, completion, or an error.
 */
package com.nd.android.weiboui;

import com.nd.android.cmtirt.bean.interaction.CmtIrtUserPraiseInfo;

import java.util.List;

public interface PraiseListView {
    void onComplete();
    void showPraiseUsers(List<CmtIrtUserPraiseInfo> users, boolean isMore);
    void showError(Throwable error);
}
