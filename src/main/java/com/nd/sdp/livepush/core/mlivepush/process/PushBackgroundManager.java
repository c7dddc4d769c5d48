package com.nd.sdp.livepush.core.mlivepush.process;

import android.os.CountDownTimer;

/**
 * The clock of a push, by the server's time: before the live's slot begins the push is a debug
 * (a countdown to the begin), within the slot it is the live (a countdown to the slot's end, then
 * the push stops). An organisation that is not registered has no slots: its push starts with no
 * end. Pausing keeps the time left; resuming counts it down again.
 */
public class PushBackgroundManager {

    public interface IWorker {
        void onBgDebugStart();

        void onBgDebugProcess(long still);

        void onBgDebugFinish();

        /** fromDebug: the live begins at the end of the debug countdown. */
        void onBgPushStart(boolean fromDebug);

        void onBgPushProcess(long still);

        void onBgPushStop();
    }

    private static final long TICK = 1000;

    private final boolean orgRegister;
    private final long beginMillis;
    private final long endMillis;
    private final IWorker worker;
    private long currentMillis;
    private boolean debugging;
    private long left;
    private CountDownTimer timer;

    public PushBackgroundManager(boolean orgRegister, String bid, long currentMillis, long beginMillis, long endMillis,
                                 IWorker worker) {
        this.orgRegister = orgRegister;
        this.currentMillis = currentMillis;
        this.beginMillis = beginMillis;
        this.endMillis = endMillis;
        this.worker = worker;
    }

    public void start() {
        if (!orgRegister) {
            worker.onBgPushStart(false);
        } else if (currentMillis < beginMillis) {
            debugging = true;
            worker.onBgDebugStart();
            count(beginMillis - currentMillis);
        } else if (currentMillis < endMillis) {
            worker.onBgPushStart(false);
            count(endMillis - currentMillis);
        } else {
            worker.onBgPushStop();
        }
    }

    private void count(long millis) {
        left = millis;
        timer = new CountDownTimer(millis, TICK) {
            @Override
            public void onTick(long millisUntilFinished) {
                left = millisUntilFinished;
                if (debugging) {
                    worker.onBgDebugProcess(millisUntilFinished);
                } else {
                    worker.onBgPushProcess(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (debugging) {
                    debugging = false;
                    worker.onBgDebugFinish();
                    worker.onBgPushStart(true);
                    count(endMillis - beginMillis);
                } else {
                    worker.onBgPushStop();
                }
            }
        }.start();
    }

    public void pause() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void resume() {
        if (timer != null) {
            count(left);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void destroy() {
        stop();
    }
}
