/*
 * Signs a request body with HmacSHA256, keyed by the current user's MAC key, and returns the
 * Base64 digest. getMacBody looks up the key and encryptHMac256 does the signing.
 */
package com.nd.sdp.android.ele.study.plan.player.utils;

import android.util.Base64;

import com.nd.smartcan.accountclient.UCManager;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求体签名工具
 */
public class MacUtil {

    /**
     * 使用当前用户的MacKey对请求体做HmacSHA256签名
     */
    public static String getMacBody(String requestBodyJson) {
        return encryptHMac256(requestBodyJson, UCManager.getInstance().getCurrentUser().getMacToken().getMacKey());
    }

    private static String encryptHMac256(String content, String key) {
        String resultString = "";
        try {
            SecretKeySpec key_ = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(key_.getAlgorithm());
            mac.init(key_);
            byte[] bytes = mac.doFinal(content.getBytes());
            // A 32-byte digest gives 44 Base64 characters; Base64.DEFAULT adds a trailing line
            // break, which trim removes.
            resultString = Base64.encodeToString(bytes, Base64.DEFAULT).trim();
            return resultString;
        } catch (Exception e) {
            return resultString;
        }

    }
}
