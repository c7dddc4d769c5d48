/*
 * Static facade that forwards to crypto helpers: AES decryption of a string, a salted hash, and
 * RSA encryption and decryption of byte arrays. Each method is a single delegation that passes the
 * helper's checked exceptions to the caller unchanged. No state is kept, and the public
 * constructor does nothing.
 */
package com.nd.sdp.walletpaycommon.service;

import com.nd.sdp.walletpaycommon.crypto.AesHelper;
import com.nd.sdp.walletpaycommon.crypto.HashUtils;
import com.nd.sdp.walletpaycommon.crypto.RsaCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class WalletPaymentCommonService {
    public WalletPaymentCommonService() {
    }

    public static String decryptData1(String src) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return AesHelper.decrypt(src);
    }

    /**
     * Despite the method name, the result is whatever HashUtils.hashWithSalt returns; any salt is
     * chosen inside that helper, not here.
     */
    public static String getSHA512(String data) {
        return HashUtils.hashWithSalt(data);
    }

    /**
     * Both RSA methods work on raw bytes, so converting strings to and from bytes is the caller's
     * job.
     */
    public static byte[] decryptData2(byte[] src) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return RsaCipher.decrypt(src);
    }

    public static byte[] encryptData2(byte[] src) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return RsaCipher.encrypt(src);
    }
}
