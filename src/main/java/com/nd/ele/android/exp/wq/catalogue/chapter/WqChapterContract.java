/*
 * Contract between the chapter list view and its presenter. The view shows rows and the loading,
 * refresh, error and empty states, and reports whether its fragment is attached. The presenter's
 * loadChapters fetches the list.
 */
package com.nd.ele.android.exp.wq.catalogue.chapter;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.wq.model.ChapterItem;

import java.util.List;

/**
 * 错题本章节弹窗 Contract
 */
interface WqChapterContract {

    interface View extends BaseView<Presenter> {

        void showChapters(List<ChapterItem> data);

        void setLoadingIndicator(boolean showLoading);

        void setRefreshing(boolean refreshing);

        void showErrorIndicator(String msg);

        void setEmptyViewVisible(boolean visible);

        boolean isAddedFragment();

    }

    interface Presenter extends BasePresenter {

        void loadChapters();

    }

}
