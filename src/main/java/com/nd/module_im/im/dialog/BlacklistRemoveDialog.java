/*
 * Builds a confirmation dialog for removing a user from the blacklist. Confirming calls
 * removeFromBlacklist, which runs the IM SDK removal on an IO thread behind a progress dialog. The
 * boolean result is reported on the main thread with a toast, and on success the handler, if
 * given, gets message 1. Unlike the add dialog, there is no check against the signed-in user, and
 * the dialog is dismissed right after the request starts.
 */
package com.nd.module_im.im.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.nd.app.factory.tbdx.R;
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

public class BlacklistRemoveDialog extends AlertDialog.Builder {

    private String userUri;

    private String userName;

    private Context context;

    private ProgressDialog progressDialog;

    /**
     * Non-null while a removal runs; it keeps removeFromBlacklist from starting a second request.
     */
    private Subscription subscription;

    private Handler handler;

    public BlacklistRemoveDialog(Context context, String userUri, String userName, Handler handler) {
        super(context);

        this.userName = userName;
        this.context = context;
        this.userUri = userUri;
        this.handler = handler;
        setConfirmMessage();

        setupButtons();

        setTitle(R.string.im_chat_del_blacklist);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 设置确认消息 */
    public void setConfirmMessage() {
        // getString with an argument formats userName into the resource's placeholder.
        setMessage(context.getString(R.string.im_chat_sure_del_from_blacklist, userName));
    }

    /** 设置按钮 */
    public void setupButtons() {
        setNegativeButton(R.string.im_chat_cancel, new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventAspect.triggerEvent("IM_talk_set_blacklist","移除黑名单—取消");
                dialog.dismiss();
            }
        });
        setPositiveButton(R.string.im_chat_ok, new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventAspect.triggerEvent("IM_talk_set_blacklist","移除黑名单—确定");
                // The request starts before dismiss; its callbacks use the stored Context for the
                // progress dialog and toasts, not this dialog.
                removeFromBlacklist();
                dialog.dismiss();
            }
        });
    }

    protected void removeFromBlacklist() {
        if (subscription == null) {
            // The progress dialog stays until onResult or onError dismisses it.
            progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.im_chat_deling_blacklist), true);
            subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // Executed on Schedulers.io(); any exception from the SDK call is passed
                        // to onError.
                        subscriber.onNext(_IMManager.instance.getMyFriends().removeBlackList(userUri));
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
                    // Reached after onNext, so a finished removal lets removeFromBlacklist run
                    // again.
                    subscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    // Cleared first so another removal can be attempted; the error text comes from
                    // ExceptionUtils.
                    subscription = null;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    String message = ExceptionUtils.getDisplayMessage(context, e);
                    ToastUtils.display(context, message);
                }

                private void onResult(Boolean result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (result) {
                        // Message 1 tells the handler's owner that the removal succeeded; a false
                        // result only shows a failure toast.
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                        ToastUtils.display(context, R.string.im_chat_del_blacklist_sucs);
                    } else {
                        ToastUtils.display(context, R.string.im_chat_del_blacklist_faild);
                    }
                }
            });
        }
    }
}
