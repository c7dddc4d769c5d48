package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;

/**
 * The recorder core behind the TextureView preview: the camera core, with a callback that can
 * hand out the TextureView.
 */
public class Camera2RecorderCore extends CameraRecorderCore {

    public interface Callback extends CameraRecorderCore.Callback {
    }

    public Camera2RecorderCore(final Context context, final Callback callback) {
        super(context, callback);
    }
}
