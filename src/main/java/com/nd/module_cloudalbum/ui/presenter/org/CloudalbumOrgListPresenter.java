/*
 * Declares the contract between an organization album list screen and its presenter: the screen
 * asks for the user's organization and for an organization's albums, and results and messages come
 * back through the nested View callbacks.
 */
package com.nd.module_cloudalbum.ui.presenter.org;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.List;

public interface CloudalbumOrgListPresenter extends BasePresenterImpl {

    void getBusinessAlbum(String orgId);

    void getUserOrganization();

    interface View extends BaseView {
        /**
         * Takes a string resource id, so callers pass an R.string value rather than literal text.
         */
        void pending(@StringRes int stringResId);

        void toast(@StringRes int stringResId);

        void cleanPending();

        void errorToast(String message);

        void toast(String message);

        void setUserOrg(String orgName);

        void getUserOrgInfoFailure();

        void getBusinessAlbumSuccess(List<Album> albumList);
    }
}
