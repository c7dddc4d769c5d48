/*
 * Pairs the view and presenter roles of the memory evaluation container. The presenter drives the
 * view through the View methods, and EvaMemoryContainerFragment is the View implementation.
 * Presenter declares nothing beyond BasePresenter; the fragment calls start and unSubscribe on it.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

interface EvaMemoryContainerContract {

    interface View extends BaseView<Presenter> {

        /**
         * 判断fragment是否添加完成
         *
         * @return true or false
         */
        boolean isAddedFragment();

        /**
         * 设置加载指示器的显示与隐藏
         *
         * @param active 是否显示
         */
        void setLoadingIndicator(boolean active);

        /**
         * 显示错误信息指示器
         *
         * @param msgId 错误信息ID
         */
        void showErrorIndicator(int msgId);

        /**
         * 显示错误信息指示器
         *
         * @param msg 错误信息串
         */
        void showErrorIndicator(String msg);

        /**
         * 显示答题器
         *
         */
        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);
    }

    interface Presenter extends BasePresenter {

    }

}
