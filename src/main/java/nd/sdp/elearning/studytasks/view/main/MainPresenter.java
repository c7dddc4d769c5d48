/*
 * Presenter for the home banner. It attaches itself to the view on construction and loads a
 * RecommendsBannerVo either from the local store, through the view's database lifecycle binding,
 * or remotely, through the view's scheduler wrapping. Both paths apply the same rule: show the
 * banner for a non-null result with a non-zero total, otherwise hide it. Either way, the result,
 * null included, is passed to onTaskBannerLoaded.
 */
package nd.sdp.elearning.studytasks.view.main;

import nd.sdp.elearning.studytasks.module.RecommendsBannerVo;
import nd.sdp.elearning.studytasks.store.GetRecommendsStore;

import rx.functions.Action1;

/**
 * 首页 Presenter
 */
public class MainPresenter implements MainContract.Presenter {

    private final MainContract.View mView;

    /**
     * setPresenter must run here, since this call is how the view gets its presenter reference.
     */
    public MainPresenter(MainContract.View rollListView){
        mView = rollListView;
        mView.setPresenter(this);
    }

    @Override
    public void loadBannerDbData() {
        mView.ObserDbbindLife(GetRecommendsStore.get().bindList())
                .subscribe(new Action1<RecommendsBannerVo>() {
                    @Override
                    public void call(RecommendsBannerVo recommendsBannerVo) {
                        // A total of 0 hides the banner while the view still receives the result;
                        // a total of 3 shows it.
                        if (recommendsBannerVo != null && recommendsBannerVo.getTotal() != 0) {
                            mView.showRecommend();
                        } else {
                            mView.hideRecommend();
                        }
                        mView.onTaskBannerLoaded(recommendsBannerVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void loadBannerRemoteData() {
        // Same handling as loadBannerDbData, but the store's remote observable is wrapped by
        // ObserbindLife for scheduling.
        mView.ObserbindLife(GetRecommendsStore.get().getRecommendsBannerVo())
                .subscribe(new Action1<RecommendsBannerVo>() {
                    @Override
                    public void call(RecommendsBannerVo recommendsBannerVo) {
                        if (recommendsBannerVo != null && recommendsBannerVo.getTotal() != 0) {
                            mView.showRecommend();
                        } else {
                            mView.hideRecommend();
                        }
                        mView.onTaskBannerLoaded(recommendsBannerVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }






    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
