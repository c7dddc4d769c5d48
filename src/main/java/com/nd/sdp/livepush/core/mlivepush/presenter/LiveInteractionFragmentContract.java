/*
 * Declares the View and Presenter pair for the live interaction screen: the presenter starts and
 * stops fetching the online member count, and the view receives each count through
 * refreshLiveMember.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;

public class LiveInteractionFragmentContract {
    public LiveInteractionFragmentContract() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface View extends BaseContractView {
        void refreshLiveMember(int count);
    }

    public interface Presenter extends BaseContractPresenter {
        void startRequestMember();

        void stopRequestMember();
    }
}
