/*
 * Presenter for the main live-play screen, which fetches the chat room member count once and polls
 * it through its own MemberMonitor. Polled counts come back through onMemberChange, which it
 * implements itself. Both paths format counts with translate before handing them to the view, and
 * the view is only updated while canOperateView is true. It also combines two RBAC checks to
 * decide how the chat fragment is created. destroy stops the polling.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Pair;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.dao.ChatRoomAccountDao;
import com.nd.sdp.live.core.play.monitor.MemberMonitor;
import com.nd.sdp.live.core.play.monitor.callback.IMemberChangeCallback;
import com.nd.sdp.live.core.play.presenter.LivePlayerMainContract;
import com.nd.sdp.live.core.rbac.RbacFactory;

import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LivePlayerMainPresenter implements LivePlayerMainContract.Presenter,IMemberChangeCallback {
    private String TAG = LivePlayerMainPresenter.class.getSimpleName();
    private LivePlayerMainContract.View callback;
    private MemberMonitor memberMonitor;

    public LivePlayerMainPresenter(LivePlayerMainContract.View callback) {
        this.callback = callback;
        // Passing this as the callback routes every polled count, including the -1 error value,
        // into onMemberChange.
        memberMonitor = new MemberMonitor(this);
    }

    @Override
    public void requestRoomMemAccount(String bid,final boolean isDebug) {
        ChatRoomAccountDao chatRoomAccountDao = new ChatRoomAccountDao();
        // A single fetch, separate from polling, whose result is delivered on the main thread.
        chatRoomAccountDao.getObservalble0(bid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback!=null && callback.canOperateView()){
                            // A failure sends a null count along with the error message wrapped in
                            // a BaseException.
                            callback.refreshChatRoomAccount(null,isDebug, new BaseException(e.getMessage()));
                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (callback!=null && callback.canOperateView()){
                            callback.refreshChatRoomAccount(translate(integer),isDebug,null);
                        }
                        onCompleted();
                    }
                });
    }

    @Override
    public void startRoomMemAccountPolling(String bid) {
        // While a poll is active, MemberMonitor ignores this call, so calling it twice does not
        // restart polling.
        memberMonitor.startAccountTimer(bid);
    }

    /**
     * 聊天组件权限判断
     */
    @Override
    public void rbacChatFragment(final Bundle savedInstanceState) {
        // zip emits only after both permission checks have emitted, pairing the send-closed and
        // receive-closed results.
        Observable.zip(RbacFactory.Instance.check("close_send_message"),
                RbacFactory.Instance.check("close_receive_message"), new Func2<Boolean, Boolean, Pair<Boolean,Boolean>>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
                    public Pair<Boolean,Boolean> call(Boolean isSendClosed, Boolean isReceiveClosed) {
                        return new Pair<>(isSendClosed, isReceiveClosed);
                    }
                })
                .retry(new Retry(3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Boolean,Boolean>>() {
                    @Override
                    public void call(Pair<Boolean,Boolean> sendAndReceivePair) {
                        // android.util.Pair is guarded to API level 5 (ECLAIR) and up.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ECLAIR){
                            RbacFactory.Instance.log("rbacChatFragment "+String.valueOf(sendAndReceivePair.first)+"--"+String.valueOf(sendAndReceivePair.second));
                            if (callback!=null){
                                callback.onCreateChatFragment(savedInstanceState,sendAndReceivePair.first,sendAndReceivePair.second);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RbacFactory.Instance.log("rbacChatFragment "+(throwable!=null ? throwable.getMessage():""));
                        if (callback!=null){
                            // On failure both flags are false, so the chat fragment is still
                            // created with sending and receiving open.
                            callback.onCreateChatFragment(savedInstanceState,false,false);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Only the polling subscription is held, so only polling is stopped here.
        memberMonitor.stopAccountTimer();
    }

    @Override
    public void onMemberChange(int num) {
        if (callback != null && callback.canOperateView()) {
            // Zero counts are shown as an error too, as is the -1 that MemberMonitor sends on
            // failure.
            if (num > 0) {
                callback.refreshChatRoomAccount(translate(num), null);
            } else {
                callback.refreshChatRoomAccount(null, new BaseException("member sum error..."));
            }
        }
    }

    /**
     * Turns a count into display text. Zero or less gives an empty string, and counts up to 10000
     * are shown as is, e.g. 10000 gives "10000". Larger counts are divided by 10000 and shown to
     * two decimals with " w", e.g. 12345 gives 1.2345 and then "1.23 w".
     */
    private String translate(int integer) {
        String finalAccount = "";
        try {
            if (integer<=0){
                finalAccount="";
            }else if (integer>10000){
                float tempInteger = (float) integer / 10000;
                DecimalFormat decimalFormat = new DecimalFormat(".00");
                String result = decimalFormat.format((double)tempInteger);
                finalAccount = result+" w";
            }else {
                finalAccount = String.valueOf(integer);
            }
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(),e);
        }finally{
           // Because the return is in finally, any exception is logged and the string built so far
           // is returned, which is "" if it failed before assignment.
           return finalAccount;
        }
    }
}
