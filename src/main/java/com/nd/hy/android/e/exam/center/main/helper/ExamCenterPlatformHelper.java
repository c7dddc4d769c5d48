/*
 * Implements the exam centre platform as a process-wide singleton that sets up dependent
 * components, bridges host events to the in-app EventBus, and routes page requests to activities.
 * onInit stores the ComponentBase and initialises the search tag component and ExamCenterAppHelper
 * once. afterInit then registers five event names with AppFactory against the stored component,
 * and onDestroy tears the same pieces down along with ServerTimeUtils. receiveEvent turns incoming
 * actions into bus events or a tag filter config. goPage runs an access check and then, through
 * goPageDirect, parses uri parameters into prepare or result configs before launching the matching
 * activity, while getPage only maps page names to activity class names.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.common.config.Source;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.view.list.competition.container.CompetitionContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.list.my.MyExamListActivity;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.result.MeasureResultActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleListContainerActivity;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ExamCenterPlatformHelper implements ExamCenterPlatform {

    /**
     * Set once onInit completes, making repeated onInit calls no-ops; onDestroy does not clear it.
     */
    private boolean          mHasInit;

    /**
     * Created lazily by getInstance and typed as the interface, so callers reach only the
     * ExamCenterPlatform methods.
     */
    private static ExamCenterPlatform mInstance;

    /**
     * Supplies the context and id used when registering events; filled by onInit, or by afterInit
     * if onInit never stored one.
     */
    private ComponentBase    mComponent;

    public ExamCenterPlatformHelper() {
        // The branch never runs because Boolean.FALSE unboxes to false; it only leaves a compiled
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取单例
     *
     * @return 该类的实例
     */
    public static ExamCenterPlatform getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check under the class lock stops two threads that both saw null from each creating
        // an instance.
        if (mInstance == null) {
            synchronized (ExamCenterPlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new ExamCenterPlatformHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public synchronized void onInit(ComponentBase componentBase) {
        // Together with the synchronized modifier, this flag makes concurrent or repeated calls
        // initialise the dependent components only once.
        if (mHasInit) {
            return;
        }

        // Returning before mHasInit is set leaves the helper uninitialised, so a later call with a
        // real component can still succeed.
        if (componentBase == null) {
            Ln.e("componentBase is null.");
            return;
        }

        mComponent = componentBase;
        // The host component's environment is handed to the search tag builder, so search runs in
        // the same environment as the channel.
        ProtocolConstant.ENV_TYPE envType = componentBase.getEnvironment();
        Context context = componentBase.getContext();

        // 初始化搜索组件
        EleSearchTagPlatform eleSearchTagPlatform = new EleSearchTagPlatform.Builder().setEnvironment(envType)
            .build();
        // The search tag platform is initialised before ExamCenterAppHelper.create, and mHasInit
        // is set only after both return, so an exception in either leaves the flag false.
        EleSearchTagPlatformHelper.onInit(context, eleSearchTagPlatform);

        // 初始化考试中心相关配置
        ExamCenterAppHelper.getInstance().create(context);

        // 初始化完成
        mHasInit = true;
    }

    @Override
    public void afterInit(ComponentBase componentBase) {
        // A component stored by onInit is kept; otherwise this argument is used, so registerEvent
        // still has a context and id. If both are null, each registration only logs an error.
        if (mComponent == null) {
            mComponent = componentBase;
        }
        EleSearchTagPlatformHelper.afterInit();

        // 注册相应的方法
        registerEvent();
    }

    /**
     * Tears down the search tag component, ExamCenterAppHelper and ServerTimeUtils in that order;
     * mHasInit and mComponent keep their values, so a later onInit on this instance returns early.
     */
    @Override
    public void onDestroy() {
        // 释放搜索组件
        EleSearchTagPlatformHelper.onDestroy();

        // 销毁考试中心相关配置
        ExamCenterAppHelper.getInstance().destroy();

        // 销毁定时器
        ServerTimeUtils.onDestroy();
    }

    @Override
    public void receiveEvent(Context context, String eaction, MapScriptable eInfo) {
        Ln.d(eaction);

        // Every case is skipped when eInfo is null, including those that never read it, such as
        // the plain bus reposts.
        if (eInfo == null) {
            // 所有的事件都需要传递的参数
            return;
        }

        // eaction must be non-null, because a switch on a null String throws NullPointerException;
        // unknown actions fall through with no effect.
        switch (eaction) {
            // The first five cases repost the host events that registerEvent subscribes to as
            // ele.ec events on the in-app bus.
            case "EVENT_EXAM_CTF_APPLICABLE":
                EventBus.postEvent("ele.ec.ON_EXAM_CTF_APPLICABLE");
                break;

            // This is the only case posted with postEventSticky rather than postEvent.
            case "ELENROLL_STATE_CHANGE":
                // 更新前面的视图
                EventBus.postEventSticky("ele.ec.REFRESH_PREPARE_FRAGMENT");
                break;

            case "EVENT_EXAM_SCROLL_TO_TOP":
                EventBus.postEvent("ele.ec.ON_EXAM_SCROLL_TO_TOP");
                break;

            // 收到练习同步完成的通知
            case "ele.measure.ON_EXERCISE_SYNC_SUCCESS":
                EventBus.postEvent("ele.ec.ON_EXERCISE_SYNC_SUCCESS");
                break;

            // 收到练习同步失败的通知
            case "ele.measure.ON_EXERCISE_SYNC_ERROR":
                EventBus.postEvent("ele.ec.ON_EXERCISE_SYNC_ERROR");
                break;

            // mutual_location 为考试中心的筛选
            case "mutual_location":
                // The item value is cast to String, so a non-String value throws
                // ClassCastException; only an item equal to CHANNEL_NAME becomes an exam centre
                // filter.
                if (eInfo.containsKey("e-mutual-item-key")) {
                    String examCenterMutualItem = (String) eInfo.get("e-mutual-item-key");
                    // 是否是考试中心
                    if (ExamCenterChannelHelper.CHANNEL_NAME.equals(examCenterMutualItem)) {
                        // tagId stays null when TAG_ID is absent or maps to null; any other value
                        // is turned into text by String.valueOf, so an Integer 12 becomes "12".
                        String tagId = null;
                        if (eInfo.containsKey("TAG_ID")) {
                            Object object = eInfo.get("TAG_ID");
                            if (object != null) {
                                tagId = String.valueOf(object);
                                Ln.d("tagId:" + tagId);
                            }
                        }

                        // The sort type defaults to 1. A TYPE_ID of "3" gives 3. "abc" throws
                        // NumberFormatException, which is caught and leaves 1. A null value
                        // becomes the text "null" through String.valueOf and also leaves 1.
                        int sortType = 1;
                        if (eInfo.containsKey("TYPE_ID")) {
                            try {
                                String sortTypeStr = String.valueOf(eInfo.get("TYPE_ID"));
                                Ln.d("sortType:" + sortTypeStr);
                                sortType = Integer.valueOf(sortTypeStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        ConditionConfig conditionConfig = new ConditionConfig.Builder().setTagId(tagId)
                            .setSortType(sortType)
                            .build();
                        // The filter reaches subscribers of "method_tag_filter_of_exam_center" on
                        // the in-app bus as a ConditionConfig carrying the tag id and sort type.
                        EventBus.postEvent("method_tag_filter_of_exam_center", conditionConfig);
                    }
                }
                break;

            // Triggers the sync success event through AppFactory with an empty but non-null
            // MapScriptable, so the payload passes the eInfo null check if the event comes back
            // into receiveEvent.
            case "ele.ec.TEST_ON_EXERCISE_START": {
                AppFactory.instance()
                    .triggerEvent(context, "ele.measure.ON_EXERCISE_SYNC_SUCCESS", new MapScriptable());
            }
                break;

            // Only logs; nothing is posted.
            case "ele.ec.TEST_ON_EXERCISE_SUBMIT":
                Ln.d("receive:ele.measure.ON_EXERCISE_SUBMIT");
                break;
        }

    }

    /**
     * 注册相应的事件
     */
    private void registerEvent() {
        // These five names match the first five cases of receiveEvent; mutual_location and the
        // ele.ec.TEST actions are not registered by this class.
        registerEvent("ELENROLL_STATE_CHANGE");
        registerEvent("ele.measure.ON_EXERCISE_SYNC_SUCCESS");
        registerEvent("ele.measure.ON_EXERCISE_SYNC_ERROR");
        registerEvent("EVENT_EXAM_CTF_APPLICABLE");
        registerEvent("EVENT_EXAM_SCROLL_TO_TOP");
    }

    /**
     * 注册相关的事件
     *
     * @param eaction 动作
     */
    private void registerEvent(String eaction) {
        // Until a component has been stored, each registration is logged and skipped rather than
        // failing.
        if (mComponent == null) {
            Ln.e("mComponent is null.");
        }
        else {
            // The action name is passed twice, once as the event and once in the handler position,
            // with the component id between them.
            AppFactory.instance().registerEvent(mComponent.getContext(), eaction, mComponent.getId(), eaction, false);
        }
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri) {
        // Navigation happens only inside the callback, so goPage can return before any activity is
        // launched. Only a false access result stops navigation; a check error still navigates.
        EleAppFactory.getInstance().checkAccess(new EleAppFactory.EleAppAccessCallBack() {
            {
                // The branch never runs because Boolean.FALSE unboxes to false; it only leaves a
                // compiled reference to Hack.
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onCheckedAccess(boolean hasAccess) {
                Log.d("ExamCenterPlatformHelper", "hasAccess=" + hasAccess);
                // A denied result is only logged.
                if (hasAccess) {
                    goPageDirect(context, pageUri);
                }
            }

            @Override
            public void onCheckError(Throwable throwable) {
                // Navigation proceeds even when the access check ends in an error; the throwable
                // is printed afterwards.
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
     * 页面跳转
     *
     * @param context 上下文
     * @param pageUri 统一的uri地址
     *
     * @return true表示处理过页面跳转,false表示没有处理
     */
    private boolean goPageDirect(Context context, PageUri pageUri) {
        // pageUri must be non-null here, and so must its page name, because of the String switch
        // below.
        Ln.d("pageUri: " + pageUri.getPageUrl());
        // An unknown page name falls past every case and returns false; the callbacks in goPage
        // ignore this return value.
        switch (pageUri.getPageName()) {
            case "brainquiz":
                CompetitionContainerActivity.launch(context);
                return true;


            case "exam_preparation": {
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                String customData = pageUri.getParamHaveURLDecoder("custom_data");
                String sourceComponent = pageUri.getParamHaveURLDecoder("source_component");
                String sourceValue = pageUri.getParamHaveURLDecoder("source_value");
                String sourceLabel = pageUri.getParamHaveURLDecoder("source_label");
                // A Source is built only when source_component is non-empty. Otherwise the value
                // and label are dropped and the config gets a null source.
                Source source =  null;
                if (!TextUtils.isEmpty(sourceComponent)) {
                    source = new Source(sourceComponent, sourceValue, sourceLabel);
                }
                PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId(examId)
                        .setCustomData(customData)
                        .setSource(source)
                        .build();
                MeasurePrepareActivity.launchExam(context, prepareConfig);
                return true;
            }

            case "exercise_preparation": {
                String exerciseId = pageUri.getParamHaveURLDecoder("exercise_id");
                String exerciseCustomData = pageUri.getParamHaveURLDecoder("custom_data");
                String syncProgress = pageUri.getParamHaveURLDecoder("sync_progress");
                String noteBizCmp = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                String noteBizParam = pageUri.getParamHaveURLDecoder("note_biz_param");
                String noteBizOtherData = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                String sourceComponent = pageUri.getParamHaveURLDecoder("source_component");
                String sourceValue = pageUri.getParamHaveURLDecoder("source_value");
                String sourceLabel = pageUri.getParamHaveURLDecoder("source_label");
                Source source =  null;
                if (!TextUtils.isEmpty(sourceComponent)) {
                    source = new Source(sourceComponent, sourceValue, sourceLabel);
                }
                // The exercise id goes into the exam id field. Only a sync_progress of exactly "1"
                // turns on progress receiving, so "0", "true" or a missing value leaves it off.
                PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId(exerciseId)
                        .setCustomData(exerciseCustomData)
                        .setReceiverProgress("1".equals(syncProgress))
                        .setNoteBizCmp(noteBizCmp)
                        .setNoteBizParam(noteBizParam)
                        .setNoteBizOtherData(noteBizOtherData)
                        .setSource(source)
                        .build();
                MeasurePrepareActivity.launchExercise(context, prepareConfig);
                return true;
            }

            case "competition_prepare": {
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                // Competition preparation takes only the exam id; no custom data or source is
                // passed.
                PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId(examId)
                        .build();
                MeasurePrepareActivity.launchCompetition(context, prepareConfig);
                return true;
            }

            case "measure_result": {
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                String customData = pageUri.getParamHaveURLDecoder("custom_data");
                String measureModelTypeStr = pageUri.getParamHaveURLDecoder("measure_model_type");
                String measureResponseTypeStr = pageUri.getParamHaveURLDecoder("measure_response_type");
                String resultOrigin = pageUri.getParamHaveURLDecoder("result_origin");
                String noteBizCmp = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                String noteBizParam = pageUri.getParamHaveURLDecoder("note_biz_param");
                String noteBizOtherData = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                String sourceComponent = pageUri.getParamHaveURLDecoder("source_component");
                String sourceValue = pageUri.getParamHaveURLDecoder("source_value");
                String sourceLabel = pageUri.getParamHaveURLDecoder("source_label");
                Source source =  null;
                if (!TextUtils.isEmpty(sourceComponent)) {
                    source = new Source(sourceComponent, sourceValue, sourceLabel);
                }
                // The response and model types arrive as strings and are converted by
                // MeasureResponseType and MeasureModuleType; a result_origin of "1" marks the
                // result as opened from history.
                ResultConfig resultConfig = new ResultConfig.Builder().setExamId(examId)
                        .setSessionId(sessionId)
                        .setCustomData(customData)
                        .setMeasureResponseType(MeasureResponseType.transferResponseType(measureResponseTypeStr))
                        .setFromHistory("1".equals(resultOrigin))
                        .setNoteBizCmp(noteBizCmp)
                        .setNoteBizParam(noteBizParam)
                        .setNoteBizOtherData(noteBizOtherData)
                        .setSource(source)
                        .build();
                MeasureResultActivity.launch(context, MeasureModuleType.transferModuleType(measureModelTypeStr), resultConfig);
                return true;
            }

            case "exam_result": {
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                String resultOrigin = pageUri.getParamHaveURLDecoder("result_origin");

                // 检查是否为空
                if (TextUtils.isEmpty(examId)) {
                    // An empty or null exam_id launches nothing but still returns true, so the
                    // request counts as handled.
                    Ln.e("exam_id is null.");
                    return true;
                }

                ResultConfig resultConfig = new ResultConfig.Builder().setExamId(examId)
                        .setSessionId(sessionId)
                        .setFromHistory("1".equals(resultOrigin))
                        .build();
                // The module type is fixed to EXAM_COMPETITION here instead of being read from the
                // uri as in measure_result.
                MeasureResultActivity.launch(context, MeasureModuleType.EXAM_COMPETITION, resultConfig);
                return true;
            }

        }
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        // The page name must be non-null. Names other than the three cases below leave the wrapper
        // null, which the channel returns unchanged.
        switch (pageUri.getPageName()) {
            case "test":
                // Each wrapper holds the fully qualified class name returned by getName.
                pageWrapper = new PageWrapper(SampleContainerActivity.class.getName());
                break;

            case "exam-list":
                pageWrapper = new PageWrapper(SampleListContainerActivity.class.getName());
                break;

            case "myexam":
                pageWrapper = new PageWrapper(MyExamListActivity.class.getName());
                break;


        }
        return pageWrapper;
    }

}
