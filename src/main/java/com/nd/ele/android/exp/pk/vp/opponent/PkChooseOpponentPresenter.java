package com.nd.ele.android.exp.pk.vp.opponent;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.pk.PkDetailV2;
import com.nd.ele.android.exp.data.model.pk.PkPrediction;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.model.pk.PkVo;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchActivity;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchConfig;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func4;
import rx.subscriptions.CompositeSubscription;

/**
 * The presenter of the PK rival page: both users' standings, the points a duel would bring, the
 * chances left, and the duel started (unless no chance is left) or another rival matched.
 */
public class PkChooseOpponentPresenter implements PkChooseOpponentContract.Presenter {

    private final DataLayer mDataLayer;
    private final PkChooseOpponentContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final String mPkId;
    private final String mRivalId;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private PkVo mPkVo;
    private PkDetailV2 mPkDetail;

    public PkChooseOpponentPresenter(DataLayer dataLayer, PkChooseOpponentContract.View view,
                                     BaseSchedulerProvider schedulerProvider, String pkId, String rivalId) {
        mDataLayer = dataLayer;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mPkId = pkId;
        mRivalId = rivalId;
    }

    private long rivalId() {
        try {
            return Long.parseLong(mRivalId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        long userId = UcManagerUtil.getUserIdLong();
        Subscription subscription = Observable.zip(
                mDataLayer.getPkGatewayService().getPkUser(mPkId, userId),
                mDataLayer.getPkGatewayService().getPkUser(mPkId, rivalId()),
                mDataLayer.getPkService().getPkPrediction(mPkId, userId, rivalId()),
                mDataLayer.getPkGatewayService().getPkDetailsV2(mPkId),
                new Func4<PkUser, PkUser, PkPrediction, PkDetailV2, Object[]>() {
                    @Override
                    public Object[] call(PkUser myUser, PkUser rival, PkPrediction prediction, PkDetailV2 detail) {
                        return new Object[]{myUser, rival, prediction, detail};
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Object[]>() {
                    @Override
                    public void call(Object[] result) {
                        if (!mView.isAddedFragment()) {
                            return;
                        }
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                        mView.refreshView((PkUser) result[0], (PkUser) result[1]);
                        PkPrediction prediction = (PkPrediction) result[2];
                        mPkDetail = (PkDetailV2) result[3];
                        mPkVo = mPkDetail.getPkVo();
                        // the chances left: the duel's chances (-1: no limit) less the user's duels
                        mView.setPkRule(mPkVo == null || mPkVo.getChance() == -1 ? -1
                                        : mPkVo.getChance() - ((PkDetailV2) result[3]).getUserPkTimes(),
                                String.valueOf(prediction.getWinPkPoint()), String.valueOf(prediction.getLosePkPoint()),
                                String.valueOf(prediction.getDrawnPkPoint()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!mView.isAddedFragment()) {
                            return;
                        }
                        mView.setRefreshing(false);
                        mView.showErrorIndicator(throwable.getMessage(), true);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    /**
     * A PK whose chances are used up (none left; -1 is no limit) refuses the duel.
     */
    @Override
    public void goChallenge() {
        if (mPkVo != null && mPkVo.getChance() != -1
                && mPkVo.getChance() - mPkDetail.getUserPkTimes() <= 0) {
            mView.showPkForbidDialog(mPkId, mPkVo.getName());
            return;
        }
        PkGoPageHelper.goPagePkChallenge(mView.getContext(), mPkId, mRivalId);
    }

    @Override
    public void randomMatch() {
        PkRandomMatchActivity.launch(mView.getContext(), new PkRandomMatchConfig.Builder().setPkId(mPkId).build());
    }
}
