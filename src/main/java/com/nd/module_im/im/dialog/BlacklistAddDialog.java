/*
 * Builds a confirmation dialog for blacklisting a user. Confirming first checks that the target is
 * not the signed-in user. addToBlacklist then calls the IM SDK on an IO thread behind a progress
 * dialog and reports the boolean result on the main thread with a toast. On success, the caller's
 * handler, if any, receives message 1. The subscription field stops a second request from starting
 * while one is pending.
 */
package com.nd.module_im.im.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlacklistAddDialog extends AlertDialog.Builder {

    /**
     * Non-null while a blacklist request is running; reset on completion or error.
     */
    private Subscription subscription;

    private String userUri;

    private String displayName;

    private Context context;

    private ProgressDialog progressDialog;

    private Handler handler;

    public BlacklistAddDialog(Context context, String userUri, String userName, Handler handler) {
        super(context);

        this.displayName = userName;
        this.context = context;
        this.userUri = userUri;
        this.handler = handler;

        setConfirmMessage();

        setupButtons();

        setTitle(R.string.im_chat_add_blacklist);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 设置确认消息 */
    public void setConfirmMessage() {
        // The display name fills the format placeholder of the confirmation text.
        setMessage(String.format(context.getResources().getString(R.string.im_chat_sure_add_to_blacklist), this.displayName));
    }

    /** 设置按钮 */
    public void setupButtons() {
        setNegativeButton(context.getResources().getString(R.string.im_chat_cancel), new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only records the cancel event before closing.
                EventAspect.triggerEvent("IM_talk_set_blacklist","添加到黑名单—取消");
                dialog.dismiss();
            }
        });
        setPositiveButton(context.getResources().getString(R.string.im_chat_ok), new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventAspect.triggerEvent("IM_talk_set_blacklist","添加到黑名单—确定");
                String myUri = IMGlobalVariable.getCurrentUri();
                // A user cannot blacklist their own account: the current URI is compared with the
                // target, and a null target URI skips this check and goes on to the request.
                if (BlacklistAddDialog.this.userUri != null && BlacklistAddDialog.this.userUri.equals(myUri)) {
                    ToastUtils.display(context, R.string.im_chat_blacklist_canot_add_self);
                } else {
                    addToBlacklist();
                    dialog.dismiss();
                }
            }
        });
    }

    protected void addToBlacklist() {
        if (subscription == null) {
            // Shown before subscribing and dismissed in both onResult and onError, so progress
            // stays visible until the SDK call returns.
            progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.im_chat_adding_blacklist), true);
            subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // Runs on Schedulers.io(); the SDK's boolean becomes the single emitted
                        // value, and any exception becomes onError.
                        subscriber.onNext(_IMManager.instance.getMyFriends().addBlackList(userUri));
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    onResult(aBoolean);
                }

                @Override
                public void onCompleted() {
                    // Runs after onNext, which lets addToBlacklist start again for later
                    // confirmations.
                    subscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    subscription = null;
                    // The exception is turned into user-facing text by ExceptionUtils rather than
                    // a fixed failure string.
                    String message = ExceptionUtils.getDisplayMessage(context, e);
                    ToastUtils.display(context, message);
                }

                private void onResult(Boolean result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (result) {
                        if (handler != null) {
                            // Message code 1 signals a successful add to the handler's owner; a
                            // false result sends nothing and only shows the failure toast.
                            handler.sendEmptyMessage(1);
                        }
                        ToastUtils.display(context, R.string.im_chat_add_blacklist_sucs);
                    } else {
                        ToastUtils.display(context, R.string.im_chat_add_blacklist_faild);
                    }
                }
            });
        }
    }
}
