/*
 * Loads the user's wrong-question counts per reason and turns them into the pie chart and hint
 * shown by the view. start turns loading on and calls loadData. loadData asks getWqUserTags for
 * "wrong_reason" tags on an IO thread and converts the result on the main thread. It then shows
 * the empty view, or the chart plus the largest reason's percentage, or an error tip. Every
 * request's Subscription goes into one CompositeSubscription so unSubscribe can cancel pending
 * work.
 */
package com.nd.ele.android.exp.wq.reason;

import com.nd.ele.android.exp.data.model.wq.TagCount;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionStatParam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.CompositeReasonInfo;
import com.nd.ele.android.exp.wq.model.PieData;
import com.nd.ele.android.exp.wq.utils.WqDataConvertUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ReasonAnalysisPresenter implements ReasonAnalysisContract.Presenter {

    /**
     * Tag type passed to getWqUserTags; the counts it returns are what the pie chart is built
     * from.
     */
    private static final String USER_TAG_TYPE = "wrong_reason";
    private DataLayer.WqService mWqService;
    private WrongQuestionStatParam mWrongQuestionStatParam;
    private ReasonAnalysisContract.View mView;
    private CompositeSubscription mSubscriptions;

    public ReasonAnalysisPresenter(DataLayer dataLayer, WrongQuestionStatParam
            wrongQuestionStatParam, ReasonAnalysisContract.View
                                           view) {
        mWqService = dataLayer.getWqService();
        mWrongQuestionStatParam = wrongQuestionStatParam;
        mView = view;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        loadData();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() unsubscribes the held subscriptions but leaves the composite usable, so
            // start can run again later.
            mSubscriptions.clear();
        }
    }

    @Override
    public void loadData() {
        // map comes after observeOn, so tagCounts2CompositeReasonInfo runs on the main thread, not
        // on the IO thread.
        Subscription subscription = mWqService.getWqUserTags(USER_TAG_TYPE,
                mWrongQuestionStatParam).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).map(new Func1<List<TagCount>, CompositeReasonInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public CompositeReasonInfo call(List<TagCount> tagCounts) {
                return WqDataConvertUtil.tagCounts2CompositeReasonInfo(tagCounts);
            }
        }).subscribe(new Action1<CompositeReasonInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(CompositeReasonInfo info) {
                // Loading is hidden before any branch. A null info and a missing or empty pie list
                // both show the empty view; only a non-empty list shows the chart and hint.
                mView.setLoadingIndicator(false);
                if (info == null) {
                    mView.setEmptyViewVisible(true);
                    return;
                }
                List<PieData> pieDatas = info.getPieDatas();
                if (pieDatas == null || pieDatas.isEmpty()) {
                    mView.setEmptyViewVisible(true);
                } else {
                    mView.setEmptyViewVisible(false);
                    mView.showReasonPieChart(pieDatas);
                    // The pattern ".0" keeps one decimal and no forced integer digit, so 45.67
                    // becomes "45.7" and 0.5 becomes ".5".
                    DecimalFormat decimalFormat = new DecimalFormat(".0");
                    String percent = decimalFormat.format(info.getMaxReasonPercent());
                    mView.showHint(percent, info.getMaxReason());
                }
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                mView.setLoadingIndicator(false);
                // getMessage() may be null and is passed to the tip unchanged.
                mView.showErrorIndicator(throwable.getMessage());
            }
        });

        // Each loadData call, including a retry from the error tip, adds one more subscription to
        // the composite.
        mSubscriptions.add(subscription);
    }
}
