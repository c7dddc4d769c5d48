/*
 * Single-method callback, with no arguments or result, fired on a button press.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.listener;

/**
 * @name 证书Dialog按钮回调
 */

public interface CtfBtnListener {
    void onBtnClick();
}
