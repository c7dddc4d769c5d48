/*
 * Keeps at most one DancingAvatarViewDisplay alive across the host component lifecycle. The
 * disposeOpenMainActivity event does one of three things: it creates a display for the given
 * context, resumes the existing display when the context is the same object as last time, or
 * destroys the display and builds a new one when the context differs. Logout and component
 * destruction tear the display down. Both paths post their work through an empty Observable
 * observed on the Android main thread, so mDancingAvatarViewDisplay and mLastContext are only
 * written on that thread.
 */
package com.nd.android.im.extend.dancingavatarview;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.android.im.extend.interfaces.IComponentLifeCycle;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 伴舞消息提示控件生命周期管理
 */
@Keep
public class DancingAvatarViewComponentLifeCycleImpl implements IComponentLifeCycle {

    //管理controller
    private DancingAvatarViewDisplay mDancingAvatarViewDisplay;
    /**
     * Context the current display was built with; it is compared by reference, not equals, to
     * choose between resuming and rebuilding.
     */
    private Context mLastContext;

    public DancingAvatarViewComponentLifeCycleImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void afterInit(Context context) {

    }

    @Override
    public void afterInitByAsyn(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        destroy();
    }

    @Override
    public void loginEvent(Context context, MapScriptable mapScriptable) {

    }

    @Override
    public void logOutEvent(Context context, MapScriptable mapScriptable) {
        // Logout drops the display just like onDestroy; the next disposeOpenMainActivity event
        // then builds a fresh one.
        destroy();
    }

    /**
     * 伴舞控件控制, 在openMainActivity时, 处理控件的显示隐藏, 销毁实例
     */
    @Override
    public void receiveEvent(Context context, String method, MapScriptable params) {
        // Method names match case-insensitively, and any other event name is ignored.
        if ("disposeOpenMainActivity".equalsIgnoreCase(method)) {
            disposeOpenMainActivity(context);
        }
    }

    /**
     * 在openMainActivity时, 处理控件的显示隐藏, 销毁实例
     */
    private void disposeOpenMainActivity(final Context context) {

        // Observable.empty() emits nothing and completes immediately, so the doOnCompleted action
        // runs on completion after hopping to the main thread, where views must be created and
        // changed.
        RxJavaUtils.safeSubscribe(Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call() {
                        if (mDancingAvatarViewDisplay == null) {
                            mDancingAvatarViewDisplay = new DancingAvatarViewDisplay(context);
                            mLastContext = context;
                        } else {
                            // With the same Activity context the views still exist, so only the
                            // holders are told to resume, for example to replay an animation. A
                            // different context means the old views belong to another window, so
                            // they are destroyed before a new display attaches to the new one.
                            if (context == mLastContext) {//如果context相同, 则更新控件
                                mDancingAvatarViewDisplay.onResume();
                            } else {//如果context不同, 则销毁控件, 重新生成新的控件
                                mDancingAvatarViewDisplay.onDestroy();
                                mDancingAvatarViewDisplay = new DancingAvatarViewDisplay(context);
                                mLastContext = context;
                            }
                        }
                    }
                }));
    }

    /**
     * 销毁时, 回收实例
     */
    private void destroy(){
        RxJavaUtils.safeSubscribe(Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call() {
                        // The null check makes repeated destroy calls harmless, and clearing the
                        // field makes the next open event create a new display.
                        if (mDancingAvatarViewDisplay != null) {
                            mDancingAvatarViewDisplay.onDestroy();
                            mDancingAvatarViewDisplay = null;
                        }
                    }
                }));
    }

}
