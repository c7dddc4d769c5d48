/*
 * Coordinates a swipeable detail view over a list of wrong questions that is fetched from the
 * wrong-question gateway page by page. The constructor takes the already loaded list, the current
 * index, the total count and the filters from a config. start shows that list and jumps to the
 * current index. Later index changes either move within the loaded list or trigger a batch fetch
 * of every page up to the target. Both paging paths share mPageNo, the list and mSubscriptions,
 * and they report new list sizes through a sticky EventBus event.
 */
package com.nd.ele.android.exp.wq.detail;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCoreManager;
import com.nd.ele.android.exp.data.model.wq.PagerResultWrongQuestion;
import com.nd.ele.android.exp.data.model.wq.QuestionQueryParam;
import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.RefreshWqDetailTotalInfo;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WqDetailContainerPresenter implements WqDetailContainerContract.Presenter {

    public static final String TAG = "WqDetailContainerPresenter";

    private final DataLayer.ResourceGatewayService mResourceGatewayService;
    private final DataLayer.WqGatewayService mWqGatewayService;
    private CompositeSubscription mSubscriptions;
    private WqDetailContainerContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * Questions loaded so far, in page order; position i in the view maps to index i here.
     */
    private List<WrongQuestion> mWrongQuestionList;
    /**
     * Staging list for a batch load; it is copied into mWrongQuestionList only if every fetched
     * page returned items.
     */
    private List<WrongQuestion> mTempWrongQuestionList;
    private int mCurrentIndex;
    /**
     * Last page already loaded, counted from 0: with mPageNo = 0 the list is expected to hold
     * indexes 0..19.
     */
    private int mPageNo;
    /**
     * Working page counter for a batch load; it advances once per queued request and is committed
     * to mPageNo only on success.
     */
    private int mTempPageNo;
    private static final int PAGE_SIZE = 20;
    /**
     * Upper bound for positions; with no config it stays 0, so every position change is ignored.
     */
    private int mTotal;
    private List<TagParam> mIdParam;
    private List<TagParam> mQuestionTypeParam;
    private List<TagParam> mWrongReasonParam;
    private TagParam mMasterParam;
    private TagParam mMarkKeyParam;
    private TagParam mChapterParam;
    private List<SortParam> mSortParam;
    /**
     * Cleared by any empty page during a batch load, which makes onCompleted discard the staged
     * pages.
     */
    boolean mSuccess;


    /**
     * A null config leaves the list null, the index and total at 0 and all filters null. The query
     * then carries no tags and a null sort.
     */
    WqDetailContainerPresenter(DataLayer dataLayer,
                               WqDetailContainerContract.View view,
                               BaseSchedulerProvider schedulerProvider,
                               WqDetailContainerConfig config) {

        mResourceGatewayService = dataLayer.getResourceGatewayService();
        mWqGatewayService = dataLayer.getWqGatewayService();
        mView = view;
        mSchedulerProvider = schedulerProvider;
        if (config != null) {
            mWrongQuestionList = config.getWrongQuestions();
            mCurrentIndex = config.getCurrentIndex();
            mTotal = config.getTotal();
            WrongQuestionConfig wrongQuestionConfig = config.getWrongQuestionConfig();
            if (wrongQuestionConfig != null) {
                mPageNo = wrongQuestionConfig.getPageNo();
                mIdParam = wrongQuestionConfig.getIdParam();
                mQuestionTypeParam = wrongQuestionConfig.getQuestionTypeParam();
                mWrongReasonParam = wrongQuestionConfig.getWrongReasonParam();
                mMasterParam = wrongQuestionConfig.getMasterParam();
                mMarkKeyParam = wrongQuestionConfig.getMarkKeyParam();
                mSortParam = wrongQuestionConfig.getSortParam();
                mChapterParam = wrongQuestionConfig.getChapterParam();
            }
        }
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // The core manager is initialised before the first position change, because that change
        // may start network requests.
        ExpCoreManager.init();
        mView.showDetailFragment(mWrongQuestionList);
        onCurrentWqChanged(mCurrentIndex);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void onCurrentWqChanged(int position) {
        // Positions at or past the total are ignored, so swiping beyond the last known question
        // never fetches.
        if (position >= mTotal) {
            return;
        }
        // If the position is already loaded, only the card and page are moved; otherwise pages are
        // fetched up to it.
        if (mWrongQuestionList != null && mWrongQuestionList.size() > position) {
            mCurrentIndex = position;
            mView.setCardView(mCurrentIndex);
            mView.setCurrentPage(mCurrentIndex);
        } else {
            batchLoadData(position);
        }
    }

    @Override
    public void loadMoreData() {
        mView.setProgressDialogVisible(true);
        // The page number is advanced before the request and rolled back on an empty page or an
        // error. A null result keeps the increment.
        mPageNo++;
        Subscription subscription = mWqGatewayService.getWrongQuestions(createQueryParam
                (mPageNo)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagerResultWrongQuestion>() {
                    @Override
                    public void call(PagerResultWrongQuestion
                                             pagerResultWrongQuestion) {
                        if (pagerResultWrongQuestion != null) {
                            List<WrongQuestion> wrongQuestions =
                                    pagerResultWrongQuestion.getItems();
                            if (wrongQuestions != null && !wrongQuestions.isEmpty()) {
                                if (mWrongQuestionList == null) {
                                    mWrongQuestionList = new ArrayList<>();
                                }
                                mWrongQuestionList.addAll(wrongQuestions);
                                // Showing the fragment is deferred by 500 ms on the main thread
                                // after appending. This delayed subscription is not added to
                                // mSubscriptions.
                                Observable.just(true).delay(500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean aBoolean) {
                                                mView.showDetailFragment(mWrongQuestionList);
                                                EventBus.postEventSticky(
                                                        "ele_exp_wq_event_refresh_total", new
                                                        RefreshWqDetailTotalInfo(mCurrentIndex,
                                                        mWrongQuestionList.size()));
                                                // Moves one past the current index, onto the first
                                                // newly appended question.
                                                mView.setCurrentPage(mCurrentIndex + 1);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {

                                            }
                                        });
                            } else {
                                mView.showMessage(R.string.ele_exp_wq_no_more_wrong_question);
                                mPageNo--;
                            }
                        }
                        mView.setProgressDialogVisible(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mPageNo--;
                        mView.setProgressDialogVisible(false);
                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Fetches every missing page up to the one holding the position and swaps them in as a single
     * batch. Example: mPageNo = 0 and position = 45 give batchNum = ceil((45 - 20 + 1) / 20.0) =
     * 2. Pages 1 and 2 are requested, the list grows to 60 and index 45 is covered.
     */
    private void batchLoadData(final int position) {
        // Only positions beyond the loaded pages start a batch. A position inside the page range
        // that is still missing from a short list does nothing.
        if (position >= ((mPageNo + 1) * PAGE_SIZE)) {
            mView.setProgressDialogVisible(true);
            // Must be set before getWrongQuestions, which increments it once per page it queues.
            mTempPageNo = mPageNo;
            mTempWrongQuestionList = new ArrayList<>();
            mSuccess = true;
            // The staging list starts as a copy of the loaded questions, so a committed batch
            // keeps the earlier pages in front.
            mTempWrongQuestionList.addAll(mWrongQuestionList);
            // number of further pages needed so that the list reaches the requested position
            int batchNum = (int) Math.ceil(((position - (mPageNo + 1) * PAGE_SIZE + 1) / (double)
                    PAGE_SIZE));
            Observable<PagerResultWrongQuestion>[] observables = getWrongQuestions(batchNum);
            // concat runs the page requests one after another, so pages are appended to the temp
            // list in page order.
            Subscription subscription = Observable.concat(Observable.from(observables)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                               Subscriber<PagerResultWrongQuestion>() {
                @Override
                public void onCompleted() {
                    // An empty page anywhere in the batch leaves the loaded list, mPageNo and
                    // mCurrentIndex unchanged; only the progress dialog is hidden.
                    if (mSuccess) {
                        mWrongQuestionList.clear();
                        mWrongQuestionList.addAll(mTempWrongQuestionList);
                        mTempWrongQuestionList.clear();
                        // mTempPageNo now equals mPageNo + batchNum, the last page requested.
                        mPageNo = mTempPageNo;
                        mCurrentIndex = position;
                        Observable.just(true).delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        mView.showDetailFragment(mWrongQuestionList);
                                        EventBus.postEventSticky(
                                                "ele_exp_wq_event_refresh_total", new
                                                RefreshWqDetailTotalInfo(position,
                                                mWrongQuestionList.size()));
                                        mView.setCurrentPage(position);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                });
                    }
                    mView.setProgressDialogVisible(false);
                }

                // On error nothing is committed: mPageNo and the list stay as they were, and the
                // staged pages are replaced at the next batch.
                @Override
                public void onError(Throwable e) {
                    mView.setProgressDialogVisible(false);
                    mView.showMessage(e.getMessage());
                }

                // Runs once per page, in page order because of concat. A null result is skipped
                // without clearing mSuccess.
                @Override
                public void onNext(PagerResultWrongQuestion pagerResultWrongQuestion) {
                    if (pagerResultWrongQuestion != null) {
                        List<WrongQuestion> wrongQuestions = pagerResultWrongQuestion
                                .getItems();
                        if (wrongQuestions != null && !wrongQuestions.isEmpty()) {
                            if (mTempWrongQuestionList == null) {
                                mTempWrongQuestionList = new ArrayList<>();
                            }
                            mTempWrongQuestionList.addAll(wrongQuestions);
                        } else {
                            // An empty page means the server has fewer questions than the position
                            // needs, so the whole batch is marked failed.
                            mSuccess = false;
                        }
                    }
                }
            });
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Builds one request per page, numbered mTempPageNo + 1 through mTempPageNo + batchNum. A
     * batchNum of 0 yields an empty array.
     */
    private Observable<PagerResultWrongQuestion>[] getWrongQuestions(int batchNum) {
        Observable<PagerResultWrongQuestion>[] observables = new Observable[batchNum];
        for (int i = 0; i < batchNum; i++) {
            mTempPageNo++;
            observables[i] = mWqGatewayService.getWrongQuestions(createQueryParam(mTempPageNo));
        }
        return observables;
    }

    @Override
    public void handleAnswerCardClick() {
        mView.showAnswerCard();
    }


    /**
     * Builds the query for one page of PAGE_SIZE questions for the current user, using the filters
     * taken from the config.
     */
    private QuestionQueryParam createQueryParam(int pageNo) {
        QuestionQueryParam queryParam = new QuestionQueryParam();
        // The user id is read from the current account on each call, so every page request follows
        // the user logged in at that moment.
        queryParam.setUserId(UCManager.getInstance().getCurrentUser().getUser().getUid());
        queryParam.setPageNo(pageNo);
        queryParam.setPageSize(PAGE_SIZE);
        queryParam.setSortParams(mSortParam);
        // Tags are merged in a fixed order: ids, question types, wrong reasons, then master,
        // mark-key and chapter. Null or empty filters are left out, and an empty list is sent if
        // none are set.
        List<TagParam> tagParams = new ArrayList<>();
        if (mIdParam != null && !mIdParam.isEmpty()) {
            tagParams.addAll(mIdParam);
        }
        if (mQuestionTypeParam != null && !mQuestionTypeParam.isEmpty()) {
            tagParams.addAll(mQuestionTypeParam);
        }
        if (mWrongReasonParam != null && !mWrongReasonParam.isEmpty()) {
            tagParams.addAll(mWrongReasonParam);
        }
        if (mMasterParam != null) {
            tagParams.add(mMasterParam);
        }
        if (mMarkKeyParam != null) {
            tagParams.add(mMarkKeyParam);
        }
        if (mChapterParam != null) {
            tagParams.add(mChapterParam);
        }
        queryParam.setQuestionTags(tagParams);
        return queryParam;
    }
}
