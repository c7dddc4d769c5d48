/*
 * Callbacks PrivacySwitchPresenter uses after loading and after toggling the switch.
 */
package com.nd.android.weiboui;

import com.nd.smartcan.frame.exception.DaoException;

public interface PrivacySwitchView {
    void onToggleDone();

    void onError(DaoException e);

    void onComplete();
}
