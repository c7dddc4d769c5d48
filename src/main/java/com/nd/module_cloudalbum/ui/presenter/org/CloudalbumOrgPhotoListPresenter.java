/*
 * Declares the contract for an organization album's photo list. The screen asks the presenter to
 * load photos (remotely, locally by album id, or as a single album refresh), download photos, post
 * praise, read storage capacity and check the sync switch. The nested View receives photo lists,
 * album updates, capacity, download completion, and loading or error state.
 */
package com.nd.module_cloudalbum.ui.presenter.org;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.List;

public interface CloudalbumOrgPhotoListPresenter extends BasePresenterImpl {

    /**
     * Takes both a raw order string and the OrderTypePhotos enums, and getAlbumBusinessSingle
     * takes the same set, so callers supply them together on each call.
     */
    void getPhotoExtList(final Album album, long userId, String order, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType, boolean isRefresh);

    /**
     * 下载照片
     */
    void downloadPhoto(PhotoExt photo);

    /**
     * 优先直接从本地缓存获取图片
     */
    void downloadPhotoByCache(PhotoExt photo);

    /**
     * The photo id and its PhotoExt are passed together, and the user id is a String here while
     * getPhotoExtList takes it as a long.
     */
    void postPraise(final String photoId, PraiseAction action, PhotoExt photo, final String userId);

    void getPhotoExtLocalList(String albumId);

    void getAlbumCapacity(final String catalogId);
    /**
     * 相册单个刷新
     *
     * @param album
     */
    void getAlbumBusinessSingle(final Album album, long userId, String order, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType, boolean isRefresh);

    /**
     * 获取是否开启同步的开关
     *
     * @param userId
     * @param album
     */
    void getIsOpenSync(final long userId, final Album album);

    interface View extends BaseView {
        void pending(@StringRes int stringResId);

        void toast(@StringRes int stringResId);

        void cleanPending();

        void setPhotoExtList(List<PhotoExt> photoExtList);

        void setUpdateAlbum(Album album);

        void setRefreshAlbum(Album album);

        void errorToast(String message);

        void setErrorView(String s);

        void loading(boolean b);

        void notifyWhenAlbumHasUpdate(Album album);

        void setAlbumCapacity(Capacity capacity);

        void setDownloadDone(PhotoExt photoExt);
    }
}
