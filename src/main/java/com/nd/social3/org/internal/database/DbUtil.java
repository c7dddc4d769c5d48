/*
 * Converts between database beans and the internal user and node types by serializing the source
 * to JSON with Util.obj2json and parsing that JSON into the target class, so a field carries over
 * only where both types use the same JSON property name. A null input yields null, and for lists
 * an empty input does too. A conversion that throws IOException also yields null.
 */
package com.nd.social3.org.internal.database;

import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.List;

public class DbUtil {

    private DbUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static NodeInfoInternal toNodeInfo(DbBeanNodeInfo node) {
        NodeInfoInternal nodeInfo = null;
        if (null == node) {
            return nodeInfo;
        }
        try {
            String json = Util.obj2json(node);
            nodeInfo = Util.json2pojo(json, NodeInfoInternal.class);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return nodeInfo;
    }

    /**
     * Converts the whole list in one JSON round trip rather than element by element; an
     * IOException is caught here without printing, so the caller only sees null.
     */
    public static List<NodeInfoInternal> toNodeInfo(List<DbBeanNodeInfo> list) {
        if (null == list || list.isEmpty()) {
            return null;
        }
        List<NodeInfoInternal> nodeInfos = null;
        try {
            String json = Util.obj2json(list);
            nodeInfos = Util.json2List(json, NodeInfoInternal.class);
        } catch (IOException e) {}
        return nodeInfos;
    }

    @Nullable
    public static UserInfoInternal toUserInfo(@Nullable DbBeanUserInfo info) {
        UserInfoInternal userInfoInternal = null;
        if (null == info) {
            return null;
        }

        try {
            String json = Util.obj2json(info);
            userInfoInternal = Util.json2pojo(json, UserInfoInternal.class);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return userInfoInternal;
    }

    /**
     * Goes the opposite way from the overload above, turning a public UserInfo into a storable
     * DbBeanUserInfo through the same JSON round trip.
     */
    @Nullable
    public static DbBeanUserInfo toUserInfo(@Nullable UserInfo info) {
        DbBeanUserInfo userInfoInternal = null;
        if (null == info) {
            return null;
        }

        try {
            String json = Util.obj2json(info);
            userInfoInternal = Util.json2pojo(json, DbBeanUserInfo.class);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return userInfoInternal;
    }

    /**
     * Like the node list overload: one JSON round trip for the whole list, and null for null or
     * empty input or on IOException.
     */
    public static List<UserInfoInternal> toUserInfo(List<DbBeanUserInfo> list) {
        if (null == list || list.isEmpty()) {
            return null;
        }

        List<UserInfoInternal> infos = null;
        try {
            String json = Util.obj2json(list);
            infos = Util.json2List(json, UserInfoInternal.class);
        } catch (IOException e) {}
        return infos;
    }
}
