/*
 * Keeps the broadcast chosen for the session and decides which fragment the main screen loads
 * next. requestLiveInfo stores a valid broadcast and passes it to the prepare step. startLive,
 * optionally after a network check, hands the stored broadcast's fields to the interaction step,
 * so it gives a usable result only after a successful requestLiveInfo. It also counts chat
 * messages.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.BaseException;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.LivePushMainContract;

public class LivePushMainPresenter implements LivePushMainContract.Presenter {
    private Broadcast broadcast;

    private LivePushMainContract.View callback;
    private int chatMsgCount;

    public LivePushMainPresenter(LivePushMainContract.View callback) {
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void requestLiveInfo(@Nullable Broadcast b) {
        // An invalid or null broadcast is not stored, so an earlier valid one stays in the field.
        if (b != null && b.isValid()) {
            broadcast = b;
            if (callback != null) {
                callback.doMPLoadPrepareFragment(broadcast, null);
            }
        } else {
            ApkLogger.get().logd(getClass().getSimpleName(), "requestLiveInfo Broadcast is null");
            if (callback != null) {
                callback.doMPLoadPrepareFragment(null, new Exception());
            }
        }
    }

    @Override
    public void startLive(Context ctx, boolean checkNetwork) {
        // The checks stop at the first problem: being offline is reported before not being on
        // Wi-Fi, and either one returns without loading a fragment.
        if (checkNetwork) {
            NetworkChecker networkChecker = new NetworkChecker(ctx);
            if (!networkChecker.isOnline(ctx)) {
                callback.doMainPNoNetwork();
                return;
            } else if (!networkChecker.isWifi(ctx)) {
                callback.doMainPNoWifi();
                return;
            }
        }
        if (callback != null) {
            // A gid of 0 or less counts as not loaded. For example, gid 0 reports zeros plus the
            // broadcast's begin and slot times, with a BaseException.
            if (broadcast != null && broadcast.getGid() > 0) {
                callback.doMainPLoadInteractionFragment(broadcast.getBid(), broadcast.getGid(), broadcast.getIf_video()
                        , broadcast.getBegin_time(), broadcast.getSlot_time(), null);
            } else {
                // no broadcast loaded yet: report the error instead of dereferencing it
                callback.doMainPLoadInteractionFragment(0, 0, 0, broadcast != null ? broadcast.getBegin_time() : null,
                        broadcast != null ? broadcast.getSlot_time() : 0, new BaseException(""));
            }
        }
    }

    @Override
    public void increaseChatMsgCount() {
        // Starts at 0, and getChatMsgCount returns the running total.
        chatMsgCount++;
    }

    @Override
    public int getChatMsgCount() {
        return chatMsgCount;
    }
}
