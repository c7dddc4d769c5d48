package com.nd.module_im.group.task;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Asks the user to confirm sending what another page shares (files, a picture) to a person or a
 * group, by the target's name; the listener hears the answer (no for an empty file list).
 */
public class GroupSendTask {

    public interface OnSendResultListener {
        void onResult(boolean result);
    }

    private final Context mContext;
    private final Bundle mBundle;
    private final String mContactId;
    private final String mName;
    private final EntityGroupType mType;
    private final OnSendResultListener mListener;

    public GroupSendTask(Context context, Bundle bundle, String contactId, String name, EntityGroupType type,
                         OnSendResultListener listener) {
        mContext = context;
        mBundle = bundle;
        mContactId = contactId;
        mName = name;
        mType = type;
        mListener = listener;
    }

    public void send() {
        if (mBundle.containsKey("files") && (mBundle.getStringArrayList("files") == null
                || mBundle.getStringArrayList("files").isEmpty())) {
            mListener.onResult(false);
            return;
        }
        if (!TextUtils.isEmpty(mName)) {
            confirm(mName);
            return;
        }
        ContactCacheType cacheType = mType == EntityGroupType.GROUP ? ContactCacheType.GROUP : ContactCacheType.USER;
        ContactCacheManagerProxy.getInstance().getDisplayName(cacheType, mContactId)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        confirm(name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        confirm(mContactId);
                    }
                });
    }

    private void confirm(CharSequence name) {
        new MaterialDialog.Builder(mContext)
                .content(mContext.getString(R.string.im_chat_confirm_forward_to, name))
                .positiveText(R.string.im_chat_ok)
                .negativeText(R.string.im_chat_cancel)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mListener.onResult(which == DialogAction.POSITIVE);
                    }
                })
                .show();
    }
}
