/*
 * Declares the contract for paging through interaction photos. refreshInteractionPhotos and
 * loadMoreInteractionPhotos feed PhotoExt lists to the View, and loadMore(hasMore) passes whether
 * more can be fetched.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.List;

public interface CloudalbumStatisticPresenter extends BasePresenterImpl {
    /**
     * Interface fields are implicitly public static final, so these two request states are shared
     * constants: 0 for none and 1 for loading.
     */
    int REQUEST_STATE_NONE = 0x00;
    int REQUEST_STATE_LOADING = 0x01;

    interface View extends BaseView{
        void loading(boolean isLoading);
        void cleanPending();
        void pending(@StringRes int mPendingMsgId);
        void setPhotoExts(List<PhotoExt> result);
        void errorToast(String msg);
        void loadMore(boolean hasMore);
        void toast(@StringRes int msgId);
    }

    void refreshInteractionPhotos();

    void loadMoreInteractionPhotos();
}
