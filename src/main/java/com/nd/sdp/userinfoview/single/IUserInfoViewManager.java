package com.nd.sdp.userinfoview.single;

import android.view.LayoutInflater;

import java.util.List;
import java.util.Map;

/**
 * Makes a user's info views for a component (one view per item), and binds views to another user.
 */
public interface IUserInfoViewManager {
    List<UserInfoView> getUserInfoView(String component, long uid, Map<String, String> extParam, int size,
                                       LayoutInflater layoutInflater);

    void bindUserInfoView(String component, long uid, Map<String, String> extParam, List<UserInfoView> viewList);
}
