/*
 * Contract for a screen of sent and received surprises: the presenter sends one surprise detail
 * given as six strings, and the view receives both lists plus pending and error feedback.
 */
package com.nd.module_birthdaywishes.contract;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;

public interface SurpriseListPresenter extends BasePresenter2 {

    void sendSurpriseDetail(String senderUid, String surpriseId, String parentId, String content, String extra, String price);

    interface SurpriseListView extends BasePresenter2.BaseView2 {
        void gotSentSurprises(BirthdayWishesSurprises birthdayWishesSurprises);
        void gotReceivedSurprises(BirthdayWishesSurprises birthdayWishesSurprises);
        void pending();
        void cleanPending();
        void errorToast(String message);
    }
}
