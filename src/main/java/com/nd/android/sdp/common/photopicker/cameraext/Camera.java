package com.nd.android.sdp.common.photopicker.cameraext;

/**
 * The camera cell of the picker's grid.
 */
public class Camera {
}
