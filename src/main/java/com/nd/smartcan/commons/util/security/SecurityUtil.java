/*
 * Converts between hex text and byte arrays, and reads Java-serialized objects or raw bytes from
 * files and streams. The two object readers catch any failure, log it through Logger and return
 * null. getByteFromInputStream lets IOException reach the caller.
 */
package com.nd.smartcan.commons.util.security;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SecurityUtil {
    protected static final String ERROR_KEY_IS_NULL = "the key is empty";
    private static final String TAG = "SecurityUtil";

    /**
     * The branch never runs because Boolean.FALSE unboxes to false.
     */
    public SecurityUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Convert a string of hex data into a byte array.
     *
     * @param string
     * @return
     */
    public static byte[] convertHexString(String string) {
        if (string == null || string.equals("")) {
            return null;
        } else {
            // Each byte takes two hex digits, and odd-length input drops the last digit. For
            // example, "0aFF" gives {10, -1}, and a non-hex pair throws NumberFormatException.
            byte digest[] = new byte[string.length() / 2];
            for (int i = 0; i < digest.length; i++) {
                String byteString = string.substring(2 * i, 2 * i + 2);
                int byteValue = Integer.parseInt(byteString, 16);
                // The cast keeps the low 8 bits, so "ff" (255) becomes -1.
                digest[i] = (byte) byteValue;
            }
            return digest;
        }
    }

    /**
     * Convert a byte array into a printable format containing a String of
     * hexadecimal digit character (two per byte).
     *
     * @param b
     *            Byte array representation
     * @return
     */
    public static String toHexString(byte b[]) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff maps negative bytes to 0..255, so -1 prints "ff" rather than
            // "ffffffff". Single digits are zero-padded, so 10 becomes "0a". A null array throws
            // NullPointerException.
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() < 2) {
                plainText = "0" + plainText;
            }
            hexString.append(plainText);
        }

        return hexString.toString();
    }

    /**
     * Read object from file.
     *
     * @param fileName
     * @return the object, or null on failure.
     */
    public static Object getObjFromFile(String fileName) {
        Object obj = null;
        ObjectInputStream dis = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(fileName);
            dis = new ObjectInputStream(in);
            obj = dis.readObject();
            in.close();
        } catch (Exception ex) {
            Logger.w(TAG, ex.getMessage());
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream beneath it. The else
            // branch is reached only when the ObjectInputStream constructor failed after the file
            // was opened.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ex) {
                    Logger.w(TAG, ex.getMessage());
                }
            } else if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger.w(TAG, ex.getMessage());
                }
            }
        }

        return obj;
    }

    /**
     * Read object from stream.
     *
     * @param inStream
     * @return the object, or null on failure.
     */
    public static Object getObjFromStream(InputStream inStream) {
        Object obj = null;
        ObjectInputStream dis = null;
        try {
            dis = new ObjectInputStream(inStream);
            obj = dis.readObject();

        } catch (Exception ex) {
            Logger.w(TAG, ex.getMessage());
        } finally {
            // Closing dis also closes the caller's inStream, so that stream cannot be used again
            // after this call.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ex) {
                    Logger.w(TAG, ex.getMessage());
                }
            }
        }

        return obj;
    }

    public static byte[] getByteFromInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        // Reads in 100-byte chunks until read returns -1 or 0 and leaves the stream open for the
        // caller.
        while ((rc = inStream.read(buff, 0, 100)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        return swapStream.toByteArray();
    }
}
