/*
 * Builds the authentication request shared by the encrypted and plain providers.
 * genAuthRequestPacket pulls device, version, network, app id and credential values from an
 * ILoginInfoProvider and hands them to the subclass hooks genLoginInfoData and genLoginAuthData.
 * It then wraps both resulting strings in an AuthRequestPacket bound to the connection operator.
 * genLoginInfo formats the device info JSON that each subclass reuses with its own encryption
 * type, and genMsgDataOnUnEncryptBytes wraps a received body without transforming it.
 */
package com.nd.sdp.im.transportlayer.auth;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseAuthProvider implements IAuthProvider {
    public BaseAuthProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 生成登录信息参数值
     */
    protected String genLoginInfo(String strDeviceName, String strVersion, String strNetWorkType, int encryptType, String secretKey, int ucVersion, String authId, boolean authHeaderSwitch) {
        // Empty or null inputs fall back to defaults: the device name android, the version 1.0 and
        // the WIFI network description.
        if (TextUtils.isEmpty(strDeviceName)) {
            strDeviceName = "android";
        }
        if (TextUtils.isEmpty(strVersion)) {
            strVersion = "1.0";
        }
        if (TextUtils.isEmpty(strNetWorkType)) {
            strNetWorkType = IMNetwokType.WIFI.getDesc();
        }

        // Only ucVersion 1 counts as migrated, and any other value, including 0, gives
        // sdp-migrated false.
        boolean isSdpMigrated = (ucVersion == 1);
        Log.d("BaseAuthProvider", "login info, appId " + secretKey + ", sdp-migrated " + isSdpMigrated);

        // Encryption type 0 leaves out the encrypt field entirely, and any other value is written
        // as a quoted string, so 1 becomes "encrypt":"1". In both forms auth_id is inserted
        // without quotes, so the supplied value must already be a valid JSON token such as a
        // number or a quoted string. The two boolean fields are written as bare true or false.
        if (encryptType != 0 ) {
            return String.format("{\"device_name\":\"%s\",\"network_type\":\"%s\",\"version\":\"%s\",\"encrypt\":\"%s\",\"sdp-app-id\":\"%s\",\"sdp-migrated\":%b,\"auth_id\":%s,\"auth-header-switch\":%b}", strDeviceName, strNetWorkType, strVersion, encryptType, secretKey, isSdpMigrated, authId, authHeaderSwitch);
        } else {
            return String.format("{\"device_name\":\"%s\",\"network_type\":\"%s\",\"version\":\"%s\",\"sdp-app-id\":\"%s\",\"sdp-migrated\":%b,\"auth_id\":%s,\"auth-header-switch\":%b}", strDeviceName, strNetWorkType, strVersion, secretKey, isSdpMigrated, authId, authHeaderSwitch);
        }
    }

    @Override
    public OutgoingPacket genAuthRequestPacket(String uid, ILoginInfoProvider loginInfoProvider) {
        // A missing uid or provider throws an IllegalArgumentException. Invalid auth arguments
        // instead return null, and no packet is built.
        if (TextUtils.isEmpty(uid) || loginInfoProvider == null) {
            throw new IllegalArgumentException("");
        }
        if (!loginInfoProvider.isAuthArgumentValid()) {
            return null;
        }
        //设置鉴权基本信息
        String strLoginInfo = genLoginInfoData(loginInfoProvider.getDeviceName(), loginInfoProvider.getAppVersion(),
                loginInfoProvider.getNetworkType(), loginInfoProvider.getAppId(), loginInfoProvider.getUcVersion(), loginInfoProvider.getAuthId(), loginInfoProvider.isHeaderSwitch());

        //正常鉴权内容
        String strAuthData = genLoginAuthData(loginInfoProvider.getAccessToken(), loginInfoProvider.getMac(), loginInfoProvider.getNonce());

        // A null or empty result from either hook, such as a failed RSA step in an encrypting
        // subclass, ends the attempt with null.
        if (TextUtils.isEmpty(strLoginInfo) || TextUtils.isEmpty(strAuthData)) {
            return null;
        }
        // Platform type 3 is fixed here, and the uid is passed in the parameter that the overload
        // names strAccessToken.
        return genAuthRequestPacket(uid + "", 3, strAuthData, strLoginInfo, getTransportOperator(), loginInfoProvider);
    }

    /**
     * Used for bodies that need no decryption. The given length is stored as is, without being
     * checked against body.length.
     */
    protected MsgData genMsgDataOnUnEncryptBytes(byte op, byte[] body, int contentLength) {
        MsgData data = new MsgData();
        data.setOp(op);
        data.setContentLength(contentLength);
        data.setBody(body);
        return data;
    }

    protected abstract String genLoginInfoData(String strDeviceName, String strVersion, String strNetWorkType, String secretKey, int ucVersion, String authId, boolean authHeaderSwitch);

    protected abstract String genLoginAuthData(String strAccessToken, String strIp, String strNonce);

    /**
     * Protected, so a subclass can override it to return a different packet object for the same
     * arguments.
     */
    protected OutgoingPacket genAuthRequestPacket(String strAccessToken, int nPlatformType, String strAuthData,
                                                  String strDeviceInfo, ITransportOperator iTransportOperator, ILoginInfoProvider loginInfoProvider) {
        return new AuthRequestPacket(strAccessToken, nPlatformType, strAuthData, strDeviceInfo, iTransportOperator, loginInfoProvider);
    }

    /**
     * Looks up the operator from the shared factory on each call rather than caching it.
     */
    protected ITransportOperator getTransportOperator() {
        return TransportLayerInnerFactory.INSTANCE.getConnectionOperator();
    }
}
