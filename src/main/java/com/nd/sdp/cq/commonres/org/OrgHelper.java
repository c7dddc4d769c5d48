package com.nd.sdp.cq.commonres.org;

<<<<<<< HEAD
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * A user's organisation: the root node of the user's first path in the organisation service.
 */
public final class OrgHelper {
    private OrgHelper() {
    }

    /** The user's organisation node, or null when the user has none or the lookup fails. */
    public static NodeInfo getOrgNode(long uid) {
        try {
            List<List<NodeInfo>> paths = Org.getIOrgManager().getUserParentNodes(uid);
            if (paths != null && !paths.isEmpty() && paths.get(0) != null && !paths.get(0).isEmpty()) {
                return paths.get(0).get(0);
            }
        } catch (Exception e) {
            Logger.e("OrgHelper", "getOrgNode: " + e.getMessage());
=======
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
>>>>>>> main
        }
        return null;
    }

<<<<<<< HEAD
    /** The id of the user's organisation, 0 when it has none. */
=======
    /** The id of the user's organisation node, 0 when the user has none (not on the UI thread). */
    @WorkerThread
>>>>>>> main
    public static long getOrgId(long uid) {
        NodeInfo node = getOrgNode(uid);
        return node == null ? 0 : node.getNodeId();
    }

<<<<<<< HEAD
    public static Observable<Long> getOrgIdObservable(final long uid) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onNext(getOrgId(uid));
                subscriber.onCompleted();
=======
    /** {@link #getOrgId}, when subscribed. */
    public static Observable<Long> getOrgIdObservable(final long uid) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return getOrgId(uid);
>>>>>>> main
            }
        });
    }
}
