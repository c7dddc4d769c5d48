/*
 * Declares the presenter and view pair for auditing an application. Passing or refusing carries a
 * summary text, and the outcome comes back through auditSuccess with isPass or through one of the
 * error callbacks.
 */
package com.nd.sdp.live.core.mapply.presenter;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;

public class IAuditApplyFromContract {
    public interface Presenter extends BaseContractPresenter {
        void requestPageData();
        void passApply(String summary);
        void refuseApply(String summary);
    }

    public interface View extends BaseContractView {
        void setPageData(ApplyForm applyForm, long serverMillis, OrgConfigResp orgConfigResp);
        void auditSuccess(boolean isPass, String fid);
        void loadError();
        void auditError();
        void commitErrorData();
    }
}
