/*
 * Applies RSA with a Base64-encoded X.509 public key to byte arrays of any length, splitting them
 * into blocks and joining each block's output in order. Encryption uses PKCS#1 padding on input
 * blocks of 117 bytes. Decryption takes ciphertext blocks of 128 bytes. Both sizes fit a key with
 * a 128-byte modulus (PKCS#1 padding uses 11 bytes), so a key of another size needs both constants
 * changed. The one-argument overloads supply an embedded key literal.
 */
package com.nd.sdp.walletpaycommon.crypto;

import com.nd.sdp.walletpaycommon.service.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaCipher {

    public static byte[] encrypt(byte[] source) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return RsaCipher.encrypt(source, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+SJMkWLJ/NiKL6NRsIsjvdzyu\navEnbv+WzsHENko5AFGshfAbmjp19AJ/iaW0Jg1xu0XeEigT4UtnkTEuho8lEgRy\nULltedWgUprEGIwIHnAbJ1GJZCe3NtasaaleOPU67UkkQ9fKGXMujiCUTq1dTnd7\ntOosAeWrPpnOnx6gyQIDAQAB\n");
    }

    public static byte[] encrypt(byte[] source, String publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // An empty source skips the loop and returns an empty array.
        int inputLength = source.length;
        int offSet = 0;
        int index = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Example: 250 input bytes are split into blocks of 117, 117 and 16, giving three 128-byte
        // outputs, 384 bytes in all.
        while (inputLength - offSet > 0) {
            byte[] resultData;
            if (inputLength - offSet > 117) {
                resultData = cipher.doFinal(source, offSet, 117);
            } else {
                resultData = cipher.doFinal(source, offSet, inputLength - offSet);
            }
            outputStream.write(resultData, 0, resultData.length);
            index++;
            // The offset is recomputed from the block count, so it always lands on a multiple of
            // 117.
            offSet = index * 117;
        }
        byte[] result = outputStream.toByteArray();
        // Closing a ByteArrayOutputStream releases nothing; the array was already copied out.
        outputStream.close();
        return result;
    }

    public static byte[] decrypt(byte[] source) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return RsaCipher.decrypt(source, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+SJMkWLJ/NiKL6NRsIsjvdzyu\navEnbv+WzsHENko5AFGshfAbmjp19AJ/iaW0Jg1xu0XeEigT4UtnkTEuho8lEgRy\nULltedWgUprEGIwIHnAbJ1GJZCe3NtasaaleOPU67UkkQ9fKGXMujiCUTq1dTnd7\ntOosAeWrPpnOnx6gyQIDAQAB\n");
    }

    public static byte[] decrypt(byte[] source, String publicKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(keySpec);
        // This transformation names mode "None", unlike the "ECB" in encrypt; the installed
        // provider must accept that name or getInstance throws NoSuchAlgorithmException.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int inputLength = source.length;
        int offSet = 0;
        int index = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Ciphertext is expected in whole 128-byte blocks, e.g. 384 bytes as three blocks; a
        // shorter trailing chunk is passed to doFinal as it is. Each block's plaintext is appended
        // in order.
        while (inputLength - offSet > 0) {
            byte[] resultData;
            if (inputLength - offSet > 128) {
                resultData = cipher.doFinal(source, offSet, 128);
            } else {
                resultData = cipher.doFinal(source, offSet, inputLength - offSet);
            }
            outputStream.write(resultData, 0, resultData.length);
            index++;
            offSet = index * 128;
        }
        byte[] result = outputStream.toByteArray();
        outputStream.close();
        return result;
    }
}
