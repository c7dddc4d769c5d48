package com.nd.android.common.update.interfaces;

import java.io.Serializable;

/**
 * A version the update server offers.
 */
public interface IVersionInfo extends Serializable {

    String getVersionCode();

    String getVersionName();

    boolean isForceUpdate();

    String getVersionDescribe();

    String getDownloadUrl();

    String getChecksum();

    String getSize();

    String getPatchDownloadUrl();

    String getPatchChecksum();

    String getPatchSize();
}
