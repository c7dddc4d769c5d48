/*
 * Singleton entry point that wires the measure module into the host component. onInit runs once
 * and sets up the shared ExamPlatform, the local database, the CS wrapper, media, share and
 * measure app helpers. afterInit registers the events this module exposes. receiveEvent maps
 * incoming event names to bus posts, app events or oral-training requests. goPage checks access
 * and then hands over to goPageDirect, which reads URI query parameters for each page name, builds
 * a config and launches the matching screen. Event registration needs the component stored by
 * onInit or afterInit.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.helper.EnOralHelper;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.ele.android.measure.problem.video.provider.VideoProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.ele.exam.common.config.HistoryConfig;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.ele.exam.media.helper.ExamMediaHelper;
import com.nd.hy.android.ele.exam.media.helper.ExamMediaPlatform;
import com.nd.hy.android.ele.exam.utils.SdpEnvUtils;
import com.nd.hy.android.ele.exam.utils.SdpEventMapUtils;
import com.nd.hy.android.ele.exam.view.history.HistoryResultListActivity;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.sample.test.SampleContainerActivity;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.raizlabs.android.dbflow.config.ExamDataGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测量模块入口管理器
 */
@SuppressWarnings("all")
public class MeasurePlatformHelper implements MeasurePlatform {

    /**
     * Created lazily by getInstance and shared by every caller, including MeasureChannelHelper.
     */
    private static MeasurePlatform mInstance;
    /**
     * Set by onInit, or by afterInit if it is still null. registerEvent reads the context and id
     * from it and skips registration while it is null.
     */
    private ComponentBase mMeasureComponent;
    /**
     * Becomes true only at the end of a successful onInit, and later onInit calls then return at
     * once. onDestroy does not reset it.
     */
    private boolean mHasInit;

