/*
 * Defines how the task-list presenter and its view talk to each other. The presenter offers two
 * loads for one task status: a local database load and a paged remote load. The view offers
 * refresh, loading, empty and error states, plus a callback that receives loaded results.
 * TaskFragment implements View and gets its Presenter through setPresenter.
 */
package nd.sdp.elearning.studytasks.view.task;

import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity;
import nd.sdp.elearning.studytasks.view.base.BasePresenter;
import nd.sdp.elearning.studytasks.view.base.BaseView;

import rx.Observable;

public interface TaskContract {
    interface Presenter extends BasePresenter {
        /**
         * 从本地数据库里读取任务相关的数据
         */
        void loadTaskDbData(int taskStatus);

        /**
         * 从远程获取任务相关数据
         */
        void loadTaskRemoteData(int taskStatus, int pageIndex, int number);
    }

    /**
     * In TaskFragment, ObserbindLife composes the base fragment's scheduler transformer, while
     * ObserDbbindLife passes the observable to the base fragment's database lifecycle binding.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 绑定生命周期
         *
         * @param observable
         * @param <T>
         * @return
         */
        <T> Observable<T> ObserbindLife(Observable<T> observable);


        /**
         * 绑定数据库操作的生命周期
         *
         * @param observable
         * @param <T>
         * @return
         */
        <T> Observable<T> ObserDbbindLife(Observable<T> observable);

        /**
         * 关闭刷新
         */
        void hideSwipeRefresh();

        /**
         * 完成刷新
         */
        void completeRefresh();

        /**
         * 显示加载进度条
         */
        void showLoading();

        /**
         * 隐藏进度条
         */
        void hideLoading();

        /**
         * 显示空白视图
         */
        void showEmptyView();

        /**
         * 显示错误视图，可重新加载
         *
         * @param isNetWorkErr
         */
        void showErr(boolean isNetWorkErr);

        /**
         * 远程学习数据加载成功后刷新列表
         *
         * @param userLearningTaskEntity
         */
        void onTaskListsLoaded(UserLearningTaskEntity userLearningTaskEntity);
    }
}
