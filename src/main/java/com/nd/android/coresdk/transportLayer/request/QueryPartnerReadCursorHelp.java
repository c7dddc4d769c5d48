package com.nd.android.coresdk.transportLayer.request;

import android.text.TextUtils;

import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;

import java.util.ArrayList;
import java.util.List;

/** Asks how far the partners of P2P conversations have read (answered through the notifications). */
public final class QueryPartnerReadCursorHelp {
    private QueryPartnerReadCursorHelp() {
    }

    public static void queryReadCursor(String conversationId, String partnerUri) {
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(partnerUri)) {
            return;
        }
        List<PartnerInfo> partners = new ArrayList<>();
        partners.add(new PartnerInfo(conversationId, partnerUri));
        queryReadCursors(partners);
    }

    public static void queryReadCursors(List<PartnerInfo> partners) {
        if (partners != null && !partners.isEmpty()) {
            IMCore.instance.getQueryService().getPartnerReadCursorBatch(partners);
        }
    }
}
