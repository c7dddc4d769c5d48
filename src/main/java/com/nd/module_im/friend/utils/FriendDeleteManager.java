package com.nd.module_im.friend.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;

import nd.sdp.android.im.sdk._IMManager;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Removes a friend once the user confirms; the listener hears whether it was removed, failed or
 * was cancelled.
 */
public final class FriendDeleteManager {

    public interface OnDeleteFriendListener {
        void onSuccess();

        void onFaild(Exception e);

        void onCancel();
    }

    private FriendDeleteManager() {
    }

    public static void startDeleteFriend(Context context, final String uri, String userName,
                                         final OnDeleteFriendListener listener) {
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.im_chat_friend_delete_confirm, TextUtils.isEmpty(userName) ? uri : userName))
                .positiveText(R.string.im_chat_ok)
                .negativeText(R.string.im_chat_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        delete(uri, listener);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onCancel();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private static void delete(final String uri, final OnDeleteFriendListener listener) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(_IMManager.instance.getMyFriends().removeFriend(uri));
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
                    public void onNext(Boolean removed) {
                        if (removed) {
                            listener.onSuccess();
                        } else {
                            listener.onFaild(new Exception("friend not removed: " + uri));
                        }
                    }
                });
    }
}
