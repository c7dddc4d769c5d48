/*
 * Contract for a screen listing all surprise senders; the presenter declares only destroy, and the
 * view receives the sender list plus pending and error feedback.
 */
package com.nd.module_birthdaywishes.contract;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseSender;

import java.util.List;

public interface SurpriseSenderPresenter extends BasePresenter2 {

    interface SurpriseSenderView extends BasePresenter2.BaseView2 {
        void gotAllSurpriseSenders(List<BirthdayWishesSurpriseSender> birthdayWishesSurpriseSenders);

        void pending();
        void cleanPending();
        void errorToast(String message);
    }
}
