/*
 * Holds the inputs for one upload through the Uploadable interface: token source, MD5, remote
 * store name, service name and local path. All are fixed at construction, and the tag is always
 * empty.
 */
package com.nd.android.im.filecollection.sdk.transferer;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;

/**
 * 上传用的实体
 */
public class UploadEntity implements Uploadable{
    private IGetToken mTokenGetter = null;
    private String mMd5 = "";
    private String mRemoteStoreName = "";
    private String mServiceName = "";
    private String mLocalPath = "";

    public UploadEntity(IGetToken pToken, String pMd5, String pRemoteStoreName, String pServiceName, String pLocalPath) {
        // Throws IllegalArgumentException at construction, so a missing path or token source fails
        // here rather than later when the task is built. MD5, remote name and service name are not
        // checked. A null or empty MD5 makes DefaultCSFileUploader choose a plain upload.
        if (TextUtils.isEmpty(pLocalPath) || pToken == null) {
            throw new IllegalArgumentException("path or token getter can not be null");
        }
        mTokenGetter = pToken;
        mMd5 = pMd5;
        mRemoteStoreName = pRemoteStoreName;
        mServiceName = pServiceName;
        mLocalPath = pLocalPath;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public IGetToken getTokenTaker() {
        return mTokenGetter;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }

    @Override
    public String getRemoteStoreName() {
        return mRemoteStoreName;
    }

    @Override
    public String getServiceName() {
        return mServiceName;
    }

    @Override
    public String getFileLocalPath() {
        return mLocalPath;
    }

    @Override
    public String getTag() {
        return "";
    }
}
