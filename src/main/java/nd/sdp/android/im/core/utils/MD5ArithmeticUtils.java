/*
 * Computes MD5 digests as lowercase hexadecimal text, either of a string's UTF-8 bytes or of a
 * file's contents read in 1 KB chunks. Both public methods are synchronized on the class, so
 * concurrent callers run one at a time.
 */
package nd.sdp.android.im.core.utils;

import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5ArithmeticUtils {

    private MD5ArithmeticUtils() {
    }

    public static synchronized String getMd5(String plainText) throws NoSuchAlgorithmException {
        // A null input is hashed as the empty string instead of throwing.
        if (plainText == null) {
            plainText = "";
        }
        StringBuilder buf = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        try {
            md.update(plainText.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            md.update(plainText.getBytes(Charset.defaultCharset()));
            e.printStackTrace();
        }
        byte b[] = md.digest();

        int i;

        for (byte aB : b) {
            // Bytes are signed, so negatives are shifted into 0..255 and values below 16 get a
            // leading zero: -16 becomes 240, "f0", and 5 becomes "05", giving 32 characters for
            // the 16-byte digest.
            i = aB;
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }

        return buf.toString();
    }


    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // Masking after the shift keeps only the high nibble even for negative bytes: -1 gives
            // (-1>>4)&15 = 15 and -1&15 = 15, so "ff", the same format as getMd5.
            sb.append(Integer.toHexString((aB >> 4) & 15));
            sb.append(Integer.toHexString(aB & 15));
        }
        return sb.toString();
    }

    public static synchronized String getFileEncryptString(File file) throws IOException, NoSuchAlgorithmException {
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // read returns -1 at end of file, which ends the loop; a zero-length read just loops
            // again.
            while (bytesRead != -1) {
                bytesRead = fis.read(buffer);
                if (bytesRead > 0) {
                    messageDigest.update(buffer, 0, bytesRead);
                }
            }
            return toHexString(messageDigest.digest());
        } finally {
            // Runs whether hashing finished or reading threw, so the stream is closed on both
            // paths.
            IoUtils.closeSilently(fis);
        }
    }
}
