/*
 * Single-method callback that PayWaySelector calls to rerun its selection, and which
 * PayWaySelector also implements as its own default.
 */
package com.nd.pbl.vipcomponent.upgrade.util;

public interface Refreshable {
    void refresh();
}
