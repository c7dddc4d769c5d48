package com.nd.module_im.friend.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a friend request: the user confirms it, with a note for the other user, and the friend
 * server is asked; the listener hears whether it went, failed or was cancelled.
 */
public final class AddFriendManager {

    public interface OnAddFriendListener {
        void onSuccess();

        void onFaild(Exception e);

        void onCancel();
    }

    private AddFriendManager() {
    }

    public static void startAddFriend(final Context context, final String uri, String username,
                                      final OnAddFriendListener listener) {
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.im_chat_add_friend) + " " + (TextUtils.isEmpty(username) ? uri : username))
                .input(context.getString(R.string.im_chat_apply_reason), "", true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .positiveText(R.string.im_chat_ok)
                .negativeText(R.string.im_chat_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        CharSequence note = dialog.getInputEditText() == null ? "" : dialog.getInputEditText().getText();
                        sendRequest(uri, note.toString(), listener);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onCancel();
                    }
                })
                .cancelListener(new android.content.DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(android.content.DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private static void sendRequest(final String uri, final String note, final OnAddFriendListener listener) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    FriendRequest request = new FriendRequest();
                    request.uri = uri;
                    request.note = note;
                    request.operator = FriendRequest.OPT_ADD;
                    subscriber.onNext(_IMManager.instance.getMyFriends().addFriend(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFaild(e instanceof Exception ? (Exception) e : new Exception(e));
                    }

                    @Override
                    public void onNext(Boolean sent) {
                        if (sent) {
                            listener.onSuccess();
                        } else {
                            listener.onFaild(new Exception("friend request not sent: " + uri));
                        }
                    }
                });
    }

    /** Adds a friend by the account id the user types. */
    public static void startAddFriendActivity(final Activity activity) {
        new MaterialDialog.Builder(activity)
                .title(R.string.im_chat_add_friend)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        final String uid = input.toString().trim();
                        startAddFriend(activity, uid, uid, new OnAddFriendListener() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.display(activity, activity.getString(R.string.im_chat_friend_requested, uid));
                            }

                            @Override
                            public void onFaild(Exception e) {
                                ToastUtils.display(activity, e.getMessage());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                })
                .negativeText(R.string.im_chat_cancel)
                .show();
    }
}
