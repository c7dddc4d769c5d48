/*
 * Asks the server for the current user's login details and hands the result to the notification
 * operator as one list. getBody addresses the request to the current user's URI, which it reads
 * from the transport manager at the moment the body is built. The reply is parsed as a
 * QuerySelfLoginDetailResponse, and each entry's JSON detail is decoded with Gson. Entries whose
 * JSON decodes to null or is malformed are dropped, so the delivered list can be shorter than the
 * server's.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取自己的所有登录的设备的状态
 */
public class QuerySelfLoginDetailPacket extends SDPBaseSendPacket {
    private static final String logTag = QuerySelfLoginDetailPacket.class.getSimpleName();

    /**
     * Uses the base no-argument constructor, so the packet keeps the default priority and
     * allocates its own sequence number.
     */
    public QuerySelfLoginDetailPacket() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        byte[] streamData = null;
        String selfUid = TransportLayerFactory.getInstance().getTransportManager().getCurrentURI();
        // Without a current user URI no request can be addressed, so null is returned instead of
        // bytes.
        if (TextUtils.isEmpty(selfUid)) {
            return streamData;
        }
        Uri userUri = CreateCommonRes.createUriResourceUser(selfUid);

        Sync.QuerySelfLoginDetailRequest querySelfLoginDetailRequest = Sync.QuerySelfLoginDetailRequest.newBuilder().build();
        RequestMsg methodMsg = Package.RequestMsg.newBuilder()
                .setMethodId(0x5019)
                .setSeq(getSeq())
                .setData(querySelfLoginDetailRequest.toByteString())
                .build();


        Body body = Package.Body.newBuilder()
                .addTargets(userUri)
                .addMsgs(methodMsg.toByteString())
                .build();
        streamData = body.toByteArray();
        streamData = PacketHelper.genTransportByteStream(streamData);

        return streamData;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        QuerySelfLoginDetailPacket packet = new QuerySelfLoginDetailPacket();
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public void onServerResponse(MsgData response) {
        if (response == null) {
            return;
        }
        printResponseInfo(response);
        try {
            Sync.QuerySelfLoginDetailResponse querySelfLoginDetailResponse = Sync.QuerySelfLoginDetailResponse.parseFrom(response.getData());
            List<Sync.LoginDetail> loginDetails = querySelfLoginDetailResponse.getLoginDetailList();
            List<LoginDetailItem> loginDetailItemList = convertLoginDetails(loginDetails);
            // Called once per response, with an empty list when no entry survives conversion.
            mNotification.onQuerySelfLoginDetail(loginDetailItemList);

        } catch (InvalidProtocolBufferException e) {
            // A reply that fails to parse is only printed; no notification is sent.
            e.printStackTrace();
        }
    }

    private List<LoginDetailItem> convertLoginDetails(List<Sync.LoginDetail> loginDetails) {
        List<LoginDetailItem> loginDetailItems = new ArrayList<>();

        if (loginDetails == null || loginDetails.isEmpty()) {
            return loginDetailItems;
        }

        for (Sync.LoginDetail loginDetail : loginDetails) {
            LoginDetailItem loginDetailItem = new LoginDetailItem();
            // Platform is set before the JSON is checked, but the item is only added at the end,
            // so a skipped entry leaves nothing behind.
            loginDetailItem.setPlatform(loginDetail.getPlatformType());

            Gson gson = new Gson();
            try {
                com.nd.sdp.im.transportlayer.aidl.instream.LoginDetail trantorLoginDetail = gson.fromJson(loginDetail.getDetail(), com.nd.sdp.im.transportlayer.aidl.instream.LoginDetail.class);
                // Gson can return null here; such entries are logged and skipped.
                if (trantorLoginDetail == null) {
                    Log.w(logTag, "trantorLoginDetail is null, json is " + loginDetail.getDetail());
                    continue;
                }
                // Login time is scaled by 1000 before being stored, so 1700 becomes 1700000. The
                // 1000L makes the product a long.
                trantorLoginDetail.setLoginTime(trantorLoginDetail.getLoginTime() * 1000L);
                loginDetailItem.setLoginDetail(trantorLoginDetail);
            } catch (JsonSyntaxException e) {
                // Malformed JSON skips only this entry; the remaining entries are still converted.
                Log.e(logTag, "Login detail json: " + loginDetail.getDetail(), e);
                continue;
            }
            loginDetailItem.setPointId(loginDetail.getPointId());
            loginDetailItems.add(loginDetailItem);
        }


        return loginDetailItems;
    }

    @Override
    public void onSendFailed() {

    }
}
