/*
 * Shows short, centred toasts with a custom layout that report how a subscribe action went. A
 * static flag records that a subscribe or a cancel went through, so a list can later call
 * isNeedRefresh once to decide whether to reload. Each static helper builds a new toast from the
 * application context, sets one message string and shows it. Only the success and cancel helpers
 * raise the flag.
 */
package com.nd.sdp.live.impl.list.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class SubscribeBroadcastToast extends Toast {

    private TextView tvMessage;
    /**
     * Static, so one flag is shared by every toast and caller. The success and cancel helpers set
     * it, and isNeedRefresh clears it.
     */
    private static boolean needRefresh = false;

    public SubscribeBroadcastToast(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent because it becomes the toast's whole content
        // through setView below.
        View view = inflater.inflate(R.layout.live_layout_broadcast_subscribe_toast,null);
        // The message view is kept so setMessageText can change the text after the toast is built.
        tvMessage = (TextView)view.findViewById(R.id.tv_message);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public void setMessageText(int resId)  {
        tvMessage.setText(resId);
    }
    
    public static void makeSubscribeSuccessShow(Context context) {
        needRefresh = true;
        SubscribeBroadcastToast toast = new SubscribeBroadcastToast(context.getApplicationContext());
        toast.setMessageText(R.string.live_list_toast_make_subscribe);
        toast.show();
    }
    
    public static void makeSubscribeCancelShow(Context context) {
        // A cancel changes the subscription state just as a success does, so it raises the refresh
        // flag too.
        needRefresh = true;
        SubscribeBroadcastToast toast = new SubscribeBroadcastToast(context.getApplicationContext());
        toast.setMessageText(R.string.live_list_toast_cancel_subscribe);
        toast.show();
    }
    
    /**
     * A failure changes nothing, so this helper leaves the refresh flag as it is.
     */
    public static void makeSubscribeFailShow(Context context) {
        SubscribeBroadcastToast toast = new SubscribeBroadcastToast(context.getApplicationContext());
        toast.setMessageText(R.string.live_list_toast_subscribe_fail);
        toast.show();
    }

    /**
     * isSub chooses between the two messages for an unreachable subscribe: true gives the first
     * string and false gives the second.
     */
    public static void makeSubscribeUnreachShow(Context context,boolean isSub) {
        SubscribeBroadcastToast toast = new SubscribeBroadcastToast(context.getApplicationContext());
        if (isSub) {
            toast.setMessageText(R.string.live_list_toast_subscribe_unsubcribe);
        }else {
            toast.setMessageText(R.string.live_list_toast_subscribe_unsubcribeed);
        }
        toast.show();
    }

    /**
     * Reads the flag and clears it, so each batch of successes or cancels yields true only once.
     * For example, two successes followed by two calls return true, then false.
     */
    public static boolean isNeedRefresh() {
        boolean needed = needRefresh;
        needRefresh = false;
        return needed;
    }
}
