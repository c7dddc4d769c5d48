/*
 * Declares the photo viewer's contract, which also acts as a CloudalbumSelfiesErpDispatcher. The
 * presenter loads an album with its photos filtered by PhotosType and sorted by OrderType,
 * refreshes the portrait photo, edits, deletes and downloads a single Photo, and sets an album
 * cover. The View extends CloudalbumSelfiesErpHandlerView and declares one result callback per
 * request, plus pending, loading and toast hooks.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.selfies_erp.CloudalbumSelfiesErpDispatcher;
import com.nd.module_cloudalbum.ui.presenter.selfies_erp.CloudalbumSelfiesErpHandlerView;

import java.util.List;

/**
 * Because this extends CloudalbumSelfiesErpDispatcher, any implementation must also provide that
 * interface's methods alongside the ones declared here.
 */
public interface CloudalbumScanPhotoPresenter extends BasePresenterImpl, CloudalbumSelfiesErpDispatcher{

    /**
     * 获取相册指定图片列表和排序
     * @param albumID
     * @param photosType
     * @param orderType
     */
    void getAlbumAndPhotoExtList(String albumID, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType);

    /**
     * 刷新相册中头像图片
     */
    void refreshPortraitPhoto();

    /**
     * 修改图片
     * @param photo
     * @param albumId
     * @param title
     * @param description
     * @param remark
     */
    void editPhoto(Photo photo, String albumId, String title, String description, String remark);

    /**
     * 更新相册
     * @param album
     * @param photo
     */
    void setCoverPhoto(Album album, Image photo);

    /**
     * 删除照片
     * @param photo
     */
    void deletePhoto(final Photo photo);

    /**
     * 下载照片
     * @param photo
     * @param isOriginal
     * @param savePath
     */
    void downloadPhoto(Photo photo, boolean isOriginal, String savePath);

    interface View extends CloudalbumSelfiesErpHandlerView{

        void setPortraitData(PhotoExt photoExt);

        void pending(int mPendingMsgId);
        void cleanPending();
        void loading(boolean isLoading);
        /**
         * The album and its photo list arrive together in one call, answering a single
         * getAlbumAndPhotoExtList request.
         */
        void setAlbumAndPhotoExtList(Album album, List<PhotoExt> photoExts);
        void coverSuccess(Album album);
        void updatePhoto(Photo photo);
        void errorToast(String msg);
        void deletePhotoSuccessful();
        void photoDownloaded();
        void toast(@StringRes int msgId);

    }
}
