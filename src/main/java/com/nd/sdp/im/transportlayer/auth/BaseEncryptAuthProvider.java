/*
 * Adds the key-exchange step shared by the encrypting providers. The auth payload carries the
 * access token, mac, nonce and the current session key as JSON, which is RSA-encrypted with an
 * embedded public key and then Base64-encoded. Subclasses set key before calling
 * genLoginAuthBase64Data and use the same key in genDecryptMsgData. decodeData sends each received
 * body either to that decryption or to plain wrapping, depending on its op.
 */
package com.nd.sdp.im.transportlayer.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.im.transportlayer.Utils.RSA;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseEncryptAuthProvider extends BaseAuthProvider {

    /**
     * Session key shared with subclasses. It stays empty until a subclass's genLoginAuthData
     * assigns it, and genLoginAuthSourceData embeds whatever value it holds at that moment.
     */
    protected String key = "";

    public BaseEncryptAuthProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 鉴权内容
     * 填充内容为：
     * <p>
     * "t":"access token"
     * "m":"mac元素"
     * "n":"nonce"
     * "k":"key元素"
     *
     * @return 经过rsa后再进行base64处理后的内容
     */
    protected String genLoginAuthBase64Data(String strAccessToken, String strIp, String strNonce) {

        String base64EncodeData = null;
        String strOriginData = genLoginAuthSourceData(strAccessToken, strIp, strNonce);
        // Returns null when no source data is produced, which BaseAuthProvider treats as a failed
        // auth.
        if (TextUtils.isEmpty(strOriginData)) {
            return base64EncodeData;
        }
        TransportLogUtils.E("auth_data Len:" + strOriginData.length());
        // getBytes uses the platform default charset.
        byte[] rawByte = strOriginData.getBytes();

        //RSA加密数据
        try {
            RSA rsa = new RSA();
            rsa.initPublicKey("17747319073748278038228452776156764363734405802427283158450573490381164392095072292686441658505339313274212766977200892727857365665431073858677128780520887340157521766800307347604204862343147718633963499564113692000983117269707756741013615930374523821030668638064506847852678872936092649693541802378463178463052716465047199897105475057867238387940961731176146598737910052566900096724769300346538332505574682849325446845118174060845370494824015611086931689854501147583335190409273182966551407619159787993573565877634241223168401989802519086250157381596132275507046112561488202772850560228387667341323845773954734054483",
                    "65537");
            byte[] encryData = rsa.encrypt(rawByte);
            // NO_WRAP keeps the Base64 text on a single line with no line breaks.
            base64EncodeData = Base64.encodeToString(encryData, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any RSA or encoding exception is printed, and the method then returns null, which
            // makes the caller abandon the request.
            e.printStackTrace();
        }
        return base64EncodeData;
    }

    protected String genLoginAuthSourceData(String strAccessToken, String strIp, String strNonce) {
        return String.format("{\"t\":\"%s\",\"m\":\"%s\",\"n\":\"%s\",\"k\":\"%s\"}",
                strAccessToken, strIp, strNonce, key);
    }

    @Override
    public MsgData decodeData(byte op, byte[] body, int bodySize) {
        // ops 4 and 3 are sent unencrypted
        if (op == 4 || op == 3) {
            return genMsgDataOnUnEncryptBytes(op, body, bodySize);
        } else {
            return genDecryptMsgData(op, body, bodySize);
        }
    }

    protected abstract MsgData genDecryptMsgData(byte op, byte[] body, int bodySize);
}
