/*
 * Declares the View and Presenter pair for the pre-live preparation screen, covering whether
 * pushing starts before the scheduled begin and uploading a banner image for a Broadcast.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;

public class LivePrepareFragmentContract {
    public LivePrepareFragmentContract() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface View extends BaseContractView {
        /**
         * The implementation passes true while the computed start time is still later than the
         * server time.
         */
        void updatePushType(boolean beforeBegin);

        void uploadBannerSuccess(String bannerDentryId);

        void uploadBannerFail();
    }

    public interface Presenter extends BaseContractPresenter {
        void requestPushType();

        void uploadBanner(Broadcast broadcast, String localPath);
    }
}
