/*
 * Base class for menu items that run an asynchronous check before acting. onClick subscribes to
 * preCheck, switches to the main thread, and routes true to doOnAllowClick, false to
 * doOnNotAllowClick and an error to onPreCheckError. By default the check emits true, a refusal
 * does nothing, and an error proceeds as if allowed.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 带有前置检查的菜单项
 */
public abstract class MenuItemPreCheck implements IChatListLongClickMenu {

    public MenuItemPreCheck() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(final Context context, final ISDPMessage message) {
        // Each emitted Boolean triggers one action, so a check emitting several values runs the
        // action several times. The subscription is not kept, so the check cannot be cancelled
        // from here.
        preCheck(context, message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    onPreCheckError(context, message, e);
                }

                @Override
                public void onNext(Boolean allow) {
                    if (allow){
                        doOnAllowClick(context, message);
                    } else {
                        doOnNotAllowClick(context, message);
                    }
                }
            });
    }

    /**
     * 没有权限被调用<br>
     * 默认什么也没有做
     */
    protected void doOnNotAllowClick(Context context, ISDPMessage message) {}

    /**
     * 用于定制检查项，如是否具有权限、是否允许等
     */
    protected Observable<Boolean> preCheck(Context context, ISDPMessage message) {
        // With this default, the click reaches doOnAllowClick after the hop to the main thread.
        return Observable.just(true);
    }

    /**
     * 当检查发生错误时调用<br>
     * 默认为继续调用doOnAllowClick方法
     */
    protected void onPreCheckError(Context context, ISDPMessage message, Throwable error) {
        // A failed check is treated as allowed, so errors never block the action.
        doOnAllowClick(context, message);
    }

    /**
     * 当检查通过后(或PreCheck被重写后未使用检查功能情况下)，调用该方法。
     */
    protected abstract void doOnAllowClick(Context context, ISDPMessage message);
}
