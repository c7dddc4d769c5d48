/*
 * Declares both sides of the home screen. The presenter loads banner data from a local store and
 * remotely. The view shows or hides the banner, receives the data and wraps observables for
 * scheduling and lifecycle.
 */
package nd.sdp.elearning.studytasks.view.main;

import nd.sdp.elearning.studytasks.module.RecommendsBannerVo;
import nd.sdp.elearning.studytasks.view.base.BasePresenter;
import nd.sdp.elearning.studytasks.view.base.BaseView;

import rx.Observable;

/**
 * MainContract 模块最顶层Fragment
 *
 */
public interface MainContract {

    interface View extends BaseView<Presenter> {

        void hideRecommend();

        void showRecommend();

        /**
         * 返回定制化的绑定生命周期
         */
        <T> Observable<T> ObserbindLife(Observable<T> observable);

        <T> Observable<T> ObserDbbindLife(Observable<T> observable);

        /**
         * Also receives null or zero-total results, so the view can clear its banner.
         */
        void onTaskBannerLoaded(RecommendsBannerVo recommendsBannerVo);
    }

    interface Presenter extends BasePresenter{

        void loadBannerDbData();
        void loadBannerRemoteData();

    }
}
