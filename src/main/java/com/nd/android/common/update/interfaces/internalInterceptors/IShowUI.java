package com.nd.android.common.update.interfaces.internalInterceptors;

import android.content.Context;

import com.nd.android.common.update.interfaces.IVersionInfo;

/**
 * Shows the user the new version.
 */
public interface IShowUI {

    void startUIActivity(Context context, Class uiActivity, IVersionInfo versionInfo, boolean isMultiCheck);
}
