/*
 * Holds a public key string obtained from a server. saveCertificate strips the PEM armour and
 * stores the Base64 body in private SharedPreferences and in a static in-memory cache.
 * getCertificate returns the cache, and reloads it from preferences while it is empty.
 * fetchCertificate runs an HTTP request whose "data" field is Base64-decoded, RSA-decrypted with
 * an embedded key and parsed as JSON for "ng_public_key"; the result reaches only the callback and
 * is not saved here. Reader and writer share the preference file and key names, so those names
 * must change together.
 */
package com.nd.sdp.walletpaycommon.cert;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.walletpaycommon.crypto.RsaCipher;
import com.nd.sdp.walletpaycommon.service.Base64Utils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentCertHelper {

    /**
     * An empty string means "not loaded", so while nothing has been saved every getCertificate
     * call reads preferences again.
     */
    private static String cachedCertificate = "";

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getCertificate() {
        if (TextUtils.isEmpty(cachedCertificate)) {
            Logger.i("WalletPaymentCertDealingHelper", "开始读取证书");
            Context ctx = AppFactory.instance().getApplicationContext();
            SharedPreferences sp = ctx.getSharedPreferences("WALLET_PUBLIC_CERTIFICATE_FILE", Context.MODE_PRIVATE);
            cachedCertificate = sp.getString("WALLET_KEY_OF_CERTIFICATE", "");
            Logger.i("WalletPaymentCertDealingHelper", "结束读取证书");
        }
        return cachedCertificate;
    }

    public static void saveCertificate(String certificate) {

        if (TextUtils.isEmpty(certificate)) {
            return;
        }

        // Removes only the PEM BEGIN/END marker lines and surrounding whitespace; input made of
        // nothing but markers becomes empty and is rejected by the next check.
        certificate = certificate.replace("-----BEGIN CERTIFICATE-----", "").replace("-----END CERTIFICATE-----", "").trim();

        if (TextUtils.isEmpty(certificate)) {
            return;
        }

        Logger.i("WalletPaymentCertDealingHelper", "开始写证书");
        Context ctx = AppFactory.instance().getApplicationContext();
        SharedPreferences sp = ctx.getSharedPreferences("WALLET_PUBLIC_CERTIFICATE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("WALLET_KEY_OF_CERTIFICATE", certificate);
        // apply() writes to disk asynchronously; updating the cache right after lets
        // getCertificate return the new value at once in this process.
        editor.apply();
        cachedCertificate = certificate;
        Logger.i("WalletPaymentCertDealingHelper", "结束写证书");
    }

    public static void fetchCertificate(final String url, final StarCallBack<String> callBack) {
        // The request's execute result, the decrypted key, is what StarCommandHelper hands to
        // callBack; exceptions thrown while fetching or decrypting propagate out of execute.
        StarRequest request = new StarRequest() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return requestCertificate();
            }

            public String requestCertificate() throws Exception {
                // The response body is read as a map; if it has no "data" entry, null is passed on
                // to decryptPublicKey.
                Map<String, String> map = getDao().doGet(url, null, HashMap.class);
                String publicKey = map.get("data");
                return decryptPublicKey(publicKey);
            }
        };
        StarCommandHelper.doHttpCommand(request, callBack);
    }

    /**
     * Any failure in Base64 decoding, RSA decryption or JSON parsing, including a missing
     * "ng_public_key", is caught and replaced by one exception with a fixed message that does not
     * carry the cause.
     */
    private static String decryptPublicKey(String cert) throws Exception {

        byte[] decodeData;
        try {
            // This key literal is identical to the one RsaCipher's one-argument overloads use, so
            // the two must be kept in step.
            decodeData = RsaCipher.decrypt(Base64Utils.decode(cert),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+SJMkWLJ/NiKL6NRsIsjvdzyu\navEnbv+WzsHENko5AFGshfAbmjp19AJ/iaW0Jg1xu0XeEigT4UtnkTEuho8lEgRy\nULltedWgUprEGIwIHnAbJ1GJZCe3NtasaaleOPU67UkkQ9fKGXMujiCUTq1dTnd7\ntOosAeWrPpnOnx6gyQIDAQAB\n");
            // Converts with the platform default charset; the decrypted bytes must form a JSON
            // object.
            String str = new String(decodeData);
            JSONObject obj = new JSONObject(str);
            return obj.getString("ng_public_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new Exception("密文解密失败！");
    }
}
