package com.nd.android.common.widget.recorder.library;

import java.util.concurrent.TimeoutException;

/**
 * Told how a press-to-talk recording goes: started; the finger moved out (a release now cancels)
 * or back; the volume and the time as it records; and its end: recorded, cancelled, failed (too
 * short, no permission...), or stopped at the longest time, the recording being kept.
 */
public interface IAudioRecordCallback {
    void startRecord();

    void tryToCancelRecord();

    void normalRecord();

    void updateVolumeView(double volumePercent);

    void updateTime(long totalSeconds, long maxRecordTime);

    void recordSuccess(String path);

    void recordTooLong(String path, TimeoutException e);

    void recordError(Throwable error);

    void recordCancel();
}
