/*
 * Handles a scanned official account QR code. The id after the official link prefix is looked up
 * on an io thread, and the outcome is handled on the main thread. An account that
 * MyOfficialAccounts returns counts as followed, unless it is of type ENT with is_visible 0. An
 * account it does not return is fetched from the network, if one is available, and counts as not
 * followed. Followed accounts open the psp chat screen and all others open PspInfoActivity.
 * Failures are signalled with two private exception types, which the error callback matches to
 * pick one of three toasts.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 扫描公众号二维码action
 */
public class QrCodePspAction implements IQrCodeAction {

    @Override
    public void action(final Context context, final String content) {
        processPspActionAsync(context, content);
    }

    private static void processPspActionAsync(final Context context, String content) {
        // Removing the prefix should leave only the numeric id. If the parse fails, id stays 0 and
        // the scan is ignored without a message.
        String pspId = content.replace("http://im.example/s/official/", "");
        if (!TextUtils.isEmpty(pspId)) {
            long id = 0;
            try {
                id = Long.parseLong(pspId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id > 0) {
                // The id is copied into a final local so that the anonymous OnSubscribe can
                // capture it.
                final long pspIdValue = id;
                Observable<Pair<Boolean, OfficialAccountDetail>> observable = Observable
                        .create(new Observable.OnSubscribe<Pair<Boolean, OfficialAccountDetail>>() {
                            @Override
                            public void call(Subscriber<? super Pair<Boolean, OfficialAccountDetail>> subscriber) {
                                // The lookup is skipped if the subscriber has already unsubscribed
                                // before the work starts.
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                // MyOfficialAccounts is asked first. Only a null result falls
                                // through to the network path below.
                                OfficialAccountDetail officialAccountDetail = MyOfficialAccounts.INSTANCE.getOfficialAccount(pspIdValue);

                                try {
                                    if (officialAccountDetail != null) {
                                        // For example, type "ENT" with is_visible 0 leaves
                                        // followedPsp false, so the info page opens. Any other
                                        // type, or is_visible 1, counts as followed and opens
                                        // chat.
                                        boolean followedPsp = false;
                                        // psp 如果是 org 需要判断 是否 for all
                                        if (!"ENT".equalsIgnoreCase(officialAccountDetail.getType()) || officialAccountDetail.getIs_visible() != 0) {
                                            followedPsp = true;
                                        }
                                        subscriber.onNext(new Pair<>(followedPsp, officialAccountDetail));
                                        return;
                                    }
                                    // Checking the network before the remote fetch means offline
                                    // users get the network toast rather than the generic failure
                                    // toast.
                                    if (NetWorkUtils.isNetworkAvaiable(context)) {
                                        // A null result from the server becomes
                                        // PspNotFoundException, which shows the "not exist" toast.
                                        officialAccountDetail = OfficialAccountWrapper.getPspInfoFromNet(pspIdValue);
                                        if (officialAccountDetail == null) {
                                            subscriber.onError(new PspNotFoundException());
                                            return;
                                        }
                                        // A remotely fetched account is always marked not
                                        // followed, so it leads to the info page.
                                        subscriber.onNext(new Pair<>(false, officialAccountDetail));
                                    } else {
                                        subscriber.onError(new NetWorkNotAvaliableException());
                                    }
                                } catch (Exception exception) {
                                    // Unexpected exceptions are logged and passed on to the
                                    // subscriber as an error.
                                    exception.printStackTrace();
                                    subscriber.onError(exception);
                                } finally {
                                    subscriber.onCompleted();
                                }
                            }
                        });
                // The OnSubscribe body runs on the io scheduler. The three callbacks run on the
                // main thread, where the toasts are shown and startActivity is called.
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<Boolean, OfficialAccountDetail>>() {
                            @Override
                            public void call(Pair<Boolean, OfficialAccountDetail> booleanOfficialAccountDetailPair) {
                                if (booleanOfficialAccountDetailPair != null) {
                                    // Chat opens only for a followed account that has a detail.
                                    // Every other pair goes to the info page, including one that
                                    // is followed but has a null detail.
                                    if (booleanOfficialAccountDetailPair.first && booleanOfficialAccountDetailPair.second != null) {
                                        gotoPspChatActivity(context, "" + booleanOfficialAccountDetailPair.second.getUri(),
                                                booleanOfficialAccountDetailPair.second.getConv_id(),
                                                booleanOfficialAccountDetailPair.second.getPsp_name());
                                    } else {
                                        gotoPspInfoActivity(context, booleanOfficialAccountDetailPair.first, booleanOfficialAccountDetailPair.second);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof PspNotFoundException) {
                                    // The two custom errors have their own toast; any other error
                                    // shows that the scan failed.
                                    ToastUtils.display(context, R.string.im_psp_not_exist_in_db);
                                } else if (throwable instanceof NetWorkNotAvaliableException) {
                                    ToastUtils.display(context, R.string.im_chat_network_invalid);
                                } else {
                                    ToastUtils.display(context, R.string.im_chat_operation_failed);
                                }
                                // The stack trace is printed after the toast, whatever the error
                                // type.
                                throwable.printStackTrace();
                            }
                        }, new Action0() {
                            // Completion needs no handling here, because each outcome is dealt
                            // with in onNext or in the error callback.
                            @Override
                            public void call() {

                            }
                        });
            }
        }
    }

    /**
     * Opens the account info screen with the detail object and the followed flag as extras. The
     * receiving activity reads them by these key strings.
     */
    private static void gotoPspInfoActivity(Context context, boolean followed, OfficialAccountDetail officialAccountDetail) {
        Intent intent = new Intent(context, PspInfoActivity.class);
        intent.putExtra("psp_info_data", officialAccountDetail);
        intent.putExtra("PSP_HAS_FOLLOWED", followed);
        context.startActivity(intent);
    }

    /**
     * The caller passes the account uri, the conversation id and the psp name into the pspId,
     * convId and gid parameters, in that order, and they are forwarded to
     * ActivityUtil.getChatIntent.
     */
    private static void gotoPspChatActivity(Context context, String pspId, String convId, String gid) {
        Intent intent = ActivityUtil.getChatIntent(context, "" + pspId, convId, gid, ChatFragment_Psp.class);
        // NEW_TASK lets startActivity work from a non-activity context. CLEAR_TOP removes any
        // activities that sit above an existing instance of the chat activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // 网络不可用
    private static class NetWorkNotAvaliableException extends Exception {

    }

    // 找不到这个公众号
    private static class PspNotFoundException extends Exception {

    }
}
