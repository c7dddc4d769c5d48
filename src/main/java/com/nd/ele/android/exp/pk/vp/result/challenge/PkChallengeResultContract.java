package com.nd.ele.android.exp.pk.vp.result.challenge;

import android.app.Activity;
import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import android.content.Context;
import com.nd.ele.android.exp.data.model.pk.PkRecord;

/**
 * What the PkChallengeResult page and its presenter ask of each other.
 */
public interface PkChallengeResultContract {

    interface View extends BaseView<Presenter> {

        Activity getActivity();

        Context getContext();

        void showToast(String msg);

        void setLoadingIndicator(boolean showLoading);

        void showErrorIndicator(String msg);

        boolean isAddedFragment();

        void refreshView(PkRecord pkRecord);

        void showShareBtn();
    }

    interface Presenter extends BasePresenter {

        void clickShareBtn(Context context);

        void goChallenge(boolean changeOpponent);
    }
}
