/*
 * Declares the contract between the ability search screen and its presenter. The presenter's
 * methods are driven by the view's input handlers, and loadMoreEvaluations takes the number of
 * results already shown as its offset. The view's methods let the presenter control the history
 * panel, keyboard, keyword box and indicators, and the result list, appending a page or replacing
 * the whole list.
 */
package com.nd.ele.android.exp.ability.vp.search;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.ability.UserAbilityExam;

import java.util.List;

public interface AbilitySearchContract {
    interface Presenter extends BasePresenter {
        void loadSearchHistory();
        void clearSearchHistory();
        void filterSearchHistory(String keyword);
        void handleSearch(String keyword);
        void loadMoreEvaluations(int offset);
    }

    interface View extends BaseView<Presenter> {
        void setKeywordHistoryList(List<String> keywords);
        void hideKeywordHistoryList();
        void showKeywordHistoryList();
        void hideSoftInput();
        void showKeyword(String keyword);
        void setLoadingIndicator(boolean active);
        void showErrorIndicator(String message);
        void showErrorIndicator(int messageId);
        void setLoadingMoreIndicator(boolean active);
        void addEvaluationList(List<UserAbilityExam> userAbilityExams);
        void reloadEvaluationList(List<UserAbilityExam> userAbilityExams);
    }
}
