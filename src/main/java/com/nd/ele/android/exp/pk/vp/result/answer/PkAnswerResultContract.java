package com.nd.ele.android.exp.pk.vp.result.answer;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import android.content.Context;
import com.nd.ele.android.exp.data.model.pk.PkAnswerResult;

/**
 * What the PkAnswerResult page and its presenter ask of each other.
 */
public interface PkAnswerResultContract {

    interface View extends BaseView<Presenter> {

        Context getContext();

        void showToast(String msg);

        void refreshView(PkAnswerResult pkAnswerResult);

        void showShareBtn();

        void setLoadingIndicator(boolean showLoading);

        void showErrorIndicator(String msg);

        boolean isAddedFragment();
    }

    interface Presenter extends BasePresenter {

        void goChallenge();

        void clickShareBtn(Context context);
    }
}
