/*
 * Decrypts Base64 text that was encrypted with AES. decrypt(data) builds a password with
 * buildKey(16). decrypt(data, password) hashes the password with SHA-256, keeps the first 16 bytes
 * as the key, and decrypts in ECB mode with PKCS7 padding through the "BC" provider. Whoever
 * produces the ciphertext must derive the key the same way, so changing buildKey, the hash or the
 * truncation length makes existing ciphertext unreadable.
 */
package com.nd.sdp.walletpaycommon.crypto;

import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {

    /**
     * Lookup tables read only by buildKey, at positions computed from its loop index.
     */
    private final static char[] hexChars = { 'a', 'b', 'c', 'd', 'e', 'f' };
    private final static String[] digits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Appends a fixed fragment for each loop index that has a case; indexes 2, 5, 9, 13 and
     * anything from 16 up add nothing. Zero or a negative length gives an empty string, and any
     * length above 16 gives the same result as 16.
     */
    public static String buildKey(int length) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Each case's array offsets are written relative to its own value of i, so they stay
            // in bounds only there; moving a line to another case can throw
            // ArrayIndexOutOfBoundsException.
            switch (i) {
                case 0:
                {
                    buffer.append(digits[(i+7)]).append(digits[(i + 1)]);
                    break;
                }
                case 1:
                {
                    buffer.append(digits[(i + 3)]).append(digits[(i + 8)]).append(hexChars[(i - 1)]).append(digits[(i+4)]);
                    break;
                }
                case 3:
                {
                    buffer.append(hexChars[(i + 2)]).append(digits[(i + 3)]);
                    break;
                }
                case 4:
                {
                    buffer.append(hexChars[(i)]).append(digits[(i + 1)]).append(hexChars[(i - 3)]).append(digits[(i+4)]);
                    break;
                }
                case 6:
                {
                    buffer.append(digits[(i - 5)]).append(digits[(i - 1)]);
                    break;
                }
                case 7:
                {
                    buffer.append(digits[(i - 5)]).append(digits[(i - 1)]);
                    break;
                }
                case 8:
                {
                    buffer.append(digits[(i - 8)]).append(digits[(i - 5)]).append(digits[i]).append(hexChars[(i - 8)]);
                    break;
                }
                case 10:
                {
                    buffer.append(digits[(i - 3)]).append(digits[(i - 8)]);
                    break;
                }
                case 11:
                {
                    buffer.append(digits[(i - 4)]).append(digits[(i - 6)]);
                    break;
                }
                case 12:
                {
                    buffer.append(digits[(i - 11)]).append(hexChars[(i - 11)]).append(hexChars[(i - 12)]).append(digits[(i - 7)]);
                    break;
                }
                case 14:
                {
                    buffer.append(digits[(i - 5)]).append(digits[(i-10)]);
                    break;
                }
                case 15: {
                    buffer.append(digits[(i - 10)]).append(digits[(i-13)]);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return buffer.toString();
    }

    public static String decrypt(String data)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // buildKey(16) is deterministic, so every call to this overload uses the same password.
        return decrypt(data, buildKey(16));
    }

    public static String decrypt(String data, String password)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Key key = deriveKey(password);

        // The "BC" provider must be registered, or getInstance throws NoSuchProviderException.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.DECRYPT_MODE, key);

        // A wrong key or corrupted data usually ends in BadPaddingException, and a decoded length
        // that is not a multiple of 16 ends in IllegalBlockSizeException.
        byte[] plainText = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));

        // The plaintext bytes are turned into text with the platform default charset.
        return new String(plainText);
    }

    /**
     * Generates a key for the specific password.
     *
     * @param password
     *            used to derive the key.
     * @return key corresponding to the password.
     * @throws UnsupportedEncodingException
     *             thrown if the password cannot be encoded in utf-8.
     * @throws NoSuchAlgorithmException
     *             thrown if the algorithm for 256-bit hash is not available.
     */
    private static Key deriveKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return new SecretKeySpec(hashKey(password), "AES/ECB/PKCS7Padding");
    }

    /**
     * Create a hash from the given string.
     *
     * @param string
     *            string that needs to be hashed.
     * @return the first 16 bytes of the SHA-256 hash of the given string.
     * @throws UnsupportedEncodingException
     *             thrown if the string cannot be encoded in utf-8.
     * @throws NoSuchAlgorithmException
     *             thrown if the algorithm to hash the string cannot be found.
     */
    private static byte[] hashKey(String string) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest hashFunction = MessageDigest.getInstance("SHA-256");
        // Encoding as UTF-8 explicitly makes the same password give the same key on every device.
        hashFunction.update(string.getBytes("UTF-8"));
        byte[] shortenedHash = hashFunction.digest();
        // Keeping 16 of the 32 digest bytes gives an AES-128 key; keeping all 32 would select
        // AES-256 and change every derived key.
        byte[] finalHash = new byte[16];
        for (int i = 0; i < 16; i++) {
            finalHash[i] = shortenedHash[i];
        }
        return finalHash;
    }
}
