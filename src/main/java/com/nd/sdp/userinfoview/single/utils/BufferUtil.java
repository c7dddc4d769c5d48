package com.nd.sdp.userinfoview.single.utils;

import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.StatusInfoKey;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the buffered keys into requests: one per component and extra parameters, each uid once.
 */
public final class BufferUtil {
    private BufferUtil() {
    }

    public static List<Request> infoKeys2requests(List<StatusInfoKey> statusInfoKeys) {
        Map<String, Request> requests = new LinkedHashMap<>();
        for (StatusInfoKey statusInfoKey : statusInfoKeys) {
            InfoKey infoKey = statusInfoKey.getInfoKey();
            String key = infoKey.getComponent() + "@@" + UIVSUtil.flat(infoKey.getExtraParams());
            Request request = requests.get(key);
            if (request == null) {
                request = new Request(infoKey.getComponent(), new ArrayList<StatusUid>(), infoKey.getExtraParams());
                requests.put(key, request);
            }
            boolean present = false;
            for (StatusUid statusUid : request.mStatusUids) {
                present |= statusUid.getUid() == infoKey.getUid();
            }
            if (!present) {
                request.mStatusUids.add(new StatusUid(infoKey.getUid(), statusInfoKey.getStatus(),
                        statusInfoKey.getRequestSourceType()));
            }
        }
        return new ArrayList<>(requests.values());
    }
}
