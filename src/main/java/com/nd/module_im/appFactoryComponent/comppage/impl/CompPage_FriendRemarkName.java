/*
 * Opens the remark-name editor for the friend given by the uid parameter, as a plain launch in
 * goPage or for a result in goPageForResult. Both paths make the same checks in the same order: a
 * non-null map, a non-empty uid, and a friend record in local storage. A failed check logs an
 * error or shows a toast, and nothing opens.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.activity.FriendRemarkNameActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

public class CompPage_FriendRemarkName extends CompPage_Base {
    private static final String PAGE_FRIEND_REMARK_NAME = "friend_remark_name";
    private static final String KEY_UID = "uid";
    @Override
    public String getPageName() {
        return PAGE_FRIEND_REMARK_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        if (params == null) {
            Logger.e("CompPage_FriendRemarkName", "param is null");
            return;
        }
        String uid = params.get(KEY_UID);
        if (TextUtils.isEmpty(uid)) {
            Logger.e("CompPage_FriendRemarkName", "uid is empty");
            return;
        }
        // Only the local friend list is consulted; a uid missing from it gets a toast instead of
        // the editor.
        if (_IMManager.instance.getMyFriends().getFriendLocal(uid) == null) {
            ToastUtils.display(context, getString(R.string.im_chat_you_maybe_hasno_add_the_friend));
            return;
        }
        FriendRemarkNameActivity.start(context, uid);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Map<String, String> params = pageUri.getParam();
        if (params == null) {
            Logger.e("CompPage_FriendRemarkName", "param is null");
            return;
        }
        String uid = params.get(KEY_UID);
        if (TextUtils.isEmpty(uid)) {
            Logger.e("CompPage_FriendRemarkName", "uid is empty");
            return;
        }
        if (_IMManager.instance.getMyFriends().getFriendLocal(uid) == null) {
            // The toast and the launch both use the listener's activity context, and the
            // listener's request code tags the result so the caller can match it.
            ToastUtils.display(listener.getActivityContext(), getString(R.string.im_chat_you_maybe_hasno_add_the_friend));
            return;
        }

        FriendRemarkNameActivity.startForResult(listener.getActivityContext(),uid,listener.getRequestCode());

    }
}
