/*
 * Forwards a broadcast to the ThreadNumChangeListener given to the constructor, passing the post
 * id and a count change read from the intent extras.
 */
package com.nd.schoollife.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;

public class ThreadNumChangeReceiver extends BroadcastReceiver {
    private ThreadNumChangeListener changeListener;

    public ThreadNumChangeReceiver(ThreadNumChangeListener listener) {
        this.changeListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the listener is null, every broadcast is ignored.
        if (changeListener != null) {
            String postId = intent.getStringExtra("INT_POST_ID");
            // A missing extra gives 0, so the listener is still called, with a change of zero.
            int changeNum = intent.getIntExtra("thread_num_change", 0);
            changeListener.onThreadNumChanged(postId, changeNum);
        }
    }

    public interface ThreadNumChangeListener {
        void onThreadNumChanged(String postId, int changeNum);
    }
}
