package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.view.View;

import com.nd.sdp.userinfoview.group.internal.GroupRequest;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import java.util.Map;

/**
 * What a group view is asked to show; the manager builds the request and recycles the builder.
 */
public final class GroupRequestBuilder {
    private Context mContext;
    private IUserInfoGroupView mRecycleUIV;
    private View mInsertView;
    private int mInsertViewWidth;
    private int mWidth;
    private String mComponentId;
    private long mUid;
    private Map<String, String> mExtraParams;
    private int mDefaultViewType;
    private DefaultAvatarBuilder mDefaultAvatarBuilder;
    private DefaultNicknameBuilder mDefaultNicknameBuilder;
    private IUIVGMeasureListener mMeasureListener;

    public GroupRequestBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    public GroupRequestBuilder setRecycleUIV(IUserInfoGroupView recycleUIV) {
        mRecycleUIV = recycleUIV;
        return this;
    }

    public GroupRequestBuilder setInsertView(View insertView) {
        mInsertView = insertView;
        return this;
    }

    public GroupRequestBuilder setWidth(int width) {
        mWidth = width;
        return this;
    }

    public GroupRequestBuilder setComponentId(String componentId) {
        mComponentId = componentId;
        return this;
    }

    public GroupRequestBuilder setUid(long uid) {
        mUid = uid;
        return this;
    }

    public GroupRequestBuilder setExtraParam(Map<String, String> extraParams) {
        mExtraParams = extraParams;
        return this;
    }

    public GroupRequestBuilder setDefaultViewType(int defaultViewType) {
        mDefaultViewType = defaultViewType;
        return this;
    }

    public GroupRequestBuilder setDefaultAvatarBuilder(DefaultAvatarBuilder defaultAvatarBuilder) {
        mDefaultAvatarBuilder = defaultAvatarBuilder;
        return this;
    }

    public GroupRequestBuilder setDefaultNicknameBuilder(DefaultNicknameBuilder defaultNicknameBuilder) {
        mDefaultNicknameBuilder = defaultNicknameBuilder;
        return this;
    }

    public GroupRequestBuilder setGroupViewMeasureListener(IUIVGMeasureListener measureListener) {
        mMeasureListener = measureListener;
        return this;
    }

    public GroupRequest build() {
        GroupRequest request = new GroupRequest();
        request.mContext = mContext;
        request.mRecycleUIV = mRecycleUIV;
        request.mInsertView = mInsertView;
        request.mInsertViewWidth = mInsertViewWidth;
        request.mWidth = mWidth;
        request.mComponentId = mComponentId;
        request.mUid = mUid;
        request.mExtraParams = mExtraParams;
        request.mDefaultViewType = mDefaultViewType;
        request.mDefaultAvatar = mDefaultAvatarBuilder == null ? null : mDefaultAvatarBuilder.build();
        request.mDefaultNickname = mDefaultNicknameBuilder == null ? null : mDefaultNicknameBuilder.build();
        request.mMeasureListener = mMeasureListener;
        return request;
    }

    /** Forgets what it was given, the page (context) and views above all. */
    public void recycle() {
        mContext = null;
        mRecycleUIV = null;
        mInsertView = null;
        mInsertViewWidth = 0;
        mWidth = 0;
        mComponentId = null;
        mUid = 0L;
        mExtraParams = null;
        mDefaultViewType = 0;
        mDefaultAvatarBuilder = null;
        mDefaultNicknameBuilder = null;
        mMeasureListener = null;
    }
}
