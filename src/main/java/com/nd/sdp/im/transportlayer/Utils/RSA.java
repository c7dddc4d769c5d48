package com.nd.sdp.im.transportlayer.Utils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/** RSA encryption with a public key given as its decimal modulus and exponent (PKCS#1 blocks). */
public class RSA {
    private PublicKey publicKey;
    private int blockSize;

    public void initPublicKey(String modulus, String exponent) throws Exception {
        BigInteger n = new BigInteger(modulus);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(n, new BigInteger(exponent)));
        blockSize = (n.bitLength() + 7) / 8 - 11;
    }

    /** The data encrypted block by block (each block at most the key's size less the padding). */
    public byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
