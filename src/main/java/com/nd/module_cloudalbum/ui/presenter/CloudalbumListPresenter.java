/*
 * Declares the album-list screen's contract. The presenter fetches, creates, deletes and edits
 * albums. The nested View lists callbacks for loading and pending indicators, the resulting album
 * lists, single-album updates and error text. Nothing here fixes call order; it only pairs each
 * request with the View methods that can report on it.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.List;

public interface CloudalbumListPresenter extends BasePresenterImpl {
    interface View extends BaseView{
        void loading(boolean t);
        void pending();
        void cleanPending();
        void setPilotAlbumExtList(List<PilotAlbumExt> mPilotAlbumExts);
        void setAlbumList(List<Album> albums);
        void setCategorySpecialAlbumList(List<Album> categorySpecialAlbums);
        void addAlbum(Album album);
        void setAddAlbumErrTip(String s);
        void setDeleteAlbum();
        void errorToast(String s);
        void setEditAlbumErrTip(String s);
        void updateAlbum(Album album);
        void toast(int disconnect_service);
    }

    /**
     * 获取云相册列表
     * @param isErpGetSelfies 处理erp中自拍
     */
    void getCloudalbumList(boolean isErpGetSelfies);

    /**
     * 创建相册
     * @param albumName
     */
    void addAlbum(final String albumName);

    /**
     * 删除相册
     * @param albumId
     */
    void deleteAlbum(String albumId);

    /**
     * 修改相册
     * @param album
     * @param albumName
     * @param cover
     */
    void editAlbum(Album album, String albumName, Image cover);

}
