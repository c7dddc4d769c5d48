/*
 * Declares the contract for uploading several local photos in one request. multiUpload targets an
 * existing album id, and addAlbumForPilot also passes a pilot name; both carry the path list and
 * an anonymity flag. The View receives a start count, a done count with the paths, and a cleanup
 * call.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.ArrayList;

public interface CloudalbumMultiUploadPresenter extends BasePresenterImpl {
    interface View extends BaseView{
        void cleanMultiUploading();
        void multiUploadDone(int count, ArrayList<String> photoPaths);
        void startMultiUploading(int mPhotoPathList);
        void addAlbumForPilot(Album album, ArrayList<String> photoPaths, boolean isAnonymity);
    }

    void multiUpload(Context context, String albumId, ArrayList<String> list, boolean isAnonymity);

    void addAlbumForPilot(String pilotName, String albumId, ArrayList<String> list, boolean isAnonymity);
}
