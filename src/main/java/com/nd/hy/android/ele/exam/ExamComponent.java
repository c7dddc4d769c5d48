/*
 * Hooks the exam module into the app factory's component lifecycle and routes its pages and events
 * to MeasurePlatformHelper. onInit records the instance in a static field and registers a lazy
 * ready observable. The platform setup in init runs only when that observable is subscribed, and
 * at most once after it succeeds. afterInit, goPage, receiveEvent and onDestroy forward to the
 * same helper singleton, while getPage maps two page names to local activities.
 */
package com.nd.hy.android.ele.exam;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.helper.MeasurePlatformHelper;
import com.nd.hy.android.ele.exam.view.sample.SamplePrepareActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleProblemActivity;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 提供考试组件
 */
public class ExamComponent extends ComponentBase {

    public static final String COMPONENT_ID = "com.nd.hy.e-exam";

    /**
     * Set only after the helper setup has run, so a call made before onInit can be retried later.
     */
    private static boolean sHasInit;

    /**
     * Written by onInit and read by the static init; it stays null until the framework has
     * initialised this component.
     */
    private static ExamComponent mMeasureComponent;

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        AppContextUtil.setIsReady(true);
        mMeasureComponent = this;
        LazyInitManager.putReadyObservable(COMPONENT_ID, ready());
        isWebViewDebug();
    }

    /**
     * Synchronized so concurrent ready subscriptions cannot run the helper setup twice; the null
     * check returns without setting sHasInit, leaving room for a later attempt.
     */
    public static synchronized void init() {
        if (sHasInit) {
            Ln.d("sHasInit is true.");
            return;
        }

        Ln.d("start");
        if (mMeasureComponent == null) {
            Ln.e("fail, mMeasureComponent is null.");
            return;
        }

        MeasurePlatformHelper.getInstance().onInit(mMeasureComponent, mMeasureComponent.getExamPlatform());
        sHasInit = true;
        Ln.d("end");
    }

    public static Observable<Boolean> ready() {
        // Deferring means init runs at subscription time, not when onInit builds the observable;
        // the work runs on the io scheduler and the true result arrives on the main thread.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Ln.d("start");
        ElearningConfigs.init(this);
        MeasurePlatformHelper.getInstance().afterInit(this);
        Ln.d("end");
    }

    private ExamPlatform getExamPlatform() {
        // When the properties are absent, the defaults passed to getPropertyInt apply: 10 for
        // interval_time and 2 for interval_subjects.
        return new ExamPlatform.Builder()
                .setEnvironment(this.getEnvironment())
                .setCmpHost("cmp://com.nd.hy.e-exam/")
                .setSubmitAnswerIntervalTime(getPropertyInt("interval_time", 10))
                .setSubmitAnswerIntervalSubjects(getPropertyInt("interval_subjects", 2))
                .build();
    }

    private void isWebViewDebug() {
        String isWebViewDebug = getProperty("is_webview_debug", "0");
        Ln.d("isWebViewDebug = " + isWebViewDebug);
        // Only the exact string "1" enables debugging, and the API check is needed because
        // WebView.setWebContentsDebuggingEnabled exists from KitKat (API 19) onward.
        if ("1".equals(isWebViewDebug) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    /**
     * 跳转界面
     *
     * @param context 请求跳转的对象
     * @param pageUri pageUri
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null uri is logged and ignored instead of reaching the helper.
        if (pageUri == null) {
            Ln.e("pageUri is null.");
            return;
        }
        Ln.d("pageUrl: " + pageUri.getPageUrl());
        MeasurePlatformHelper.getInstance().goPage(context, pageUri, pageUri.getPageName());
    }

    /**
     * 服务提供
     *
     * @param context    上下文
     * @param methodName 方法名
     * @param param      参数
     * @return 返回
     */
    @Override
    protected MapScriptable receiveEvent(SmcContext context, String methodName, MapScriptable param) {
        MeasurePlatformHelper.getInstance().receiveEvent(context.getContext(), methodName, param);
        // The helper sees every event first, but the reply returned to the caller is still the
        // base class's.
        return super.receiveEvent(context, methodName, param);
    }

    /**
     * 返回服务对象（代表一个Activity，一个Fragment，一个Object等）
     *
     * @param context 调用者（App or Component）的Context
     * @param pageUri pageUri
     * @return 对应的服务实例包装类
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper wrapper = null;
        // Unknown page names fall through and return null.
        switch (pageUri.getPageName()) {
            case "sample_problem":
                wrapper = new PageWrapper(SampleProblemActivity.class.getName());
                break;
            case "sample_prepare":
                wrapper = new PageWrapper(SamplePrepareActivity.class.getName());
                break;
            default:
                break;
        }
        return wrapper;
    }
}
