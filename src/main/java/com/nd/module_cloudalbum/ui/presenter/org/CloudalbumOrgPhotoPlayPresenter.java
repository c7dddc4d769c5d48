/*
 * Declares the contract for an organization album photo viewer: the screen hands the presenter a
 * list of photos and their album id to download, and the View is told of progress, errors and the
 * resulting Image list.
 */
package com.nd.module_cloudalbum.ui.presenter.org;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface CloudalbumOrgPhotoPlayPresenter extends BasePresenterImpl {

    /**
     * 下载图片
     *
     * @param mSysPic 图片
     */
    void downloadPhoto(List<PhotoExt> mSysPic, String mAlbumId);

    interface View extends BaseView {
        void pending(int stringResId);

        void toast(@StringRes int stringResId);

        void cleanPending();

        void errorToast(String message);

        void loading(boolean b);

        void photoDownloaded(ArrayList<Image> imageList);
    }
}
