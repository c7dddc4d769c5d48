package com.gensee.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.common.RoleType;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a room joined with the parameter RtComp answers. No room server stands behind it: the
 * join succeeds (result 0) as the user the parameter names, and leaving releases the room.
 */
public abstract class RtSimpleImpl {

    /** onRoomJoin: the room is joined. */
    public static final int JOIN_OK = 0;
    /** onRelease: the user left the room. */
    public static final int RELEASE_LEAVE = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RtSdk mRtSdk = new RtSdk();
    private boolean mJoined;

    public abstract Context onGetContext();

    protected abstract void onVideoStart();

    protected abstract void onVideoEnd();

    protected abstract void onRelease(int reason);

    public void onAudioMicOpened() {
    }

    public void onAudioMicClosed() {
    }

    public void onJoin(boolean openCallback) {
    }

    public void onRoomReconnecting() {
    }

    public void onRoomJoin(int result, UserInfo self, boolean svrFailover) {
        mJoined = result == JOIN_OK;
    }

    public RtSdk getRtSdk() {
        return mRtSdk;
    }

    public void setVideoView(GSVideoView videoView) {
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
    }

    /** No video is received here; these only say whether it is wanted. */
    public void displayVideo() {
    }

    public void unDisplayVideo() {
    }

    public void joinWithParam(String account, final String rtParam) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String query = rtParam.substring(rtParam.indexOf('?') + 1);
                long uid = Long.parseLong(query.substring(4, query.indexOf('&')));
                String nickname = query.substring(query.indexOf("&nickname=") + 10);
                onJoin(true);
                onRoomJoin(JOIN_OK, new UserInfo(uid, nickname, RoleType.ROLE_ATTENDEE), false);
            }
        });
    }

    public void leave(final boolean endRoom) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJoined) {
                    mJoined = false;
                    onRelease(RELEASE_LEAVE);
                }
            }
        });
    }
}
