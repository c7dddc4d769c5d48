/*
 * Exposes the views of an audio message row to plugins: the content container, the voice icon, its
 * animation view and the duration label.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@Keep
public interface IAudioItemContext extends IChatItemContext {
    RelativeLayout getAudioContentView();

    ImageView getVoiceView();

    ImageView getVoiceAnimationView();

    TextView getDurationView();
}
