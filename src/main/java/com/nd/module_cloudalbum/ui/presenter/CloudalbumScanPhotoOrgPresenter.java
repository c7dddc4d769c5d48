/*
 * Declares the CloudalbumScanPhotoOrg contract. downloadPhotoByCache takes a Photo, and
 * getPhotoInteraction takes a list of photo ids with their AlbumOwner. The View pairs each request
 * with a success call, reports an interaction failure with no payload, and can show or dismiss an
 * interaction loading indicator.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.List;

public interface CloudalbumScanPhotoOrgPresenter extends BasePresenterImpl {

    interface View extends BaseView{

        void dismissLoadingPhotoInteraction();
        void loadingPhotoInteraction(int time);
        void downPhotoSuccess();
        void gotPhotoInteractionSuccess(List<PhotoInteraction> interactions);
        void gotPhotoInteractionFailure();
        void toast(int msgId);
        void toast(String msg);
    }

    /**
     * 下载图片
     * @param photo
     */
    void downloadPhotoByCache(Photo photo);

    /**
     * 获取相册图片String列表
     * @param photoIds
     * @param owner
     */
    void getPhotoInteraction(List<String> photoIds, AlbumOwner owner);
}
