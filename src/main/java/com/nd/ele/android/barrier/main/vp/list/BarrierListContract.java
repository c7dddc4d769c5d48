/*
 * Declares the view and presenter roles for the level-game list. The presenter loads pages and
 * pushes them into the view's replace or append methods while toggling its indicators, and the
 * view forwards refresh, load-more and the not-startable message request back to it.
 */
package com.nd.ele.android.barrier.main.vp.list;

import com.nd.ele.android.barrier.data.model.CommonLevelGame;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenter;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierView;

import java.util.List;

interface BarrierListContract {

    interface View extends BaseBarrierView {

        /**
         * Replaces the whole list, used for the first page.
         */
        void refreshBarrierList(List<CommonLevelGame> levelGames);

        /**
         * Appends a later page to the rows already shown.
         */
        void loadMoreBarrierList(List<CommonLevelGame> levelGames);

        void setLoadingMoreIndicator(boolean active);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int id);

        void showErrorIndicator(String error);
    }

    interface Presenter<V extends BaseBarrierView> extends BaseBarrierPresenter<V> {

        void start();

        void refresh();

        /**
         * The count is the number of rows already shown; the course presenter compares it with the
         * server total to decide whether to fetch another page.
         */
        void onLoadingMore(int count);

        /**
         * Text shown when the tapped game is not startable.
         */
        String getForbidStartBarrierMsg(CommonLevelGame levelGame);
    }
}
