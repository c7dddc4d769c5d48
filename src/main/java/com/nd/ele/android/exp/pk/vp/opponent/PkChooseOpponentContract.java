package com.nd.ele.android.exp.pk.vp.opponent;

import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.pk.PkUser;

/**
 * What the PK rival page and its presenter ask of each other.
 */
public interface PkChooseOpponentContract {

    interface View extends BaseView<Presenter> {

        Context getContext();

        void setLoadingIndicator(boolean isFullActive);

        void showErrorIndicator(String msg, boolean isNeedRefreshing);

        void setPkRule(int remainAnswerTime, String victoryScore, String defeatScore, String drawScore);

        void showToast(String msg);

        boolean isAddedFragment();

        void refreshView(PkUser myUser, PkUser opponentUser);

        void setRefreshing(boolean isRefreshing);

        void showPkForbidDialog(String pkId, String name);
    }

    interface Presenter extends BasePresenter {

        void goChallenge();

        void randomMatch();
    }
}
