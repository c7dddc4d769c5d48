/*
 * Declares a presenter that loads the user's organization and its business albums, reporting back
 * through View as Catalog lists rather than the Album lists used by the org list presenter.
 */
package com.nd.module_cloudalbum.ui.presenter.org;

import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.List;

public interface CloudalbumOrgPresenter extends BasePresenterImpl {

    void getBusinessAlbum(String orgId);

    void getUserOrganization();

    interface View extends BaseView {

        void errorToast(String message);

        void setUserOrg(String orgName);

        void getUserOrgInfoFailure();

        void getBusinessAlbumSuccess(List<Catalog> albumList);
    }
}
