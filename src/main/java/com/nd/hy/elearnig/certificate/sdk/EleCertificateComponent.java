/*
 * Registers the certificate module with the app factory and runs its one-time setup off the main
 * thread. Both onInit and the static initLazy store the component in sComponent, register a ready
 * observable with LazyInitManager under "ecertificate" and subscribe to one. That observable calls
 * init, which the sHasInit flag limits to a single successful run of the helper's onInit and
 * afterInit per process. afterInit registers the three certificate events, and receiveEvent,
 * goPage and getPage pass requests to EleCertificationInitHelper or resolve them to activity
 * classes.
 */
package com.nd.hy.elearnig.certificate.sdk;

import android.content.Context;
import android.util.Log;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.elearnig.certificate.sdk.request.common.SchedulerFactory;
import com.nd.hy.elearnig.certificate.sdk.view.main.EleCertificateMainActivity;
import com.nd.hy.elearnig.certificate.sdk.view.main.TestActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

/**
 * 证书平台化--入口
 *
 */

public class EleCertificateComponent extends ComponentBase {
    public static final String CERTIFICATE_PAGE_MAIN              = "main";
    public static final String CERTIFICATE_PAGE_DETAIL            = "detail";
    public static final String CERTIFICATE_PAGE_MY_CERTIFICATE    = "my-certificate";
    public static final String CERTIFICATE_PAGE_ALL_CERTIFICATE   = "all-certificate";
    public static final String CERTIFICATE_PAGE_SHARE_CERTIFICATE = "share-certificate";
    public static final String CERTIFICATE_PAGE_QA                = "test";
    public static final String QUERY_ELECERTIFICATE               = "query-certificate";
    private static final String TAG = "EleCertificateComponent";
    /**
     * Component captured by onInit or initLazy; init passes it to the helper, so one of them must
     * run before a ready observable is subscribed.
     */
    private static ComponentBase sComponent;
    /**
     * Set only after both helper steps return; if either throws, the flag stays false and the next
     * init call tries again.
     */
    private static boolean sHasInit;

    /**
     * 初始化
     */
    public static synchronized void init() {
        // Because init is synchronized, concurrent subscriptions on the IO scheduler wait for the
        // first run and then skip the work.
        if (!sHasInit) {
            Log.i(TAG, "certificate module version:[9.2.7-rc5]");
            Long stime = new Date().getTime();
            EleCertificationInitHelper.onInit(sComponent);
            EleCertificationInitHelper.afterInit(sComponent);
            Log.i(TAG, "onInit=EleCertificateComponent,,,," + (new Date().getTime() - stime));
            sHasInit = true;
        }

    }

    @Override
    public void onInit() {
        // 保存当前组件
        sComponent = EleCertificateComponent.this;

        //只支援lazy初始化
        final Observable<Boolean> ready = EleCertificateComponent.this.ready();

        // LazyInitManager gets its own ready() instance; if that one is subscribed as well, the
        // sHasInit flag turns its init into a no-op.
        LazyInitManager.putReadyObservable("ecertificate", ready());

        // Subscribing here starts the deferred init at once instead of waiting for another
        // consumer.
        ready.subscribe();
    }

    /**
     * 初始化静态方法(lazy)
     */
    public static void initLazy(final ComponentBase component) {
        // 保存当前组件
        sComponent = component;
        final Observable<Boolean> ready = EleCertificateComponent.ready();

        LazyInitManager.putReadyObservable("ecertificate", ready);

        ready.subscribe();


    }

    /**
     * 异步初始化, 完全在后台执行. 最后如果执行完成,则返回true.
     *
     * @return Observable<Boolean>
     */
    public static Observable<Boolean> ready() {
        // defer postpones init until subscription, so building the observable has no side effect.
        // The work runs on the IO scheduler from SchedulerFactory, and true is delivered on the
        // Android main thread.
        return Observable.defer(new Func0<Observable<Boolean>>() {

            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler())
            .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Each event is registered under the same name it is later received with, so receiveEvent
        // sees these exact strings; the helper then records this component's id.
        AppFactory.instance()
            .registerEvent(EleCertificateComponent.this.getContext(), "EVENT_REQUEST_NEW_CTF_CLASS",
                getId(), "EVENT_REQUEST_NEW_CTF_CLASS", true);
        AppFactory.instance()
            .registerEvent(EleCertificateComponent.this.getContext(), "EVENT_QUERY_DOES_CTF_EXIST",
                getId(), "EVENT_QUERY_DOES_CTF_EXIST", true);
        AppFactory.instance()
            .registerEvent(EleCertificateComponent.this.getContext(), "EVENT_FILL_EXAM_WITH_CTF",
                getId(), "EVENT_FILL_EXAM_WITH_CTF", true);

        EleCertificationInitHelper.register(sComponent);
    }

    @Override
    public void onDestroy() {
        /**
         * 组件销毁时调用
         */
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri) {
        /**
         * 页面跳转
         */

        EleAppFactory.getInstance().checkAccess(new EleAppFactory.EleAppAccessCallBack() {
            @Override
            public boolean isDispatchEvent() {
                return false;
            }

            @Override
            public void onCheckedAccess(boolean isAccess) {
                // A denied check opens no page.
                if (isAccess) {
                    EleCertificationInitHelper.goPage(context, pageUri);
                }
            }

            @Override
            public void onCheckError(Throwable throwable) {
                Logger.i("e-frame",throwable.toString());
                // A failed access check is logged and still navigates, unlike an explicit denial.
                EleCertificationInitHelper.goPage(context, pageUri);
            }
        });

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        /**
         * 页面跳转，返回值
         */

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        /**
         * 获取页面
         */
        PageWrapper pageWrapper;
        // A string switch throws NullPointerException for a null page name. "main" and any
        // unmatched name resolve to the main activity, and only "test" maps to TestActivity.
        switch (pageUri.getPageName()) {
            case CERTIFICATE_PAGE_MAIN:
                pageWrapper = new PageWrapper(EleCertificateMainActivity.class.getName());
                break;
            case CERTIFICATE_PAGE_QA:
                pageWrapper = new PageWrapper(TestActivity.class.getName());
                break;
            default:
                pageWrapper = new PageWrapper(EleCertificateMainActivity.class.getName());
                break;
        }
        return pageWrapper;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable map) {
        /**
         * 事件
         */
        MapScriptable mapScriptable = EleCertificationInitHelper.receiveEvent(context, eventName, map);
        // The helper returns null for unrecognised events and also for EVENT_FILL_EXAM_WITH_CTF,
        // so those fall back to the base component's handling.
        if(null == mapScriptable){
            mapScriptable = super.receiveEvent(context, eventName, map);
        }
        return mapScriptable;
    }

}
