package com.nd.sdp.ele.android.reader.image;

/**
 * A plain stand-in for the query of the graphics device's largest texture: it answers the size
 * every OpenGL ES 2 device draws (2048 pixels a side), so that larger pages are shown from a file
 * instead of from one bitmap.
 */
public final class EGLUtils {

    private static final int GUARANTEED_SIZE = 2048;

    private EGLUtils() {
    }

    public static int getMaxTextureSize() {
        return GUARANTEED_SIZE;
    }
}
