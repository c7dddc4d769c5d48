/*
 * Callbacks a list presenter uses to show accounts or a refreshing state.
 */
package com.nd.module_im.psp.ui.view;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

public interface PspListContract {

    void showAccounts(List<OfficialAccountDetail> accounts);

    void showRefreshing();
}
