/*
 * Handles a scanned group QR code. The text after the group link prefix is parsed as a gid,
 * resolved on an io thread and acted on in the main thread. A group found among the user's local
 * groups opens its chat directly. Any other group needs the network: its extension info is
 * fetched, and if that info exists, SearchGroupDetailActivity opens with it. No network, missing
 * info and request failures each end in a toast. A private exception type marks the no-network
 * case for the error callback.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 扫描群二维码action
 */
public class QrcodeGroupAction implements IQrCodeAction {

    @Override
    public void action(final Context context, final String content) {
        processGroupActionAsync(context, content);
    }

    private void processGroupActionAsync(Context context, String content) {
        // Removing the prefix should leave only the numeric gid. Anything else fails to parse.
        String groupId = content.replace("http://im.example/s/group/", "");
        if (!TextUtils.isEmpty(groupId)) {
            final long gid;
            long id = 0;
            try {
                id = Long.parseLong(groupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed parse leaves id at 0. It is copied into the final gid so that the anonymous
            // callbacks can capture it, and a gid of 0 skips all further work.
            gid = id;

            if (gid > 0) {
                Observable.create(new Observable.OnSubscribe<Pair<Boolean, HashMap<String, Object>>>() {
                    @Override
                    public void call(Subscriber<? super Pair<Boolean, HashMap<String, Object>>> subscriber) {
                        // The lookup is skipped if the subscriber has already unsubscribed before
                        // the work starts.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        try {
                            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                            // A local group only counts as the user's own if its gid is positive.
                            // A null group, or one with gid 0, is treated as a group of someone
                            // else.
                            boolean isMyGroup = group != null && group.getGid() > 0;
                            // 不是本地群组且无网络时报错
                            if (!isMyGroup && !NetWorkUtils.isNetworkAvaiable(context)) {
                                // The network is checked only for groups that are not the user's
                                // own, so the user's own groups still open offline.
                                subscriber.onError(new NetWorkNotAvaliableException());
                                return;
                            }
                            // The user's own group opens chat without extension info.
                            if (isMyGroup) {
                                subscriber.onNext(new Pair<Boolean, HashMap<String, Object>>(true, null));
                                return;
                            }
                            // Extension info is fetched for other groups; a
                            // ResourceException goes to onError.
                            Map<String, Object> extraInfo = new Group(gid).getGroupExtInfo();
                            // The extension info is copied into a HashMap because the detail
                            // screen receives it as a Serializable intent extra. A null result
                            // stays null and leads to the "group not found" toast.
                            HashMap<String, Object> infoHashMap = null;
                            if (extraInfo != null) {
                                infoHashMap = new HashMap<>();
                                infoHashMap.putAll(extraInfo);
                            }
                            // isMyGroup is always false at this point, so this pair goes to the
                            // detail screen or the not-found toast.
                            subscriber.onNext(new Pair<>(isMyGroup, infoHashMap));
                        } catch (ResourceException exception) {
                            exception.printStackTrace();
                            subscriber.onError(exception);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<Boolean, HashMap<String, Object>>>() {
                            @Override
                            public void call(Pair<Boolean, HashMap<String, Object>> booleanHashMapPair) {
                                // first is true only for the user's own group, whose pair carries
                                // no map.
                                if (booleanHashMapPair.first) {
                                    // 自己的群
                                    ActivityUtil.goChatActivity(context, String.valueOf(gid), "", "", true);
                                } else if (booleanHashMapPair.second != null) {
                                    // 他人的群
                                    gotoSearchGroupDetailActivity(context, gid, booleanHashMapPair.first, booleanHashMapPair.second);
                                } else {
                                    // The group is not the user's own, and the server returned no
                                    // extension info.
                                    ToastUtils.display(context, R.string.IMG_GROUP_NOT_FOUND);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The trace is printed before the toast for every error type.
                                throwable.printStackTrace();
                                if (throwable instanceof NetWorkNotAvaliableException) {
                                    ToastUtils.display(context, R.string.im_chat_network_unavailable);
                                } else {
                                    // For other errors, ExceptionUtils provides a message to show.
                                    // If that message is empty, the "group not found" toast is
                                    // shown instead.
                                    String errorMsg = ExceptionUtils.getDisplayMessage(context, throwable);
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        ToastUtils.display(context, errorMsg);
                                    } else {
                                        ToastUtils.display(context, R.string.IMG_GROUP_NOT_FOUND);
                                    }
                                }
                            }
                        }, new Action0() {
                            // Completion needs no handling, because each outcome is dealt with in
                            // onNext or in the error callback.
                            @Override
                            public void call() {

                            }
                        });
            }
        }
    }

    /**
     * Called only for groups that are not the user's own, so isMyGroup is false here. The gid, the
     * detail map and the flag are passed under the keys the detail screen reads.
     */
    private void gotoSearchGroupDetailActivity(Context context, long gid, Boolean isMyGroup, HashMap<String, Object> groupDetail) {
        Intent intent = new Intent(context, SearchGroupDetailActivity.class);
        intent.putExtra("KEY_GID", gid);
        intent.putExtra("KEY_DETAIL", groupDetail);
        intent.putExtra("KEY_IS_MY_GROUP", isMyGroup);
        context.startActivity(intent);
    }

    // 网络不可用
    private static class NetWorkNotAvaliableException extends Exception {

    }

}
