/*
 * Supplies XXTEA encryption with the same flow as the AES provider. At login it generates a
 * 16-character session key and ships it in the RSA-protected payload. After that, outgoing bodies
 * are encrypted and incoming ones decrypted with that key, so genLoginAuthData has to run first.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.transport.log.TransportLog;
import com.nd.sdp.im.transportlayer.Utils.XXTEA;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.UUID;

public class XXTeaAuthProvider extends BaseEncryptAuthProvider {
    public static String TAG = "XXTeaAuthProvider";

    public XXTeaAuthProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String genLoginAuthData(String strAccessToken, String strIp, String strNonce) {
        // The first 16 characters of a UUID string are eight hex digits, a hyphen, four hex
        // digits, a hyphen and two more hex digits.
        key = UUID.randomUUID().toString().substring(0, 16);
        return genLoginAuthBase64Data(strAccessToken, strIp, strNonce);
    }

    /**
     * 使用XXTea加密 body 域
     *
     * @param nMethod 报文命令字
     * @param data    要加密的字节数组
     * @return 加密后的字节数组: 原始协议头+密文
     */
    @Override
    public byte[] encodeData(int nMethod, byte[] data) {
        // Unlike the AES provider, this method has no try block, so any exception from XXTEA
        // reaches the caller.
        byte[] result = XXTEA.XXTeaEncrypt(data, key);
        AssemblyCmdUtil assembly = new AssemblyCmdUtil();
        assembly.packTransPacket(nMethod, result);
        return assembly.getBuf();
    }

    @Override
    protected String genLoginInfoData(String strDeviceName, String strVersion, String strNetWorkType, String secretKey, int ucVersion, String authId, boolean authHeaderSwitch) {
        // Encryption type 1 appears in the login info as "encrypt":"1".
        return genLoginInfo(strDeviceName, strVersion, strNetWorkType, 1, secretKey, ucVersion, authId, authHeaderSwitch);
    }

    @Override
    protected MsgData genDecryptMsgData(byte op, byte[] bodyData, int bodySize) {
        long start_time = System.currentTimeMillis();
        // Decrypts the first bodySize bytes, and the stored content length then comes from the
        // decrypted array.
        byte[] result = XXTEA.XXTeaDecrypt(bodyData, 0, bodySize, key);
        MsgData msgData = new MsgData();
        msgData.setOp(op);
        msgData.setContentLength(result.length);
        msgData.setBody(result);

        long end_time = System.currentTimeMillis();
        long cost = (end_time - start_time);
        // Each decrypt logs its elapsed time in milliseconds at error level.
        TransportLog.logErrorWithTag(TAG, "Decrypt Cost:" + cost);
        return msgData;
    }

}
