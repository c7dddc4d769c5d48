/*
 * Contract for the effect-bless screen: the presenter pages the bless list for a target uid, sends
 * plain and effect blesses, and matches a recalled BlessInfo back to its EffectBless. The view
 * supplies its contexts and bless mode, and receives list pages with a has-more flag, send-button
 * locking, general and payment pending indicators, send success, recall dispatch and a
 * balance-shortfall notice.
 */
package com.nd.module_birthdaywishes.contract;

import android.content.Context;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;

import java.util.List;

public interface EffectBlessPresenter extends BasePresenter2 {

    void loadBlessList();

    void setTargetUid(String targetUid);

    void sendBlessMessage(String uid, BlessInfo bless);

    void sendEffectBless(String uid, String title, EffectBless bless);

    void recallBless(List<EffectBless> effectBlesses, BlessInfo bless);

    void loadMore();

    interface EffectBlessView extends BaseView2 {

        Context getComponentContext();

        int getBlessMode();

        void lockBtnSend(boolean isLock);

        void loadEffectBless(boolean isRefresh, List<EffectBless> blessList, boolean hasMore);

        void hidePending();

        void showPending();

        void hidePaymentPending();

        void showPaymentPending();

        void onBlessSendSuccessful(BlessInfo info);

        void dispatchRecallBless(EffectBless bless);

        void notifyBalanceNoEnough(String errorMessage);
    }
}
