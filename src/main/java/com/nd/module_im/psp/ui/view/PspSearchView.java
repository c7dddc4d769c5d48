package com.nd.module_im.psp.ui.view;

import android.content.Context;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;

/**
 * Shows the official accounts a search or the recommendation found; a null result is a failed
 * request.
 */
public interface PspSearchView {
    Context getContext();

    void onSearchResult(String searchKeyword, ResultGetPspInfoList result, boolean append);

    void onRecommendResult(ResultGetRecommendPspList result, boolean append);

    void onAccountUpdated(OfficialAccountDetail account);
}
