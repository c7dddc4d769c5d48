package com.nd.ele.android.barrier.main.vp.map;

import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenter;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierView;

/**
 * Defines the contract between the barrier map screen and its presenter.
 */
interface BarrierMapContract {
    interface View extends BaseBarrierView {

        void showErrorIndicator(int resId);

        void showErrorIndicator(String msg);

        void showToast(String msg);

        void setLoadingIndicator(boolean isLoading);

        /**
         * 跳转答题页面
         *
         * @param levelId 关卡ID
         * @param sessionId 答题序列ID
         */
        void toAnswer(String levelId, String sessionId);

        /**
         * 设置悬浮View Loading View显示效果
         *
         * @param show 是否显示
         */
        void setFloatLoadingIndicator(boolean show);
    }

    interface Presenter<V extends BaseBarrierView> extends BaseBarrierPresenter<V> {
        /**
         * 创建答题序列ID
         *
         * @param mapId   关卡地图ID
         * @param levelId 关卡ID
         */
        void createSession(String mapId, String levelId);
    }
}
