package com.nd.ele.android.exp.wq.wrongset;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;

/**
 * What the WqSet page and its presenter ask of each other.
 */
public interface WqSetContract {

    interface View extends BaseView<Presenter> {

        void showWqList(QuestionTags list);

        void setLoadingIndicator(boolean show);

        void setRefreshing(boolean refreshing);

        void showErrorIndicator(String error);

        void setEmptyViewVisible(boolean show);

        boolean isAddedFragment();
    }

    interface Presenter extends BasePresenter {

        void loadWqStat();
    }
}
