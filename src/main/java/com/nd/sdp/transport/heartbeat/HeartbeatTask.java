/*
 * Makes one heartbeat poll runnable: each run calls checkIdle once on the wrapped manager, so
 * polling frequency is set by whoever schedules it.
 */
package com.nd.sdp.transport.heartbeat;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

//心跳管理
public class HeartbeatTask implements Runnable {

    private static final String TAG = HeartbeatTask.class.getSimpleName();

    @NonNull
    private HeartbeatManager manager;

    public HeartbeatTask(@NonNull HeartbeatManager manager) {
        this.manager = manager;
        // A null manager is rejected here, so run never has to check for it.
        if (manager == null) {
            throw new IllegalArgumentException("Null TrantorHeartbeatManager");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        manager.checkIdle();
    }
}
