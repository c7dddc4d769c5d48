/*
 * Plays a send animation on newly added chat rows and keeps moved or changed rows from replaying
 * it, then leaves the default RecyclerView add, change and move animations to run as usual. The
 * decision rests on a per-message auto-play flag kept by MsgAnimationUtils: reading it on add
 * consumes it (AutoPlay becomes NoPlay), so a message animates through this path at most once.
 * Only rows whose item view is both a ChatListItemExtView and an AnimatableMessageView and carries
 * a message are considered.
 */
package com.nd.module_im.im.animation.item;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.util.MsgAnimationUtils;
import com.nd.module_im.im.animation.callback.impl.MessageFlyAnimator;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息动画
 */
public class MsgItemAnimator extends DefaultItemAnimator {

    public MsgItemAnimator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // The flag is checked and consumed before the default add animation is scheduled.
        tryPlayAnimation(holder);
        return super.animateAdd(holder);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Only the outgoing holder's message is downgraded, so a row that is rebound or shifted
        // cannot start the send animation on a later add.
        resetAutoPlay(oldHolder);
        return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        resetAutoPlay(holder);
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }

    private void tryPlayAnimation(RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        // Views that are not both ChatListItemExtView and AnimatableMessageView, or have no
        // message, are ignored.
        if (itemView instanceof ChatListItemExtView) {
            ChatListItemExtView extView = (ChatListItemExtView) itemView;
            if (extView instanceof AnimatableMessageView) {
                ISDPMessage data = extView.getData();
                if (data != null) {
                    boolean fromSelf = data.isFromSelf();
                    // The flag is consumed even for messages not sent by this user, so a received
                    // message marked AutoPlay loses the mark without animating.
                    boolean isAutoPlay = MsgAnimationUtils.consumeAutoPlay(data);
                    if (fromSelf && isAutoPlay) {
                        // A new animator is bound to the view for each qualifying add.
                        MessageFlyAnimator animator = new MessageFlyAnimator();
                        animator.bindAnimation((AnimatableMessageView) extView);
                    }
                }
            }
        }
    }

    private void resetAutoPlay(RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        if (itemView instanceof ChatListItemExtView) {
            ChatListItemExtView extView = (ChatListItemExtView) itemView;
            if (extView instanceof AnimatableMessageView) {
                ISDPMessage data = extView.getData();
                if (data != null) {
                    // A message with no flag stays unflagged; only an AutoPlay value is turned
                    // into NoPlay.
                    MsgAnimationUtils.setAutoPlay(data, false);
                }
            }
        }
    }

}
