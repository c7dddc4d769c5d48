package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentFile;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;

/**
 * A remind's voice: a file tile that knows the voice's length.
 */
public class AudioTile extends FileTile {

    public AudioTile(@NonNull Context context, @NonNull IPlatter container, AlarmContentFile data) {
        super(context, container, data);
    }

    public AlarmContentFile getAudioContent() {
        return mData;
    }
}
