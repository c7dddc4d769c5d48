package com.nd.sdp.userinfoview.single.internal.buffer;

import java.util.Map;

/**
 * Gathers the views' requests for a short while and sends them to the SDK together.
 */
public interface IBuffer {
    void postRequest(String componentKey, long uid, Map<String, String> extraParams, int size, int requestHD,
                     String objectName);
}
