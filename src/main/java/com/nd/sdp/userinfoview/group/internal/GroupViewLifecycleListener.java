package com.nd.sdp.userinfoview.group.internal;

import android.support.v4.view.ViewCompat;

import com.nd.ent.EntStringUtil;
import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.GroupViewCallbackManager;
import com.nd.sdp.userinfoview.single.internal.LifecycleListenerManager;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The group views of one page: each shows its defaults when its request is posted (a name it was
 * given when the view type asks for one (2), an avatar (4)), its user's items when they come, and
 * tells its measure listener when the fetch failed; the page's destruction lets them go.
 */
final class GroupViewLifecycleListener implements LifecycleListener, GroupViewCallbackManager.GroupViewCallback {
    private static final int VIEW_TYPE_NAME = 2;
    private static final int VIEW_TYPE_AVATAR = 4;
    private static final String DEFAULT_NAME_COLOR = "#333333";

    private final List<UserInfoGroupView> mViews = new ArrayList<>();

    @Inject
    IFactory mIFactory;

    GroupViewLifecycleListener() {
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
    }

    void addGroupView(UserInfoGroupView view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    @Override
    public void onPost(IViewManagerG.IRequest request) {
        for (UserInfoGroupView view : mViews) {
            if (view.getMyRequest() == request) {
                InfoKey key = request.getInfoKey();
                String ext = UIVSUtil.flat(key.getExtraParams());
                List<DBUserInfo> items = new ArrayList<>();
                if ((request.getViewType() & VIEW_TYPE_AVATAR) != 0 && request.getDefaultAvatar() != null) {
                    items.add(new DBUserInfo(null, 0, 0, key.getComponent(), key.getUid(), "AVATAR", null, "default",
                            null, null, request.getDefaultAvatar().getSize(), null, null, null, false, false, null, 0,
                            false, null, 0L, ext));
                }
                if ((request.getViewType() & VIEW_TYPE_NAME) != 0 && request.getDefaultNickname() != null
                        && !EntStringUtil.isEmpty(request.getDefaultNickname().getNickname())) {
                    items.add(new DBUserInfo(null, 0, 1, key.getComponent(), key.getUid(), "NAME",
                            request.getDefaultNickname().getNickname(), "default", null, null, 0, DEFAULT_NAME_COLOR,
                            null, null, false, false, null, 0, false, null, 0L, ext));
                }
                fill(view, key, items);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onData(DMUserInfo dmUserInfo) {
        InfoKey key = new InfoKey(dmUserInfo.getComponentId(), dmUserInfo.getUid(), dmUserInfo.getExtraParam());
        for (UserInfoGroupView view : mViews) {
            if (view.getMyRequest() != null && key.equals(view.getMyRequest().getInfoKey())) {
                List<DBUserInfo> items = new ArrayList<>();
                for (DBUserInfo item : (List<DBUserInfo>) dmUserInfo.getUserInfoItemList()) {
                    if (UIVSUtil.isDataExtValid(item)) {
                        items.add(item);
                    }
                }
                view.setUpdated(true);
                fill(view, key, items);
            }
        }
    }

    @Override
    public void onFail(String component, List<Long> uids, Map<String, String> extraParams) {
        for (UserInfoGroupView view : mViews) {
            if (view.getMyRequest() == null || view.isUpdated() || !ViewCompat.isLaidOut(view)) {
                continue;
            }
            InfoKey key = view.getMyRequest().getInfoKey();
            if (key.getComponent().equals(component) && uids.contains(key.getUid())
                    && UIVSUtil.flat(key.getExtraParams()).equals(UIVSUtil.flat(extraParams))) {
                view.notifyGetDataFail();
            }
        }
    }

    /** The view's particles show the items, each filling the first one left when of the same kind; those left over are hidden. */
    private void fill(UserInfoGroupView view, InfoKey key, List<DBUserInfo> items) {
        List<IParticle> old = new ArrayList<>(view.getUserInfoViews());
        view.getUserInfoViews().clear();
        List<IParticle> newList = new ArrayList<>();
        for (DBUserInfo item : items) {
            IParticle candidate = old.isEmpty() ? null : old.get(0);
            IParticle particle = mIFactory.get(view.getContext(), item, candidate);
            old.remove(particle);
            particle.setInfoKey(key);
            newList.add(particle);
        }
        view.ready(key.getComponent(), key.getUid(), key.getExtraParams(), newList, old);
    }

    @Override
    public void onDestroy() {
        mViews.clear();
        GroupViewCallbackManager.get().removeGroupViewCallback(this);
        LifecycleListenerManager.get().removeLifecycleListener(this);
    }
}
