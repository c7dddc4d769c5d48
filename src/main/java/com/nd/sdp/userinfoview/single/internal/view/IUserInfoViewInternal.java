package com.nd.sdp.userinfoview.single.internal.view;

import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.UserInfoView;

/**
 * A user info view with what it shows: the item, the key it belongs to and the call that made it.
 */
public interface IUserInfoViewInternal extends UserInfoView {
    void setDbUserInfo(DBUserInfo info);

    DBUserInfo getDbUserInfo();

    void setInfoKey(InfoKey infoKey);

    InfoKey getInfoKey();

    void setCreateId(long createId);

    long getCreateId();

    void reset();
}
