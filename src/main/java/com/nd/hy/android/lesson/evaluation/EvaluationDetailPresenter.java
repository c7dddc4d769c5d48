/*
 * Drives the evaluation detail screen. start shows a loading state and fetches the evaluation,
 * which stores the rule type, rule value and exam id, fills the title and paper info, then
 * requests the current user's study activity. That response stores the session id and paper id and
 * tells the view which status, result and response/analysis views to show. createUserExamSession
 * needs the exam id and paper id set by both fetches and opens the answering page on success,
 * while clickAnalyseBtn opens the analysis page for the stored session. Every request fetches on
 * the io scheduler, delivers on the main thread and is held in one CompositeSubscription that
 * unSubscribe clears.
 */
package com.nd.hy.android.lesson.evaluation;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo;
import com.nd.hy.android.lesson.data.model.Evaluation;
import com.nd.hy.android.lesson.data.model.UserExamSession;
import com.nd.hy.android.lesson.data.store.BusinessCourseStudyActivityStore;
import com.nd.hy.android.lesson.data.store.EvaluationStore;
import com.nd.hy.android.lesson.data.store.UserExamSessionStore;
import com.nd.smartcan.accountclient.UCManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

class EvaluationDetailPresenter implements EvaluationDetailContract.Presenter {

    /**
     * Passed to the answering page as its delay_time query value in milliseconds, so the URL
     * carries the text "2000".
     */
    private static final long SUBMIT_SUCCESS_DELAY_TIME_MS = 2000;
    final private EvaluationDetailContract.View mView;
    final private EvaluationDetailConfig mEvaluationDetailConfig;

    /**
     * Collects every request subscription so unSubscribe can cancel them together; clear leaves
     * the container usable for later requests.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Rule fields filled from the evaluation response; they stay null until getEvaluation
     * succeeds, and every later study-activity result passes them to the view.
     */
    private Evaluation.RuleValue mRuleValue;
    private String mRuleType;
    /**
     * Set by each non-null study-activity response and used to build the analysis page address.
     */
    private String mSessionId;
    /**
     * The exam id comes from the evaluation and the paper id from the study activity's extra data;
     * both are needed to create an exam session.
     */
    private String mExamId;
    private String mPaperId;

    EvaluationDetailPresenter(final EvaluationDetailContract.View view, final EvaluationDetailConfig evaluationDetailConfig){
         mView = view;
         mEvaluationDetailConfig = evaluationDetailConfig;
         mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // Turned off when the first getStudyActivityInfo call returns, or replaced by the error
        // view if a request fails.
        mView.setLoadingIndicator(true);
        getEvaluation();
    }

