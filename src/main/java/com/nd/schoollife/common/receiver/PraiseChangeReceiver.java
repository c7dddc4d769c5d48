/*
 * Turns a praise broadcast into a call on the PraiseListener given to the constructor. It reads
 * the post id, success flag, action and praise type from the intent extras, then calls
 * onCancelPraise when the action is 0 and onPraise otherwise. With the no-argument constructor the
 * listener stays null and broadcasts are ignored.
 */
package com.nd.schoollife.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.schoollife.ui.common.process.PraiseListener;
import com.nd.sdp.imapp.fix.Hack;

public class PraiseChangeReceiver extends BroadcastReceiver {
    private PraiseListener praiseListener;

    public PraiseChangeReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PraiseChangeReceiver(PraiseListener mListener) {
        this.praiseListener = mListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (praiseListener != null) {
            boolean isSuccess = intent.getBooleanExtra("BOOL_PRAISE_IS_SUCCESS", false);
            String postId = intent.getStringExtra("INT_POST_ID");
            int type = intent.getIntExtra("PRAISE_OR_CANCEL", -1);
            // The broadcast must carry a PRAISE_TYPE extra naming a PraiseListener.PRAISE_TYPE
            // constant; if it is missing or unknown, valueOf throws.
            PraiseListener.PRAISE_TYPE praiseType = PraiseListener.PRAISE_TYPE.valueOf(intent.getStringExtra("PRAISE_TYPE"));
            // A missing PRAISE_OR_CANCEL extra defaults to -1, which is handled as a praise, not a
            // cancel.
            if (type == 0) {
                praiseListener.onCancelPraise(postId, isSuccess, praiseType);
            } else {

                praiseListener.onPraise(postId, isSuccess, praiseType);
            }
        }
    }
}
