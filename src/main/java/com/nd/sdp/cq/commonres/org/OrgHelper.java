package com.nd.sdp.cq.commonres.org;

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
        }
        return null;
    }

    /** The id of the user's organisation, 0 when it has none. */
    public static long getOrgId(long uid) {
        NodeInfo node = getOrgNode(uid);
        return node == null ? 0 : node.getNodeId();
    }

    public static Observable<Long> getOrgIdObservable(final long uid) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onNext(getOrgId(uid));
                subscriber.onCompleted();
            }
        });
    }
}
