/*
 * Contract for queries sent to the IM core, covering read cursors, the user's own login detail,
 * conversation history, inbox messages and online state.
 */
package com.nd.sdp.im.imcore.services;

import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;

import java.util.ArrayList;
import java.util.List;

public interface CoreQueryService {
    void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfoList);

    void getSelfLoginDetail();

    void getConvHistoryMessage(String conv, long maxSeq, int requestId, int count);

    void getConvReadCursorBatch(ArrayList<String> convIdList);

    void getInboxMessage(long lastRecvTag, int count);

    void getUserOnlineInfo(ArrayList<String> uidList);
}
