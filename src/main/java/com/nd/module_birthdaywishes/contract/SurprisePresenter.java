/*
 * Contract for opening a surprise in a given Context and sending a new one from content, an int
 * balance and an extra string. The view can close itself, refresh its sent-surprise list and its
 * surprise task, show or clear a pending indicator, and toast errors.
 */
package com.nd.module_birthdaywishes.contract;

import android.content.Context;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;
import com.nd.module_birthdaywishes.model.surprise.task.BirthdayWishesSurpriseTask;

public interface SurprisePresenter extends BasePresenter2 {

    void openSurprise(Context context, BirthdayWishesSurprise surprise);

    void sendSurprise(String content, int balance, String extra);

    interface SurpriseView extends BasePresenter2.BaseView2 {
        void finishSelf();
        void refreshSentBlessList(BirthdayWishesSurprises surprises);

        void refreshSurpriseTask(BirthdayWishesSurpriseTask surpriseTask);

        void pending();
        void cleanPending();
        void errorToast(String message);
    }
}
