package com.nd.android.weiboui.widget.recorder;

import android.view.View;

import com.nd.android.weiboui.VoicePlayer;

/**
 * The one audio animation that plays: when another one starts, the one before stops; when the
 * voice player stops, the current one ends.
 */
public final class AudioAnimationManager {

    private static final AudioAnimationManager INSTANCE = new AudioAnimationManager();

    private CirculateBackgroundView currentView;

    private AudioAnimationManager() {
    }

    public static AudioAnimationManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentView(CirculateBackgroundView view) {
        if (currentView != null && currentView != view) {
            stop(currentView);
        }
        currentView = view;
        VoicePlayer.getInstance().setOnAudioEndListener(new VoicePlayer.OnAudioEndListener() {
            @Override
            public void onAudioEnd(String path) {
                if (currentView != null) {
                    stop(currentView);
                }
            }
        });
    }

    private static void stop(CirculateBackgroundView view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.stopAnimation();
            view.setVisibility(View.GONE);
        }
    }
}
