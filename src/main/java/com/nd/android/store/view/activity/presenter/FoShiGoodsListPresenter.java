/*
 * Drives the goods-list contract in three ways: it shows the advertisement directly, loads tag
 * titles for a tag type through a background command, and requests the user's balance from
 * BalanceManager. Tag results go straight to the view, while tag failures are only logged. The
 * balance request is made only for non-guest users whose score layout is visible, and its callback
 * holds the presenter only weakly.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.businiss.BalanceManager;
import com.nd.android.store.view.activity.contract.FoShiGoodsListContract;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandHandler;

import java.lang.ref.WeakReference;

public class FoShiGoodsListPresenter extends FoShiGoodsListContract.Presenter {

    public FoShiGoodsListPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void loadAdvertise() {
        // No data is fetched here; the view shows the advertisement itself.
        getView().showAdvertise();
    }

    @Override
    public void loadTagsInfo(final int tagType) {
        CommandHandler.postCommand(
                new ContextCommand(getView().getActivity()) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Object perform() throws Exception {
                        return fetchTagsInfo();
                    }

                    public TagsInfoList fetchTagsInfo() throws Exception {
                        return ServiceFactory.INSTANCE.getGoodsTagsService().getTagsList(tagType);
                    }
                },
                new ActivityCallback<TagsInfoList>(getView().getActivity()) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void handleResult(TagsInfoList tagsInfoList) {
                        getView().showTagTitle(tagsInfoList);
                    }

                    @Override
                    public void handleError(Exception e) {
                        // Errors are only logged, so the view keeps whatever tag titles it already
                        // shows.
                        Logger.e(FoShiGoodsListPresenter.class, e.getMessage());
                    }
                });
    }

    @Override
    public void loadPblInfo() {
        // Guests, and screens with the score layout hidden, skip the request, so showPblInfo is
        // never called for them.
        if (!UserAdapterHelper.isGuestMode() && getView().isScoreLayoutVisable()) {
            BalanceManager.getInstance().getBalanceInfo(new WeakBalanceCallback(this));
        }
    }

    /**
     * Holds the presenter through a WeakReference, so a balance request pending in the
     * BalanceManager singleton does not keep the presenter reachable.
     */
    private static class WeakBalanceCallback implements BalanceManager.BalanceCallBack {
        private WeakReference<FoShiGoodsListPresenter> presenterRef;

        public WeakBalanceCallback(FoShiGoodsListPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onGetbalance(int integer, int paymentPay) {

            FoShiGoodsListPresenter presenter = presenterRef.get();
            // The reference is null once the presenter has been collected, and the balance is then
            // dropped. Otherwise both ints are passed to showPblInfo unchanged, in the same order.
            if (presenter != null) {
                presenter.getView().showPblInfo(integer, paymentPay);
            }
        }


    }
}
