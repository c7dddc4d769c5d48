package com.nd.sdp.userinfoview.sdk.process;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A user's items for one component, as a processor sees them.
 */
public interface UserInfo {
    String getComponentId();

    long getUid();

    Map<String, String> getExtraParam();

    List<UserInfoItem> getUserInfoItemList();

    /** A copy of a user's items with another list; a processor returns what it builds. */
    final class Builder {
        private final UserInfo mUserInfo;
        private List<UserInfoItem> mList;

        public Builder(UserInfo userInfo) {
            mUserInfo = userInfo;
            mList = userInfo.getUserInfoItemList();
        }

        public Builder setList(List<UserInfoItem> list) {
            mList = list;
            return this;
        }

        public UserInfo build() {
            List<DBUserInfo> items = new ArrayList<>();
            for (UserInfoItem item : mList) {
                items.add((DBUserInfo) item);
            }
            DMUserInfo source = (DMUserInfo) mUserInfo;
            return new DMUserInfo(source.getComponentId(), source.getUid(), source.getExtraParam(), items,
                    source.getUpdateTime(), true, source.getCallbackStatus(), source.getRequestSourceType());
        }
    }
}
