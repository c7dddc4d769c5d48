/*
 * Builds a Material confirmation dialog that deletes every message of one conversation. The
 * positive button starts clearHistory, which runs deleteAllMessages on an IO thread behind a
 * progress dialog. Success or failure is then shown as a toast on the main thread. The negative
 * button records an event and closes. A pending subscription stops repeated confirmations from
 * starting a second deletion.
 */
package com.nd.module_im.im.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClearHistoryDialog extends MaterialDialog.Builder {

    private Context context;

    private Subscription subscription;

    private ProgressDialog progressDialog;

    private IConversation conversation;

    public ClearHistoryDialog(Context context, String name, IConversation conversation) {
        super(context);
        this.context = context;
        this.conversation = conversation;
        title(R.string.im_chat_clear_history);
        content(R.string.im_chat_confirm_clear);
        setupButtons();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void setupButtons() {
        // The labels come from resources; the actions live in the ButtonCallback registered below.
        positiveText(R.string.im_chat_ok);
        negativeText(R.string.im_chat_cancel);
        callback(new MaterialDialog.ButtonCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Deletion starts before dismiss; its progress dialog and toasts use the stored
                // Context, not this dialog.
                clearHistory();
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                // Only the cancel path records an event.
                EventAspect.triggerEvent("IM_fren_add", "取消");
                dialog.dismiss();
            }
        });
    }

    private void clearHistory() {
        if (subscription == null) {
            // Shown for the whole deletion and dismissed by onResult or onError.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.im_chat_clearing_history), true);
            subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // The conversation's boolean result is emitted once; an exception becomes
                        // onError instead.
                        subscriber.onNext(conversation.deleteAllMessages());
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
                public void onCompleted() {
                    // Follows onNext and allows a later clear once the current one ends.
                    subscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    subscription = null;
                    // Any error shows the same fixed failure text; the exception itself is not
                    // shown to the user.
                    ToastUtils.display(context, R.string.im_chat_clear_chat_recorder_faild);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    onResult(aBoolean);
                }

                private void onResult(Boolean result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A false result from deleteAllMessages shows the same failure toast as an
                    // error.
                    if (result) {
                        ToastUtils.display(context, R.string.im_chat_clear_chat_recorder_sucs);
                    } else {
                        ToastUtils.display(context, R.string.im_chat_clear_chat_recorder_faild);
                    }
                }
            });
        }
    }
}
