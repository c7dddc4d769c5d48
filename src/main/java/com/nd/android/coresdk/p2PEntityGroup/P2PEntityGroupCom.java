/*
 * Fetches a P2P group record from the core server, either by peer URI or by conversation id. Both
 * lookups build a /group_p2p query on the configured core URL and share one request helper. The
 * helper issues a GET with contact headers, binds the reply to P2PEntityGroupInfo and keeps its
 * first item. The URI lookup also times its request and logs a warning when it takes a second or
 * more.
 */
package com.nd.android.coresdk.p2PEntityGroup;

import com.nd.android.coresdk.common.ClientResourceTool;
import com.nd.android.coresdk.common.environmentConfig.CoreUrlConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

public class P2PEntityGroupCom {
    public P2PEntityGroupCom() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static P2PEntityGroup getP2PEntityGroupByUri(String uri) throws ResourceException {
        long startTime = System.currentTimeMillis();
        String uriParse = "/group_p2p?to_uri=" + uri + "&agent_to_user=true";
        String url = CoreUrlConfig.getCoreUrl() + uriParse;
        P2PEntityGroup result = null;
        try {
            result = requestP2PEntityGroup(url);
        } finally {
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime >= 1000) {
                Logger.w(P2PEntityGroupCom.class, "handleRequest end, time=" + useTime + ", uri=" + url);
            }
        }
        return result;
    }

    public static P2PEntityGroup getP2PEntityGroupByConversation(String conversationId) throws ResourceException {
        String uriParse = "/group_p2p?convid=" + conversationId + "&agent_to_user=true";
        String url = CoreUrlConfig.getCoreUrl() + uriParse;
        return requestP2PEntityGroup(url);
    }

    /**
     * Returns null when the body binds to null or when its items list is null or empty, and
     * returns only the first item when there are several. A ResourceException from the GET passes
     * to the caller.
     */
    private static P2PEntityGroup requestP2PEntityGroup(String url) throws ResourceException {
        ClientResource ref = new ClientResource(url);
        ClientResourceTool.addContactHeader(ref);
        P2PEntityGroupInfo result = ref.get(P2PEntityGroupInfo.class);
        if (result == null) {
            return null;
        } else {
            List<P2PEntityGroup> members = result.getMembers();
            if (members == null || members.isEmpty()) {
                return null;
            }
            return members.get(0);
        }
    }
}
