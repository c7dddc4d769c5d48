/*
 * Drives the PK answering screen: it loads the data, picks one of two modes and hands the view the
 * configs for the paper player and title bar. start() shows a loading indicator and makes sure the
 * server clock is initialised and synced. It then either posts an answer, where the current user
 * answers live with a remote timer, or posts a challenge. In challenge mode it works out which
 * side the current user is on, pages through the opponent's per-question marks into a sparse array
 * and shows the player without a timer. Fields written in these callbacks are read later by
 * showTitleBarAndReadyGo, so the view must call that only after the paper player has been shown.
 * unSubscribe cancels every request still pending.
 */
package com.nd.ele.android.exp.pk.vp.container.response;

import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.model.PkProgressType;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.data.model.UserInfo;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.container.title.PkTitleBarConfig;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * All mutable fields are written inside Rx callbacks that observe on the UI scheduler, so they are
 * read and written from that one thread rather than from the IO workers.
 */
class PkContainerPresenter implements PkContainerContract.Presenter {

    /**
     * Before touching the UI, the server-time callbacks check isAddedFragment, because the time
     * query can finish after the fragment is gone.
     */
    private final PkContainerContract.View mView;

    private final DataLayer mDataLayer;

    /**
     * isPkChallenge() decides the mode twice: once in startPk to pick the request, and again in
     * showTitleBarAndReadyGo to pick the title bar layout, so both calls see the same mode.
     */
    private final PkContainerConfig mPkContainerConfig;

    /**
     * Every request subscription is added here so that unSubscribe can cancel them all with one
     * clear().
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Set to ANSWER in answer mode. In challenge mode it is CHALLENGE, or WAIT when the current
     * user is the challenger and the defender has not answered yet; it is passed to the title bar.
     */
    private PkProgressType mPkProgressType;

    /**
     * True when PkUserUtils matches the record's challenger to the current user; the final
     * subscriber uses it to pick the current user's own answer out of the record.
     */
    private boolean mIsCurrentUserChallenge;

    /**
     * Holds the defender when the current user is the challenger, otherwise the challenger, so it
     * is always the opponent.
     */
    private UcUserDisplay mRightUcUserDisplay;//  右边的数据 （挑战者、应战者从个人的角度看）

    /**
     * Only assigned in answer mode, after a non-null PkAnswer arrives; it stays null in challenge
     * mode.
     */
    private String mPkAnswerId;

    /**
     * Only assigned in challenge mode from a non-null record; it stays 0 otherwise.
     */
    private long mPkRecordId;

    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Copied from the session in showPaperPlayer; until then it is 0, and that is what the title
     * bar would show if called early.
     */
    private int mTotalQuestionNumber;

    /**
     * Passed to showReadyGoDialog in challenge mode; it stays null if showPaperPlayer failed
     * validation.
     */
    private String mUserPaperAnswerId;

    /**
     * Opponent marks keyed by zero-based question position across all parts. Pages add entries, a
     * repeated position replaces the earlier mark, and nothing removes entries.
     */
    private SerialSparseArray<QuestionMarkInfo> mDefenderQuestionMarkInfos;

    public static final String TAG = "PkContainerPresenter";

    public PkContainerPresenter(PkContainerContract.View view,
                                DataLayer dataLayer,
                                PkContainerConfig pkContainerConfig,
                                BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mDataLayer = dataLayer;
        mPkContainerConfig = pkContainerConfig;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        mDefenderQuestionMarkInfos = new SerialSparseArray<>();
    }

    /**
     * Either showPaperPlayerFragment or showErrorIndicator eventually replaces the loading
     * indicator.
     */
    @Override
    public void start() {
        // 加载提示
        mView.setLoadingIndicator(true);
        syncTimerAndStartPk();
    }

