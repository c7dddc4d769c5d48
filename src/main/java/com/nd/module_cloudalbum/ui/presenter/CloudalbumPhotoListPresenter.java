package com.nd.module_cloudalbum.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.selfies_erp.CloudalbumSelfiesErpDispatcher;
import com.nd.module_cloudalbum.ui.presenter.selfies_erp.CloudalbumSelfiesErpHandlerView;

import java.util.List;

/**
 * Contract for the photo list of one album, covering paging, editing, interaction settings,
 * download, delete and praise, plus the selfies task flow.
 */
public interface CloudalbumPhotoListPresenter extends BasePresenterImpl, CloudalbumSelfiesErpDispatcher{

    /**
     * The position is passed so the view can remove the matching list entry once the delete
     * succeeds.
     */
    void deleteAlbum(String albumId, int position);
    /**
     * 获取照片详细内容
     * @param requestType 请求标志
     * @param isReset 是否根据请求标志 初始化 列表
     * @param albumId albumId
     * @param photosType photosType
     * @param orderType orderType
     */
    void getPhotoExtList(int requestType, boolean isReset, String albumId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType);

    /**
     * 修改相册
     * @param album
     * @param albumName
     * @param cover
     */
    void editAlbum(Album album, String albumName, Image cover);

    /**
     * 获取评论列表，评论内容，添加状态，是否显示
     * @param albumId 相册ID
     */
    void patchAlbumInteractions(String albumId);

    /**
     * 下载单个图片
     * @param photoExt
     */
    void downloadPhoto(PhotoExt photoExt);

    /**
     * 批量下载图片
     * @param photoExts
     */
    void multiDownloadPhoto(List<PhotoExt> photoExts);

    /**
     * 批量删除照片
     * @param photoExts
     */
    void multiDeletePhoto(List<PhotoExt> photoExts);


    /**
     * 赞、踩
     * @param photoId
     * @param action
     * @param photoExt
     * @param albumID
     */
    void postPraise(final String photoId, final PraiseAction action, PhotoExt photoExt, String albumID);

    /**
     * Extends the selfies handler view, so any implementation must also handle those callbacks.
     */
    interface View extends CloudalbumSelfiesErpHandlerView{

        /**
         * Request types for getPhotoExtList: normal load, pull to refresh, and paging. The
         * isRefresh and hasMore values in setPhotoExtList tell the view whether to replace the
         * list or append to it.
         */
        int REQUEST_NORMAL = 0;
        int REQUEST_REFRESH = 1;
        int REQUEST_LOAD_MORE = 2;

        /**
         * Takes the string resource id of the message shown while the work is pending.
         */
        void pending(@StringRes int mPendingMsgId);

        /**
         * 清空挂起数据
         */
        void cleanPending();

        void loading(boolean isLoading);

        /**
         * 自己相册详细信息
         * @param photoExts
         * @param isRefresh
         * @param hasMore
         */
        void setPhotoExtList(List<PhotoExt> photoExts, boolean isRefresh, boolean hasMore);

        /**
         * 获取相册评论状态
         * @param albumInteraction
         */
        void setAlbumInteractions(AlbumInteraction albumInteraction);

        void setDeleteAlbum();

        /**
         * isShow toggles the error view; msg is the text shown when it is visible.
         */
        void setErrorView(String msg, boolean isShow);

        /**
         * 更新相册
         * @param album
         */
        void updateAlbum(Album album);

        void setEditAlbumErrTip(String msg);

        void errorToast(String msg);

        /**
         * 批量下载之后的返回状态
         * @param isSuccess
         */
        void setMultDownloadDone(boolean isSuccess);

        void setMultDeleteDone(boolean isSuccess);

        /**
         * 单张下载之后的图片内容
         * @param photoExt
         */
        void setDownloadDone(PhotoExt photoExt);

        void toast(@StringRes int msgId);
    }
}
