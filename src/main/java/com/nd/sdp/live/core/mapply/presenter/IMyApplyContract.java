/*
 * Declares the presenter and view pair for a paged list of the user's applications. The view
 * receives refreshed or appended lists with the server time, an end-of-data signal, failures, and
 * the org config.
 */
package com.nd.sdp.live.core.mapply.presenter;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;

import java.util.ArrayList;

public class IMyApplyContract {
    public interface Presenter extends BaseContractPresenter {
        void getMyApplyList(int audit);
        void getOrgConfig();
    }

    public interface View extends BaseContractView {
        /**
         * The server time travels with each page, so a list item can be checked with
         * ApplyForm.isOutOfDateState.
         */
        void onDataRefresh(ArrayList<ApplyForm> list, long serverMillis);

        void onDataLoadMore(ArrayList<ApplyForm> list, long serverMillis);

        void onDataLoadEnd();

        void onDataChangeError(Throwable e);
        void onGetOrgConfig(OrgConfigResp resp);
    }
}
