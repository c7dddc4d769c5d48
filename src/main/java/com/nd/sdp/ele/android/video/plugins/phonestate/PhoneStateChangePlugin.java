/*
 * Pauses video playback when a call rings or goes off-hook. The constructor makes this plugin the
 * shared receiver's listener, app start registers that receiver and app destroy unregisters it.
 * Returning to idle does nothing, so playback is not resumed after the call.
 */
package com.nd.sdp.ele.android.video.plugins.phonestate;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class PhoneStateChangePlugin extends VideoPlugin implements PhoneStateChangeListener {
    public PhoneStateChangePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        // Set before onAppStart, so broadcasts that arrive after start already have a listener;
        // the receiver holds it only through a soft reference.
        PhoneStateReceiver.INSTANCE.setPhoneStateListener(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        PhoneStateReceiver.INSTANCE.start(getContext());
    }

    @Override
    public boolean onBeforeAppDestroy() {
        // stop also clears the receiver's listener, so it has to be set again before a later start
        // can dispatch anything.
        PhoneStateReceiver.INSTANCE.stop(getContext());
        return super.onBeforeAppDestroy();
    }

    @Override
    public void onCallStateRinging() {
        pause();
    }

    @Override
    public void onCallStateIdle() {

    }

    @Override
    public void onCallStateOffhook() {
        pause();
    }
}
