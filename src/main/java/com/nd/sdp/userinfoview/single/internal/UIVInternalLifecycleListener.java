package com.nd.sdp.userinfoview.single.internal;

import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewInternal;
import com.nd.sdp.userinfoview.single.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The single user info views of one page: filled when their user's items come, let go when the
 * page is destroyed.
 */
public final class UIVInternalLifecycleListener implements LifecycleListener {
    private final List<IUserInfoViewInternal> mViews = new ArrayList<>();

    public synchronized void addUIVInternalList(List<IUserInfoViewInternal> views) {
        mViews.addAll(views);
    }

    @SuppressWarnings("unchecked")
    public synchronized void updatedData(DMUserInfo dmUserInfo) {
        InfoKey infoKey = new InfoKey(dmUserInfo.getComponentId(), dmUserInfo.getUid(), dmUserInfo.getExtraParam());
        List<IUserInfoViewInternal> views = new ArrayList<>();
        for (IUserInfoViewInternal view : mViews) {
            if (infoKey.equals(view.getInfoKey())) {
                views.add(view);
            }
        }
        if (!views.isEmpty()) {
            Util.viewBindData(views, (List<DBUserInfo>) dmUserInfo.getUserInfoItemList());
        }
    }

    @Override
    public synchronized void onDestroy() {
        mViews.clear();
        LifecycleListenerManager.get().removeLifecycleListener(this);
    }
}
