/*
 * Plain holder for a version check result: the constructor stores a code, message and version
 * info, and the IVersionEntity getters return them unchanged, with getData giving the version
 * info.
 */
package com.nd.android.common.update;

import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.sdp.imapp.fix.Hack;

public class CustomVersionEntiry implements IVersionEntity {

    /**
     * Package-visible and not final, so same-package code can replace them after construction.
     */
    String mCode;
    String mMsg;
    IVersionInfo mVersionInfo;

    public CustomVersionEntiry(String code, String msg, IVersionInfo versionInfo) {
        mCode = code;
        mMsg = msg;
        mVersionInfo = versionInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public String getMsg() {
        return mMsg;
    }

    @Override
    public IVersionInfo getData() {
        return mVersionInfo;

    }
}
