/*
 * A switch that shows and changes the do-not-disturb state of one conversation. setConversation
 * stores the id, loads the switch from NoDisturbManager, then attaches the checked listener and a
 * status observer. Each user toggle shows a progress dialog, disables the switch, sets the state
 * on an io thread and, back on the main thread, keeps or reverts the switch before dismissing the
 * dialog and enabling it again. unregisterListeners detaches both listeners that setConversation
 * attached.
 */
package com.nd.module_im.im.widget.friendDetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SwitchCompatNoDisturb extends SwitchCompat{

    /**
     * Kept across toggles; while it is showing, a request is in flight and new toggles are
     * ignored.
     */
    private ProgressDialog progressDialog;
    private String conversationId;

    private OnCheckedChangeListener checkedListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            if (!Tools.isNetworkAvailable(getContext())) {
                CommonUtils.displayToast(getContext(), R.string.im_chat_network_unavailable);
                // CompoundButton does not call listeners again from inside a listener call, so
                // this revert sends no second request.
                buttonView.setChecked(!isChecked);
                return;
            }

            // The switch has already flipped at this point; it is also disabled below while the
            // request runs.
            if(progressDialog != null && progressDialog.isShowing()){
                return;
            }

            String title = getContext().getString(R.string.im_chat_friend_detail_set_no_disturb);
            String message = getContext().getString(R.string.im_chat_friend_detail_setting_no_disturb);
            progressDialog = ActivityUtil.showProgressDialog(StyleUtils.contextThemeWrapperToActivity(getContext()), progressDialog, title,message);
            // Disabled until the result arrives, so the user cannot toggle again meanwhile.
            buttonView.setEnabled(false);



            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // A blocking call, hence subscribeOn io; its boolean result decides whether
                    // the switch is kept or reverted.
                    boolean isSuccess = NoDisturbManager.INSTANCE.setNoDisturb(conversationId, isChecked);
                    subscriber.onNext(isSuccess);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if(aBoolean) {
                                // The tap already set the switch to isChecked, so this changes
                                // nothing and fires no listener.
                                setChecked(isChecked);
                                // 事件统计
                                if (SwitchCompatNoDisturb.this.isChecked()) {
                                    EventAspect.triggerEvent("IM_talk_set_home", "消息免打扰—关到开");
                                }else {
                                    EventAspect.triggerEvent("IM_talk_set_home", "消息免打扰—开到关");
                                }
                            }else{
                                ToastUtils.display(getContext(), R.string.im_chat_friend_detail_setting_no_disturb_fail);
                                // This revert fires the checked listener, which returns early
                                // because the dialog has not been dismissed yet.
                                setChecked(!isChecked);
                            }
                            // Dismissal comes after the revert, which is what keeps the revert
                            // from starting a new request.
                            ActivityUtil.DismissDialog(progressDialog, StyleUtils.contextThemeWrapperToActivity(getContext()));
                            setEnabled(true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error the stack trace is printed and the switch is reverted as on
                            // failure; the dialog is still showing, so the revert sends no request.
                            if(throwable != null){
                                throwable.printStackTrace();
                            }
                            ToastUtils.display(getContext(), R.string.im_chat_friend_detail_setting_no_disturb_fail);
                            setChecked(!isChecked);
                            ActivityUtil.DismissDialog(progressDialog, StyleUtils.contextThemeWrapperToActivity(getContext()));
                            setEnabled(true);
                        }
                    });
        }
    };

    private INoDisturbObserver noDisturbObserver = new INoDisturbObserver() {
        @Override
        public void onNoDisturbStatusChanged(String conversationId, boolean disturb) {
            // Events for other conversations are ignored, and a null id never matches.
            if(conversationId != null && conversationId.equals(SwitchCompatNoDisturb.this.conversationId)){
                setChecked(disturb);
            }
        }
    };

    public SwitchCompatNoDisturb(Context context) {
        super(context);
    }

    public SwitchCompatNoDisturb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatNoDisturb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called after the initial setChecked in setConversation, so loading the stored state sends no
     * request.
     */
    private void registerListeners(){
        this.setOnCheckedChangeListener(checkedListener);
        NoDisturbManager.INSTANCE.addNoDisturbObserver(noDisturbObserver);
    }

    public void setConversation(String convId){
        conversationId = convId;
        boolean isNoDisturb = NoDisturbManager.INSTANCE.isNoDisturb(convId);
        setChecked(isNoDisturb);
        registerListeners();
    }

    /**
     * Undoes registerListeners, removing the checked listener and the observer added there.
     */
    public void unregisterListeners(){
        this.setOnCheckedChangeListener(null);
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(noDisturbObserver);
    }
}
