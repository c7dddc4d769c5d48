package com.nd.sdp.userinfoview.single.internal;

import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The group views' callbacks (one per page): told of each request posted, each user's items
 * fetched and each fetch that failed.
 */
public final class GroupViewCallbackManager {
    private static final GroupViewCallbackManager INSTANCE = new GroupViewCallbackManager();

    private final List<GroupViewCallback> mCallbacks = new ArrayList<>();

    private GroupViewCallbackManager() {
    }

    public static GroupViewCallbackManager get() {
        return INSTANCE;
    }

    public synchronized void addGroupViewCallback(GroupViewCallback callback) {
        mCallbacks.add(callback);
    }

    public synchronized void removeGroupViewCallback(GroupViewCallback callback) {
        mCallbacks.remove(callback);
    }

    public synchronized List<GroupViewCallback> getGroupViewCallbacks() {
        return new ArrayList<>(mCallbacks);
    }

    /** What a page's group views are told. */
    public interface GroupViewCallback {
        void onPost(IViewManagerG.IRequest request);

        void onData(DMUserInfo dmUserInfo);

        void onFail(String component, List<Long> uids, Map<String, String> extraParams);
    }
}
