/*
 * Acts as the platform-facing entry point of the exam component: it sets up shared helpers,
 * subscribes to a fixed set of named platform events, and turns page requests into activity
 * launches. afterInit registers each event with the event name reused as the method name, and
 * receiveEvent switches on those same names, so a name must appear in both places to have any
 * effect. receiveEvent either reposts an event on the internal EventBus or hands its payload to
 * the oral-training, question-training or wrong-question helpers. goPage runs an access check
 * through EleAppFactory and only then calls goPageDirect, which reads URL parameters, rejects
 * links missing required ones and builds a config for the target activity. getPage answers a
 * separate lookup of page classes, and onDestroy tears down the app helper and drops the shared
 * instance.
 */
package com.nd.ele.android.exp.main.common.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareActivity;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareConfig;
import com.nd.ele.android.exp.ability.vp.record.AbilityRecordActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultConfig;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerActivity;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerConfig;
import com.nd.ele.android.exp.container.vp.evaluation.series.EvaSeriesContainerActivity;
import com.nd.ele.android.exp.container.vp.evaluation.series.EvaSeriesContainerConfig;
import com.nd.ele.android.exp.container.vp.exercise.analyse.ExCourseAnalyseContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.analyse.ExCourseAnalyseContainerConfig;
import com.nd.ele.android.exp.container.vp.exercise.brush.ExCourseBrushContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.brush.ExCourseBrushContainerConfig;
import com.nd.ele.android.exp.container.vp.exercise.refer.ExCourseReferContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.refer.ExCourseReferContainerConfig;
import com.nd.ele.android.exp.container.vp.exercise.response.ExCourseResponseContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.response.ExCourseResponseContainerConfig;
import com.nd.ele.android.exp.core.common.helper.WebViewHelper;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.oral.OralHelper;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.PrTrainingHelper;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingCode;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingMessageEntity;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingRequestAnswer;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingUploadInfo;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.util.SdpEventMapUtils;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.ele.android.exp.main.sample.MainSampleListContainerActivity;
import com.nd.ele.android.exp.main.sample.MainSampleTestActivity;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlinePrepareActivity;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlinePrepareConfig;
import com.nd.ele.android.exp.period.vp.online.result.score.OnlineScoreActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareConfig;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultConfig;
import com.nd.ele.android.exp.period.vp.period.result.score.PeriodScoreActivity;
import com.nd.ele.android.exp.pk.vp.container.response.PkContainerActivity;
import com.nd.ele.android.exp.pk.vp.container.response.PkContainerConfig;
import com.nd.ele.android.exp.pk.vp.opponent.PkChooseOpponentActivity;
import com.nd.ele.android.exp.pk.vp.prepare.pk.PkPrepareActivity;
import com.nd.ele.android.exp.pk.vp.result.challenge.PkChallengeResultActivity;
import com.nd.ele.android.exp.questionnaire.vp.prepare.QuestionnairePrepareActivity;
import com.nd.ele.android.exp.questionnaire.vp.result.QuestionnaireResultActivity;
import com.nd.ele.android.exp.questionnaire.vp.result.QuestionnaireResultConfig;
import com.nd.ele.android.exp.questionnaire.vp.sample.QuestionnaireTestActivity;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.ele.android.exp.wq.model.NoteReturn;
import com.nd.ele.android.exp.wq.selectreason.SelectReasonDialogFragment;
import com.nd.ele.android.exp.wq.wqlist.WqListActivity;
import com.nd.ele.android.exp.wq.wrongset.WqSetActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Platform Util Hooks点--处理器
 */
public class ExpPlatformHelper implements ExpPlatform {
    /**
     * Log tag used by every ExpLog call in this class.
     */
    private static final String TAG = "ExpPlatformHelper";

    /**
     * Lazily created shared instance; onDestroy clears it, so a later getInstance call builds a
     * new helper.
     */
    private static ExpPlatform            mInstance;

