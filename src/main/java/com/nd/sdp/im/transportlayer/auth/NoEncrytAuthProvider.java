/*
 * Implements the auth scheme without encryption. The credentials go out as readable JSON and the
 * login info leaves out the encrypt field. Outgoing bodies are packed as given, and received
 * bodies of every op are wrapped unchanged.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

public class NoEncrytAuthProvider extends BaseAuthProvider {
    public static String TAG = "NoEncrytAuthProvider";

    public NoEncrytAuthProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String genLoginAuthData(String strAccessToken, String strIp, String strNonce) {
        return genUnEncryptLoginAuthData(strAccessToken, strIp, strNonce);
    }

    /**
     * 未加密数据，封装
     */
    @Override
    public byte[] encodeData(int nMethod, byte[] data) {
        AssemblyCmdUtil assembly = new AssemblyCmdUtil();
        assembly.packTransPacket(nMethod, data);
        return assembly.getBuf();
    }

    @Override
    protected String genLoginInfoData(String strDeviceName, String strVersion, String strNetWorkType, String secretKey, int ucVersion, String authId, boolean authHeaderSwitch) {
        // Encryption type 0 makes genLoginInfo choose the format without an encrypt field.
        return genLoginInfo(strDeviceName, strVersion, strNetWorkType, 0, secretKey, ucVersion, authId, authHeaderSwitch);
    }

    @Override
    public MsgData decodeData(byte op, byte[] body, int bodySize) {
        return super.genMsgDataOnUnEncryptBytes(op, body, bodySize);
    }

    /**
     * 如果不使用加密传输，访问签名数据采用原始数据
     */
    protected String genUnEncryptLoginAuthData(String strAccessToken, String strIP, String strNonce) {
        // Uses the full field names access_token, mac and nonce, unlike the short t, m and n keys
        // of the encrypted payload. It carries no session key.
        return String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}", strAccessToken, strIP, strNonce);
    }
}
