/*
 * Supplies AES-256 encryption for the transport. At login it picks a fresh random session key and
 * sends it inside the RSA-protected auth payload built by the base class. It then uses that same
 * key to encrypt outgoing packet bodies and decrypt incoming ones. genLoginAuthData must run
 * before encodeData or genDecryptMsgData, because until then key holds the inherited empty
 * default.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.transport.log.TransportLog;
import com.nd.sdp.im.transportlayer.Utils.AES256Cipher;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.UUID;

public class AesAuthProvider extends BaseEncryptAuthProvider {
    public static String TAG = "AesAuthProvider";

    public AesAuthProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String genLoginAuthData(String token, String mac, String nonce) {
        // Takes the first 32 characters of a random UUID string, which include its first four
        // hyphens. The key is replaced on every login attempt.
        key = UUID.randomUUID().toString().substring(0, 32);
        return genLoginAuthBase64Data(token, mac, nonce);
    }

    /**
     * 使用AES256加密 body 域
     *
     * @param nMethod 报文命令字
     * @param data    要加密的字节数组
     * @return 加密后的字节数组:原始协议头+密文
     */
    @Override
    public byte[] encodeData(int nMethod, byte[] data) {
        byte[] result;
        // Any cipher failure is printed and turned into a null return, so callers receive null
        // instead of an exception.
        try {
            result = AES256Cipher.aesEncrypt(data, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        AssemblyCmdUtil assembly = new AssemblyCmdUtil();
        assembly.packTransPacket(nMethod, result);
        return assembly.getBuf();
    }

    @Override
    protected String genLoginInfoData(String deviceName, String appVersion, String networkType, String secretKey, int ucVersion, String authId, boolean headerSwitch) {
        // Passes encryptType 2, which genLoginInfo writes into the login info as "encrypt":"2".
        return genLoginInfo(deviceName, appVersion, networkType, 2, secretKey, ucVersion, authId, headerSwitch);
    }

    @Override
    protected MsgData genDecryptMsgData(byte op, byte[] bodyData, int bodySize) {
        long start_time = System.currentTimeMillis();
        byte[] result;
        try {
            // Decrypts only the first bodySize bytes of bodyData. The content length is then taken
            // from the decrypted result, not from bodySize.
            result = AES256Cipher.aesDecrypt(bodyData, 0, bodySize, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        MsgData msgData = new MsgData();
        msgData.setOp(op);
        msgData.setContentLength(result.length);
        msgData.setBody(result);

        long end_time = System.currentTimeMillis();
        long cost = (end_time - start_time);
        // Every call logs the elapsed decrypt time in milliseconds at error level.
        TransportLog.logErrorWithTag(TAG, "Decrypt Cost:" + cost);
        return msgData;
    }

}
