/*
 * Registers the specialty-course module with the app framework and routes its pages. On init it
 * builds a deferred observable that runs the module's setup on an IO scheduler and delivers true
 * on the main thread, and it registers that observable with LazyInitManager under LAZY_KEY so
 * other code can wait for setup. init is synchronized and guarded by sHasInit, so
 * ElSpecialtyCourseInitHelper's setup runs only until one call completes. afterInit keeps the
 * application context and prepares preferences, goPage and getPage map page names to activities,
 * and incoming events go to the helper before the base handling.
 */
package com.nd.hy.android.elearning.specialtycourse;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.specialtycourse.utils.PreferencesUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.hy.android.elearning.specialtycourse.view.main.ElSpecialtyCourseMainActivity;
import com.nd.hy.android.elearning.specialtycourse.view.main.ElSpecialtyCourseTestActivity;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscPlanDetailActivity;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscSpecialtyDetailActivity;
import com.nd.hy.android.elearning.specialtycourse.webview.EleSpecWebViewActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

/**
 * 类描述：专业课的生命周期管理类
 */
public class ElSpecialtyCourseComponent extends ComponentBase {
    private static final String TAG = ElSpecialtyCourseComponent.class.getSimpleName();
    /**
     * Volatile because it is written on the calling thread and read by init on the IO thread that
     * ready() subscribes on.
     */
    public static volatile ComponentBase sComponent; // 当前组件内部
    /**
     * Stays null until afterInit runs.
     */
    public static Context sContext;

    /**
     * Read and written only inside the synchronized init.
     */
    private static boolean sHasInit;
    public static final String LAZY_KEY = "ElSpecialtyCourse";

    /**
     * These page names are compared with PageUri.getPageName() in goPage and getPage.
     */
    private static final String SPECIALTY_COURSE_PAGE_MAIN = "main";//专业课主页
    private static final String SPECIALTY_COURSE_PAGE_DETAIL = "detail";//专业课详情页
    private static final String SPECIALTY_LEARNING_MAP = "learningMap";// 学习地图
    private static final String SPECIALTY_COURSE_PAGE_QA = "maintest";// 欢迎同学测试页面
    private static final String SPECIALTY_COURSE_PAGE_PLAN = "plan";//专业信息完善页面

    private static final String PARAM_PLAN_ID="planId";
    /**
     * sComponent must be set first, through onInit or initLazy, because the helper reads the
     * component's environment. The log line reports elapsed setup time in milliseconds, for
     * example 1500 minus 1200 gives 300.
     */
    public static synchronized void init() {
        if (sHasInit) {
            return;
        }
        Ln.d("SpecialtyCourse  version:[6.5.6]");
        Long stime = new Date().getTime();
        ElSpecialtyCourseInitHelper.onInit(sComponent);
        Ln.d("onInit=ElSpecialtyCourseComponent,,,,"
                + String.valueOf(new Date().getTime() - stime));
        // Set only after the helper returns, so if setup throws, a later call runs it again.
        sHasInit = true;
    }

    public ElSpecialtyCourseComponent() {
        super();
    }

    /**
     * Lets a caller supply the component itself instead of waiting for the framework's onInit.
     * Subscribing here starts setup at once, because the deferred body does nothing until someone
     * subscribes.
     */
    public static void initLazy(ComponentBase component) {
        sComponent = component;
        Observable<Boolean> ready = ready();
        LazyInitManager.putReadyObservable(ElSpecialtyCourseComponent.LAZY_KEY, ready);
        ready.subscribe();
    }

    @Override
    public void onInit() {
        sComponent = this;
        Observable<Boolean> ready = ready();
        LazyInitManager.putReadyObservable(LAZY_KEY, ready());
        ready.subscribe();
    }

    /**
     * 在 IO 线程延迟执行组件初始化，结果在主线程回调
     *
     * @return readyobserver
     */
    public static Observable<Boolean> ready() {
        // defer postpones init to subscription time, so each subscriber triggers init, and the
        // sHasInit flag turns every later run into a no-op that still emits true.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void afterInit() {
        super.afterInit();

        ElSpecialtyCourseInitHelper.afterInit(sComponent);

        // The application context is stored rather than the component's own context, because this
        // field is static.
        sContext = this.getContext().getApplicationContext();
        PreferencesUtil.init(sContext);

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Null URIs and protocols other than "cmp" are ignored without any navigation.
        if (pageUri == null || !"cmp".equals(pageUri.getProtocol())) {
            return;
        }
        String curPage = pageUri.getPageName();
        // Page names that match none of these branches, including "maintest", start no activity.
        if (SPECIALTY_COURSE_PAGE_MAIN.equals(curPage)) {
            ElSpecialtyCourseMainActivity.start(context);
        } else if (SPECIALTY_COURSE_PAGE_DETAIL.equals(curPage)) {
            String specialtyId = pageUri.getParamHaveURLDecoder("specialtyId");
            // 0 is passed as the fallback for a missing or unparsable start year.
            int startYear = StringUtil.parseStringToInt(pageUri.getParamHaveURLDecoder("startYear"), 0);
            String planId=pageUri.getParamHaveURLDecoder(PARAM_PLAN_ID);
            EscSpecialtyDetailActivity.start(context, specialtyId, startYear,planId);
        } else if (SPECIALTY_LEARNING_MAP.equals(curPage)) {
            String planId = pageUri.getParamHaveURLDecoder(PARAM_PLAN_ID);
            String stageId = pageUri.getParamHaveURLDecoder("stageId");
            EleSpecWebViewActivity.start(context, stageId, planId);
        }else if(SPECIALTY_COURSE_PAGE_PLAN.equals(curPage)){
            String planId=pageUri.getParamHaveURLDecoder(PARAM_PLAN_ID);
            EscPlanDetailActivity.start(context,planId);
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        paramesRead(pageUri);
        // pageUri and its page name must be non-null for the switch. Names other than "maintest"
        // open the main activity.
        switch (pageUri.getPageName()) {
            case SPECIALTY_COURSE_PAGE_MAIN:
                return new PageWrapper(ElSpecialtyCourseMainActivity.class.getName(), pageUri);
            case SPECIALTY_COURSE_PAGE_QA:
                return new PageWrapper(ElSpecialtyCourseTestActivity.class.getName(), pageUri);
            default:
                return new PageWrapper(ElSpecialtyCourseMainActivity.class.getName(), pageUri);
        }
    }

    private void paramesRead(PageUri pageUri) {

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        // The helper sees the event first, and the base class's result is what gets returned.
        ElSpecialtyCourseInitHelper.receiveEvent(context, eventName, data);
        return super.receiveEvent(context, eventName, data);
    }
}
