/*
 * Hashes a string with MD5 and renders the digest as lowercase hexadecimal, the form
 * PayLogUploader sends as its signature.
 */
package com.nd.paysdk.log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 * 
 */
public final class Md5Util {

	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static String toHex(byte b[]) {
		StringBuilder resultSb = new StringBuilder();
		
		for (int i = 0, len = b.length; i < len; ++i) {
			// Bytes are signed, so -1 becomes 255, which splits into 15 and 15 and prints ff; 10
			// prints 0a.
			int n = b[i];
			if (n < 0)
				n += 256;

			int d1 = n / 16;
			int d2 = n % 16;
			resultSb.append(hexDigits[d1] + hexDigits[d2]);
		}
		
		return resultSb.toString();
	}

	/**
	 * md5加密。
	 * 
	 * @param origin
	 *            待加密字符串。
	 * @return 加密后的字符串。
	 */
	public static String md5(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset; if MD5 is unavailable, the unhashed copy
			// of origin is returned.
			resultString = toHex(md.digest(origin.getBytes()));
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return resultString;
	}
}
