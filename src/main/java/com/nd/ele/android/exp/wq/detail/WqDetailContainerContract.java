package com.nd.ele.android.exp.wq.detail;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;

import java.util.List;

/**
 * Contract between the wrong-question detail container screen and its presenter.
 */
public interface WqDetailContainerContract {

    interface View extends BaseView<Presenter> {

        /**
         * 显示加载数据提示框
         * @param active true显示，false取消
         */
        void setLoadingIndicator(boolean active);

        /**
         * 展示请求错误提示
         */
        void showErrorIndicator(String remark);

        /**
         * 更新答题卡按钮上的当前题号
         */
        void setCardView(int currentIndex);

        /**
         * 设置当前页号
         * @param currentPage 当前页号
         */
        void setCurrentPage(int currentPage);

        /**
         * 显示详情Fragment
         */
        void showDetailFragment(List<WrongQuestion> wrongQuestions);

        /**
         * 设置加载更多对话框
         */
        void setProgressDialogVisible(boolean visible);

        /**
         * 显示答题卡
         */
        void showAnswerCard();

        /**
         * Shows message
         * @param hintStrId hint str id
         */
        void showMessage(int hintStrId);

        /**
         * Shows message
         * @param message message
         */
        void showMessage(String message);
    }


    interface Presenter extends BasePresenter {

        /**
         * 答题卡按钮点击
         */
        void handleAnswerCardClick();

        /**
         * 当前页面变化
         * @param currentPage 变化的页号
         */
        void onCurrentWqChanged(int currentPage);

        /**
         * 加载更多错题
         */
        void loadMoreData();

    }
}
