/*
 * Keeps a burn flag for each user and session in Remember preferences and hands out a toggle
 * action that flips the flag and reports the new state to a listener. The listener is held through
 * a SoftReference, so once it has been cleared, toggling does nothing.
 */
package com.nd.module_im.viewInterface.burn;

import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.tumblr.remember.Remember;

import java.lang.ref.SoftReference;
import java.util.Locale;

import rx.functions.Action0;

public class BurnSwitch implements BurnControl{
    @NonNull
    private String sessionId;

    /**
     * Soft so that the switch does not by itself keep the listener alive; it is read again on
     * every toggle.
     */
    private SoftReference<BurnResetListener> activityRef;


    public BurnSwitch(@NonNull String sessionId, BurnResetListener listener) {
        this.sessionId = sessionId;
        this.activityRef = new SoftReference<>(listener);
    }


    @Override
    public boolean isBurnEnabled() {
        // Both the feature setting and the stored flag must be true, and a missing key reads as
        // false.
        return CompPage_Chat.isSupportMsgBurn()
                    && Remember.getBoolean(buildRememberKey(sessionId), false);
    }

    @Override
    public Action0 createToggleAction() {
        return new Action0() {
            @Override
            public void call() {

                BurnResetListener listener = activityRef.get();
                // A cleared listener means nothing is written, so the stored flag and the screen
                // cannot disagree.
                if (listener == null) {
                    return;
                }
                // Off is stored by removing the key rather than writing false; either way the
                // listener is given the state just written.
                if (isBurnEnabled()) {
                    Remember.remove(buildRememberKey(sessionId));
                    listener.resetActivity(false);
                } else {
                    Remember.putBoolean(buildRememberKey(sessionId), true);
                    listener.resetActivity(true);
                }
            }
        };
    }

    // The stored flag is scoped to the current user and the session
    private String buildRememberKey(String sessionId) {
        // For example, uid 42 and session "abc" give the key "burn_42_abc".
        return String.format(Locale.CHINA, "burn_%d_%s", IMGlobalVariable.getCurrentUid(), sessionId);
    }
}
