/*
 * Declares the presenter and view pair for submitting an application. The view supplies the
 * ApplySubmitRequest and the org config. submitApply reports back through commitSuccess or
 * commitFail, or through one callback for each failed check.
 */
package com.nd.sdp.live.core.mapply.presenter;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.dao.req.ApplySubmitRequest;

public class ISubmitApplyFormContract {
    public interface Presenter extends BaseContractPresenter {

        void submitApply();
    }

    public interface View extends BaseContractView {

        ApplySubmitRequest getApplySubmitRequest();
        OrgConfigResp getOrgConfig();

        void commitSuccess();

        void commitFail();

        void commitErrorDuring();

        void commitErrorStartTime();

        void commitBeginCalendarError();

        void commitRemindUserError();

        void commitRemindTimeError();

        /**
         * The duration and watch-limit errors carry the allowed maximum as a string for the view
         * to display.
         */
        void commitDurationError(String max);

        void commitSlotTimeError();

        void commitNameError();

        void commitSummaryError();

        void commitWatchLimitError(String max);

        void commitErrorData();
    }
}
