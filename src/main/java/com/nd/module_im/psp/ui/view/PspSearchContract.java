/*
 * View callbacks for an account search screen: clearing results, prompts, loading and empty
 * states, hiding content, adding, updating or removing a single account, and updating follow info.
 */
package com.nd.module_im.psp.ui.view;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;

public interface PspSearchContract {

    void clearResults();

    void showPrompt(String message);

    void updateAccount(OfficialAccountDetail account);

    void updateFollowInfo(OfficialAccountFollowInfo info);

    void setLoading(boolean loading);

    void showEmpty();

    void addAccount(OfficialAccountDetail account);

    void hideContent();

    void removeAccount(OfficialAccountDetail account);
}
