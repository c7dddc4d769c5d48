package com.nd.sdp.userinfoview.sdk;

import java.util.List;
import java.util.Map;

/**
 * One query of the user info server: the users of one component with the same extra parameters.
 */
public final class Request {
    public final String mComponent;
    public final List<StatusUid> mStatusUids;
    public final Map<String, String> mExtraParams;

    public Request(String component, List<StatusUid> statusUids, Map<String, String> extraParams) {
        mComponent = component;
        mStatusUids = statusUids;
        mExtraParams = extraParams;
    }

    public List<StatusUid> getStatusUids() {
        return mStatusUids;
    }
}
