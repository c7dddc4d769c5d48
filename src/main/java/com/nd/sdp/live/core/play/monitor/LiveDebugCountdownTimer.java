/*
 * Counts down on the Android main timer mechanism once per second and forwards each phase to an
 * optional IWorker. Start is reported from the constructor, remaining milliseconds on every tick,
 * and finish when the time runs out.
 */
package com.nd.sdp.live.core.play.monitor;

import android.os.CountDownTimer;

/**
 * <p>
 * 后台计时器
 */
public class LiveDebugCountdownTimer extends CountDownTimer {
    /**
     * 任务处理对象
     */
    private IWorker iWorker;

    /**
     * @param worker            任务处理对象
     * @param millisInFuture    多长时间结束
     */
    public LiveDebugCountdownTimer(IWorker worker, long millisInFuture) {
        // The 1000 ms interval means onTick fires about once per second.
        super(millisInFuture, 1000);
        this.iWorker = worker;
        // The start callback fires at construction, before start() is called on the timer.
        if(iWorker != null){
            iWorker.onBgDebugStart();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(iWorker != null){
            iWorker.onBgDebugProcess(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if(iWorker != null){
            iWorker.onBgDebugFinish();
        }
    }

    public interface IWorker{
        void onBgDebugStart();
        void onBgDebugProcess(long leftTime);
        void onBgDebugFinish();
    }
}
