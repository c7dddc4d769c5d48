/*
 * Framework component for the my-study module, providing lazy one-time start-up and page routing.
 * initLazy stores the component statically and builds a deferred observable that runs init on the
 * IO scheduler and emits true on the main thread. It registers that observable with
 * LazyInitManager under "emylearn" and subscribes once to start it. Because init is synchronized
 * and guarded by sHasInit, repeated subscriptions run the helper's onInit and afterInit just once.
 * Navigation sends logged-out users to the login component; otherwise it sets the call policy and
 * maps page names to activities.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;
import android.util.Log;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.elearning.mystudy.entrance.EleMystudyEntranceActivity;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.util.AppLazyInitUtil;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.view.EleMyStudyActivity;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.enroll.EleMyStudyMyEnrollActivity;
import com.nd.hy.android.elearning.mystudy.view.exam.EleMyStudyExamCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mine.EleMineActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyCompletedActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyLearningActivity;
import com.nd.hy.android.elearning.mystudy.view.search.EleKeywordSearchActivity;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

public class EleMyStudyComponent extends ComponentBase {
    private static final String TAG = "EleMyStudyComponent";
    private static final String MY_STUDY_MAIN = "main"; //我的学习入口
    private static final String MY_STUDY_LEARNING = "learning"; //我的学习--学习进行中
    private static final String MY_STUDY_LEARNED = "learned";   //我的学习--学习已经完成
    private static final String MY_STUDY_SEARCH = "search";     //搜索界面
    private static final String MY_STUDY_EXAM = "exam";         //考试
    private static final String MY_QA = "myqa";                 //我的问答
    private static final String MY_ENROLL = "signup";           //我的报名
    private static final String MY_STUDY_CENTER = "learningCenter"; // 学习中心
    private static final String MY_MINE = "mine"; // 个人中心
    /**
     * Set only after the helper start-up finishes; together with the synchronized init, it makes
     * later calls return at once.
     */
    private static boolean sHasInit = false;
    /**
     * Must be assigned, as initLazy does, before init runs, because init reads its environment and
     * passes it to the helper.
     */
    public static ComponentBase sComponent;

    public static synchronized void init() {
        if (!sHasInit) {
            Log.i(TAG, "mystudy module version:[12.0.8-rc12]");
            // This timestamp is used only to log how many milliseconds the helper start-up took.
            Long stime = new Date().getTime();
            //初始化应用
            //Application的onCreat事件
            EleMyStudyAppHelper.onInit(AppContextUtils.getContext(), sComponent.getEnvironment());

            //Activity之后事件//Activity oncreat之后
            EleMyStudyAppHelper.afterInit(AppContextUtils.getContext(), sComponent.getEnvironment(), sComponent);
            Log.i(TAG, "onInit=EleMyStudyComponent,,,," + (new Date().getTime() - stime));
            sHasInit = true;
        }
    }

    /**
     * defer postpones init until subscription, so each subscriber triggers the call on the IO
     * thread and the guard turns all but the first into no-ops. It emits true on success; an
     * exception thrown by init would reach the subscriber as an error instead.
     */
    public static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onInit() {
        initLazy(this);
    }

    public static void initLazy(ComponentBase component) {
        sComponent = component;
        Observable<Boolean> ready = ready();
        // The same observable is handed to LazyInitManager for others to wait on and subscribed
        // here at once, so start-up begins without waiting for a consumer.
        LazyInitManager.putReadyObservable("emylearn", ready);
        ready.subscribe();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // On older app-factory versions events are registered directly here; the channel helper's
        // afterInitChannel also calls register.
        if (AppLazyInitUtil.isOldVersionAppFac()) {
            EleMyStudyAppHelper.register(sComponent);
        }
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String methodName, MapScriptable value) {
        String eventName;
        // Older app factories pass the event name as methodName, while newer ones carry it in the
        // SmcContext, read through AppLazyInitUtil. null is always returned, so no result flows
        // back to the sender.
        if (AppLazyInitUtil.isOldVersionAppFac()) {
            eventName = methodName;
        } else {
            eventName = AppLazyInitUtil.getEventName(smcContext);
        }
        EleMyStudyAppHelper.receiveEvent(getContext(), eventName, value);
        return null;
    }

    @Override
    public void onDestroy() {
        EleMyStudyAppHelper.componentDestory();
    }

    @Override
    public void goPage(Context context, PageUri pageuri) {
        // Without a logged-in user, every request is redirected to the login component page and
        // the requested page is not opened. Otherwise the policy is applied and the page name
        // picks the activity; an unmatched name opens nothing.
        if (!UCManagerUtil.isUserLogin()) {
            EleAppFactory.getInstance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        } else {
            paramesRead(pageuri);
            if (MY_STUDY_CENTER.equals(pageuri.getPageName())) {
                EleStudyCenterActivity.start(context, true);
            } else if (MY_STUDY_MAIN.equals(pageuri.getPageName())) {
                EleMyStudyActivity.start(context, true);
            } else if (MY_STUDY_LEARNING.equals(pageuri.getPageName())) {
                // 我的学习--课程学习中
                EleMyStudyLearningActivity.start(context);
            } else if (MY_STUDY_LEARNED.equals(pageuri.getPageName())) {
                // 我的学习--课程已完成
                EleMyStudyCompletedActivity.start(context);
            } else if (MY_STUDY_SEARCH.equals(pageuri.getPageName())) {
                // 搜索
                EleKeywordSearchActivity.start(context);
            } else if (MY_STUDY_EXAM.equals(pageuri.getPageName())) {
                // 考试中心
                EleMyStudyExamCenterActivity.start(context);
            } else if (MY_QA.equals(pageuri.getPageName())) {
                // Q&A is opened through the facade's API call rather than by starting an activity
                // here.
                ModuleCallFactory.getMyStudyFacade().getQuestionAnswer().doAPICall();
            } else if (MY_ENROLL.equals(pageuri.getPageName())) {
                // The sign-up screen receives the URL-decoded headerTitle parameter.
                EleMyStudyMyEnrollActivity.start(context, pageuri.getParamHaveURLDecoder("headerTitle"));
            } else if (MY_MINE.contentEquals(pageuri.getPageName())) {
                // 个人中心
                EleMineActivity.start(context);
            }
        }
    }

    private void paramesRead(PageUri pageuri) {
        String policy = pageuri.getParamHaveURLDecoder("policy");
        if ("mutual".equalsIgnoreCase(policy)) {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.MUTUAL_CMP;
        } else {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.PUB_CMP;
        }
    }

    @Override
    public void goPageForResult(PageUri pageuri, ICallBackListener callBackListener) {

    }

    /**
     * Unlike goPage this does no login check; it returns a wrapper naming the activity class.
     * Example: "learningCenter" gives the study-centre activity and "test" the entrance activity.
     * Any other name, including "learning", falls back to the main my-study activity.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageuri) {
        paramesRead(pageuri);
        PageWrapper page;
        switch (pageuri.getPageName()) {
            case MY_STUDY_CENTER:
                page = new PageWrapper(EleStudyCenterActivity.class.getName());
                break;
            case MY_STUDY_MAIN:
                page = new PageWrapper(EleMyStudyActivity.class.getName());
                break;
            case "test":
                page = new PageWrapper(EleMystudyEntranceActivity.class.getName());
                break;
            default:
                page = new PageWrapper(EleMyStudyActivity.class.getName());
                break;
        }
        return page;
    }
}
