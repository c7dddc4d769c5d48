/*
 * Drives the periodic exam result screen: start fetches the session's result with its first page
 * of question marks, and the success handler fills the view, share button, first answer card page
 * and retake button. Later answer card pages come from a mark search filtered by session and by
 * the question ids of that page. The first load fills mResultAndQuestionMark, mPaperParts,
 * mPaperQuestionIds and mTotalCount, which onLoadingMore, retake and share rely on. Retake creates
 * a new exam session, opens the response screen and finishes this one, or reloads the result when
 * creation fails. Every request runs on the IO scheduler, is observed on the UI scheduler and is
 * held in mSubscriptions until unSubscribe.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class PeriodResultPresenter implements PeriodResultContract.Presenter {
    public static final String TAG = "PeriodResultPresenter";

    /**
     * Serves as both the request size and the answer card page width: page n covers question
     * indexes n*30 through n*30+29.
     */
    public static final int PAGE_SIZE = 30;

    private final BaseSchedulerProvider mSchedulerProvider;

    private final PeriodResultContract.View mView;

    private final DataLayer mDataLayer;

    private final PeriodResultConfig mResultConfig;

    /**
     * Holds every request so unSubscribe can cancel them together; clear() leaves the composite
     * usable for later requests.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Set only after a response with a session whose status is not 0; until then the getters below
     * fall back to 0 or null.
     */
    private PeriodicResultAndQuestionMark mResultAndQuestionMark;

    /**
     * Next answer card page to load; reset to 0 on each full load and advanced only after a page
     * has been added to the view.
     */
    private int mPageNo;
    /**
     * Keeps the previous parts when a later response carries no paper.
     */
    private List<Paper.Part> mPaperParts;
    /**
     * Non-null question ids of all parts in paper order, used to build each page's filter; indexes
     * match the counting in generalAnswerCardInfos because both skip null ids.
     */
    private List<String> mPaperQuestionIds;
    /**
     * Number of ids in mPaperQuestionIds; onLoadingMore stops requesting once the view's count
     * reaches it.
     */
    private int mTotalCount;

    PeriodResultPresenter(DataLayer dataLayer,
                         PeriodResultContract.View periodResultView,
                         BaseSchedulerProvider schedulerProvider,
                         PeriodResultConfig resultConfig) {

        mDataLayer = dataLayer;
        mView = periodResultView;
        mSchedulerProvider = schedulerProvider;
        mResultConfig = resultConfig;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        mView.setLoadingIndicator(true);
        getResultAndQuestionMark();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * Requests the result for the configured session and latest answer time, with PAGE_SIZE marks,
     * so page 0 of the answer card needs no second request.
     */
    private void getResultAndQuestionMark() {
        Subscription subscription = mDataLayer.getPeriodGatewayService()
                .getResultAndQuestionMark
                        (mResultConfig.getSessionId(), mResultConfig.getUserLatestAnswerTime(), PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicResultAndQuestionMark>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PeriodicResultAndQuestionMark resultAndQuestionMark) {
                        // A null response shows a generic error and leaves all stored state
                        // unchanged.
                        if (resultAndQuestionMark == null) {
                            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                        } else {

                            final UserExamSession userExamSession = resultAndQuestionMark.getUserExamSession();
                            // A missing session or status 0 shows the no-result message and
                            // returns before the loading indicator is cleared or any state is
                            // stored.
                            if (userExamSession == null || userExamSession.getStatus() == 0) {
                                mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_ped_answering_no_result));
                                return;
                            }

                            mView.setLoadingIndicator(false);

                            // Stored before the button setup and before any click handler can run,
                            // since share, retake and getExamId read it.
                            mResultAndQuestionMark = resultAndQuestionMark;

                            handleShareSetting(resultAndQuestionMark.getModuleSettings());

                            mView.refreshView(resultAndQuestionMark);

                            if (resultAndQuestionMark.getPaper() != null) {
                                mPaperParts = resultAndQuestionMark.getPaper().getParts();
                            }

                            // Must run before paging: getPageQuestionId and onLoadingMore depend
                            // on the ids and mTotalCount it builds.
                            initPaperPartsQuestionIds(mPaperParts);

                            // Page 0 is built from the marks that came with this response; mPageNo
                            // then becomes 1, so the first load-more asks for indexes 30 to 59.
                            mPageNo = 0;
                            List<ResultAnswerCardInfo> resultAnswerCardInfos = generalAnswerCardInfos(mPageNo, mPaperParts, resultAndQuestionMark.getUserQuestionMarks());
                            mView.addResultAnswerCardInfos(resultAnswerCardInfos);
                            mPageNo++;

                            setResponseBtn(mResultAndQuestionMark);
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
                    // Any request failure is shown as the error state with the exception's
                    // message.
                    mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onLoadingMore(int listItemCount) {
        // Example: with 70 ids and a reported count of 30 the next page is fetched; once the count
        // reaches 70 the loading-more indicator is turned off instead.
        if (listItemCount < mTotalCount) {
            getUserQuestionMarks(mPageNo);
        } else {
            mView.setLoadingMoreIndicator(false);
        }
    }

    /**
     * Fetches the marks for one page of question ids. For session s1 and page 1 the filter reads
     * "session_id eq s1 and question_id in (id30,...,id59)", URL-encoded; requesting PAGE_SIZE
     * results from offset 0 is enough, since a page holds at most PAGE_SIZE ids.
     */
    private void getUserQuestionMarks(final int pageNo) {
        mView.setLoadingMoreIndicator(true);
        String filter = Uri.encode("session_id eq " + mResultConfig.getSessionId() + " and question_id in " + getPageQuestionId(pageNo));
        Subscription subscription = mDataLayer.getMarkService()
                .getUserQuestionMarkSearch(filter, 0, PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerContainer<UserQuestionMark>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PagerContainer<UserQuestionMark> pagerContainer) {
                        mView.setLoadingMoreIndicator(false);
                        if (pagerContainer != null) {
                            List<UserQuestionMark> userQuestionMarks = pagerContainer.getItems();
                            if (userQuestionMarks != null) {
                                // Uses the pageNo captured when the request was made; mPageNo
                                // advances only when items arrive, so an empty or failed page is
                                // asked for again on the next load-more.
                                List<ResultAnswerCardInfo> resultAnswerCardInfos = generalAnswerCardInfos(pageNo, mPaperParts, userQuestionMarks);
                                mView.addResultAnswerCardInfos(resultAnswerCardInfos);
                                mPageNo++;
                            }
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
                        // On failure only a toast is shown and mPageNo stays put.
                        mView.setLoadingMoreIndicator(false);
                        mView.showToast(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void clickResponse() {
        // Shows the loading state before the new session is created for the exam id taken from the
        // last result.
        mView.showResponseLoading(true);
        createSession();
    }

    private void createSession() {
        Subscription subscription = mDataLayer.getExamService()
                .createUserExamSession(getExamId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(UserExamSession userExamSession) {
                        // With no session returned, the loading state is hidden and the result is
                        // reloaded, so the button and counts reflect the server again.
                        if (userExamSession == null) {
                            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                            mView.showResponseLoading(false);
                            refreshResultAndQuestionMark();
                            return;
                        }
                        goStandardResponse(userExamSession);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                        mView.showResponseLoading(false);
                        // Same recovery as a null session: toast, hide loading, full reload.
                        refreshResultAndQuestionMark();
                    }
                });

        mSubscriptions.add(subscription);
    }

    private void refreshResultAndQuestionMark() {
        // A full reload resets mPageNo to 0 and rebuilds page 0 from the new response.
        mView.setRefreshing(true);
        getResultAndQuestionMark();
    }

    /**
     * 跳转到作答
     */
    private void goStandardResponse(UserExamSession userExamSession) {
        // Opens the response screen for the new session with a timer in the title, the answer
        // dispatcher on, the score result component as result target and the exam description.
        StandardResponseContainerActivity.launch(mView.getStartActivityContext(), new StandardResponseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setTitleShowTimer(true)
                .setOpenAnswerDispatcher(true)
                .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/exam_score_result")
                .setResponseDescribe(mResultAndQuestionMark.getPeriodicExamSession().getExam().getDescription())
                .build());

        // After launching: hides loading, posts a sticky refresh event for the prepare fragment,
        // then closes this screen.
        mView.showResponseLoading(false);
        EventBus.postEventSticky("ele.exp.ped.refresh_prepare_fragment");
        mView.finishActivity();
    }

    @Override
    public int getPassModel() {
        // Defaults to 0 when the result, session or exam is missing.
        int passModel = 0;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();

            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    passModel = exam.getPassModel();
                }
            }
        }

        return passModel;
    }

    /**
     * Example: chance 3 with 1 session taken shows the chance string with 2; chance -1 shows the
     * plain retake text.
     */
    public void setResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        if (isShowResponseBtn(resultAndQuestionMark)) {
            mView.setResponseBtnVisibility(View.VISIBLE);

            int chance = resultAndQuestionMark.getPeriodicExamSession().getExam().getChance();
            if (chance == -1) {
                setResponseBtnContent(R.string.ele_exp_ped_test_again, true);
            } else {
                mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_test_again_chance, chance - resultAndQuestionMark.getTotalSessionNumber()), true);
            }
        } else {
            mView.setResponseBtnVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the config allows a restart and the exam still has chances left, i.e. chance
     * is -1 (unlimited) or chance minus the session count is greater than 0.
     */
    private boolean isShowResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        // A missing session or exam hides the button; chance 2 with 2 sessions taken gives 0 and
        // also hides it.
        PeriodicExamSession periodicExamSession = resultAndQuestionMark.getPeriodicExamSession();
        boolean show = false;
        if (periodicExamSession != null) {
            PeriodicExamSession.Exam exam = periodicExamSession.getExam();
            if (mResultConfig.isShowRestartBtn() &&
                    (exam != null && (exam.getChance() == -1 || exam.getChance() - resultAndQuestionMark.getTotalSessionNumber() > 0))) {
                show = true;
            }
        }
        return show;
    }

    private void setResponseBtnContent(int resId, boolean enable) {
        mView.setResponseBtnContent(AppContextUtil.getString(resId), enable);
    }

    /**
     * The share button is only ever shown here, never hidden, so a later load without the setting
     * leaves an earlier button visible.
     */
    private void handleShareSetting(List<NewModuleSetting> moduleSettings) {
        // 64: share module setting type
        if (isTypeStatusOpen(moduleSettings, 64) && ExamPlayerDependencyUtil.hasEleShareDependency()) {
            mView.showShareBtn();
        }
    }

    /**
     * 是否响应moduleSettings type的status
     *
     * @param items           moduleSettings
     * @param moduleSettingId type
     * @return true or false
     */
    private boolean isTypeStatusOpen(List<NewModuleSetting> items, int moduleSettingId) {

        // The first item whose type matches decides the result, so duplicates after it are
        // ignored; a null list or no match gives false.
        if (items == null) {
            return false;
        } else {
            for (NewModuleSetting item : items) {
                if (item.getType() == moduleSettingId) {
                    return item.isStatusOpen();
                }
            }
        }
        return false;
    }

    @Override
    public void clickShareBtn(Context context) {
        // Builds the share payload: a title formatted with the exam name, an empty image URL, and
        // the web and component links only when a share link exists; the app factory then
        // dispatches it as the social share event.
        MapScriptable map = new MapScriptable();
        map.put("shareTitle", context.getString(R.string.ele_exp_ped_exam_share_info, getExamName()));
        map.put("shareImgURL", "");

        ShareLink shareLink = mResultAndQuestionMark.getShareLink();

        if (shareLink != null) {
            map.put("shareJumpWebURL", shareLink.getWebLink());
            map.put("shareJumpCmpURL", shareLink.getCmpLink());
        }

        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", map);
    }

    @Override
    public String getExamName() {
        // Returns null until a result with an exam has been loaded.
        String name = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark
                    .getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    name = exam.getName();
                }
            }
        }

        return name;
    }

    private String getExamId() {
        // Null when no exam is loaded; the value goes directly to createUserExamSession.
        String id = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark
                    .getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    id = exam.getId();
                }
            }
        }

        return id;
    }

    /*
         获取答题卡的展示列表
     */
    private List<ResultAnswerCardInfo> generalAnswerCardInfos(int page, List<Paper.Part> paperParts, List<UserQuestionMark>
            userQuestionMarks) {
        // Builds the cards for one page; a null part list returns null, which is still passed to
        // the view.
        if (paperParts == null) {
            return null;
        }

        int totalQuestionCount = 0;
        List<ResultAnswerCardInfo> resultAnswerCardInfos = new ArrayList<>();

        // Counts non-null question ids across all parts. Example page 1: ids 0 to 29 are counted
        // and skipped, ids 30 to 59 become Subs, and from id 60 every later part breaks at its
        // first id.
        for (Paper.Part paperPart : paperParts) {
            List<PaperQuestion> paperQuestions = paperPart.getPaperQuestions();
            if (paperQuestions == null) {
                continue;
            }

            List<ResultAnswerCardInfo.Sub> subs = new ArrayList<>();
            for (PaperQuestion paperQuestion : paperQuestions) {
                if (paperQuestion.getId() == null) {
                    continue;
                }
                // Ids before this page's start are only counted.
                if (totalQuestionCount < page * PAGE_SIZE) {
                    totalQuestionCount++;
                    continue;
                }
                // Breaks only the inner loop; later parts are still visited but add nothing.
                if (totalQuestionCount >= (page + 1) * PAGE_SIZE) {
                    break;
                }
                totalQuestionCount++;
                // findStatus returns 0 when no mark exists for this id.
                ResultAnswerCardInfo.Sub sub = new ResultAnswerCardInfo.Sub(findStatus(userQuestionMarks, paperQuestion.getId()));
                subs.add(sub);
            }
            // Parts with no questions on this page are left out, so a part spanning two pages
            // appears on both with the same title.
            if (!subs.isEmpty()) {
                ResultAnswerCardInfo resultAnswerCardInfo = new ResultAnswerCardInfo(paperPart.getTitle(), subs);
                resultAnswerCardInfos.add(resultAnswerCardInfo);
            }
        }

        return resultAnswerCardInfos;
    }

    /**
     * Returns "(a,b,c)" for the page's slice of ids, or null when ids aren't built yet or the page
     * starts past the end.
     */
    private String getPageQuestionId(int pageNo) {
        if (mPaperQuestionIds == null) {
            return null;
        }

        int startIndex = pageNo * PAGE_SIZE;
        if (mPaperQuestionIds.size() <= startIndex) {
            return null;
        }

        int endIndex;
        // The last page is cut short: with 70 ids, page 2 runs from index 60 to 70, giving 10 ids.
        if (mPaperQuestionIds.size() < (pageNo + 1) * PAGE_SIZE) {
            endIndex = mPaperQuestionIds.size();
        } else {
            endIndex = (pageNo + 1) * PAGE_SIZE;
        }

        StringBuilder questionId = new StringBuilder();
        questionId.append("(");
        for (int i = startIndex; i < endIndex; i++) {
            // A comma goes before every id except the first.
            if (i > startIndex && i < endIndex) {
                questionId.append(",");
            }
            questionId.append(mPaperQuestionIds.get(i));
        }
        questionId.append(")");

        return questionId.toString();
    }

    private void initPaperPartsQuestionIds(List<Paper.Part> paperParts) {
        // A null part list leaves the previous ids and mTotalCount untouched; otherwise both are
        // rebuilt from scratch.
        if (paperParts == null) {
            return;
        }

        mPaperQuestionIds = new ArrayList<>();
        for (Paper.Part paperPart : paperParts) {
            List<PaperQuestion> paperQuestions = paperPart.getPaperQuestions();
            if (paperQuestions != null) {
                for (PaperQuestion paperQuestion : paperQuestions) {
                    if (paperQuestion.getId() != null) {
                        mPaperQuestionIds.add(paperQuestion.getId());
                    }
                }
            }
        }
        mTotalCount = mPaperQuestionIds.size();
    }

    /**
     * Without a break the last matching mark wins; a null list or no match gives 0.
     */
    private int findStatus(List<UserQuestionMark> userQuestionMarks, String questionId) {
        int status = 0;
        if (userQuestionMarks != null) {
            for (UserQuestionMark userQuestionMark : userQuestionMarks) {
                if (questionId.equals(userQuestionMark.getQuestionId())) {
                    status = userQuestionMark.getStatus();
                }
            }
        }

        return status;
    }
}
