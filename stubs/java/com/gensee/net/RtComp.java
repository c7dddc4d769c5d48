package com.gensee.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.InitParam;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the look-up of a room's join parameter on its site. No site stands behind it: it needs a
 * site (domain) and a room number, and the parameter it answers names the room and the user.
 */
public class RtComp {

    public interface Callback {
        void onInited(String rtParam);

        void onErr(int code);
    }

    /** onErr: no site (domain) was given; no room has the number. */
    public static final int ERR_DOMAIN = -100;
    public static final int ERR_NUMBER_UNEXIST = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Callback mCallback;

    public RtComp(Context context, Callback callback) {
        mCallback = callback;
    }

    public void initWithGensee(final InitParam param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.getDomain())) {
                    mCallback.onErr(ERR_DOMAIN);
                } else if (TextUtils.isEmpty(param.getNumber())) {
                    mCallback.onErr(ERR_NUMBER_UNEXIST);
                } else {
                    mCallback.onInited(param.getDomain() + "/" + param.getNumber() + "?uid=" + param.getUserId()
                            + "&nickname=" + param.getNickName());
                }
            }
        });
    }
}
