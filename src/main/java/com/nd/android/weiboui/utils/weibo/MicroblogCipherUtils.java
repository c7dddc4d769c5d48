package com.nd.android.weiboui.utils.weibo;

import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.utils.common.FileHashUtils;
import com.nd.smartcan.commons.util.security.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import utils.StringUtils;

/**
 * 微博内容解密工具类
 * 
 */
public class MicroblogCipherUtils {

  /**
   * Base64 decoding
   *
   * @param encoded a base64-encoded string
   * @return the decoded data
   */
  public static byte[] decodeBase64(String encoded) {
    return Base64.decode(encoded);
  }

  /**
   * Construct real key for decrypting original microblog content
   * 
   * @param microblog microblog whose id and creation time form the key
   * @return the key, null if the microblog or its creation time is missing
   */
  public static String buildCipherKey(MicroblogInfo microblog) {
    String publicKey = microblog != null && microblog.getCreatedAt() != null ? FileHashUtils.hashString(microblog.getId()
					+ microblog.getCreatedAt().getTime()) : null ;
    return publicKey;
  }

  /**
   * Decrypt original microblog content
   *
   * @param microblog microblog carrying the encrypted content
   * @return plain-text content, empty on failure
   */
  public static String decryptContent(MicroblogInfo microblog) {
    String result = "";
    String publicKey = buildCipherKey(microblog);
    if (StringUtils.isEmpty(publicKey))
      return result;

    try {
      byte[] encryptedContent = decodeBase64(microblog.getMicroBlogCipher());
      byte[] plainContent = desDecrypt(encryptedContent, publicKey.getBytes());
      result = new String(plainContent);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return result;
  }

  private static byte[] desDecrypt(byte[] src, byte[] key) throws Exception {
    SecureRandom sr = new SecureRandom();
    DESKeySpec dks = new DESKeySpec(key);
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
    SecretKey securekey = keyFactory.generateSecret(dks);
    Cipher cipher = Cipher.getInstance("DES");
    cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
    return cipher.doFinal(src);
  }
}
