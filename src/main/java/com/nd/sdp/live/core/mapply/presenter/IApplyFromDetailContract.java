/*
 * Declares the presenter and view pair for the application detail screen. It loads page data and
 * the org config, and abandons the form, with separate success and error callbacks for each
 * outcome.
 */
package com.nd.sdp.live.core.mapply.presenter;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;

public class IApplyFromDetailContract {
    public interface Presenter extends BaseContractPresenter {
        void requestPageData();
        void getOrgConfig();
        void abandon();
    }

    public interface View extends BaseContractView {
        /**
         * Receives the form together with the server time in millis and the config, which
         * ApplyFormDetailPresenter gathers before making a single call.
         */
        void setPageData(ApplyForm applyForm, long serverMillis, OrgConfigResp OrgConfigResp);

        void onGetOrgConfig(OrgConfigResp resp);

        void abandonSuccess();
        void abandonError();
        void loadError();
    }

}
