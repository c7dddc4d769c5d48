package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.SessionAndScalePath;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;
import com.nd.smartcan.content.model.Dentry;

import java.util.List;

/**
 * Contract for the upload screen: album list, album creation, session lookup and photo upload from
 * a local file or from a dentry.
 */
public interface CloudalbumUploadPhotoPresenter extends BasePresenterImpl {
    interface View extends BaseView{
        void loading(boolean isLoading);
        void pending(int msgId);
        void cleanPending();
        void receiveAlbumListForUpload(List<Album> albums);
        void setAddAlbumErrTip(String msg);
        /**
         * Receives the uploaded photo so the view can close and pass the result on.
         */
        void closeView(Photo photo);
        void addAlbum(Album album);
        void errorToast(String msg);
        /**
         * Both errorToast overloads exist, taking message text or a string resource id.
         */
        void errorToast(int msgId);
        /**
         * Delivers the session and scale path that an upload to the chosen album needs.
         */
        void gotSession(SessionAndScalePath sessionAndScalePath);
        void toast(String msg);
        /**
         * Signals the first upload, which is told apart from later ones.
         */
        void firstUpload();
        /**
         * Delivers an album created for a pilot, kept separate from addAlbum so the view can tell
         * the two flows apart.
         */
        void addAlbumForPilot(Album album);
    }

    /**
     * 获取Album列表
     * @param hasUncategorized hasUncatogorized:true
     */
    void getCloudalbumList(boolean hasUncategorized);

    /**
     * 上传相册
     * @param albumName
     */
    void addAlbum(String albumName);

    /**
     * 上传相册
     * @param albumName
     * @param pilotId pilotId
     */
    void addAlbumForPilot(String albumName, String pilotId);

    /**
     * 获取sesssion
     * @param albumId
     */
    void getSession(final String albumId);

    /**
     * 上传图片
     * @param filePath
     * @param albumId
     * @param title
     * @param description
     * @param isAnonymity
     */
    void uploadPhoto(String filePath, final String albumId, String title, String description, boolean isAnonymity);

    /**
     * 上传图片
     * @param dentry
     * @param albumId
     * @param title
     * @param description
     * @param remark
     */
    void uploadPhoto(Dentry dentry, final String albumId, String title, String description, String remark);
}
