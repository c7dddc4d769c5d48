/*
 * Connects the note feature to the app factory's component lifecycle. Page lookup and navigation
 * are handed to NoteHelper along with this component. Incoming events go to NoteHelper first and
 * fall back to the base class when it returns null. onInit sets up configs and stores a deferred
 * readiness Observable under the component's id with LazyInitManager, and afterInit registers for
 * the one event that NoteHelper answers.
 */
package com.nd.ele.android.note;

import android.content.Context;
import android.util.Log;

import com.nd.ele.android.note.util.AppFacCfgUtil;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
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
 * 应用组件入口类，继承ComponentBase类.
 * 生命周期由应用工厂管理.
 */
public class NoteComponent extends ComponentBase {

    public NoteComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取页面路由实现方式.
     */
    @Override
    public final PageWrapper getPage(Context context, PageUri pageUri) {
        // NoteHelper returns null for a non-cmp protocol or an unknown page name; for the
        // note-detail pages it also writes a type entry into the URI's params.
        return NoteHelper.getPage(context, pageUri, this);
    }

    /**
     * 跳入到某个页面，跳转逻辑.
     */
    @Override
    public final void goPage(Context context, PageUri pageUri) {
        NoteHelper.goPage(context, pageUri, this);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Registers this component, by its id, for event_request_new_note_class, which
        // receiveEvent answers with a fragment class name.
        AppFactory.instance().registerEvent(getContext(), "event_request_new_note_class", getId(), "event_request_new_note_class", true);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(Context version, String force, MapScriptable result) {
        // NoteHelper returns null for any event other than event_request_new_note_class (compared
        // ignoring case), and only then does the base class handle it.
        MapScriptable mapScriptable = NoteHelper.receiveEvent(version, force, result);
        if (mapScriptable == null) {
            mapScriptable = super.receiveEvent(version, force, result);
        }
        return mapScriptable;
    }



    @Override
    public void onDestroy() {

    }

    @Override
    public final void onInit() {
        ElearningConfigs.init(this);
        // The Observable is stored here, not subscribed, so init runs only when something
        // subscribes to it.
        LazyInitManager.putReadyObservable("com.nd.sdp.component.ele-note", ready());
    }

    /**
     * On Ready
     *
     * @return Observable
     */
    public static Observable<Boolean> ready() {
        // defer postpones the work to subscription time: each subscription calls init again on an
        // io thread, and the true value is delivered on the main thread.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Boolean> call() {

                NoteComponent.init();

                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * synchronized, so concurrent callers, such as two subscriptions to ready on io threads, run
     * the log and the getInstance call one at a time.
     */
    public synchronized static void init() {
        Log.i("NoteComponent", "note version : [8.8.2-rc15]");
        AppFacCfgUtil.getInstance();
    }
}
