/*
 * Dismisses a group in two phases. doOnAllowGoPage looks the group up in the contact cache and
 * shows a confirmation dialog only when the cache emits a value. Confirming calls the IM SDK on an
 * IO thread and reports a failure with a toast. Both phases share mPendingDlg: dialogPending
 * replaces it and clearDialogPending dismisses it, so each phase shows its own spinner and clears
 * it when its stream ends.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.support.annotation.Keep;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

import rx.Subscriber;

public class CompPage_DismissGroup extends CompPage_QuitUserPreCheck{
    private static final String PAGE_DISMISS_GROUP = "dismiss_group";
    private static final String GID = "groupId";
    /**
     * Holds the progress dialog of whichever phase started last; dialogPending overwrites it
     * without dismissing any earlier dialog.
     */
    private MaterialDialog mPendingDlg;

    @Override
    public String getPageName() {
        return PAGE_DISMISS_GROUP;
    }
    /**
     * The dialog is indeterminate and not cancelable, so the user cannot back out while work runs;
     * only the stream callbacks close it.
     */
    private void dialogPending(int tipResource, Context context) {
        mPendingDlg = new MaterialDialog.Builder(context).progress(true, 0).cancelable(false)
                .content(getString(tipResource)).show();
    }

    /**
     * The field is reset only when the dialog is still showing; a dialog already closed some other
     * way keeps its reference until the next dialogPending call.
     */
    private void clearDialogPending() {
        if (mPendingDlg != null) {
            if (mPendingDlg.isShowing()) {
                mPendingDlg.dismiss();
                mPendingDlg = null;
            }
        }
    }

    private void dismissGroup(Context context, String gid) {

        dialogPending(R.string.im_chat_dismissing_group, context);
        // A false return from the SDK becomes onError with a bare Throwable, so a refused
        // dismissal takes the same toast path as an exception. A non-numeric gid makes
        // Long.valueOf throw NumberFormatException, which is also routed to onError.
        rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    if (_IMManager.instance.getMyGroups().dismissGroup(Long.valueOf(gid))) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearDialogPending();
                        // im_chat_dismiss_group_failed is passed to GroupExceptionUtil as the
                        // fallback resource id for building the toast text.
                        String errorMsg = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_dismiss_group_failed);
                        ToastUtils.display(context, errorMsg);
                    }

                    // Success shows nothing here; the only visible effect is the spinner closing
                    // in onCompleted.
                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });
    }

    private void showDismissGroupDialog(final Context context, final String gid) {
        new MaterialDialog.Builder(context)
                .title(getString(R.string.im_chat_hint))
                .content(getString(R.string.im_chat_sure_to_dismiss_group))
                .positiveText(getString(R.string.im_chat_ok))
                .negativeText(getString(R.string.im_chat_cancel))
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Confirm and cancel each log an analytics event under the same id,
                        // differing only in the label; confirm logs before the dismissal starts.
                        EventAspect.triggerEvent("IM_group_set_2",
                                "解散群—确定");
                        dismissGroup(context, gid);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_group_set_2",
                                "解散群—取消");
                    }
                })
                .positiveColor(getAvaiableContext().getResources().getColor(R.color.chat_dialog_positive_color))
                .show();
    }



    @Override
    @Keep
    public void doOnAllowGoPage(final Context context, PageUri pageUri){
        Map<String, String> params = pageUri.getParam();
        // A missing groupId is handled like a missing map: the error is logged and no dialog is
        // shown.
        if (params == null || !params.containsKey(GID)) {
            Logger.e("CompPage_DismissGroup", "param is null");
            return;
        }

        final String gid = params.get(GID);

        // This spinner covers only the cache lookup and is cleared when the lookup completes or
        // fails.
        dialogPending(R.string.im_chat_dealing, context);
        ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.GROUP).get(gid)
                .subscribe(new Subscriber<CacheValue<Object>>() {
                    @Override
                    public void onCompleted() {
                        clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearDialogPending();
                        // On a lookup error the user sees only the not-found toast, and no
                        // confirmation dialog is offered.
                        ToastUtils.display(context, getString(R.string.im_chat_not_found_group_detail));
                    }

                    @Override
                    public void onNext(CacheValue<Object> cacheValue) {
                        // The confirmation appears from onNext, before onCompleted clears the
                        // lookup spinner. No scheduler is set here, so the thread that runs this
                        // depends on the cache observable.
                        showDismissGroupDialog(context,gid);
                    }
                });


    }
}
