/*
 * Declares the contract for loading pilot albums. getPilotAlbums takes an AlbumOwner, a pilot id
 * and an existing album list. The View receives the result through gotPilotAlbums as a list of
 * PilotAlbumExt.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.ArrayList;

public interface CloudalbumPilotPresenter extends BasePresenterImpl {

    interface View extends BaseView{
        void loading(boolean isLoading);
        void pending(int msgId);
        void cleanPending();
        void errorToast(String msg);
        void gotPilotAlbums(ArrayList<PilotAlbumExt> pilotAlbums);
        void toast(@StringRes int msgId);
    }

    /**
     * @param owner ownerId map返回木有的
     * @param pilotId ownerId错误直接返回空的pilotId
     * @param albums
     */
    void getPilotAlbums(AlbumOwner owner, String pilotId, ArrayList<Album> albums);
}
