package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.Map;

/**
 * Makes a user's group view for a component, or binds a group view to another user.
 */
public interface IGroupViewManager {
    @NonNull
    IUserInfoGroupView getGroupView(Context context, String componentKey, long uid, Map<String, String> extra,
                                    int width, @Nullable View insertView);

    @NonNull
    IUserInfoGroupView getGroupView(Context context, String componentKey, long uid, Map<String, String> extra,
                                    int width, View insertView, @Nullable String defaultNickName);

    @NonNull
    IUserInfoGroupView getGroupView(GroupRequestBuilder groupRequestBuilder);

    void bindGroupView(IUserInfoGroupView view, String componentId, long uid, Map<String, String> extra, int width,
                       @Nullable View insertView);

    void bindGroupView(IUserInfoGroupView view, String componentId, long uid, Map<String, String> extra, int width,
                       @Nullable View insertView, @Nullable String defaultNickName);

    void bindGroupView(GroupRequestBuilder groupRequestBuilder);
}
