/*
 * Defines the three operations the transport needs from an auth scheme: building the login
 * request, packing outgoing bodies into packets, and unwrapping received bodies.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;

public interface IAuthProvider {
    OutgoingPacket genAuthRequestPacket(String accessToken, ILoginInfoProvider loginInfoProvider);

    byte[] encodeData(int nMethod, byte[] data);

    MsgData decodeData(byte op, byte[] body, int bodySize);
}
