package com.nd.sdp.cq.commonres.org;

import android.support.annotation.WorkerThread;

import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * A user's organisation: the first organisation node among the user's nodes.
 */
public final class OrgHelper {

    private OrgHelper() {
    }

    /** The user's organisation node, asked of the organisation service (not on the UI thread), or null. */
    @WorkerThread
    public static NodeInfo getOrgNode(long uid) {
        UserInfo user = UserAdapterHelper.getUser(uid);
        List<? extends NodeItem> items = user == null ? null : user.getNodeItems();
        if (items == null) {
            return null;
        }
        for (NodeItem item : items) {
            if (item.isOrg()) {
                try {
                    return Org.getIOrgManager().getNode(item.getNodeId());
                } catch (OrgException | DaoException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The id of the user's organisation node, 0 when the user has none (not on the UI thread). */
    @WorkerThread
    public static long getOrgId(long uid) {
        NodeInfo node = getOrgNode(uid);
        return node == null ? 0 : node.getNodeId();
    }

    /** {@link #getOrgId}, when subscribed. */
    public static Observable<Long> getOrgIdObservable(final long uid) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return getOrgId(uid);
            }
        });
    }
}
