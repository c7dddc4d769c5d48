/*
 * Contract between the record screen and its presenter. The view exposes loading, refresh and
 * load-more indicators, error display, the overview and list replace/append calls. The presenter
 * adds refreshing and paging on top of the base start/unsubscribe lifecycle.
 */
package com.nd.ele.android.exp.ability.vp.record;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.ability.Overview;
import com.nd.ele.android.exp.data.model.ability.UserAbilityExam;

import java.util.List;

public interface AbilityRecordContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void showErrorIndicator(int msgId);

        void setRefreshing(boolean active);

        void setOverview(Overview overview);

        void setLoadingMoreIndicator(boolean active);

        void addEvaluationList(List<UserAbilityExam> userAbilityExams);

        void reloadEvaluationList(List<UserAbilityExam> userAbilityExams);
    }

    interface Presenter extends BasePresenter {
        void onRefreshing();

        /**
         * The offset is the count of records already loaded, used as the start index of the next
         * page.
         */
        void loadMoreEvaluations(int offset);
    }
}