    /**
     * Initialisation runs once per process. A network sync only happens when the timer is not
     * ready yet; otherwise the PK starts at once.
     */
    private void syncTimerAndStartPk() {

        // 初始化远程时间
        if (!ServerTimeUtils.isHasInit()) {
            // The GetTimeable callback lets ServerTimeUtils fetch server time through the answer
            // service whenever it needs to query.
            ServerTimeUtils.init(AppContextUtil.getContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return mDataLayer.getAnswerService().getServerTime();
                }
            });
        }

        // 已启动定时器，直接开始
        if (!ServerTimeUtils.isTimerReady()) {
            // 同步远程时间
            new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long date) {
                    if (!mView.isAddedFragment()) {
                        ExpLog.e("PkContainerPresenter#syncTimerAndStartPk()", "fragment isn't add!");
                        return;
                    }
                    // A non-positive time is treated as a failed sync, so the PK is not started
                    // with an unusable clock.
                    if (date > 0) {
                        startPk();
                    } else {
                        mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_server_time_error));
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    if (!mView.isAddedFragment()) {
                        ExpLog.e("PkContainerPresenter#syncTimerAndStartPk()", "fragment isn't add!");
                        return;
                    }
                    // The failure message goes to the error indicator and the stack trace is also
                    // printed.
                    mView.showErrorIndicator(throwable.getMessage());
                    ThrowableExtension.printStackTrace(throwable);
                }
            }).execute();
        } else {
            // The timer is already synced, so no extra time request is made.
            startPk();
        }
    }

    private void startPk() {
        // 是否启动PK挑战模式（区别是一个可以作答，一个只可以查看答案）
        if (mPkContainerConfig.isPkChallenge()) {
            // Challenge mode sends the rival id along with the PK id; answer mode sends only the
            // PK id.
            postPkChallenge(mPkContainerConfig.getPkId(), mPkContainerConfig.getRivalId());
        } else {
            postPkAnswer(mPkContainerConfig.getPkId());
        }
    }

    /**
     * 创建应战Pk  (P1)
     */
    private void postPkAnswer(String pkId) {
        // The request runs on IO and is observed on UI. The progress type is set before the player
        // is shown, and the remote timer is started (true) because the user answers against the
        // clock here.
        Subscription subscription = mDataLayer.getPkGatewayService().postPkAnswer(pkId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkAnswer>() {
                    @Override
                    public void call(PkAnswer pkAnswer) {
                        // 应战结果
                        mPkProgressType = PkProgressType.ANSWER;
                        // 显示试卷答题界面
                        showPaperPlayer(pkAnswer, true);
                        // 保存应战Id
                        if (pkAnswer != null) {
                            // A null PkAnswer has already reached showPaperPlayer's error branch,
                            // and mPkAnswerId stays null.
                            mPkAnswerId = pkAnswer.getPkAnswerId();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 显示提示
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * 基于应战者结果，我接收别人创建的pk,我做为应战者  (P2)
     */
    private void postPkChallenge(String pkId, long rivalId) {
        // The flatMap resolves whose answer belongs to the opponent and, where possible, loads
        // that opponent's marks before passing the record on. Every branch emits something so that
        // the subscriber always runs.
        Subscription subscription = mDataLayer.getPkGatewayService().postPkChallenge(pkId, rivalId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<PkRecord, Observable<PkRecord>>() {
                    @Override
                    public Observable<PkRecord> call(final PkRecord pkRecord) {
                        Observable<PkRecord> pkRecordObservable;
                        if (pkRecord == null) {
                            ExpLog.e("PkContainerPresenter#postPkChallenge()", "pkRecord is null.");
                            // The null is then emitted, so the subscriber takes its own null
                            // branch as well.
                            mView.showErrorIndicator(R.string.ele_exp_data_get_data_error);
                            // 因为使用了flatMap 不能返回null
                            pkRecordObservable = Observable.just(null);
                        } else {
                            // 保存挑战Id
                            mPkRecordId = pkRecord.getPkRecordId();
                            // 当前用户是挑战者还是应战者
                            mIsCurrentUserChallenge = PkUserUtils.isCurrentUserChallenger(pkRecord.getChallenger());
                            UserExamSession defenderUserExamSession = null;
                            PkAnswer defenderPkAnswer;
                            // 当前用户为挑战者（当前用户看别人的）
                            if (mIsCurrentUserChallenge) {
                                // 应战者
                                mRightUcUserDisplay = pkRecord.getDefender();
                                // 应战者作答结果
                                defenderPkAnswer = pkRecord.getDefenderPkAnswer();
                                // 应战者作答结果不存在则要提示用户等待
                                if (defenderPkAnswer == null) {
                                    ExpLog.d("PkContainerPresenter#postPkChallenge()", "defenderPkAnswer is null.");
                                    mPkProgressType = PkProgressType.WAIT;
                                    pkRecordObservable = Observable.just(pkRecord);
                                    return pkRecordObservable;
                                } else {
                                    mPkProgressType = PkProgressType.CHALLENGE;
                                }
                            } else {
                                // 挑战者
                                mRightUcUserDisplay = pkRecord.getChallenger();
                                // 当前用户为应战者，获取挑战者的作答结果
                                defenderPkAnswer = pkRecord.getChallengerPkAnswer();
                                // The current user is the defender, so the opponent is the
                                // challenger, whose answer this reads as the opponent's.
                                mPkProgressType = PkProgressType.CHALLENGE;
                            }
                            // 应战者的作答场次
                            defenderUserExamSession = defenderPkAnswer.getUserExamSession();
                            // 应战者的作答场次不存在
                            if (defenderUserExamSession == null) {
                                ExpLog.e("PkContainerPresenter#postPkChallenge()", "defenderUserExamSession is null.");
                                // 因为使用了flatMap 不能返回null
                                pkRecordObservable = Observable.just(pkRecord);
                            } else {
                                // 应战者的试卷
                                Paper defenderPaper = defenderUserExamSession.getPaper();
                                // 应战者的试卷不存在
                                if (defenderPaper == null) {
                                    ExpLog.e("PkContainerPresenter#postPkChallenge()", "defenderPaper is null.");
                                    // 因为使用了flatMap 不能返回null
                                    pkRecordObservable = Observable.just(pkRecord);
                                } else {
                                    // 应战者的试卷的大题
                                    List<Paper.Part> defenderPaperParts = defenderPaper.getParts();
                                    // 应战者的试卷的大题不存在
                                    if (defenderPaperParts == null || defenderPaperParts.isEmpty()) {
                                        ExpLog.e("PkContainerPresenter#postPkChallenge()", "defenderPaperParts is null.");
                                        // 因为使用了flatMap 不能返回null
                                        pkRecordObservable = Observable.just(pkRecord);
                                    } else {
                                        // 获取应战者的用户作答信息
                                        String userPaperMarkId = defenderUserExamSession.getUserPaperMarkId();
                                        // 因为使用了flatMap 不能返回null
                                        pkRecordObservable = getUserQuestionMarks(defenderPaperParts, userPaperMarkId, 0)
                                                .subscribeOn(mSchedulerProvider.io())
                                                .map(new Func1<Boolean, PkRecord>() {
                                                    @Override
                                                    public PkRecord call(Boolean aBoolean) {
                                                        return pkRecord;
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                        return pkRecordObservable;
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkRecord>() {
                    @Override
                    public void call(PkRecord pkRecord) {
                        // The current user's own answer is chosen: the challenger's answer when
                        // mIsCurrentUserChallenge is true, the defender's otherwise. It is shown
                        // without a remote timer.
                        if (pkRecord == null) {
                            ExpLog.e("PkContainerPresenter#postPkChallenge()", "pkRecord is null.");
                            mView.showErrorIndicator(R.string.ele_exp_data_get_data_error);
                        } else {
                            // 当前用户的作答结果
                            PkAnswer pkAnswer = mIsCurrentUserChallenge ? pkRecord.getChallengerPkAnswer() : pkRecord.getDefenderPkAnswer();
                            // 显示试卷答题界面
                            showPaperPlayer(pkAnswer, false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 显示提示
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Page size for the mark search; each recursive call moves the offset forward by this amount.
     */
    public static final int LIMIT = 20;

    /**
     * 获取用户的记录
     */
    private Observable<Boolean> getUserQuestionMarks(final List<Paper.Part> defenderPaperParts, final String userPaperMarkId, final int offset) {

        Observable<Boolean> booleanObservable;

        if (TextUtils.isEmpty(userPaperMarkId)) {
            ExpLog.e("PkContainerPresenter#getUserQuestionMarks()", "userPaperMarkId is null.");
            booleanObservable = Observable.just(true);
        } else {
            // Uri.encode escapes the spaces in the filter expression so it can be sent as a query
            // value.
            String searchCondition = Uri.encode("user_paper_mark_id eq " + userPaperMarkId);
            booleanObservable = mDataLayer.getMarkService().getUserQuestionMarkSearch(searchCondition, offset, LIMIT)
                    .doOnNext(new Action1<PagerContainer<UserQuestionMark>>() {
                        @Override
                        public void call(PagerContainer<UserQuestionMark> userQuestionMarkPager) {
                            if (userQuestionMarkPager == null) {
                                ExpLog.e("PkContainerPresenter#getUserQuestionMarks()", "userQuestionMarkPager is null");
                            } else {
                                List<UserQuestionMark> userQuestionMarks = userQuestionMarkPager.getItems();
                                if (userQuestionMarks == null) {
                                    ExpLog.e("PkContainerPresenter#getUserQuestionMarks()", "userQuestionMarks is null");
                                } else {
                                    for (UserQuestionMark userQuestionMark : userQuestionMarks) {
                                        // 试题提交序号
                                        int quizPosition = findQuizIndexById(defenderPaperParts, userQuestionMark.getQuestionId());
                                        // A mark whose question id is not in the opponent's paper
                                        // is skipped, so no negative key is ever stored.
                                        if (quizPosition < 0) {
                                            ExpLog.e("PkContainerPresenter#getUserQuestionMarks()", "questionId is invalid");
                                            continue;
                                        }
                                        QuestionMarkInfo questionMarkInfo = new QuestionMarkInfo(userQuestionMark.getScore(), userQuestionMark.getStatus());
                                        mDefenderQuestionMarkInfos.put(quizPosition, questionMarkInfo);
                                    }
                                }
                            }
                        }
                    })
                    .flatMap(new Func1<PagerContainer<UserQuestionMark>, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(PagerContainer<UserQuestionMark> userQuestionMarkPager) {
                            Observable<Boolean> result;
                            int mOffset = offset + LIMIT;
                            // A null pager ends the paging just as a last page does.
                            if (userQuestionMarkPager != null && userQuestionMarkPager.getTotal() > mOffset) {
                                result = getUserQuestionMarks(defenderPaperParts, userPaperMarkId, mOffset);
                            } else {
                                result = Observable.just(true);
                            }
                            return result;
                        }
                    });
        }
        return booleanObservable;
    }

    /**
     * Counts positions across parts in their list order and returns the first match. For parts
     * [q1, q2] and [null, q3], q3 gets position 2 because the null entry does not advance the
     * counter. A null list, a null id or no match gives -1.
     */
    private int findQuizIndexById(List<Paper.Part> defenderPaperParts, String questionId) {
        if (defenderPaperParts == null || questionId == null) {
            return -1;
        }
        int quizPosition = 0;
        for (Paper.Part defenderPaperPart : defenderPaperParts) {
            List<PaperQuestion> paperQuestions = defenderPaperPart.getPaperQuestions();
            if (paperQuestions == null) {
                continue;
            }
            for (PaperQuestion question : paperQuestions) {
                if (question == null) {
                    // 跳过非法数据，并且序号不叠加
                    continue;
                }
                if (questionId.equals(question.getId())) {
                    return quizPosition;
                }
                quizPosition++;
            }
        }
        return -1;
    }

    /**
     * 显示试卷答题界面
     *
     * @param pkAnswer          答案
     * @param isStartRemoteTimer 是否需要开启定时器
     */
    private void showPaperPlayer(PkAnswer pkAnswer, boolean isStartRemoteTimer) {
        // 试卷作答
        UserExamSession userExamSession;
        if (pkAnswer == null) {
            ExpLog.e("PkContainerPresenter#showPaperPlayer()", "pkAnswer is null.");
            mView.showErrorIndicator(R.string.ele_exp_data_get_data_error);
        } else {
            userExamSession = pkAnswer.getUserExamSession();
            if (userExamSession == null) {
                ExpLog.e("PkContainerPresenter#showPaperPlayer()", "userExamSession is null.");
                mView.showErrorIndicator(R.string.ele_exp_data_get_data_error);
            } else {
                // The total is recorded before the paper checks, so it is set even when a later
                // check fails.
                mTotalQuestionNumber = userExamSession.getTotalQuestionNumber();
                // 当前登录的用户作答的session对应的试卷
                Paper paper = userExamSession.getPaper();
                // 试卷不存在
                if (paper == null) {
                    ExpLog.e("PkContainerPresenter#showPaperPlayer()", "paper is null.");
                    mView.showErrorIndicator(R.string.ele_exp_data_get_data_error);
                } else {
                    // 试卷的大题
                    List<Paper.Part> paperParts = paper.getParts();
                    // 试卷的大题不存在
                    if (paperParts == null || paperParts.isEmpty()) {
                        ExpLog.e("PkContainerPresenter#showPaperPlayer()", "Paper.Part is null or empty.");
                        mView.showErrorIndicator(R.string.ele_exp_data_get_data_error);
                    } else {
                        // Saved for the ready-go dialog; it is set only when the paper is valid.
                        mUserPaperAnswerId = userExamSession.getUserPaperAnswerId();
                        // Fixed player settings: barrier problem type, submit button flag 1,
                        // paging disabled, position indicator shown, floating button hidden.
                        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                                .setSessionId(userExamSession.getUserExamSessionId())
                                .setPaperParts(paperParts)
                                .setProblemType(ProblemType.BARRIER)
                                .setStartRemoteTimer(isStartRemoteTimer)
                                .setShowSubmitAnswerBtn(1)
                                .setPagingEnable(false)
                                .setShowPositionIndicator(true)
                                .setShowFloatingBtn(false)
                                .build();
                        mView.showPaperPlayerFragment(expCoreConfig);
                    }
                }
            }
        }
    }

    @Override
    public long getPkRecordId() {
        return mPkRecordId;
    }

    @Override
    public String getPkAnswerId() {
        return mPkAnswerId;
    }

    @Override
    public void showTitleBarAndReadyGo(StartAnswerInfo startAnswerInfo) {
        PkTitleBarConfig pkTitleBarConfig;
        if (mPkContainerConfig.isPkChallenge()) {
            // 对方的信息
            pkTitleBarConfig = new PkTitleBarConfig.Builder()
                    // 题目总量
                    .setQuestionTotalCount(mTotalQuestionNumber)
                    // 挑战进行中
                    .setPkProgressType(mPkProgressType)
                    // 对方信息
                    .setDefenderUserInfo(getChallengeUserInfo(mRightUcUserDisplay))
                    // 用户作答记录
                    .setDefenderQuestionMarkInfos(mDefenderQuestionMarkInfos)
                    .build();
            // 显示ReadyGo提示
            mView.showReadyGoDialog(mUserPaperAnswerId);
        } else {
            // 自己的信息
            pkTitleBarConfig = new PkTitleBarConfig.Builder()
                    // 开始作答信息
                    .setStartAnswerInfo(startAnswerInfo)
                    // 应战中
                    .setPkProgressType(mPkProgressType)
                    // 题目总量
                    .setQuestionTotalCount(mTotalQuestionNumber).build();
        }
        // 显示TitleBar
        mView.showPkTitleBarFragment(pkTitleBarConfig);
    }

    /**
     * Builds the name from PkUserUtils and the avatar from the display's icon. A null display
     * gives a null UserInfo, which goes to the title bar as it is.
     */
    private UserInfo getChallengeUserInfo(UcUserDisplay ucUserDisplay) {
        UserInfo userInfo;
        if (ucUserDisplay == null) {
            ExpLog.e("PkContainerPresenter#getChallengeUserInfo()", "ucUserDisplay is null.");
            userInfo = null;
        } else {
            String name = PkUserUtils.getUserName(ucUserDisplay);
            String avatarUrl = ucUserDisplay.getIcon();
            userInfo = new UserInfo(name, avatarUrl);
        }
        return userInfo;
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() unsubscribes pending requests, including an unfinished paging chain, and
            // leaves the composite usable for later additions.
            mSubscriptions.clear();
        }
    }
}
