package com.nd.module_im.psp.ui.chat;

import android.content.Context;
import android.os.Bundle;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The presenter of an official account's detail page.
 */
public interface IPspDetailPresenter {
    void loadFollowState(long pspId, String unused, String uri);

    void refreshAfterCollect(long pspID, String uri);

    void clearChatHistory(Context context, String pspId, String cid);

    void loadFollowInfo(OfficialAccountDetail detail);

    void initFromBundle(Bundle arg);

    void openChatShortcut(Context context, String pspId, String cid);

    void release();
}
