/*
 * Wraps the platform MediaPlayer so that each lifecycle call first asks a shared MPState object
 * whether the call is allowed, and throws IllegalStateException with a descriptive message when it
 * is not. Once a call is accepted, a numeric state code is recorded. The prepared, completion,
 * error and info listeners are wrapped so that these asynchronous events also update the state
 * before the caller's listener runs. Position and duration reads are cached in fields, so a read
 * that is not allowed returns the last known value instead of querying the native player.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.nd.sdp.ele.android.video.engine.mp.util.TransformerUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import rx.Observable;

public class SafeMediaPlayer extends MediaPlayer {

    private MPState mMPState;
    /**
     * Last values read from the native player. Both start at 0 and are returned unchanged whenever
     * MPState disallows a fresh read.
     */
    int currentPosition;
    int duration;

    public SafeMediaPlayer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void reset() {
        if (!getMPState().enableReset()) {
            throw new IllegalStateException(getIllegalStateDesc("reset"));
        }

        // State 0 is recorded before super.reset runs, so the recorded state is 0 even if the
        // native reset throws.
        getMPState().setCurrentState(0);
        super.reset();
    }


    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(context, uri);

        // State 1 is recorded only after the native call returns, so a source that throws
        // IOException or IllegalArgumentException leaves the recorded state unchanged. Every
        // setDataSource overload uses this same guard-then-record order.
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(context, uri, headers);

        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(path);

        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(fd);

        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }

        super.setDataSource(fd, offset, length);

        getMPState().setCurrentState(1);
    }
    @Override
    public void setDataSource(MediaDataSource dataSource) throws IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(dataSource);
        getMPState().setCurrentState(1);
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }

        // prepare() is synchronous; state 3 is recorded only after super.prepare() returns, so a
        // failed prepare leaves the state as it was.
        super.prepare();
        getMPState().setCurrentState(3);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }

        // State 2 is recorded before the asynchronous prepare starts. Only the wrapped prepared
        // listener moves it to 3, so without a listener set through this class it stays at 2.
        getMPState().setCurrentState(2);
        super.prepareAsync();
    }


    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        // The caller's listener is wrapped rather than stored, and the wrapper calls it without a
        // null check, so it must be non-null. State 3 is recorded before the listener runs.
        super.setOnPreparedListener(mp -> {
            getMPState().setCurrentState(3);
            onPreparedListener.onPrepared(mp);
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (!getMPState().enableStart()) {
            throw new IllegalStateException(getIllegalStateDesc("start"));
        }

        // State 4 is recorded before super.start, so a native failure after the check still leaves
        // 4 recorded. pause and stop follow the same order with 5 and 6.
        getMPState().setCurrentState(4);

        super.start();
    }


    @Override
    public void pause() throws IllegalStateException {
        if (!getMPState().enablePause()) {
            throw new IllegalStateException(getIllegalStateDesc("pause"));
        }

        getMPState().setCurrentState(5);
        super.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        if (!getMPState().enableStop()) {
            throw new IllegalStateException(getIllegalStateDesc("stop"));
        }

        getMPState().setCurrentState(6);

        super.stop();
    }


    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        super.setOnCompletionListener(mp -> {
            // State 7 is recorded before the caller's completion listener runs.
            getMPState().setCurrentState(7);

            onCompletionListener.onCompletion(mp);

        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        super.setOnErrorListener((mp, what, extra) -> {
            // State 9 is recorded first. The caller's boolean is returned unchanged, and the
            // platform uses it to decide whether completion is also reported.
            getMPState().setCurrentState(9);
            return onErrorListener.onError(mp, what, extra);
        });
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        // Buffering updates pass straight through and change no state.
        super.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        super.setOnInfoListener((mp, what, extra) -> {
            getInfo(mp, what, extra);
            // Only the rendering-start info event marks the player as having started playing.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                getMPState().setStartPlayed(true);
            }
            return onInfoListener.onInfo(mp, what, extra);

        });
    }

    @Override
    public void release() {
        if (!getMPState().enableRelease()) {
            throw new IllegalStateException(getIllegalStateDesc("release"));
        }

        // State 8 is recorded before the native release. Any later guarded call is then checked
        // against state 8.
        getMPState().setCurrentState(8);
        super.release();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (!getMPState().enableSeekTo()) {
            throw new IllegalStateException(getIllegalStateDesc("seekTo"));
        }

        // Seeking is guarded but records no new state code.
        super.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        // When reads are allowed, the value is cached and also stored in MPState. For example,
        // after a read of 1500 ms followed by release, later calls return 1500 without touching
        // the native player.
        if (getMPState().enableGetCurrentPosition()) {
            currentPosition = super.getCurrentPosition();
            getMPState().setCurrentTime(currentPosition);
            return currentPosition;
        }
        return currentPosition;

    }

    @Override
    public int getDuration() {
        // Same caching scheme as getCurrentPosition. The value is mirrored into MPState as the
        // total time.
        if (getMPState().enableGetDuration()) {

            duration = super.getDuration();
            getMPState().setTotalTime(duration);
            return duration;
        }
        return duration;
    }

    private void getInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                break;
            default:
                break;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Unlike the other guarded calls, a disallowed setDisplay is skipped silently instead of
        // throwing.
        if (getMPState().enableSetDisplay()) {
            // The display is set through the ANR transformer; results and errors are ignored.
            Observable.defer(() -> {
                SafeMediaPlayer.super.setDisplay(sh);
                return null;
            })
            .compose(TransformerUtil.getAnrTransformer())
            .subscribe(o -> {
            }, throwable -> {
            });
        }
    }

    public boolean isPlayed() {
        // True only for the codes recorded by start and pause. The rendering-start flag set in the
        // info listener is tracked separately and does not affect this result.
        return (getMPState().getCurrentState() == 4) || (getMPState().getCurrentState() == 5);

    }

    private String getIllegalStateDesc(String apiMethod){
        // The message is the state's toString, then " --> ", then the method name and a fixed
        // suffix, for example "<state> --> start 不合法".
        StringBuilder stringBuilder = new StringBuilder(getMPState().toString());
        stringBuilder.append(" --> ");
        stringBuilder.append(apiMethod);
        stringBuilder.append(" 不合法");
        return stringBuilder.toString();

    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one MPState instance. The cached
     * position and duration fields are not covered by this lock.
     */
    public synchronized MPState getMPState() {
        if (mMPState == null) {
            mMPState = new MPState();
        }
        return mMPState;
    }
}
