package com.nd.social3.org.internal.utils;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.data.DbBeanNodeUser;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The orders the organisation service's lists are shown in: nodes by their seq, the users of a
 * node by their seq in that node.
 */
public final class InterfaceExtKt {
    private InterfaceExtKt() {
    }

    public static List<NodeInfo> sort(List<NodeInfo> nodes) {
        Collections.sort(nodes, new Comparator<NodeInfo>() {
            @Override
            public int compare(NodeInfo a, NodeInfo b) {
                return Long.compare(a.getSeq(), b.getSeq());
            }
        });
        return nodes;
    }

    public static List<UserInfo> sort(List<UserInfo> users, final long nodeId) {
        Collections.sort(users, new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo a, UserInfo b) {
                return Long.compare(seq(a, nodeId), seq(b, nodeId));
            }
        });
        return users;
    }

    private static long seq(UserInfo user, long nodeId) {
        if (user.getNodeItems() != null) {
            for (NodeItem item : user.getNodeItems()) {
                if (item.getNodeId() == nodeId && item instanceof DbBeanNodeUser) {
                    return ((DbBeanNodeUser) item).getSeq();
                }
            }
        }
        return Long.MAX_VALUE;
    }
}
