/*
 * Pairs the view and presenter interfaces of the broadcast-info edit screen. The presenter works
 * with an EditBroadcastInfoReq and the category list. It reports back through the View callbacks,
 * such as refreshPageData, updateInfoSuccess, updateInfoFail and the remind and exit prompts.
 */
package com.nd.sdp.livepush.core.liveinfo.presenter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;
import com.nd.sdp.livepush.core.liveinfo.dao.req.EditBroadcastInfoReq;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.LiveCategoryRspEntity;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;

public class IEditLiveDataContract {

    public IEditLiveDataContract() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface View extends BaseContractView {
        void updateInfoFail();
        void updateInfoSuccess(Broadcast broadcast,boolean needRefresh);
        void remindNoTitle();
        void remindNoPresenter();
        /**
         * The bid reaches the view as a String, while Presenter.getBID returns an int.
         */
        void refreshPageData(
                String titleName,
                String presenterName,
                String introduction,
                String bid,
                String picPath,
                String categoryName,
                boolean ifCanInvite,
                boolean ifRecord,
                boolean ifLandscape,
                boolean ifMeeting,
                boolean ifPublic,
                int categoryLevel);
        void refreshPageDataError();
        void directExit();
        void askExit();
    }

    public interface Presenter extends BaseContractPresenter {
        void refreshUiData();
        LiveCategoryRspEntity getCategories();
        void uploadLiveData(String account, EditBroadcastInfoReq req,boolean needUid);
        void exitEdit(String bid,EditBroadcastInfoReq req);
        int getBID();
        /**
         * These getters return a String and an int, the same types as banner_id and catalog_id in
         * EditBroadcastInfoReq.
         */
        String getBannerID();
        int getCatalogID();
    }
}