    /**
     * 获取评测规则
     */
    private void getEvaluation() {
        // 获取重测规则 结果
        EvaluationStore evaluationStore = EvaluationStore.get(mEvaluationDetailConfig.getBusinessCourseId(),
                mEvaluationDetailConfig.getResourceId(),
                mEvaluationDetailConfig.getLessonId(),
                mEvaluationDetailConfig.getKnowledgeId());
        // Results are delivered on the main thread because each callback updates the view.
        Subscription subscription =  evaluationStore.network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Evaluation>() {
                    @Override
                    public void call(Evaluation evaluation) {
                        // A null evaluation does nothing further: no rule is stored and no
                        // study-activity request follows.
                        if(evaluation!=null){
                            mRuleType = evaluation.getRuleType();
                            mRuleValue = evaluation.getRuleValue();
                            mExamId = evaluation.getExamId();
                            mView.showTitleView(evaluation.getTitle());
                            updateExamInfoView(evaluation.getRuleType(),evaluation.getRuleValue());
                            // The study activity is fetched only after the rule is stored, because
                            // its callback hands mRuleType and mRuleValue to the view; true marks
                            // this as the first request and the answer time is passed as null.
                            getStudyActivityInfo(true,null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        // Any failure replaces the loading state with the error view showing the
                        // throwable's message.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 获取 学习活动信息
     * @param firstRequest  是不是首次请求
     * @param latestAnswerTime 最新 做题时间
     */
    @Override
    public void getStudyActivityInfo(final boolean firstRequest,final Long latestAnswerTime ) {
        // 获取 结果
        String personId = "";
        // The person id is the current user's uid as text, and stays empty when no user is logged
        // in.
        if (UCManager.getInstance().getCurrentUser() != null)
            personId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        BusinessCourseStudyActivityStore readableStudyActivity =
                BusinessCourseStudyActivityStore.get(mEvaluationDetailConfig.getBusinessCourseId(),
                        mEvaluationDetailConfig.getResourceId(),
                        mEvaluationDetailConfig.getResourceType(),
                        mEvaluationDetailConfig.getLessonId(),latestAnswerTime,
                        personId);
        Subscription subscription =  readableStudyActivity.network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BusinessCourseStudyActivityVo>() {
                    @Override
                    public void call(BusinessCourseStudyActivityVo vo) {
                        // firstRequest picks which indicator to hide: the page loading view on the
                        // start path, or the response loading indicator on later calls.
                        if(firstRequest)
                            mView.setLoadingIndicator(false);
                        else
                            mView.setResponseLoadingIndicator(false);
                        // Status 0 and null extra data are used when the response is null, so the
                        // three view updates below still run.
                        int status = 0;
                        BusinessCourseStudyActivityVo.ExtraData extraData = null;
                        if(vo!=null){
                            status = vo.getStatus();
                            extraData = vo.getExtraData();
                            // The session id is overwritten by every non-null response, but the
                            // paper id only changes when extra data is present, so an earlier
                            // paper id survives a response without it.
                            mSessionId = vo.getCurrentSessionId();
                            if(extraData!=null)
                                mPaperId = extraData.getPaperId();
                        }
                        // All three views get the same status; the result view also gets the
                        // stored rule, which is still null if the evaluation never arrived.
                        mView.showResultStatusView(status);// 显示结果状态View
                        mView.showResultView(status, mRuleType, mRuleValue,extraData);// 显示结果View
                        mView.showResponseAndAnalyseView(status, mRuleType,extraData);//显示响应 View 和解析View
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        // A first-request failure shows the full error view; later failures only
                        // stop the response indicator and show a toast, leaving the existing
                        // content in place.
                        if(firstRequest)
                            mView.showErrorIndicator(throwable.getMessage());
                        else {
                            mView.setResponseLoadingIndicator(false);
                            mView.showToast(throwable.getMessage());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 创建回答session
     */
    @Override
    public void createUserExamSession() {
        // Turned off on failure or on a null session; on success the answering page is opened
        // instead.
        mView.setResponseLoadingIndicator(true);
        // Built from mExamId and mPaperId, so this depends on the evaluation and study-activity
        // responses having arrived first.
        final UserExamSessionStore userExamSessionStore = UserExamSessionStore.get(mExamId, mPaperId);
        Subscription subscription = userExamSessionStore.network().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserExamSession>() {
                               @Override
                               public void call(UserExamSession result) {
                                   if(result!=null){
                                       startResponse(mRuleType,result.getUserExamSessionId());
                                   } else {
                                       mView.setResponseLoadingIndicator(false);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(final Throwable throwable) {
                                   ThrowableExtension.printStackTrace(throwable);
                                   mView.setResponseLoadingIndicator(false);
                                   mView.showToast(throwable.getMessage());
                               }
                           }
                );
        mSubscriptions.add(subscription);
    }


    /**
     * 点击分析按钮
     */
    @Override
    public void clickAnalyseBtn() {
        // The %1$s placeholder receives mSessionId from the latest study-activity response.
        final String clickAnalyseUrl = "cmp://com.nd.sdp.component.elearning-exam-player/evaluation_analyse?session_id=%1$s";
        ELessonGoPageUtil.goPage(mView.getContext(), String.format(clickAnalyseUrl,mSessionId));
    }

    /**
     * 开始做题
     * @param ruleType
     */
    private void startResponse(String ruleType,String sessionId){
        // Maps the rule type to the answering page's type code: MEMORY gives "0", CONTINUOUS "1",
        // QUICK "2", and any other value keeps the default "0".
        String type = "0";
        switch (ruleType){
            case "MEMORY"://默写
                type = "0";
                break;
            case "CONTINUOUS"://连续
                type = "1";
                break;
            case "QUICK"://快速
                type = "2";
                break;
        }

        // Flags the view to refresh on its next resume, which follows the answering page opened
        // below.
        mView.setRefreshOnResume(true);
        final String moduleItemUrl = "cmp://com.nd.sdp.component.elearning-exam-player/evaluation?session_id=%1$s&type=%2$s&delay_time=%3$s";
        // For example session s1 with rule QUICK yields session_id=s1&type=2&delay_time=2000.
        ELessonGoPageUtil.goPage(mView.getContext(), String.format(moduleItemUrl, sessionId, type, String.valueOf(SUBMIT_SUCCESS_DELAY_TIME_MS)));
        EventBus.postEventSticky("course_refresh_platform_catalog");
    }

    /**
     * 更新试卷信息（题目数，下限，做题数，时间）
     */
    private void updateExamInfoView(String ruleType,Evaluation.RuleValue ruleValue){
        // Nothing is shown when the rule value is null; otherwise each rule type fills only some
        // of the four texts and leaves the rest null.
        if(ruleValue!=null){
            String totalQuestionCount = null;
            String qualifiedInfo = null;
            String responseCount = null;
            String recommendTime = null;
            switch (ruleType){
                case "MEMORY"://默写
                    // MEMORY shows the question count with its unit, the accuracy label with the
                    // rate and a percent sign, a fixed answer count of 3 and a time text with no
                    // argument; a rate of 80 becomes the label followed by 80%.
                    totalQuestionCount = ruleValue.getQuestionCount()+ AppContextUtil.getString(R.string.ele_lesson_eva_question_count_unit);
                    qualifiedInfo = AppContextUtil.getString(R.string.ele_lesson_eva_accuracy) +ruleValue.getQualifiedRate()+"%";
                    responseCount = AppContextUtil.getString(R.string.ele_lesson_eva_answer_count_unit,3);
                    recommendTime = AppContextUtil.getString(R.string.ele_lesson_eva_answer_time_only);
                    break;
                case "CONTINUOUS"://连续
                    // CONTINUOUS shows only the required consecutive-right count and the time
                    // text; the question count and answer count stay null.
                    qualifiedInfo = AppContextUtil.getString(R.string.ele_lesson_eva_series_result,ruleValue.getContinuousRightCount());
                    recommendTime = AppContextUtil.getString(R.string.ele_lesson_eva_answer_time_only);
                    break;
                case "QUICK"://快速
                    totalQuestionCount = ruleValue.getQuestionCount()+ AppContextUtil.getString(R.string.ele_lesson_eva_question_count_unit);
                    // QUICK uses the first nonzero requirement in this order: qualified rate,
                    // right count, qualified score; with a rate of 0 and a right count of 8 the
                    // right-count text with 8 is shown, and if all three are zero the qualified
                    // text stays null.
                    if(ruleValue.getQualifiedRate()!=0){
                        qualifiedInfo = AppContextUtil.getString(R.string.ele_lesson_eva_accuracy)+ruleValue.getQualifiedRate()+"%";
                    }
                    else if(ruleValue.getRightCount()!=0){
                        qualifiedInfo = AppContextUtil.getString(R.string.ele_lesson_eva_right_count,ruleValue.getRightCount());
                    }
                    else if(ruleValue.getQualifiedScore()!=0){
                        qualifiedInfo = ruleValue.getQualifiedScore()+ AppContextUtil.getString(R.string.ele_lesson_eva_score_unit);
                    }
                    // Only QUICK formats the recommended time with the rule's duration.
                    recommendTime = AppContextUtil.getString(R.string.ele_lesson_eva_mimute_unit,ruleValue.getDuration());
                    break;
            }

            // A rule type matching no case reaches here with all four texts null.
            mView.showPaperInfoView(totalQuestionCount,qualifiedInfo,responseCount,recommendTime);
        }
    }

    /**
     * 资源取消订阅
     */
    @Override
    public void unSubscribe() {
        // clear cancels every pending request so no callback updates the view after this.
        if(mSubscriptions!=null)
            mSubscriptions.clear();
    }

}
