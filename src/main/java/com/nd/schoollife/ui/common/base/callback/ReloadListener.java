/*
 * Callback raised when the user asks to reload content.
 */
package com.nd.schoollife.ui.common.base.callback;

public interface ReloadListener {
    public void onReloadClicked();
}
