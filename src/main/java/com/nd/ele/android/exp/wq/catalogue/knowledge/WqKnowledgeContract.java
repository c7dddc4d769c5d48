/*
 * Defines how the knowledge list screen and its presenter talk. The view exposes loading, refresh,
 * empty, error and list display calls plus an attachment check, and the presenter adds a knowledge
 * load to the base lifecycle calls.
 */
package com.nd.ele.android.exp.wq.catalogue.knowledge;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.wq.model.KnowledgeItem;

import java.util.List;

interface WqKnowledgeContract {

    interface View extends BaseView<Presenter> {
        void showKnowledge(List<KnowledgeItem> data);
        void setLoadingIndicator(boolean active);
        void setRefreshing(boolean refreshing);
        void showErrorIndicator(String errorMsg);
        void setEmptyViewVisible(boolean visible);
        boolean isAddedFragment();
    }

    interface Presenter extends BasePresenter {
        void loadKnowledge();
    }
}
