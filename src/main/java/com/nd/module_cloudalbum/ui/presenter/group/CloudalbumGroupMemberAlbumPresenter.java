/*
 * Contract between a group member's album-list screen and its presenter. The presenter refreshes
 * or extends the album list and reports back through View. View shows loading, pending and error
 * states and receives the albums with a hasNext flag for paging.
 */
package com.nd.module_cloudalbum.ui.presenter.group;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.List;

/**
 * 描述：群成员相册相关
 * <p>
 */
public interface CloudalbumGroupMemberAlbumPresenter extends BasePresenterImpl {
    int REQUEST_STATE_NONE = 0;
    int REQUEST_STATE_LOADING = 1;

    void refreshAlbumList(List<Album> requestList);

    void getAlbumListMore(List<Album> requestList);

    interface View extends BaseView {
        void loading(boolean refresh);

        void errorToast(String msg);

        void pending();

        void cleanPending();

        void toast(int resId);

        void setAlbumList(List<Album> albums, boolean hasNext);
    }

}
