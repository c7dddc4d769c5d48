package com.nd.sdp.cq.commonres.dept;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's departments: the node the user is in at the end of each of the user's paths in the
 * organisation.
 */
public final class DeptHelper {
    private DeptHelper() {
    }

    public static List<NodeInfo> getOrgNodeItemInfo(long uid) throws OrgException, DaoException {
        List<NodeInfo> departments = new ArrayList<>();
        List<List<NodeInfo>> paths = Org.getIOrgManager().getUserParentNodes(uid);
        if (paths != null) {
            for (List<NodeInfo> path : paths) {
                if (path != null && !path.isEmpty()) {
                    departments.add(path.get(path.size() - 1));
                }
            }
        }
        return departments;
    }
}
