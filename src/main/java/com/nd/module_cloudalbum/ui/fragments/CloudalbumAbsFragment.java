/*
 * Base fragment that holds the album owner as a URI string plus a type string, which subclasses
 * read directly or as an AlbumOwner. Owner values are set through the setters. onSaveInstanceState
 * writes the non-empty values into the state bundle, and onCreate reads them back, so the owner
 * survives when the fragment is recreated.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

public abstract class CloudalbumAbsFragment extends CommonBaseFragment {

    public static final String KEY_OWNER_URI = "cloudalbum_key_owner_uri";
    public static final String KEY_OWNER_TYPE = "cloudalbum_key_owner_type";

    protected String mOwnerUri;
    protected String mOwnerType;

    /**
     * 初始化时是否强制请求。
     */
    protected boolean mForceRequestWhenInit = false;

    public CloudalbumAbsFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a new AlbumOwner on each call from the current fields, so values changed later
     * through the setters are reflected.
     */
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    public String getOwnerType() {
        return mOwnerType;
    }

    public String getOwnerUri() {
        return mOwnerUri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored value that is empty or missing never overwrites a field that is already set,
        // for example one set through the setters before creation.
        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString(KEY_OWNER_URI))) {
                mOwnerUri = savedInstanceState.getString(KEY_OWNER_URI);
            }

            if (!TextUtils.isEmpty(savedInstanceState.getString(KEY_OWNER_TYPE))) {
                mOwnerType = savedInstanceState.getString(KEY_OWNER_TYPE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empty values are left out of the bundle, which matches the emptiness checks in onCreate.
        if (!TextUtils.isEmpty(mOwnerType)) {
            outState.putString(KEY_OWNER_TYPE, mOwnerType);
        }

        if (!TextUtils.isEmpty(mOwnerUri)) {
            outState.putString(KEY_OWNER_URI, mOwnerUri);
        }
        super.onSaveInstanceState(outState);
    }

    public void setForceRequestWhenInit(boolean force) {
        mForceRequestWhenInit = force;
    }

    public void setOwnerType(String ownerType) {
        mOwnerType = ownerType;
    }

    public void setOwnerUri(String ownerUri) {
        mOwnerUri = ownerUri;
    }
}
