package com.nd.android.smartcan.network.util;

/**
 * IPv4 address text.
 */
public final class IpUtils {

    private IpUtils() {
    }

    /** Whether the text is a dotted IPv4 address ("10.0.0.1"). */
    public static boolean isIpFormat(String text) {
        return ipv4Address2BinaryArray(text) != null;
    }

    /** The four bytes of the dotted IPv4 address, null when it is none. */
    public static byte[] ipv4Address2BinaryArray(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (parts[i].length() == 0 || parts[i].length() > 3) {
                return null;
            }
            int value;
            try {
                value = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                return null;
            }
            if (value < 0 || value > 255) {
                return null;
            }
            bytes[i] = (byte) value;
        }
        return bytes;
    }
}
