/*
 * Connects the pay component to the app-factory host by running one-time setup, opening pages by
 * name and forwarding incoming events. setComponentBase stores the component in a static field,
 * and init hands that stored value to ElPaycomponentInitHelper.onInit, so the store must happen
 * first; initLazy and onInit both do it in that order. ready wraps init in a deferred observable
 * that runs on an IO scheduler and delivers on the main thread. That observable is registered with
 * LazyInitManager under LAZY_KEY and subscribed at once. afterInit passes the stored component to
 * the helper for event registration, and receiveEvent sends every event to both the helper and
 * OutEventDisposeUtil before the base class.
 */
package com.nd.hy.android.elearning.paycomponent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.paycomponent.view.orderlist.ElPayComponentOrderListActivity;
import com.nd.hy.android.elearning.paycomponent.view.orderlistnew.ElPayOrderActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.PromotionActActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ShoppingCartActivity;
import com.nd.hy.android.elearning.paycomponent.view.test.ElPayComponentTestActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

public class ElPaycomponentComponent extends ComponentBase {

    /**
     * Key under which the ready observable is put into LazyInitManager, so other code can find
     * this component's setup by this name.
     */
    public static final String LAZY_KEY = "ElPaycomponent";
    //订单列表页
    private static final String PAGE_ORDERLIST = "orderlist";
    private static final String PAGE_ORDER_NEW = "orderlistnew";
    private static final String PAGE_SHOPPING_CART = "shoppingCart";
    //优惠活动页
    private static final String PAGE_PROMOTION_ACT = "promotions";
    private static final String PAGE_QA = "test";

    private final static String TAG = "ElPaycomponentComponent";
    /**
     * Set only after the helper's setup returns, and checked under the class lock in init, so
     * setup runs at most once even when several subscriptions fire.
     */
    private static boolean sHasInit;
    /**
     * Read by init and afterInit instead of a parameter, so it must be set before either runs.
     */
    private static ComponentBase sComponent;


    public synchronized static void setComponentBase(ComponentBase pComponent)
    {
        ElPaycomponentComponent.sComponent = pComponent;

    }

    /**
     * The check and the set share the class lock, so a second caller waits and then skips. If the
     * helper throws, the flag stays false and a later call tries again.
     */
    public static synchronized void init() {
        if (!sHasInit) {
            Ln.d("ElPaycomponentComponent module version:[5.12.2-rc1]");
            Long stime = new Date().getTime();
            ElPaycomponentInitHelper.onInit(sComponent);
            // Logs setup time in milliseconds as the difference of two wall-clock readings.
            Ln.d("onInit=ElPaycomponentComponent,,,," + String.valueOf(new Date().getTime() - stime));
            sHasInit = true;
        }
    }

    /**
     * Entry point for hosts that start components lazily; it follows the same steps as onInit but
     * with a component supplied by the caller.
     */
    public static void initLazy(ComponentBase pComponent)
    {
        setComponentBase( pComponent );
        Observable<Boolean> readyObservable = ElPaycomponentComponent.ready();
        LazyInitManager.putReadyObservable( LAZY_KEY, readyObservable );
        // Subscribing with no handlers is what starts the deferred setup; building the observable
        // alone runs nothing.
        readyObservable.subscribe();
    }

    public static Observable<Boolean> ready()
    {
        // defer delays init until subscription, and each subscription calls init again; the
        // one-time flag turns repeat calls into no-ops before emitting true.
        return Observable.defer( new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call()
            {
                ElPaycomponentComponent.init();
                return Observable.just( true );
            }
        } )
                         .subscribeOn(SchedulerFactory.getIoScheduler())
                         .observeOn( AndroidSchedulers.mainThread() );
    }


    @Override
    public void onInit() {
        setComponentBase( this );
        Observable<Boolean> readyObservable = ElPaycomponentComponent.ready();
        LazyInitManager.putReadyObservable(LAZY_KEY, ElPaycomponentComponent.ready());
        readyObservable.subscribe();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        ElPaycomponentInitHelper.afterInit(sComponent);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Page names match case-insensitively here, and an unknown name opens nothing.
        if (PAGE_ORDERLIST.equalsIgnoreCase(pageUri.getPageName())) {
            Intent intent = new Intent(context, ElPayComponentOrderListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_head_back_show", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (PAGE_PROMOTION_ACT.equalsIgnoreCase(pageUri.getPageName())) {
            // The sales id is read URL-decoded from the page URI and passed on as is, even if
            // absent.
            String salesId = pageUri.getParamHaveURLDecoder("salesId");
            PromotionActActivity.start(context, salesId);
        } else if (PAGE_ORDER_NEW.equalsIgnoreCase(pageUri.getPageName())) {
            ElPayOrderActivity.start(context);
        } else if (PAGE_SHOPPING_CART.equalsIgnoreCase(pageUri.getPageName())) {
            String skuId = pageUri.getParamHaveURLDecoder("skuId");
            ShoppingCartActivity.startActivity(context, skuId);
        }

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        paramesRead(pageUri);
        PageWrapper pg;

            // 当前组件的页面正常跳转
            switch (pageUri.getPageName()) {
                case PAGE_ORDERLIST:
                    pg = new PageWrapper(ElPayComponentOrderListActivity.class.getName());
                    break;
                case PAGE_QA:
                    pg = new PageWrapper(ElPayComponentTestActivity.class.getName());
                    break;

                default:

                    pg = new PageWrapper(ElPayComponentOrderListActivity.class.getName());
                    break;
            }

        return pg;
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable value) {
        // Both handlers receive every event and act only on the method names they know, so one
        // event can reach both.
        ElPaycomponentInitHelper.receiveEvent(context, method, value);

        OutEventDisposeUtil.receiveEvent(context, method, value);
        return super.receiveEvent(context, method, value);
    }

    private void paramesRead(final PageUri pageUri) {
    }


}
