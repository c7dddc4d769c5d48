package com.nd.android.sdp.common.photopicker.video_transcoder;

import android.annotation.TargetApi;

import com.nd.android.sdp.common.photopicker.video_transcoder.format.MediaFormatStrategyPresets;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * Static entry points for video transcoding; the private constructor keeps the class from being
 * instantiated.
 */
public class VideoTranscoder {
    private VideoTranscoder(){}

    /**
     * 同步转码，UI线程中执行有可能ANR
     * @param oldPath 原始文件路径
     * @param newPath 转码后的文件路径
     * @return true 表示转码成功
     * @throws IOException
     */
    @TargetApi(18)
    public static boolean videoTranscodeSync(String oldPath, String newPath) throws IOException {
        // Blocks the calling thread until transcoding finishes, so call it off the UI thread.
        return MediaTranscoder.getInstance().transcodeVideoSync(oldPath,
            newPath,
            MediaFormatStrategyPresets.createVideoStrategy());
    }

    /**
     * RxJava方式异步转码
     * @param oldPath 原始文件路径
     * @param newPath 转码后的文件路径
     * @return true 表示转码成功
     */
    @TargetApi(18)
    public static Observable<Boolean> videoTranscodeWithObservable(final String oldPath, final String newPath){
        // The transcoding runs on whichever scheduler the caller subscribes on; nothing here moves
        // it off the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<Boolean>(){
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = MediaTranscoder.getInstance().transcodeVideoSync(oldPath,
                        newPath,
                        MediaFormatStrategyPresets.createVideoStrategy());
                    subscriber.onNext(result);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }
                // onCompleted is only called when no IOException was thrown, so subscribers see
                // exactly one terminal event.
                subscriber.onCompleted();
            }
        });
    }
}
