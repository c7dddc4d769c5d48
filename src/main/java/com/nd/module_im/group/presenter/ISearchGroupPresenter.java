package com.nd.module_im.group.presenter;

import java.util.List;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Searches groups by keyword, and the recommended groups.
 */
public interface ISearchGroupPresenter {
    void getRecommendGroups(int start,int size, boolean append);

    void searchGroupByKey(String keyword,int start,int size,boolean append);

    void release();

    interface ISearchGroupView {
        void onSearchComplete();

        void onGetRecommendComplete();

        void onSearchError(Throwable tr);

        void onGetRecommendError(Throwable tr);

        void onGetRecommendResult(List<Group> result, boolean isMore);

        void onSearchResult(List<Group> result, boolean isMore);
    }
}
