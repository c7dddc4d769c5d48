package nd.sdp.elearning.studytasks.view.desc;

import nd.sdp.elearning.studytasks.view.base.BasePresenter;
import nd.sdp.elearning.studytasks.view.base.BaseView;
import rx.Observable;

/**
 * The task detail page of the older task list and its presenter.
 */
public interface TaskDetailContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        <T> Observable<T> ObserbindLife(Observable<T> observable);

        <T> Observable<T> ObserDbbindLife(Observable<T> observable);

        void hideSwipeRefresh();

        void handleError(Throwable e);

        void completeRefresh();

        void showLoading();

        void hideLoading();

        void showEmptyView();

        void showToastMessage(String msg);

        void showErr(boolean isNetWorkException);
    }
}
