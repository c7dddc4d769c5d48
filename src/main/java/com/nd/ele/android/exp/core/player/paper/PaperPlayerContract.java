package com.nd.ele.android.exp.core.player.paper;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Contract between the paper player presenter and its view.
 */
interface PaperPlayerContract {

    interface Presenter extends BasePresenter {

        /**
         * 持久化数据到 Bundle
         *
         * @param outState the out state
         */
        void onSaveInstanceState(Bundle outState);

        /**
         * Destroy.
         */
        void onDestroy();

        /**
         * 发布事件
         *
         * @param eventKey
         */
        void postEvent(String eventKey);

        /**
         * Same as postEvent(String) but carries an int result with the event.
         */
        void postEvent(String eventKey, int result);

        /**
         * 获取当前的位置
         *
         * @return current position
         */
        int getCurrentPosition();

        /**
         * 位置发生变化的时候的回调
         *
         * @param position the position
         */
        void onQuizPositionChange(int position);
    }

    /**
     * The view receives the ProblemContext before quizzes are shown, and showQuizPlayer takes the
     * start position and the total quiz count.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 设置ProblemContext给抽屉
         *
         * @param problemContext
         */
        void setProblemContext(ProblemContext problemContext);

        /**
         * Show quiz player.
         *
         * @param position the position
         * @param size     the size
         */
        void showQuizPlayer(int position, int size);

    }
}
