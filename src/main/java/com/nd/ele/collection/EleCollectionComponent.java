/*
 * Entry point that hooks the collection feature into the app factory component lifecycle. onInit
 * stores the instance statically and registers a lazy ready observable. The real setup,
 * CollectionPlatformHelper.onInit, runs once through init(), started either by that observable or
 * by any received event. afterInit registers the save and delete sync events, and receiveEvent
 * turns the helper's results into a MapScriptable reply. Page navigation is forwarded to the
 * helper.
 */
package com.nd.ele.collection;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.ele.collection.common.helper.CollectionPlatformHelper;
import com.nd.ele.collection.data.ResultEntry;
import com.nd.ele.collection.util.EleCollectionUitl;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 收藏组件入口
 */
public class EleCollectionComponent extends ComponentBase {

    private static final String TAG = "EleCollectionComponent";//log tag
    /**
     * Set in onInit. While it is still null, init() logs an error and returns without marking the
     * component initialised.
     */
    private static EleCollectionComponent mCollectionComponent;

    /**
     * 组件是否初始化
     */
    private static boolean sHasInit;

    public EleCollectionComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        // The context is initialised and flagged ready before anything else here touches the base
        // framework.
        AppContextUtil.init(getContext());

        //通知Base框架Context已经可以使用
        AppContextUtil.setIsReady(true);

        mCollectionComponent = this;

        // Registers the deferred readiness check under the component id; the init work runs only
        // when something subscribes.
        LazyInitManager.putReadyObservable("com.nd.sdp.component.e101-collection", ready());

        Logger.i(TAG, "onInit....");
    }

    /**
     * Defers init() until subscription, runs it on the io scheduler and delivers true on the main
     * thread. It emits true even when init() returned early because no instance was stored.
     */
    public static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<Boolean> call() {
                        init();
                        return Observable.just(true);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 初始化collectionPlatformHelper
     */
    public static synchronized void init() {
        // init() is synchronized, so the io thread from ready() and event handling cannot both run
        // the helper setup.
        if (sHasInit) {//防止多次初始化
            Ln.d("sHasInit is true.");
            return;
        }
        Ln.d("start");

        if (mCollectionComponent == null) {
            Ln.e("fail, mCollectionComponent is null.");
            return;
        }

        CollectionPlatformHelper.getInstance().onInit(mCollectionComponent);
        // Set only after a successful helper init, so a call made while no instance is stored can
        // retry later.
        sHasInit = true;

        Ln.d("end");
    }

    @Override
    public void afterInit() {
        Ln.d("start");

        CollectionPlatformHelper.getInstance().afterInit(this);
        // Each event is registered with the same string as event name and handler key;
        // receiveEvent dispatches on that name.
        AppFactory.instance().registerEvent(getContext(), "ele_collection_save_event_sync", getId(), "ele_collection_save_event_sync", true);
        AppFactory.instance().registerEvent(getContext(), "ele_collection_delete_event_sync", getId(), "ele_collection_delete_event_sync", true);

        Ln.d("end");
    }

    @Override
    public void onDestroy() {
        Ln.d("start");

        CollectionPlatformHelper.getInstance().onDestroy();

        Ln.d("end");
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        CollectionPlatformHelper.getInstance().goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return CollectionPlatformHelper.getInstance().getPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }

    /**
     * 接收事件
     */
    @Override
    protected MapScriptable receiveEvent(SmcContext context, String eventName, MapScriptable params) {
        // Makes sure the helper is set up before handling, since an event may arrive before
        // anything subscribed to ready().
        init();

        ResultEntry entry = null;
        MapScriptable reData = null;
        if ("ele_collection_save_event_sync".equals(eventName)) {
            entry = EleCollectionUitl.addCollection(context.getContext(), params);
        } else if ("ele_collection_delete_event_sync".equals(eventName) && params != null) {
            long collectionId = 0;
            try {
                // A missing fav_id, a null value or unparsable text lands in the catch and leaves
                // collectionId at 0. For example, "abc" throws NumberFormatException and delete is
                // then called with 0.
                collectionId = Long.parseLong(params.get("fav_id").toString());
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }

            entry = EleCollectionUitl.deleteCollection(context.getContext(), collectionId);
        }

        // Unknown event names, or a delete event with null params, leave entry null, so the method
        // returns null.
        if (entry != null) {
            reData = new MapScriptable();
            reData.put("result", entry.isSuccess());
            reData.put("fav_id", entry.getCollectionId());
            reData.put("error", entry.getMessage());
        }

        Logger.i(TAG, "receiveEvent..." + eventName);
        return reData;
    }
}
