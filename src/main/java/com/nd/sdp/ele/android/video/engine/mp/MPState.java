package com.nd.sdp.ele.android.video.engine.mp;

/**
 * The state of a {@link SafeMediaPlayer}, after the system MediaPlayer's state diagram: 0 idle,
 * 1 initialized, 2 preparing, 3 prepared, 4 started, 5 paused, 6 stopped, 7 playback completed,
 * 8 released, 9 error. Each enable... tells whether the call of that name is legal now.
 */
public class MPState {

    private static final String[] NAMES = {"idle", "initialized", "preparing", "prepared", "started",
            "paused", "stopped", "completed", "released", "error"};

    private int mCurrentState;
    private int mCurrentTime;
    private int mTotalTime;
    private boolean mStartPlayed;

    public synchronized int getCurrentState() {
        return mCurrentState;
    }

    public synchronized void setCurrentState(int currentState) {
        mCurrentState = currentState;
    }

    public int getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(int currentTime) {
        mCurrentTime = currentTime;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTime(int totalTime) {
        mTotalTime = totalTime;
    }

    public boolean isStartPlayed() {
        return mStartPlayed;
    }

    public void setStartPlayed(boolean startPlayed) {
        mStartPlayed = startPlayed;
    }

    private boolean in(int... states) {
        int current = getCurrentState();
        for (int state : states) {
            if (state == current) {
                return true;
            }
        }
        return false;
    }

    public boolean enableReset() {
        return !in(8);
    }

    public boolean enableSetDataSource() {
        return in(0);
    }

    public boolean enablePrepare() {
        return in(1, 6);
    }

    public boolean enableStart() {
        return in(3, 4, 5, 7);
    }

    public boolean enablePause() {
        return in(4, 5, 7);
    }

    public boolean enableStop() {
        return in(3, 4, 5, 6, 7);
    }

    public boolean enableRelease() {
        return !in(8);
    }

    public boolean enableSeekTo() {
        return in(3, 4, 5, 7);
    }

    public boolean enableGetCurrentPosition() {
        return in(0, 1, 3, 4, 5, 6, 7);
    }

    public boolean enableGetDuration() {
        return in(3, 4, 5, 6, 7);
    }

    public boolean enableSetDisplay() {
        return !in(8, 9);
    }

    @Override
    public String toString() {
        int state = getCurrentState();
        return "MPState[" + (state >= 0 && state < NAMES.length ? NAMES[state] : String.valueOf(state)) + "]";
    }
}
