/*
 * Presenter for the questionnaire preparation screen, gating entry and then starting or resuming a
 * response. start shows the loading indicator and first fetches the "questionnaire_access" action
 * rules. A denial is routed by its action code to a redirect, a prompt-and-finish, or an error
 * view. Otherwise the questionnaire detail is loaded, cached and handed to the view. That cached
 * detail later drives the button text in setResponseStatue and the branch in handleResponseClick:
 * a new exam session for a normal state, or the stored session id for a continue state, either way
 * opening the standard response container. Each request subscribes on the io scheduler, is
 * observed on the ui scheduler, and joins one CompositeSubscription that unSubscribe clears.
 */
package com.nd.ele.android.exp.questionnaire.vp.prepare;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireVo;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class QuestionnairePreparePresenter implements QuestionnairePrepareContract.Presenter {
    public static final String TAG = QuestionnairePreparePresenter.class.getName();

    private final DataLayer mDataLayer;

    private final QuestionnairePrepareContract.View mView;

    /**
     * Holds every in-flight request so unSubscribe can cancel them together; clear() rather than
     * unsubscribe() keeps the composite usable, so requests added after a clear still run.
     */
    private CompositeSubscription mSubscriptions;

    private final String mQuestionnaireId;

    /**
     * Null until the first successful detail load, and only assigned in that success callback; the
     * response branch, the container builder and getExamId all read it.
     */
    private QuestionnaireDetailVo mQuestionnaireDetail;

    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * @param dataLayer 数据层
     * @param view 视图
     * @param questionnaireId 问卷id
     * @param schedulerProvider 调度
     */
    public QuestionnairePreparePresenter(DataLayer dataLayer, QuestionnairePrepareContract.View view
            , String questionnaireId, BaseSchedulerProvider schedulerProvider) {
        mDataLayer = dataLayer;
        mView = view;
        mQuestionnaireId = questionnaireId;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // The loading indicator is switched off only on a successful, non-null detail; every
        // failure path replaces it with the error indicator instead.
        mView.setLoadingIndicator(true);
        getActionRules();
    }

    /**
     * 获取问卷准入条件
     */
    private void getActionRules() {
        // The detail is requested only after this check passes, so a denied user never triggers
        // the detail call; a request error stops here with the throwable's message.
        Subscription subscription = mDataLayer.getQuestionnaireGatewayService()
                .getActionRules(mQuestionnaireId, "questionnaire_access")
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ActionRules>() {
                    @Override
                    public void call(ActionRules actionRules) {
                        if (isActionControl(actionRules)) {
                            handleActionControl(actionRules);
                        } else {
                            getQuestionnaireDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 需要行为卡控处理
     *
     * @param actionRules 准入条件
     * @return true 需要行为卡控处理; false 不需要行为卡控处理
     */
    private boolean isActionControl(ActionRules actionRules) {
        // A null rules object counts as no restriction, so the flow falls through to
        // getQuestionnaireDetail; only a present object whose isResult() is false blocks entry.
        return actionRules != null && !actionRules.isResult();
    }

    /**
     * 行为卡控处理
     *
     * @param actionRules 准入条件
     */
    private void handleActionControl(ActionRules actionRules) {
        // "redirect" and "prompt" are the only codes handled; a missing action or any other code
        // ends in the generic data error view.
        ActionRules.Action action = actionRules.getAction();
        if (action == null) {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
        } else if ("redirect".equals(action.getCode())) {
            ActionRules.Action.Params params = action.getParams();
            // A redirect needs a non-null, non-empty cmp link; otherwise it is reported as a data
            // error rather than navigating nowhere.
            if (params == null || params.getCmpLink() == null || params.getCmpLink().isEmpty()) {
                mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
            } else {
                mView.showToast(action.getMessage());
                // The activity is finished after navigating, so going back from the target does
                // not return to this blocked screen; "prompt" finishes the same way after its
                // toast.
                ExpGoPageHelper.goPage(mView.getActivity(), params.getCmpLink());
                mView.getActivity().finish();
            }
        } else if ("prompt".equals(action.getCode())) {
            mView.showToast(action.getMessage());
            mView.getActivity().finish();
        } else {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
        }
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void getQuestionnaireDetail() {
        // The response button stays disabled while the detail request runs; this presenter never
        // re-enables it here, so that is left to the view's handling of refreshView.
        mView.setResponseBtnEnable(false);
        Subscription subscription = mDataLayer.getQuestionnaireGatewayService().
                getQuestionnaireDetail(mQuestionnaireId).
                subscribeOn(mSchedulerProvider.io()).
                observeOn(mSchedulerProvider.ui()).
                subscribe(new Action1<QuestionnaireDetailVo>() {
                    @Override
                    public void call(QuestionnaireDetailVo questionnaireDetailVo) {
                        // A null detail is logged and shown as the generic data error;
                        // mQuestionnaireDetail keeps its previous value.
                        if (questionnaireDetailVo == null) {
                            ExpLog.e(TAG, "questionnaireDetail is null!");
                            showGetDataErrorView();
                        } else {
                            mView.setLoadingIndicator(false);
                            // Cached before refreshView so any callback the view makes during
                            // refresh already sees the new detail.
                            mQuestionnaireDetail = questionnaireDetailVo;
                            mView.refreshView(questionnaireDetailVo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void showGetDataErrorView() {
        mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
    }

    @Override
    public void clickResponseBtn() {
        // Only passes the id to the view and does not look at the loaded detail;
        // handleResponseClick is where the detail's state picks the path.
        mView.startResponse(mQuestionnaireId);
    }

    @Override
    public void handleResponseClick() {
        // A detail that is neither normal nor continue makes the click do nothing.
        if (mQuestionnaireDetail.isNormal()) {
            normalResponse();
        } else if (mQuestionnaireDetail.isContinue()) {
            continueResponse();
        }
    }

    /**
     * 开始答卷
     */
    private void normalResponse() {
        mView.showResponseLoading(true);
        // The session is created for getExamId(), which is null when no detail or questionnaire is
        // cached.
        createSession();
    }

    /**
     * 创建session
     */
    private void createSession() {
        Subscription subscription = mDataLayer.getExamService()
                .createUserExamSession(getExamId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        // A null session and a request error are both treated as a stale state: a
                        // toast is shown and the detail is reloaded with the refreshing indicator,
                        // so the button can reflect the server's current status.
                        if (userExamSession == null) {
                            mView.showToast(AppContextUtil
                                    .getString(R.string.ele_exp_questionnaire_statue_error));
                            refreshQuestionnaireDetail();
                        } else {
                            goStandardResponse(userExamSession.getUserExamSessionId());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                        refreshQuestionnaireDetail();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 继续答卷
     */
    private void continueResponse() {
        // Continuing requires an existing session id on the user's questionnaire record; without
        // one the status-error toast is shown and nothing is launched.
        if (mQuestionnaireDetail == null
                || mQuestionnaireDetail.getUserQuestionnaire() == null
                || TextUtils.isEmpty(mQuestionnaireDetail.getUserQuestionnaire().getSessionId())) {
            mView.showToast(AppContextUtil
                    .getString(R.string.ele_exp_questionnaire_statue_error));
        } else {
            goStandardResponse(mQuestionnaireDetail.getUserQuestionnaire().getSessionId());
        }
    }

    /**
     * 刷新页面
     */
    private void refreshQuestionnaireDetail() {
        mView.setRefreshing(true);
        getQuestionnaireDetail();
    }

    /**
     * 转到标准答卷器
     *
     * @param userExamSessionId session id
     */
    private void goStandardResponse(String userExamSessionId) {
        // showResponseLoading(false) follows the launch call, so the loading shown by
        // normalResponse is cleared only on the success path; the failure paths in createSession
        // rely on the refresh instead.
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder
                (userExamSessionId);
        StandardResponseContainerActivity
                .launch(mView.getActivity(), builder.build());
        mView.showResponseLoading(false);
    }

    /**
     * 创建 StandardResponseContainerConfig.Builder
     *
     * @param userExamSessionId session id
     * @return StandardResponseContainerConfig.Builder
     */
    private StandardResponseContainerConfig.Builder getStandardResponseBuilder
            (String userExamSessionId) {
        // The result cmp link carries the session id and questionnaire id as-is and only the name
        // is Uri-encoded, e.g. a name "A B" becomes "A%20B"; reading the name and description
        // needs a cached detail with a questionnaire.
        return new StandardResponseContainerConfig.Builder()
                .setSessionId(userExamSessionId)
                .setTitleShowTimer(true)
                .setOpenAnswerDispatcher(true)
                .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/questionnaire_result?session_id="
                        + userExamSessionId + "&questionnaire_id=" + mQuestionnaireId + "&questionnaire_name="
                        + Uri.encode(mQuestionnaireDetail.getQuestionnaire().getName()))
                .setResponseDescribe(mQuestionnaireDetail.getQuestionnaire()
                        .getDescription())
                .setFloatBtnConfig(new ExpFloatBtnConfig.Builder()
                        .setDismissAnswerCard(true).build())
                .setProblemType(ProblemType.DRAG_RULE_RESPONSE);
    }

    @Override
    public void setResponseStatue(QuestionnaireDetailVo questionnaireDetail) {
        QuestionnaireVo questionnaire = questionnaireDetail.getQuestionnaire();
        // A closed questionnaire shows the finished label, disabled, whatever its status is.
        if (questionnaire != null && questionnaire.isClose()) {
            mView.setResponseBtnContent(R.string.ele_exp_questionnaire_finished, false);
        } else {
            switch (questionnaireDetail.getStatus()) {
                case 0:
                    if (isUnlimitedChance(questionnaireDetail)) {
                        mView.setResponseBtnContent(
                                R.string.ele_exp_questionnaire_start_immediately, true);
                    } else {
                        // 有限机会，显示答卷机会次数
                        int chance = 0;
                        if (questionnaire != null) {
                            chance = questionnaire.getChance();
                        }
                        mView.setResponseBtnContent(mView.getBaseContext().getString(
                                R.string.ele_exp_questionnaire_start_immediately_chance,
                                chance),
                                true);
                    }
                    break;
                case 1:
                    mView.setResponseBtnContent(
                            R.string.ele_exp_questionnaire_continue, true);
                    break;
                case 2:
                    // For status 2: unlimited chances give an enabled answer-again label;
                    // otherwise restTimes decides, e.g. restTimes 2 shows the count 2 enabled, and
                    // restTimes 0 shows the disabled no-chance label.
                    if (isUnlimitedChance(questionnaireDetail)) {
                        mView.setResponseBtnContent(
                                R.string.ele_exp_questionnaire_answer_again, true);
                    } else if (questionnaireDetail.getRestTimes() > 0) {
                        // 剩余机会大于0，显示剩余机会
                        mView.setResponseBtnContent(mView.getBaseContext().getString(
                                R.string.ele_exp_questionnaire_answer_again_chance,
                                questionnaireDetail.getRestTimes()), true);
                    } else {
                        mView.setResponseBtnContent(
                                R.string.ele_exp_questionnaire_no_chance, false);
                    }
                    break;
                case 3:
                    mView.setResponseBtnContent(
                            R.string.ele_exp_questionnaire_finished, false);
                    break;
                // Any other status leaves the button exactly as it was.
                default:
                    break;
            }
        }
    }

    /**
     * 是否无限答卷机会
     *
     * @param questionnaireDetail 问卷数据
     * @return true 无限机会；false 有限机会
     */
    private boolean isUnlimitedChance(QuestionnaireDetailVo questionnaireDetail) {
        // Unlimited means chance == -1 or restTimes of at least 1000. For example, chance -1 gives
        // true; chance 5 with restTimes 1000 gives true; chance 5 with restTimes 3 gives false; a
        // null detail or questionnaire gives false whatever restTimes is.
        boolean isUnlimitedChance = false;
        if (questionnaireDetail != null) {
            QuestionnaireVo questionnaireVo = questionnaireDetail.getQuestionnaire();
            if (questionnaireVo != null) {
                if (questionnaireVo.getChance() == -1) {
                    isUnlimitedChance = true;
                } else if (questionnaireDetail.getRestTimes() >= 1000) {
                    isUnlimitedChance = true;
                }
            }
        }
        return isUnlimitedChance;
    }

    /**
     * Returns null when no detail or no questionnaire is cached, and otherwise the questionnaire's
     * exam id, which may itself be null.
     */
    public String getExamId() {
        String examId = null;
        if (mQuestionnaireDetail != null) {
            QuestionnaireVo questionnaireVo = mQuestionnaireDetail.getQuestionnaire();
            if (questionnaireVo != null) {
                examId = questionnaireVo.getExamId();
            }
        }
        return examId;
    }
}
