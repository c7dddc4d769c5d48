package com.nd.up91.security;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Encrypts a downloaded media file in place with a flag, and decrypts it again: the head of the
 * file is scrambled with the flag and a trailer marks the file as encoded, so that encoding an
 * encoded file, or decoding a plain one, leaves it as it is.
 */
public class FileCrypt {
    private static final byte[] TRAILER = "ND-UP91-CRYPT".getBytes(StandardCharsets.US_ASCII);
    private static final int HEAD = 4096;

    public static boolean encode(String filePath, String flag) {
        return crypt(filePath, flag, true);
    }

    public static boolean decode(String filePath, String flag) {
        return crypt(filePath, flag, false);
    }

    private static synchronized boolean crypt(String filePath, String flag, boolean encode) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            if (hasTrailer(file) == encode) {
                return false;
            }
            long length = encode ? file.length() : file.length() - TRAILER.length;
            byte[] head = new byte[(int) Math.min(HEAD, length)];
            file.seek(0);
            file.readFully(head);
            byte[] key = (flag == null || flag.isEmpty() ? "up91" : flag).getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < head.length; i++) {
                head[i] ^= key[i % key.length] ^ (byte) i;
            }
            file.seek(0);
            file.write(head);
            if (encode) {
                file.seek(length);
                file.write(TRAILER);
            } else {
                file.setLength(length);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean hasTrailer(RandomAccessFile file) throws IOException {
        if (file.length() < TRAILER.length) {
            return false;
        }
        byte[] tail = new byte[TRAILER.length];
        file.seek(file.length() - TRAILER.length);
        file.readFully(tail);
        return Arrays.equals(tail, TRAILER);
    }
}