    private MeasurePlatformHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取{@link MeasurePlatformHelper}实例
     */
    public static MeasurePlatform getInstance() {
        // Double-checked under the class lock, so threads racing on the first call still create
        // one instance.
        if (mInstance == null) {
            synchronized (MeasurePlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new MeasurePlatformHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public synchronized void onInit(ComponentBase componentBase, ExamPlatform examPlatform) {
        // Because the method is synchronized, repeated or concurrent init calls perform the setup
        // only once.
        if (mHasInit) {
            return;
        }
        // A null component returns before mHasInit is set, so a later onInit call can still
        // complete the setup.
        if (componentBase == null) {
            Ln.e("componentBase is null.");
            return;
        }
        mMeasureComponent = componentBase;
        Context context = componentBase.getContext();
        // SDP环境初始化
        ExamPlatform.setInstance(examPlatform);
        // 本地数据库初始化
        FlowManager.init(new FlowConfig.Builder(context)
                .addDatabaseHolder(ExamDataGeneratedDatabaseHolder.class)
                .build());
        // Every initialiser here uses the component's context, so they all share the same
        // application scope.
        CsWrapperManager.init(context);
        // 媒体播放初始化
        ExamMediaPlatform mediaPlatform = new ExamMediaPlatform.Builder()
                .setEnvironment(examPlatform.getEnvironment())
                .build();
        // The media platform is configured with the same environment as the exam platform.
        ExamMediaHelper.getInstance().onInit(context, mediaPlatform);
        // 初始化分享组件
        EleShareAppHelper.getInstance().init(context, examPlatform.getEnvironment());
        // 测量框架初始化
        MeasureAppHelper.getInstance().create(context);
        // 注册开放事件
        if (SdpEnvUtils.isLocal) {
            // In the local environment events are registered here. Otherwise registration waits
            // for afterInit.
            registerEvent();
        }
        // Set last, so an exception in any earlier step leaves the guard false.
        mHasInit = true;
    }

    @Override
    public void afterInit(ComponentBase componentBase) {
        // A component stored by onInit is kept. This one is used only when none was stored, so
        // registerEvent has a context and id.
        if (mMeasureComponent == null) {
            mMeasureComponent = componentBase;
        }
        ExamMediaHelper.getInstance().afterInit();
        // Runs on every afterInit call, so in the local environment the same names are registered
        // a second time after onInit.
        registerEvent();
    }

    @Override
    public void onDestroy() {
        // Tears down the media and measure app helpers only. The stored component and the init
        // flag stay as they are.
        ExamMediaHelper.getInstance().onDestroy();
        MeasureAppHelper.getInstance().destroy();
    }

    @Override
    public void receiveEvent(Context context, String methodName, MapScriptable eventParam) {
        // An empty or null name is logged and ignored, which also keeps the string switch from
        // receiving null.
        if (TextUtils.isEmpty(methodName)) {
            Ln.e("methodName is empty.");
            return;
        }
        Ln.d("methodName: " + methodName);
        // Two names, one short and one namespaced, both close the history list. ON_MEASURE_FINISH
        // is only logged, and unknown names are ignored.
        switch (methodName) {
            case "onCloseHistoryResultList":
            case "ele.measure.ON_CLOSE_HISTORY_RESULT_LIST":
                // Posted sticky on the exam event bus under the exam-side close-score-list name.
                EventBus.postEventSticky("ele.exam.CLOSE_SCORE_LIST");
                break;
            case "testOnExerciseStart":// 同步练习开始方法
                // Replies to the start request by triggering the sync-success event with an empty
                // parameter map.
                AppFactory.instance().triggerEvent(context, "ele.measure.ON_EXERCISE_SYNC_SUCCESS", new MapScriptable());
                break;
            case "requestOralTrainingConfigs":
                // Each oral-training case reads one string from the event map and passes it to
                // EnOralHelper with the caller's context.
                String code = SdpEventMapUtils.readString(eventParam, "code");
                EnOralHelper.requestOralTrainingConfigs(context, code);
                break;
            case "requestOralTrainingData":
                String businessId = SdpEventMapUtils.readString(eventParam, "business_id");
                EnOralHelper.requestOralTrainingData(context, businessId);
                break;
            case "submitOralTrainingAnswers":
                String answerJson = SdpEventMapUtils.readString(eventParam, "json_data");
                EnOralHelper.submitOralTrainingAnswers(context, answerJson);
                break;
            case "requestOralTrainingAnalysis":
                String analysisBusinessId = SdpEventMapUtils.readString(eventParam, "business_id");
                EnOralHelper.requestOralTrainingAnalysis(context, analysisBusinessId);
                break;
            case "ele.measure.ON_MEASURE_FINISH":
                // The type is read only so that it can be logged. Nothing is dispatched for this
                // event.
                int type = SdpEventMapUtils.readInt(eventParam, "type");
                Ln.d("ON_MEASURE_FINISH; type=" + type);
                break;
            default:
                break;
        }
    }

    /**
     * Registers five names. receiveEvent also accepts "onCloseHistoryResultList",
     * "testOnExerciseStart" and ON_MEASURE_FINISH, which are not registered here.
     */
    private void registerEvent() {
        Ln.d("registerEvent");
        registerEvent("ele.measure.ON_CLOSE_HISTORY_RESULT_LIST");
        registerEvent("requestOralTrainingConfigs");
        registerEvent("requestOralTrainingData");
        registerEvent("submitOralTrainingAnswers");
        registerEvent("requestOralTrainingAnalysis");
    }

    /**
     * 注册需要暴露的事件
     *
     * @param eventName 事件名称
     **/
    private void registerEvent(String eventName) {
        // Without a stored component there is no context or id to register under, so the name is
        // skipped.
        if (mMeasureComponent == null) {
            Ln.e("mMeasureComponent is null.");
            return;
        }
        // The event name doubles as the method name, and it is bound to this component's id.
        AppFactory.instance().getIApfEvent()
                .registerEvent(
                        mMeasureComponent.getContext(),
                        eventName,
                        mMeasureComponent.getId(),
                        eventName,
                        true);
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri, final String pageName) {
        // Navigation happens only inside the callback. It goes ahead when access is granted or
        // when the check itself fails, and does nothing when access is denied.
        EleAppFactory.getInstance().checkAccess(new EleAppFactory.EleAppAccessCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedAccess(boolean hasAccess) {
                Log.d("MeasurePlatformHelper", "hasAccess=" + hasAccess);
                if (hasAccess) {
                    goPageDirect(context, pageUri, pageName);
                }
            }

            @Override
            public void onCheckError(Throwable e) {
                // A failed access check still navigates; the throwable, if any, is only printed.
                goPageDirect(context, pageUri, pageName);
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isDispatchEvent() {
                // Returns false for the callback's dispatch flag.
                return false;
            }
        });
    }

    /**
     * 直接跳转页面
     *
     * @param context  上下文{@link Context}
     * @param pageUri  页面解析{@link PageUri}
     * @param pageName 页面标识 target or pageName
     * @return true:页面成功被测量模块处理 false:页面未被测量模块处理
     **/
    private boolean goPageDirect(Context context, PageUri pageUri, String pageName) {
        // The returned flag reaches no caller through goPage, which discards it.
        boolean isHandled = false;// 本模块能否解析该页面
        // An empty name returns false.
        if (TextUtils.isEmpty(pageName)) {
            Ln.e("pageName is empty.");
        } else {
            switch (pageName) {
                // Needs both exam_id and session_id. When one is missing the request is logged and
                // reported as handled without opening anything.
                case "exam_analyse":// 结果解析
                    String examId = pageUri.getParamHaveURLDecoder("exam_id");
                    if (TextUtils.isEmpty(examId)) {
                        Ln.e("exam_id is null.");
                        isHandled = true;
                        break;
                    }
                    String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                    if (TextUtils.isEmpty(sessionId)) {
                        Ln.e("session_id is null.");
                        isHandled = true;
                        break;
                    }
                    String paperLocation = pageUri.getParamHaveURLDecoder("paper_location");
                    String measureModelType = pageUri.getParamHaveURLDecoder("measure_model_type");
                    String sourseComponent = pageUri.getParamHaveURLDecoder("source_component");
                    String sourseValue = pageUri.getParamHaveURLDecoder("source_value");
                    String sourseLabel=pageUri.getParamHaveURLDecoder("source_label");
                    // A source is built only when source_component is present; its value and label
                    // may still be null.
                    WrongQuestionBody.Source source = null;
                    if (!TextUtils.isEmpty(sourseComponent)) {
                        source = new WrongQuestionBody.Source(sourseComponent, sourseValue, sourseLabel);
                    }
                    // The analysis view always uses the ALL_ANALYSE response type and fetches
                    // prepare info first. The paper type comes from paper_location through
                    // getPaperType.
                    MeasureProblemConfig analyseProblemConfig = new MeasureProblemConfig.Builder()
                            .setExamId(examId)
                            .setSessionId(sessionId)
                            .setMeasureModuleType(MeasureModuleType.transferModuleType(measureModelType))
                            .setMeasureResponseType(MeasureResponseType.ALL_ANALYSE)
                            .setNeedGetPrepareInfo(true)
                            .setPaperType(getPaperType(paperLocation))
                            .setSource(source)
                            .build();
                    MeasureProblemProvider.analyseExam(context, analyseProblemConfig);
                    isHandled = true;
                    break;
                case "exam_response":// 答题
                    String responseExamId = pageUri.getParamHaveURLDecoder("exam_id");
                    if (TextUtils.isEmpty(responseExamId)) {
                        Ln.e("exam_id is null.");
                        isHandled = true;
                        break;
                    }
                    // Only exam_id is required here. Every other parameter may be null and is
                    // passed to the builder as it is.
                    String responseCustomData = pageUri.getParamHaveURLDecoder("custom_data");
                    String examType = pageUri.getParamHaveURLDecoder("exam_type");
                    String resultPageBaseCmpId = pageUri.getParamHaveURLDecoder("result_page_cmp");
                    String responsePaperLocation = pageUri.getParamHaveURLDecoder("paper_location");
                    String responseMeasureModelType = pageUri.getParamHaveURLDecoder("measure_model_type");
                    String responseSourceComponent = pageUri.getParamHaveURLDecoder("source_component");
                    String responseSourceValue = pageUri.getParamHaveURLDecoder("source_value");
                    String responseSourceLabel = pageUri.getParamHaveURLDecoder("source_label");
                    String measureResponseType;
                    // exam_type "1" forces the pass-barrier response type and ignores any
                    // measure_response_type parameter.
                    if ("1".equals(examType)) {
                        measureResponseType = MeasureResponseType.PASS_BARRIER.getValue();
                    } else {
                        measureResponseType = pageUri.getParamHaveURLDecoder("measure_response_type");
                    }
                    String noteBizCmpId = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                    String noteBizParam = pageUri.getParamHaveURLDecoder("note_biz_param");
                    String noteBizOtherData = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                    String location = pageUri.getParamHaveURLDecoder("location");
                    // Defaults to -1 when location is absent or not a number. For example, "12"
                    // gives 12 and "abc" gives -1.
                    long defLocation = -1;
                    if (!TextUtils.isEmpty(location)) {
                        try {
                            defLocation = Long.valueOf(location);
                        } catch (NumberFormatException e) {
                        }
                    }
                    WrongQuestionBody.Source responseSource = null;
                    if (!TextUtils.isEmpty(responseSourceComponent)) {
                        responseSource = new WrongQuestionBody.Source(responseSourceComponent, responseSourceValue, responseSourceLabel);
                    }
                    MeasureProblemConfig problemConfig = new MeasureProblemConfig.Builder()
                            .setNeedGetPrepareInfo(true)
                            .setExamId(responseExamId)
                            .setCustomData(responseCustomData)
                            .setResultPageBaseCmp(resultPageBaseCmpId)
                            .setPaperType(getPaperType(responsePaperLocation))
                            .setMeasureModuleType(MeasureModuleType.transferModuleType(responseMeasureModelType))
                            .setMeasureResponseType(MeasureResponseType.transferResponseType(measureResponseType))
                            .setLocation(defLocation)
                            .setNoteBizCmp(noteBizCmpId)
                            .setNoteBizParam(noteBizParam)
                            .setNoteOtherData(noteBizOtherData)
                            .setSource(responseSource)
                            .build();
                    // The builder applies the same optional source rule as the analysis case.
                    MeasureProblemProvider.responseExam(context, problemConfig);
                    isHandled = true;
                    break;
                case "exam_history":// 成绩记录
                    // The history list needs only exam_id. Its response type is converted from the
                    // raw parameter, not forced as it is in exam_response.
                    String historyExamId = pageUri.getParamHaveURLDecoder("exam_id");
                    if (TextUtils.isEmpty(historyExamId)) {
                        Ln.e("exam_id is null.");
                        isHandled = true;
                        break;
                    }
                    String historyCustomData = pageUri.getParamHaveURLDecoder("custom_data");
                    String historyResultPageCmpId = pageUri.getParamHaveURLDecoder("result_page_cmp");
                    String historyMeasureResponseType = pageUri.getParamHaveURLDecoder("measure_response_type");
                    String historyNoteBizCmpId = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                    String historyNoteBizParam = pageUri.getParamHaveURLDecoder("note_biz_param");
                    String historyNoteOtherData = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                    String historySourceComponent = pageUri.getParamHaveURLDecoder("source_component");
                    String historySourceValue = pageUri.getParamHaveURLDecoder("source_value");
                    String historySourceLabel = pageUri.getParamHaveURLDecoder("source_label");
                    WrongQuestionBody.Source historySource = null;
                    if (!TextUtils.isEmpty(historySourceComponent)) {
                        historySource = new WrongQuestionBody.Source(historySourceComponent, historySourceValue, historySourceLabel);
                    }
                    HistoryConfig config = new HistoryConfig.Builder()
                            .setExamId(historyExamId)
                            .setCustomData(historyCustomData)
                            .setResultPageCmp(historyResultPageCmpId)
                            .setMeasureResponseType(MeasureResponseType.transferResponseType(historyMeasureResponseType))
                            .setNoteBizCmp(historyNoteBizCmpId)
                            .setNoteBizParam(historyNoteBizParam)
                            .setNoteBizOtherData(historyNoteOtherData)
                            .setSource(historySource)
                            .build();
                    // Opens the history screen directly instead of going through a problem
                    // provider.
                    HistoryResultListActivity.launch(context, config);
                    isHandled = true;
                    break;
                case "exercise_preparation":// 同步练习准备页
                    // Requires exercise_id. The sync progress string and the note fields are
                    // passed through unparsed.
                    String exerciseId = pageUri.getParamHaveURLDecoder("exercise_id");
                    if (TextUtils.isEmpty(exerciseId)) {
                        Ln.e("exercise_id is null.");
                        isHandled = true;
                        break;
                    }
                    String exerciseCustomData = pageUri.getParamHaveURLDecoder("custom_data");
                    String syncProgress = pageUri.getParamHaveURLDecoder("sync_progress");
                    String exerciseNoteBizCmpId = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                    String exerciseNoteBizParam = pageUri.getParamHaveURLDecoder("note_biz_param");
                    String exerciseNoteBizOtherData = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                    String exerciseSourceComponent = pageUri.getParamHaveURLDecoder("source_component");
                    String exerciseSourceValue = pageUri.getParamHaveURLDecoder("source_value");
                    String exerciseSourceLabel = pageUri.getParamHaveURLDecoder("source_label");
                    WrongQuestionBody.Source exerciseSource = null;
                    if (!TextUtils.isEmpty(exerciseSourceComponent)) {
                        exerciseSource = new WrongQuestionBody.Source(exerciseSourceComponent, exerciseSourceValue, exerciseSourceLabel);
                    }
                    ExamGoPageHelper.toExercisePrepare(context, exerciseId, exerciseCustomData, syncProgress, exerciseNoteBizCmpId, exerciseNoteBizParam, exerciseNoteBizOtherData, exerciseSource);
                    isHandled = true;
                    break;
                case "exam_ranking":// 测验排名
                    String rankingExamId = pageUri.getParamHaveURLDecoder("exam_id");
                    if (TextUtils.isEmpty(rankingExamId)) {
                        Ln.e("exam_id is null.");
                        isHandled = true;
                        break;
                    }
                    String rankingType = pageUri.getParamHaveURLDecoder("ranking_type");
                    String rankingSessionId = pageUri.getParamHaveURLDecoder("session_id");
                    String measuremodeltype = pageUri.getParamHaveURLDecoder("measure_model_type");
                    // 排名类型为最近成绩时需要 session_id
                    if ("2".equals(rankingType)) {
                        if (TextUtils.isEmpty(rankingSessionId)) {
                            Ln.e("ranking_type is last score, session_id must not be null.");
                            isHandled = true;
                            break;
                        }
                    }
                    // The module type is converted from measure_model_type in the same way as in
                    // the analysis and response cases.
                    ExamRankingListActivity.launch(context, rankingExamId, rankingSessionId, rankingType, MeasureModuleType.transferModuleType(measuremodeltype));
                    isHandled = true;
                    break;
                case "video_exercise":// 视频中练习题
                    // Both question_ids and question_file_path are required; if either is missing
                    // the request is logged and reported as handled.
                    String videoQuestionIds = pageUri.getParamHaveURLDecoder("question_ids");
                    if (TextUtils.isEmpty(videoQuestionIds)) {
                        Ln.e("question_ids is null.");
                        isHandled = true;
                        break;
                    }
                    String videoQuestionFilePath = pageUri.getParamHaveURLDecoder("question_file_path");
                    if (TextUtils.isEmpty(videoQuestionFilePath)) {
                        Ln.e("question_file_path is null.");
                        isHandled = true;
                        break;
                    }
                    String videoCustomData = pageUri.getParamHaveURLDecoder("custom_data");
                    VideoProblemConfig videoProblemConfig = new VideoProblemConfig.Builder()
                            .setCustomData(videoCustomData)
                            .setQuestionIdList(getQuizIdList(videoQuestionIds))
                            .setQuestionFilePath(videoQuestionFilePath)
                            .build();
                    // The video config is wrapped in a generic problem config before the video
                    // provider answers.
                    MeasureProblemConfig measureProblemConfig = MeasureProblemConfigHelper.createByVideo(videoProblemConfig);
                    VideoProblemProvider.response(context, measureProblemConfig);
                    isHandled = true;
                    break;
                case "exam_preparation":// 测验准备页
                    String prepareExamId = pageUri.getParamHaveURLDecoder("exam_id");
                    // Accepts exam_id first and falls back to the camel-case examId, which keeps
                    // old-style URIs working.
                    if (TextUtils.isEmpty(prepareExamId)) {
                        prepareExamId = pageUri.getParamHaveURLDecoder("examId");
                        if (TextUtils.isEmpty(prepareExamId)) {
                            Ln.e("exam_id is null.");
                            isHandled = true;
                            break;
                        }
                    }
                    String prepareCustomData = pageUri.getParamHaveURLDecoder("custom_data");
                    ExamGoPageHelper.toExamPrepare(context, prepareExamId, prepareCustomData);
                    isHandled = true;
                    break;
                case "sample_other":  // 其它测验样例
                    // The sample screen takes no parameters.
                    SampleContainerActivity.launch(context);
                    isHandled = true;
                    break;
                default:
                    // Unknown page names return false, meaning this module did not handle the
                    // page.
                    isHandled = false;
                    break;
            }
        }
        return isHandled;
    }

    /**
     * Only the string "4" maps to QTI. Empty, null and any other value map to E_LEARNING; for
     * example, "3" gives E_LEARNING.
     */
    private PaperType getPaperType(String location) {
        return TextUtils.isEmpty(location) ? PaperType.E_LEARNING :
                String.valueOf(4).equals(location) ? PaperType.QTI : PaperType.E_LEARNING;
    }

    /**
     * 将试题id拼接字符串转换为试题id列表
     *
     * @param quizIdStr 试题id拼接字符串
     **/
    private List<String> getQuizIdList(String quizIdStr) {
        // Returns null, not an empty list, for an empty string or the literal "null".
        List<String> quizIdList = null;
        if (!TextUtils.isEmpty(quizIdStr) && !"null".equals(quizIdStr)) {
            quizIdList = new ArrayList<>();
            // String.split drops trailing empty strings but keeps inner ones. For example, "a##b#"
            // gives [a, "", b].
            String[] quizIds = quizIdStr.split("#");
            quizIdList.addAll(Arrays.asList(quizIds));
        }
        return quizIdList;
    }
}
