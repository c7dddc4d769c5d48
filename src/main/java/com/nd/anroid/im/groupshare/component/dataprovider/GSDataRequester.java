/*
 * Reads group data published by the group component's key-value providers, fetched from the app
 * data center by provider name with the group id as key, and turns the JSON strings into objects.
 * An empty answer means "no info" for conversation info. For role and session the same empty
 * answer is treated as an error and raises IllegalArgumentException.
 */
package com.nd.anroid.im.groupshare.component.dataprovider;

import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.transferer.download.session.DefaultCSSession;
import com.nd.android.im.filecollection.sdk.transferer.download.session.ICSSession;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 通过群组件的数据提供者获取群相关数据
 *
 */
public class GSDataRequester {

    private static final String GroupConvInfoProvider = "com.nd.sdp.im.group.GroupConvInfoProvider";
    private static final String GroupRoleInfoProvider = "com.nd.sdp.im.group.RoleInfoTaker";
    private static final String GroupSessionProvider = "com.nd.sdp.im.group.GroupSessionProvider";

    /**
     * @param pGid 群gid
     * @return GroupConvInfo
     * @throws Exception
     */
    public static GroupConvInfo getGroupConvInfo(String pGid) throws Exception {
        IKvDataProvider returnValue = AppFactory.instance().getDataCenter()
                .getKvProvider(GroupConvInfoProvider);
        // For a non-null pGid the key is the same string; a null pGid becomes the key "null".
        String convInfo = returnValue.getString(pGid + "");
        // Null or empty JSON means the group component has no conversation info for this id, and
        // it is reported as a null return rather than an exception.
        if (TextUtils.isEmpty(convInfo)) {
            return null;
        } else {
            return ClientResourceUtils.stringToObj(convInfo, GroupConvInfo.class);
        }
    }

    /**
     * @param pGid 群gid
     * @return RoleInfo
     * @throws Exception
     */
    public static RoleInfo getMyRolePermission(String pGid) throws Exception {
        IKvDataProvider returnValue = AppFactory.instance().getDataCenter()
                .getKvProvider(GroupRoleInfoProvider);
        String perm = returnValue.getString(pGid + "");
        if (TextUtils.isEmpty(perm)) {
            // Unlike getGroupConvInfo, an empty answer here is an error.
            throw new IllegalArgumentException("get Role info from group error");
        } else {
            return ClientResourceUtils.stringToObj(perm, RoleInfo.class);
        }
    }

    public static ICSSession getSession(String pGid) throws Exception {
        IKvDataProvider returnValue = AppFactory.instance().getDataCenter()
                .getKvProvider(GroupSessionProvider);
        String session = returnValue.getString(pGid + "");
        if (TextUtils.isEmpty(session)) {
            throw new IllegalArgumentException("get session from group error");
        } else {
            // Deserialized into DefaultCSSession, the concrete type behind the returned
            // ICSSession.
            return ClientResourceUtils.stringToObj(session, DefaultCSSession.class);
        }
    }
}
