/*
 * Contract between a bless-log screen and its presenter: the presenter side adds nothing beyond
 * destroy, while the view receives bless logs, surprise statistics, an error state, a pending
 * indicator to show and clear, and toast messages.
 */
package com.nd.module_birthdaywishes.contract;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseStats;

import java.util.List;

public interface BlessLogsPresenter extends BasePresenter2 {
    interface BlessLogsView extends BasePresenter2.BaseView2 {
        void gotBirthdayWishesBlessLogs(BirthdayWishesBlessLogs birthdayWishesBlessLogs);
        void gotSurprisesStat(List<BirthdayWishesSurpriseStats> birthdayWishesSurpriseStats);
        void setErrorView();
        void pending();
        void cleanPending();
        void errorToast(String message);
    }
}
