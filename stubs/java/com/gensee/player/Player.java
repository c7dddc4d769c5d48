package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a live room's player. No live server stands behind it: the rooms are kept in this
 * process, a join needs a site and a room number, the players in one room get each other's
 * public chat, and the microphone reports its state. Callbacks come on the main thread, after
 * the call that causes them.
 */
public class Player {

    /** onJoin: the room is joined. */
    public static final int JOIN_OK = 6;
    /** onErr: no site (domain) was given. */
    public static final int ERR_DOMAIN = -100;
    /** onErr: no room has the number. */
    public static final int ERR_NUMBER_UNEXIST = 0;
    /** onMicNotify: the microphone opened, closed. */
    public static final int MIC_OPENED = 1;
    public static final int MIC_CLOSED = 2;

    private static final Map<String, List<Player>> sRooms = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener mPlayListener;
    private OnChatListener mChatListener;
    private String mRoom;
    private UserInfo mSelf;

    public void setGSVideoView(GSVideoView videoView) {
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
    }

    public void setOnChatListener(OnChatListener listener) {
        mChatListener = listener;
    }

    /** true stops the video stream, false asks for it again (no stream here). */
    public void videoSet(boolean close) {
    }

    /** true stops the sound, false plays it again (no sound here). */
    public void audioSet(boolean close) {
    }

    public void join(Context context, final InitParam param, final OnPlayListener listener) {
        mPlayListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.getDomain())) {
                    listener.onErr(ERR_DOMAIN);
                    return;
                }
                if (TextUtils.isEmpty(param.getNumber())) {
                    listener.onErr(ERR_NUMBER_UNEXIST);
                    return;
                }
                mRoom = param.getDomain() + "/" + param.getNumber();
                mSelf = new UserInfo(param.getUserId(), param.getNickName(), RoleType.ROLE_ATTENDEE);
                synchronized (sRooms) {
                    List<Player> players = sRooms.get(mRoom);
                    if (players == null) {
                        players = new ArrayList<>();
                        sRooms.put(mRoom, players);
                    }
                    players.add(Player.this);
                }
                listener.onJoin(JOIN_OK);
            }
        });
    }

    /** The user this player joined as, null before the join. */
    public UserInfo getSelfInfo() {
        return mSelf;
    }

    /** Sends the message to the other players in the room; false when no room is joined. */
    public boolean chatToPublic(ChatMsg msg, final OnTaskRet ret) {
        if (mRoom == null) {
            return false;
        }
        final ChatMsg sent = new ChatMsg(msg.getContent(), msg.getRichText(), msg.getChatMsgType(), msg.getId());
        sent.setSender(mSelf.getName());
        sent.setSenderId(mSelf.getId());
        sent.setSenderRole(mSelf.getRole());
        final List<Player> others = new ArrayList<>();
        synchronized (sRooms) {
            others.addAll(sRooms.get(mRoom));
        }
        others.remove(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Player other : others) {
                    if (other.mChatListener != null) {
                        other.mChatListener.onChatWithPublic(sent);
                    }
                }
                if (ret != null) {
                    ret.onTaskRet(true, 0, null);
                }
            }
        });
        return true;
    }

    public void openMic(Context context, final boolean open, final OnTaskRet ret) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null) {
                    mPlayListener.onMicNotify(open ? MIC_OPENED : MIC_CLOSED);
                }
                if (ret != null) {
                    ret.onTaskRet(true, 0, null);
                }
            }
        });
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(mRoom != null, type, null);
        }
    }

    public void leave() {
        if (mRoom != null) {
            synchronized (sRooms) {
                List<Player> players = sRooms.get(mRoom);
                players.remove(this);
                if (players.isEmpty()) {
                    sRooms.remove(mRoom);
                }
            }
            mRoom = null;
        }
    }

    public void release(Context context) {
        leave();
        mHandler.removeCallbacksAndMessages(null);
        mPlayListener = null;
        mChatListener = null;
    }
}
