package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the site of the recorded classes. No site server stands behind it: it answers once the
 * SDK is initialised (init), needs a site (domain) and a room number, and keeps, in this
 * process, the recording of each room it was asked for (its id is the room's number on the
 * site; no media is recorded here, so it lasts no time). Callbacks come on the main thread.
 */
public class VodSite {

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodErr(int errCode);

        void onVodDetail(VodObject vodObject);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
    }

    /** onVodErr: the SDK is not initialised; no room has the number; no site (domain) was given. */
    public static final int ERR_INIT = 14;
    public static final int ERR_NUMBER_UNEXIST = 15;
    public static final int ERR_DOMAIN = -100;

    private static boolean sInited;
    private static final Map<String, VodObject> sRecordings = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnVodListener mListener;

    public VodSite(Context context) {
    }

    public static synchronized void init(Context context, OnTaskRet ret) {
        sInited = true;
        if (ret != null) {
            ret.onTaskRet(true, 0, null);
        }
    }

    /** Frees the recordings kept so far; the SDK stays initialised. */
    public static synchronized void release() {
        sRecordings.clear();
    }

    /** The length of the recording in milliseconds, -1 when the site has no such recording. */
    public static synchronized long durationOf(String vodId) {
        VodObject recording = sRecordings.get(vodId);
        return recording == null ? -1 : recording.getDuration();
    }

    public void setVodListener(OnVodListener listener) {
        mListener = listener;
    }

    /** Looks up the recording of the room: onVodObject with its id, or onVodErr. */
    public void getVodObject(final InitParam param) {
        final String vodId;
        final int err;
        synchronized (VodSite.class) {
            if (!sInited) {
                err = ERR_INIT;
            } else if (TextUtils.isEmpty(param.getDomain())) {
                err = ERR_DOMAIN;
            } else if (TextUtils.isEmpty(param.getNumber())) {
                err = ERR_NUMBER_UNEXIST;
            } else {
                err = 0;
            }
            vodId = err == 0 ? param.getDomain() + "/" + param.getNumber() : null;
            if (vodId != null && !sRecordings.containsKey(vodId)) {
                long now = System.currentTimeMillis();
                sRecordings.put(vodId, new VodObject(vodId, now, now));
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (vodId == null) {
                    mListener.onVodErr(err);
                } else {
                    mListener.onVodObject(vodId);
                }
            }
        });
    }

    public void getVodDetail(final String vodId) {
        final VodObject recording;
        synchronized (VodSite.class) {
            recording = sRecordings.get(vodId);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && recording != null) {
                    mListener.onVodDetail(recording);
                }
            }
        });
    }
}