    /**
     * The constructor is public, so an object created with it directly is separate from the one
     * held in mInstance.
     */
    public ExpPlatformHelper() {
    }

    /**
     * Returns the shared instance, creating it on first use under a lock on ExpPlatform.class,
     * with the null check repeated once the lock is held.
     */
    public static ExpPlatform getInstance() {
        if (mInstance == null) {
            synchronized ((ExpPlatform.class)) {
                if (mInstance == null) {
                    mInstance = new ExpPlatformHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * 初始化
     * @param componentBase 组件基类
     */
    @Override
    public void onInit(ComponentBase componentBase) {
        // Creates the app helper from the component context before preparing the QTI player with
        // that same context; a null componentBase throws NullPointerException here because
        // getContext is called on it directly.
        ExpAppHelper.getInstance().create(componentBase.getContext());
        Context context = componentBase.getContext();
        WebViewHelper.prepareQtiPlayer(context);
    }

    /**
     * 在初始化调用完毕之后调用，主要是用于注册事件
     * @param componentBase 组件基类
     */
    @Override
    public void afterInit(ComponentBase componentBase) {
        // Registration is the only work done after initialization; it goes through the overload
        // that lists every subscribed name.
        registerEvent(componentBase);
    }

    /**
     * Registers the ten names that receiveEvent handles: four reposted on the EventBus, four
     * oral-training requests, the question-training message channel and the wrong-question reason
     * dialog. A case added to receiveEvent without its name here is never delivered.
     */
    private void registerEvent(ComponentBase componentBase) {
        registerEvent(componentBase, "event_receive_note_content");
        registerEvent(componentBase, "ELENROLL_STATE_CHANGE");
        registerEvent(componentBase, "EVENT_EXAM_CTF_APPLICABLE");
        registerEvent(componentBase, "EVENT_EXAM_SCROLL_TO_TOP");

        registerEvent(componentBase, "requestOralTrainingConfigs");
        registerEvent(componentBase, "requestOralTrainingData");
        registerEvent(componentBase, "submitOralTrainingAnswers");
        registerEvent(componentBase, "requestOralTrainingAnalysis");

        registerEvent(componentBase, "com.nd.sdp.component.questiontraining.send_message");

        registerEvent(componentBase, "WQ_SHOW_REASON_SELECTION_DIALOG");
    }

    private void registerEvent(ComponentBase componentBase, String eventName) {
        // A null component cannot supply a context or id, so registration is skipped with a debug
        // log instead of failing.
        if (componentBase == null) {
            ExpLog.d(TAG, "componentBase is null.");
            return;
        }

        // The method name handed to the platform is the event name itself, so the two identifiers
        // always match.
        String method = eventName;
        // Each subscription is keyed by the component's context and id; the final argument is true
        // for every event registered here.
        AppFactory.instance().registerEvent(componentBase.getContext(), eventName, componentBase.getId(), method, true);
    }

    /**
     * 注销
     */
    @Override
    public void onDestroy() {
        // Destroys the app helper first, then clears the shared reference so the next getInstance
        // call starts from a fresh object.
        ExpAppHelper.getInstance().destroy();
        mInstance = null;
    }

    /**
     * Dispatches a platform event by name; any name without a case falls into default and is
     * ignored. The note and reason-dialog cases call eventMap.get directly, so they need a
     * non-null map.
     */
    @Override
    public void receiveEvent(Context context, String eventName, MapScriptable eventMap) {
        // Switching on a null String throws NullPointerException, so a null name returns early.
        if (eventName == null) {
            return;
        }

        switch (eventName) {
            case "event_receive_note_content"://备注
                // The casts assume the map stores these values as strings; another type throws
                // ClassCastException, and a missing key leaves that NoteReturn field null.
                String content = (String) eventMap.get("content");//备注内容
                String userId = (String) eventMap.get("id");
                String questionId = (String) eventMap.get("other_data");//备注题目id
                NoteReturn noteReturn = new NoteReturn(questionId, userId, content);
                // Content, sender id and question id travel together as one NoteReturn; this post
                // and the enroll-change repost use postEventSticky, while the two exam reposts
                // below use postEvent.
                EventBus.postEventSticky("ele_exp_wq_event_refresh_note", noteReturn);
                break;
            case "ELENROLL_STATE_CHANGE":
                // Carries no payload; the event name alone is the refresh signal.
                EventBus.postEventSticky("ele.exp.ped.refresh_prepare_fragment");
                break;
            case "EVENT_EXAM_CTF_APPLICABLE":
                EventBus.postEvent("ele.exp.ped.ON_EXAM_CTF_APPLICABLE");
                break;
            case "EVENT_EXAM_SCROLL_TO_TOP":
                EventBus.postEvent("ele.exp.ped.ON_EXAM_SCROLL_TO_TOP");
                break;
            case "requestOralTrainingConfigs":
                // Each of the four oral-training cases reads one string from the map and passes it
                // unchanged, with the incoming context, to the matching OralHelper call.
                String code = SdpEventMapUtils.readString(eventMap, "code");
                OralHelper.requestOralTrainingConfigs(context, code);
                break;
            case "requestOralTrainingData":
                String requestOralTrainingData = SdpEventMapUtils.readString(eventMap, "business_id");
                OralHelper.requestOralTrainingData(context, requestOralTrainingData);
                break;
            case "submitOralTrainingAnswers":
                String jsonData = SdpEventMapUtils.readString(eventMap, "json_data");
                OralHelper.submitOralTrainingAnswers(context, jsonData);
                break;
            case "requestOralTrainingAnalysis":
                String businessId = SdpEventMapUtils.readString(eventMap, "business_id");
                OralHelper.requestOralTrainingAnalysis(context, businessId);
                break;
            case "com.nd.sdp.component.questiontraining.send_message":
                // Every question-training helper call takes a context, so a missing one is
                // replaced by the application context before dispatch.
                if (context == null) {
                    context = AppContextUtil.getContext();
                }
                // The whole message is read from one map key as a PrTrainingMessageEntity; a null
                // result ends handling with an error log, otherwise the entity is logged before
                // dispatch.
                PrTrainingMessageEntity prTrainingMessageEntity = SdpEventMapUtils.readValue(eventMap,
                        "key_question_training_send_message", PrTrainingMessageEntity.class);
                if (prTrainingMessageEntity == null) {
                    ExpLog.e(TAG, "messageEntity is null.");
                    return;
                } else {
                    ExpLog.d(TAG, "receiveEventData=" + prTrainingMessageEntity.toString());
                }

                // The event type selects the action; a null type returns early because switching
                // on it would throw, and an unrecognized type matches no case and does nothing.
                String eventType = prTrainingMessageEntity.getEventType();
                if (eventType == null) {
                    ExpLog.e(TAG, "eventType is null.");
                    return;
                }

                switch (eventType) {
                    case "extend_setting":
                        // Actions that carry a payload parse the event data into a typed object
                        // with readValue and skip the helper call when parsing yields null.
                        PrTrainingCode prTrainingCode = prTrainingMessageEntity.readValue(PrTrainingCode.class);
                        if (prTrainingCode != null) {
                            PrTrainingHelper.extendSetting(context, prTrainingCode.getCode());
                        }
                        break;
                    case "upload_audio_file":
                        PrTrainingUploadInfo uploadInfo = prTrainingMessageEntity.readValue(PrTrainingUploadInfo.class);
                        if(uploadInfo != null) {
                            PrTrainingHelper.uploadAudioFile(context, uploadInfo);
                        }
                        break;
                    case "show_exit_dialog":
                        // This action needs no payload, so the event data is not parsed.
                        PrTrainingHelper.showExitDialog(context);
                        break;
                    case "save_answer_request":
                        // Unlike the other actions, the raw event data is passed through unparsed.
                        PrTrainingHelper.saveAnswer(context, prTrainingMessageEntity.getEventData());
                        break;
                    case "answer_request":
                        // 请求获取答案
                        PrTrainingRequestAnswer requestAnswer = prTrainingMessageEntity.readValue(PrTrainingRequestAnswer.class);
                        if(requestAnswer != null){
                            PrTrainingHelper.requestAnswer(context, requestAnswer.getQuestionId());
                        }
                        break;
                }
                break;
            case "WQ_SHOW_REASON_SELECTION_DIALOG":
                // All four dialog arguments come from the map by fixed keys; the list and
                // Observable casts are unchecked generic casts, so a wrong element type fails only
                // later, where the elements are used.
                FragmentManager fragmentManager = (FragmentManager) eventMap.get("WQ_FRAGMENTMANAGER");
                String reasonId = (String) eventMap.get("WQ_REASON_ID");
                List<UserTag> selectedReason = (List<UserTag>) eventMap.get("WQ_SELECTED_REASON");
                Observable<String> getWrongQuestionId = (Observable<String>) eventMap.get("WQ_GET_WQ_ID");
                SelectReasonDialogFragment.showDialog(fragmentManager, reasonId, selectedReason, getWrongQuestionId);
                break;
            default:
                break;
        }
    }

    /**
     * Gates navigation on an access check: a positive result opens the page, a negative one opens
     * nothing, and an error still opens the page before printing the stack trace. Navigation
     * happens inside the callback, so if the check completes asynchronously, goPage returns before
     * any page opens.
     */
    @Override
    public void goPage(final Context context, final PageUri pageUri) {
        EleAppFactory.getInstance().checkAccess(new EleAppFactory.EleAppAccessCallBack() {
            @Override
            public void onCheckedAccess(boolean hasAccess) {
                ExpLog.i(TAG, "hasAccess=" + hasAccess);
                if (hasAccess) {
                    goPageDirect(context, pageUri);
                }
            }

            @Override
            public void onCheckError(Throwable throwable) {
                // The page is opened even on error, so a failing access service does not block
                // navigation.
                goPageDirect(context, pageUri);
                if (throwable != null) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public boolean isDispatchEvent() {
                return false;
            }
        });
    }

    /**
     * 根据页面名称打开对应的页面
     * @param context context
     * @param pageUri pageUri
     */
    private void goPageDirect(Context context, PageUri pageUri) {
        // Every case reads its parameters through getParamHaveURLDecoder, and where a parameter is
        // required, an empty value logs an error and returns instead of launching. Cases without
        // such a check launch even when their parameters are null.
        if (pageUri == null) {
            ExpLog.e(TAG, "pageUrl is null.");
            return;
        }

        ExpLog.i(TAG, "pageUrl=" + pageUri.getPageUrl());

        // A null page name cannot be switched on, so it is rejected before the switch.
        String pageName = pageUri.getPageName();
        if (pageName == null) {
            ExpLog.e(TAG, "pageName is null.");
            return;
        }

        switch (pageName) {
            case "pk_prepare": {
                // pk_id is passed on without a check; an absent value reaches the prepare activity
                // as null.
                String pkInfoId = pageUri.getParamHaveURLDecoder("pk_id");
                PkPrepareActivity.launch(context, pkInfoId);
                break;
            }
            case "pk_match": {
                String pkInfoId = pageUri.getParamHaveURLDecoder("pk_id");
                String friendId = pageUri.getParamHaveURLDecoder("rival_id");
                //屏蔽自己对自己发起pk
                if (friendId != null && friendId.equals(UcManagerUtil.getUserId())) {
                    CommonToast.show(context, R.string.ele_exp_pk_forbid_challenge_self);
                    return;
                }
                PkChooseOpponentActivity.launch(context, pkInfoId, friendId);
                break;
            }
            case "pk_answer": {
                String pkInfoId = pageUri.getParamHaveURLDecoder("pk_id");
                String name = pageUri.getParamHaveURLDecoder("name");
                String isFirstAnswerStr = pageUri.getParamHaveURLDecoder("is_first_answer");
                // Boolean.parseBoolean yields true only for "true" in any letter case; a missing
                // value or anything else, such as "1", means false.
                boolean isFirstAnswer = Boolean.parseBoolean(isFirstAnswerStr);
                // The id check comes after the other reads, but an empty pk_id still stops the
                // launch.
                if (TextUtils.isEmpty(pkInfoId)) {
                    ExpLog.e(TAG, "pkId is empty.");
                    return;
                }

                PkContainerConfig config = new PkContainerConfig.Builder()
                        .setPkId(pkInfoId)
                        .setName(ProtocolUtils.UriDecode(name))
                        .setFirstAnswer(isFirstAnswer)
                        .build();
                PkContainerActivity.launch(context, config);
                break;
            }
            case "pk_challenge": {
                String pkInfoId = pageUri.getParamHaveURLDecoder("pk_id");
                if (TextUtils.isEmpty(pkInfoId)) {
                    ExpLog.e(TAG, "pkId is empty.");
                    return;
                }
                String friendIdStr = pageUri.getParamHaveURLDecoder("rival_id");
                // rivalId starts at 0, so a value that fails to parse stays invalid; Long.valueOf
                // throws NumberFormatException for null as well as for non-numeric text, and that
                // is logged as a warning.
                long rivalId = 0L;
                try {
                    rivalId = Long.valueOf(friendIdStr);
                } catch (NumberFormatException e) {
                    ExpLog.w(TAG, e.getMessage());
                }

                // Only positive ids pass: "42" launches the challenge, while a missing value,
                // "abc", "0" or "-3" leaves rivalId at or below 0 and returns.
                if (rivalId <= 0) {
                    ExpLog.e(TAG, "rivalId is invalid.");
                    return;
                }

                // Marks the container as a challenge against the parsed rival id; no display name
                // is set, unlike pk_answer.
                PkContainerConfig config = new PkContainerConfig.Builder()
                        .setPkId(pkInfoId)
                        .setRivalId(rivalId)
                        .setPkChallenge(true)
                        .build();
                PkContainerActivity.launch(context, config);
                break;
            }
            case "pk_result": {
                // The record id comes from pk_record_id rather than pk_id and is not checked for
                // emptiness.
                String pkInfoId = pageUri.getParamHaveURLDecoder("pk_record_id");
                String userLatestAnswerTimeStr = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                // With no answer time, the single-argument launch is used; otherwise the raw
                // string is passed on without being parsed as a number.
                if (TextUtils.isEmpty(userLatestAnswerTimeStr)) {
                    PkChallengeResultActivity.launch(context, pkInfoId);
                } else {
                    PkChallengeResultActivity.launch(context, pkInfoId, userLatestAnswerTimeStr);
                }
                break;
            }
            case "wq_set": {
                String type = pageUri.getParamHaveURLDecoder("type");
                WqSetActivity.launch(context, type);
                break;
            }
            case "wq_online_exam_list": {
                String onlineExamName = pageUri.getParamHaveURLDecoder("exam_name");
                String onlineExamId = pageUri.getParamHaveURLDecoder("online_exam_id");

                // Exactly one tag is built, of type online_exam with the exam id as its value, and
                // passed as the selected tags; null is passed for the two middle launch arguments.
                TagParam tagParam = new TagParam();
                tagParam.setType("online_exam");
                tagParam.setValue(onlineExamId);
                ArrayList<TagParam> selectedTags = new ArrayList<>();
                selectedTags.add(tagParam);

                WqListActivity.launch(context, onlineExamName, null, null, Component.ONLINE_EXAM, selectedTags);
                break;
            }
            case "exam_prepare": {
                String periodExamId = pageUri.getParamHaveURLDecoder("periodic_exam_id");
                if (TextUtils.isEmpty(periodExamId)) {
                    ExpLog.e(TAG, "periodExamId is null.");
                    return;
                }

                PeriodPrepareConfig config = new PeriodPrepareConfig.Builder().setPeriodExamId(periodExamId).build();
                PeriodPrepareActivity.launch(context, config);
                break;
            }
            case "exam_result": {
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                String restart_cmp = pageUri.getParamHaveURLDecoder("show_restart_button");
                // show_restart_button counts as true only for "true" in any letter case, so a
                // missing parameter turns the restart option off in the config.
                boolean showRestartBtn = Boolean.parseBoolean(restart_cmp);
                // The answer time stays null when the parameter is absent or not a number: "1500"
                // parses to 1500, while "12a" throws, prints its stack trace and leaves null.
                Long userLatestAnswerTime = null;
                try {
                    String user_latest_answer_time = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                    if (user_latest_answer_time != null) {
                        userLatestAnswerTime = Long.parseLong(user_latest_answer_time);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // This session check runs after the time parse, so an empty session id still
                // returns, only later.
                if (TextUtils.isEmpty(sessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }

                PeriodResultConfig config = new PeriodResultConfig.Builder()
                        .setSessionId(sessionId)
                        .setShowRestartBtn(showRestartBtn)
                        .setUserLatestAnswerTime(userLatestAnswerTime)
                        .build();

                PeriodResultActivity.launch(context, config);
                break;
            }
            case "exam_score_result": {
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                // Same optional answer-time parsing as exam_result; only session_id is required.
                Long userLatestAnswerTime = null;
                try {
                    String user_latest_answer_time = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                    if (user_latest_answer_time != null) {
                        userLatestAnswerTime = Long.parseLong(user_latest_answer_time);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(sessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }

                PeriodScoreActivity.Config config = new PeriodScoreActivity.Config.Builder()
                        .setSessionId(sessionId)
                        .setUserLatestAnswerTime(userLatestAnswerTime)
                        .build();

                PeriodScoreActivity.launch(context, config);
                break;
            }
            case "online_exam": {
                String onlineExamId = pageUri.getParamHaveURLDecoder("online_exam_id");
                // Online and offline exams share OnlinePrepareActivity and differ only in the Type
                // set on the config; neither case checks its exam id.
                OnlinePrepareConfig config = new OnlinePrepareConfig.Builder()
                        .setOnlineExamId(onlineExamId)
                        .setType(OnlinePrepareConfig.Type.ONLINE)
                        .build();

                OnlinePrepareActivity.launch(context, config);
                break;
            }
            case "online_exam_score_result": {
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                Long userLatestAnswerTime = null;
                try {
                    String user_latest_answer_time = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                    if (user_latest_answer_time != null) {
                        userLatestAnswerTime = Long.parseLong(user_latest_answer_time);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(sessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }

                OnlineScoreActivity.Config config = new OnlineScoreActivity.Config.Builder()
                        .setSessionId(sessionId)
                        .setUserLatestAnswerTime(userLatestAnswerTime)
                        .build();

                OnlineScoreActivity.launch(context, config);
                break;
            }
            case "offline_exam": {
                String offlineExamId = pageUri.getParamHaveURLDecoder("offline_exam_id");
                // The offline id goes into the same setOnlineExamId slot, with Type.OFFLINE as the
                // only difference from the online case.
                OnlinePrepareConfig config = new OnlinePrepareConfig.Builder()
                        .setOnlineExamId(offlineExamId)
                        .setType(OnlinePrepareConfig.Type.OFFLINE)
                        .build();

                OnlinePrepareActivity.launch(context, config);
                break;
            }
            case "exercise_course_brush": {
                // The brush and analyse containers take session, course and tag parameters, none
                // of them required.
                ExCourseBrushContainerConfig config = new ExCourseBrushContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .setCourseId(pageUri.getParamHaveURLDecoder("course_id"))
                        .setTagType(pageUri.getParamHaveURLDecoder("tag_type"))
                        .setTagValue(pageUri.getParamHaveURLDecoder("tag_value"))
                        .build();
                ExCourseBrushContainerActivity.launch(context, config);
                break;
            }
            case "exercise_course_response": {
                ExCourseResponseContainerConfig config = new ExCourseResponseContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .setCourseId(pageUri.getParamHaveURLDecoder("course_id"))
                        .build();
                ExCourseResponseContainerActivity.launch(context, config);
                break;
            }
            case "exercise_course_refer": {
                ExCourseReferContainerConfig config = new ExCourseReferContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .build();
                ExCourseReferContainerActivity.launch(context, config);
                break;
            }
            case "exercise_course_analyse": {
                ExCourseAnalyseContainerConfig config = new ExCourseAnalyseContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .setCourseId(pageUri.getParamHaveURLDecoder("course_id"))
                        .setTagType(pageUri.getParamHaveURLDecoder("tag_type"))
                        .setTagValue(pageUri.getParamHaveURLDecoder("tag_value"))
                        .build();
                ExCourseAnalyseContainerActivity.launch(context, config);
                break;
            }
            case "exercise_play": {
                // Opens the same brush container as exercise_course_brush but sets only the
                // session id, leaving course and tags at the builder's defaults.
                ExCourseBrushContainerConfig config = new ExCourseBrushContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .build();
                ExCourseBrushContainerActivity.launch(context, config);
                break;
            }
            case "evaluation": {
                // The mode defaults to 0, so a missing or non-numeric type opens memory mode;
                // "abc", for example, fails to parse, prints the trace and still launches the
                // memory container.
                int evaType = 0;
                try {
                    String typeStr = pageUri.getParamHaveURLDecoder("type");
                    if (typeStr != null) {
                        evaType = Integer.parseInt(typeStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                switch (evaType) {
                    case 0://记忆模式
                        EvaMemoryContainerConfig memoryConfig = new EvaMemoryContainerConfig.Builder()
                                .setSessionId(sessionId)
                                .build();
                        EvaMemoryContainerActivity.launch(context, memoryConfig);
                        break;
                    case 1://关联模式
                        EvaSeriesContainerConfig seriesConfig = new EvaSeriesContainerConfig.Builder()
                                .setSessionId(sessionId)
                                .build();
                        EvaSeriesContainerActivity.launch(context, seriesConfig);
                        break;
                    // Types 2 and 3 share the standard response container, with back press
                    // submitting and a timer in the title; any other number, such as 4, matches no
                    // case and opens nothing, without a log.
                    case 2:
                    case 3:
                        StandardResponseContainerConfig masterConfig = new StandardResponseContainerConfig.Builder()
                                .setSessionId(sessionId)
                                .setPressBackIsSubmit(true)
                                .setTitleShowTimer(true)
                                .build();
                        StandardResponseContainerActivity.launch(context, masterConfig);
                        break;
                    default:
                        break;
                }
                break;
            }
            case "evaluation_analyse": {
                // The evaluation_analyse and barrier_analyse cases build identical configs from
                // session_id alone.
                StandardAnalyseContainerConfig config = new StandardAnalyseContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .build();
                StandardAnalyseContainerActivity.launch(context, config);
                break;
            }
            case "ability_prepare": {
                // An empty ability exam id stops the launch before any config is built.
                String abilityOnceExamId = pageUri.getParamHaveURLDecoder("ability_exam_id");
                if (TextUtils.isEmpty(abilityOnceExamId)) {
                    ExpLog.e(TAG, "periodExamId is null.");
                    return;
                }

                AbilityPrepareConfig config = new AbilityPrepareConfig.Builder().setAbilityExamId(abilityOnceExamId).build();
                AbilityPrepareActivity.launch(context, config);
                break;
            }
            case "ability_result": {
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                // Here the session id is checked before the answer time is parsed, so an empty id
                // returns without parsing.
                if (TextUtils.isEmpty(sessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }

                // The answer time is optional and stays null if absent or unparseable, as in the
                // exam result cases.
                Long userLatestAnswerTime = null;
                try {
                    String userLatestAnswerTimeStr = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                    if (userLatestAnswerTimeStr != null) {
                        userLatestAnswerTime = Long.parseLong(userLatestAnswerTimeStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                AbilityResultConfig config = new AbilityResultConfig.Builder()
                        .setSessionId(sessionId)
                        .setUserLatestAnswerTime(userLatestAnswerTime)
                        .build();
                AbilityResultActivity.launch(context, config);
                break;
            }
            case "ability_record": {
                // Takes no parameters from the URI.
                AbilityRecordActivity.launch(context);
                break;
            }
            case "questionnaire_result":{
                String sessionId=pageUri.getParamHaveURLDecoder("session_id");
                String questionnaireId=pageUri.getParamHaveURLDecoder("questionnaire_id");
                String questionnaireName=pageUri.getParamHaveURLDecoder("questionnaire_name");
                // Both the session and questionnaire ids are required, checked in that order; the
                // name is optional and may be null.
                if(TextUtils.isEmpty(sessionId)){
                    ExpLog.e(TAG,"sessionId is null.");
                    return;
                }
                if(TextUtils.isEmpty(questionnaireId)){
                    ExpLog.e(TAG,"questionnaireId is null.");
                    return;
                }
                QuestionnaireResultConfig config=new QuestionnaireResultConfig.Builder()
                        .setSessionId(sessionId).setQuestionnaireId(questionnaireId).setQuestionnaireName(questionnaireName)
                        .build();
                QuestionnaireResultActivity.launch(context,config);
                break;
            }

            case "questionnaire_prepare":{
                String questionnaireId=pageUri.getParamHaveURLDecoder("questionnaire_id");
                // The questionnaire id is passed on without an emptiness check.
                QuestionnairePrepareActivity.launch(context,questionnaireId);
                break;
            }
            case "barrier_answer":{
                // result_cmp is additionally decoded with ProtocolUtils.UriDecode; this config
                // turns on the title timer and the answer dispatcher but, unlike evaluation types
                // 2 and 3, does not set back-press submission.
                StandardResponseContainerConfig config = new StandardResponseContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .setResultCmp(ProtocolUtils.UriDecode(pageUri.getParamHaveURLDecoder("result_cmp")))
                        .setTitleShowTimer(true)
                        .setOpenAnswerDispatcher(true)
                        .build();
                StandardResponseContainerActivity.launch(context, config);
                break;
            }
            case "barrier_analyse":{
                StandardAnalyseContainerConfig config = new StandardAnalyseContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .build();
                StandardAnalyseContainerActivity.launch(context, config);
                break;
            }
            default:
                // Unknown page names are only logged, and nothing opens.
                ExpLog.e(TAG, "pageName is no exit.");
                break;
        }
    }

    /**
     * 根据页面名称返回对应的页面，未知页面返回 null
     * @param context
     * @param pageUri pageUri
     * @return 页面包装
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Looks up activity class names for five page names, two of which, pk_list and
        // periodic_exam_list, map to the same list activity. pageUri is dereferenced without a
        // check, so a null argument throws NullPointerException. wq_set is handled both here and
        // in goPageDirect.
        if ("pk_list".equals(pageUri.getPageName())
                || "periodic_exam_list".equals(pageUri.getPageName())) {
            return new PageWrapper(MainSampleListContainerActivity.class.getName());
        } else if ("wq_set".equals(pageUri.getPageName())) {
            return new PageWrapper(WqSetActivity.class.getName());
        } else if ("sample_main_test".equals(pageUri.getPageName())) {
            return new PageWrapper(MainSampleTestActivity.class.getName());
        } else if("questionnaire_test".equals(pageUri.getPageName())) {
            return new PageWrapper(QuestionnaireTestActivity.class.getName());
        }
        return null;
    }
}
