/*
 * Declares the view and presenter pair for the more-operations dialog. The view adds nothing
 * beyond BaseView. The presenter adds only the handler for the mark toggle.
 */
package com.nd.ele.android.exp.core.extra.more;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * 更多操作功能定义
 */
interface MoreOperateContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        /**
         * 标记的点击事件
         * @param problemContext 上下文
         * @param isMark 是否标记
         * @param position 题目位置
         */
        void handleMarkClick(ProblemContext problemContext, boolean isMark, int position);
    }
}
