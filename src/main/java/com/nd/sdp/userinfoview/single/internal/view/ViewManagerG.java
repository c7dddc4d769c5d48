package com.nd.sdp.userinfoview.single.internal.view;

import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.GroupViewCallbackManager;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * The group views' requests: the items in memory are shown at once, and fetched (through the
 * buffer) when there are none or they have expired; the pages' group views are told of each.
 */
public final class ViewManagerG implements IViewManagerG {
    @Inject
    IUIVSOperator mIUIVSOperator;
    @Inject
    Lazy<IBuffer> mIBufferLazy;
    @InvalidDuration
    @Inject
    long mInvalidDuration;

    public ViewManagerG() {
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
    }

    @Override
    public void post(IRequest request) {
        for (GroupViewCallbackManager.GroupViewCallback callback : GroupViewCallbackManager.get().getGroupViewCallbacks()) {
            callback.onPost(request);
        }
        InfoKey infoKey = request.getInfoKey();
        DMUserInfo dmUserInfo = mIUIVSOperator.onMemory(infoKey.getComponent(), infoKey.getUid(), infoKey.getExtraParams());
        int status = Const.DATA_STATUS_NONE;
        if (dmUserInfo != null) {
            dmUserInfoCallback(dmUserInfo);
            if (dmUserInfo.getUpdateTime() >= System.currentTimeMillis() - mInvalidDuration) {
                return;
            }
            status = Const.DATA_STATUS_EXPIRED;
        }
        mIBufferLazy.get().postRequest(infoKey.getComponent(), infoKey.getUid(), infoKey.getExtraParams(), -1, status,
                request.getSourceType());
    }

    @Override
    public void dmUserInfoCallback(DMUserInfo dmUserInfo) {
        for (GroupViewCallbackManager.GroupViewCallback callback : GroupViewCallbackManager.get().getGroupViewCallbacks()) {
            callback.onData(dmUserInfo);
        }
    }

    @Override
    public void dmUserInfoFailCallback(String component, List<Long> uids, Map<String, String> extraParams) {
        for (GroupViewCallbackManager.GroupViewCallback callback : GroupViewCallbackManager.get().getGroupViewCallbacks()) {
            callback.onFail(component, uids, extraParams);
        }
    }
}
