package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;
import android.view.View;

import com.nd.sdp.userinfoview.group.IUIVGMeasureListener;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatar;
import com.nd.sdp.userinfoview.single.default_params.DefaultNickname;

import java.util.Map;

/**
 * A group view's request, as GroupRequestBuilder built it.
 */
public final class GroupRequest {
    public Context mContext;
    public IUserInfoGroupView mRecycleUIV;
    public View mInsertView;
    public int mInsertViewWidth;
    public int mWidth;
    public String mComponentId;
    public long mUid;
    public Map<String, String> mExtraParams;
    public int mDefaultViewType;
    public DefaultAvatar mDefaultAvatar;
    public DefaultNickname mDefaultNickname;
    public IUIVGMeasureListener mMeasureListener;
}
