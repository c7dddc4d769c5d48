/*
 * Adapts the AliVc player to the SDK's VideoLiveMediaPlayer contract. initVideoLiveDisplay must
 * run first: it stores the Context and creates the display whose surface callbacks drive this
 * class. The underlying AliVcMediaPlayerImp is created lazily by play(), usually when the first
 * surface appears. It is configured once from the key/value play configuration and released by
 * destoryPlayer, which nulls it so a later play() builds a new one. Player callbacks for prepared,
 * info, error, completed and stopped are turned into calls on the registered state and error
 * listeners. A pause flag shared by pause, resume and the render-start callback keeps a requested
 * pause in force.
 */
package com.nd.liveplay.core;

import android.content.Context;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alivc.player.MediaPlayer;
import com.nd.liveplay.core.config.VideoLivePlayConfigurationImp;
import com.nd.liveplay.view.VideoLiveDisplayImp;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.liveplay.common.LiveSdkDebugUtils;
import com.nd.sdp.liveplay.common.core.VideoLiveMediaPlayer;
import com.nd.sdp.liveplay.common.event.VideoLiveErrorListener;
import com.nd.sdp.liveplay.common.event.VideoLiveStateListener;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.sdp.liveplay.common.network.event.ConnectivityChanged;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * FileName: VideoLiveMediaPlayerImp<p>
 * Description: 直播播放器默认实现<p>
 * @see VideoLiveMediaPlayer
 *
 */
public class VideoLiveMediaPlayerImp extends VideoLiveMediaPlayer<VideoLiveDisplayImp, VideoLivePlayConfigurationImp >
        implements VideoLiveDisplayImp.IVideoLiveDisplayCallback,
        MediaPlayer.MediaPlayerPreparedListener,
        MediaPlayer.MediaPlayerErrorListener, MediaPlayer.MediaPlayerInfoListener,
        MediaPlayer.MediaPlayerCompletedListener, MediaPlayer.MediaPlayerStopedListener {

    /**
     * Null before the first play() and after destoryPlayer, which is why most methods check it
     * before use.
     */
    private AliVcMediaPlayerImp mAliVcMediaPlayer;
    /**
     * Set by initVideoLiveDisplay; used to build the player and, in onInfo, to reach the power
     * service.
     */
    private Context context;
    /**
     * True after pause() and false after resume(); onInfo reads it when rendering starts, so a
     * pause requested before the first frame still takes effect.
     */
    private AtomicBoolean pauseFlag = new AtomicBoolean(false);

    public VideoLiveMediaPlayerImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化VideoLiveDisplay,不能传入null
     *
     * @param context Context
     * @see Context
     * @throws BaseVideoLiveError 未初始化异常
     */
    @Override
    public void initVideoLiveDisplay(Context context) throws BaseVideoLiveError {
        // Rejecting null here matters because play() passes this context to the player constructor
        // and onInfo calls getSystemService on it without checks.
        if(context == null){
            throw new BaseVideoLiveError("Context is null...");
        }
        this.context = context;
        //默认使用VideoLiveDisplayImp
        this.videoLiveDisplay = new VideoLiveDisplayImp(this.context);
        // With this object registered, the first surface creation calls play() when no player
        // exists yet.
        this.videoLiveDisplay.addVideoLiveDisplayCallback(this);
    }




    /**
     * 开始播放
     */
    @Override
    public void play() throws BaseVideoLiveError {

        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@play begin");

        // Runs on the very first play and again on the first play after destoryPlayer has nulled
        // the field.
        if(this.mAliVcMediaPlayer == null){
            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"play and mAliVcMediaPlayer == null");
            this.mAliVcMediaPlayer = new AliVcMediaPlayerImp(this.context , this.videoLiveDisplay.getDisplayView());

        }

        //set configurations
        if (!mAliVcMediaPlayer.hasConfiguration()) {
            // This block runs only while the player's flag is false, meaning a new player or one
            // that has been reset; later plays on the same player skip it and only prepare the
            // URL.
            this.mAliVcMediaPlayer.setPreparedListener(this);

            this.mAliVcMediaPlayer.setErrorListener(this);

            this.mAliVcMediaPlayer.setInfoListener(this);

            this.mAliVcMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            this.mAliVcMediaPlayer.setCompletedListener(this);

            this.mAliVcMediaPlayer.setStopedListener(this);

            // 1 = 点播, 其他 = 直播
            if(videoLivePlayConfiguration.containsKey("KEY_MEDIA_TPYE")
                    && (Integer) videoLivePlayConfiguration.get("KEY_MEDIA_TPYE")  == 1 ){
                // The containsKey test comes before the cast, so a missing key goes to the live
                // branch instead of unboxing null.
                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"set config: vod");

                this.mAliVcMediaPlayer.setMediaType(MediaPlayer.MediaType.Vod);
            }else {
                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"set config: live");

                this.mAliVcMediaPlayer.setMediaType(MediaPlayer.MediaType.Live);
            }


            if(videoLivePlayConfiguration.containsKey("KEY_MAX_BUFFER_DURATION")){

                // Applied only when the key is present; otherwise the player keeps its own buffer
                // setting.
                int maxBufferDuration = (Integer) videoLivePlayConfiguration.get("KEY_MAX_BUFFER_DURATION");
                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"set config: maxx buffer duration = " + maxBufferDuration);

                this.mAliVcMediaPlayer.setMaxBufferDuration(maxBufferDuration);

            }

            this.mAliVcMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            if(videoLivePlayConfiguration.containsKey("KEY_DEFAULT_DECODER")){

                int decoder = (Integer) videoLivePlayConfiguration.get("KEY_DEFAULT_DECODER");

                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"set config: default decoder = " + decoder);
                this.mAliVcMediaPlayer.setDefaultDecoder(decoder);
            }else{
                // Without KEY_DEFAULT_DECODER the decoder value falls back to 1, which the log
                // labels as normal.
                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"set config: default decoder is normal ");
                this.mAliVcMediaPlayer.setDefaultDecoder(1);
            }

            // Native logging is turned on only when the key exists and equals 1; every other case
            // explicitly disables it.
            if(videoLivePlayConfiguration.containsKey("KEY_NATIVE_LOG") && (Integer) videoLivePlayConfiguration.get("KEY_NATIVE_LOG") == 1){
                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"打开NativeLog");
                this.mAliVcMediaPlayer.enableNativeLog();
            }else{
                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"关闭NativeLog");
                this.mAliVcMediaPlayer.disableNativeLog();
            }

            // Set last, so an exception in any step above leaves the flag false and the next
            // play() repeats the whole setup.
            this.mAliVcMediaPlayer.setConfigurationSuccess();
        }
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"play url = " + videoLivePlayConfiguration.getPlayPath());
        // Runs on every call, configured or not, so each play() prepares the current play path
        // anew.
        this.mAliVcMediaPlayer.prepareAndPlay(videoLivePlayConfiguration.getPlayPath());

    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() throws BaseVideoLiveError {
        // Set even when no player exists yet; once the player is created and the first frame
        // renders, onInfo sees the flag and pauses.
        this.pauseFlag.set(true);
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@pause");

        if(mAliVcMediaPlayer != null){

            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@pause... info : isPlaying=" +  mAliVcMediaPlayer.isPlaying() + " , getDuration = " + mAliVcMediaPlayer.getDuration());

            // Pause is forwarded only while the player reports playing; the flag above still
            // records the request either way.
            if(mAliVcMediaPlayer != null && mAliVcMediaPlayer.isPlaying()){
                mAliVcMediaPlayer.pause();
            }

        }

    }

    /**
     * 继续（暂停）播放
     */
    @Override
    public void resume() throws BaseVideoLiveError {
        // Cleared first so that onInfo does not pause again when rendering restarts.
        this.pauseFlag.set(false);
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@resume...");
        if(mAliVcMediaPlayer != null) {

            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@resume... info : isPlaying=" +  mAliVcMediaPlayer.isPlaying() + " , getDuration = " + mAliVcMediaPlayer.getDuration());
            // Play is issued only when the player reports it is not playing, so a repeated resume
            // does nothing.
            if(!mAliVcMediaPlayer.isPlaying()){
                if(!videoLivePlayConfiguration.containsKey("KEY_ALLOW_MOBILE_NET")){

                }

                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"mAliVcMediaPlayer.play()");
                mAliVcMediaPlayer.play();
            }
        }

    }

    /**
     * 停止播放
     */
    @Override
    public void stop() throws BaseVideoLiveError{
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@stop");
        if(mAliVcMediaPlayer != null){
            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"mAliVcMediaPlayer.stop()");
            // The player and its configuration flag stay in place, so a following play() reuses
            // them and skips setup.
            mAliVcMediaPlayer.stop();
        }
    }

    /**
     * 重新初始化
     */
    @Override
    public void reset() throws BaseVideoLiveError{
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@reset");
        if(mAliVcMediaPlayer != null){

            // An active player is stopped before reset; reset then clears the configuration flag,
            // so the next play() reapplies listeners and options.
            if(mAliVcMediaPlayer.isPlaying()){
                mAliVcMediaPlayer.stop();
            }

            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"mAliVcMediaPlayer.reset()");
            mAliVcMediaPlayer.reset();
        }
    }

    /**
     * 获得直播总时长(直播直接返回最大值)
     *
     * @return Integer.MAX_VALUE for live
     */
    @Override
    public int getDuration(){
        //直播 直接返回最大值
        if(getVideoLivePlayConfiguration() != null  && (Integer)getVideoLivePlayConfiguration().get("KEY_MEDIA_TPYE") == 0){
            return Integer.MAX_VALUE;
        }

        // Any stored type other than 0 falls through to the player's own reported duration.
        return mAliVcMediaPlayer.getDuration();
    }

    /**
     * 获得当前播放的位置(直播直接返回0)
     *
     * @return millesecond
     */
    @Override
    public int getCurrentPosition(){

        if(getVideoLivePlayConfiguration() != null  && (Integer)getVideoLivePlayConfiguration().get("KEY_MEDIA_TPYE") == 0){
            return 0;
        }

        // With no player, before the first play or after destoryPlayer, the position reads as 0.
        if(mAliVcMediaPlayer != null){
            return mAliVcMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 调整当前播放视频位置(直播无效)
     *
     * @param progress must be less than 100
     */
    @Override
    public void seekTo(float progress) throws BaseVideoLiveError{
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@seekTo");
        if(mAliVcMediaPlayer != null){

            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"mAliVcMediaPlayer.reset()");

            if(videoLivePlayConfiguration.containsKey("KEY_MEDIA_TPYE") && (Integer) videoLivePlayConfiguration.get("KEY_MEDIA_TPYE") == 1){
                // progress is a percentage of the duration. For example, a duration of 200000 and
                // progress 25 give 200000 * 25 * 0.01 = 50000, and the int cast truncates any
                // fraction. Seeking happens only when the type is 1; live streams are left alone.
                int pos = (int) (mAliVcMediaPlayer.getDuration() * progress * 0.01);
                mAliVcMediaPlayer.seekTo(pos);
            }
        }

    }

    /**
     * 开启关闭硬解码
     *
     * @param enable enable or not
     */
    @Override
    public void enableHardwareAccelerate(boolean enable){
        //此实现无效
    }

    /**
     * 录像
     *
     * @param filePath path for output
     */
    @Override
    public void startRecord(String filePath) throws BaseVideoLiveError{
        //此实现无效
    }

    /**
     * 录像
     */
    @Override
    public void stopRecord(){
        //此实现无效
    }

    /**
     * 摧毁当前播放器实例
     */
    @Override
    public synchronized  void destoryPlayer() throws BaseVideoLiveError {

        // The display is torn down first, then the player is stopped and destroyed. Nulling the
        // field lets a later play() build a new player. Because the method is synchronized, a
        // second concurrent call waits and then finds null.
        if(mAliVcMediaPlayer != null){
            this.videoLiveDisplay.destory();
            // This is this class's stop(), which logs and then forwards to the player.
            stop();
            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@destoryPlayer mAliVcMediaPlayer.destroy()");
            mAliVcMediaPlayer.destroy();
            mAliVcMediaPlayer = null;
        }else {
            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@destoryPlayer mAliVcMediaPlayer is null");
        }
    }

    /**
     * Check if the player is playing
     *
     * @return true if it's playing
     * @see VideoLiveMediaPlayer
     */
    @Override
    public boolean isPlaying() {
        return mAliVcMediaPlayer != null ? mAliVcMediaPlayer.isPlaying() : false;
    }


    /**
     * 阿里云网络变化处理
     *
     * @param event 网络变化事件
     * @see ConnectivityChanged
     */
    @Override
    public void onNetWorkChange(Object event) {
        // Only ConnectivityChanged events are handled here; every event, handled or not, is still
        // passed to the parent at the end.
        if(event instanceof ConnectivityChanged){
            ConnectivityStatus status = ((ConnectivityChanged)event).getConnectivityStatus();
            if(status == ConnectivityStatus.WIFI_CONNECTED){
                try {
                    // The presence of KEY_ALLOW_AUTO_CONNECTION enables reconnecting, whatever its
                    // value. reset clears the configuration flag, and play then redoes setup and
                    // prepares the path again.
                    if(videoLivePlayConfiguration.containsKey("KEY_ALLOW_AUTO_CONNECTION")){
                        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"自动链接");

                        reset();
                        play();
                    }

                } catch (BaseVideoLiveError error) {
                    error.printStackTrace();
                }
            }else if(status == ConnectivityStatus.MOBILE_CONNECTED){

                try {
                    // Without KEY_ALLOW_MOBILE_NET, switching to mobile data pauses playback.
                    // pause also sets the pause flag, which keeps rendering from resuming until
                    // resume() is called.
                    if(!videoLivePlayConfiguration.containsKey("KEY_ALLOW_MOBILE_NET")){
                        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"停止");
                        pause();
                    }
                } catch (BaseVideoLiveError error) {
                    error.printStackTrace();
                }
            }

        }

        super.onNetWorkChange(event);
    }

    /**
     * {@link VideoLiveDisplayImp};
     * 当Surface创建
     *
     * @param surface
     */
    @Override
    public void onSurfaceCreated(Surface surface, SurfaceHolder holder) {

        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@SurfaceCreated");

        // If a player already exists, the surface was recreated (the log cites returning from
        // background), so only the new surface is attached. If not, this first surface starts
        // playback.
        if(mAliVcMediaPlayer !=  null){
            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"SurfaceCreated 后台转前台，执行mAliVcMediaPlayer.setVideoSurface(surface)");
            this.mAliVcMediaPlayer.setVideoSurface(surface);
        }else{

            LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"SurfaceCreated 创建并启动播放器");

            try {
                LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"SurfaceCreated play");
                this.play();
            } catch (BaseVideoLiveError baseVideoLiveError) {
                // Errors from play() are logged here and not thrown out of the surface callback.
                LiveSdkDebugUtils.loges(getClass().getSimpleName() , new BaseVideoLiveError("surfaceCreated play error"));
            }
        }
    }

    /**
     * {@link VideoLiveDisplayImp};
     * 当Surface变化
     *
     * @param surface
     */
    @Override
    public void onSurfaceChanged(Surface surface,SurfaceHolder holder, int format, int width, int height) {
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@SurfaceChanged");

        if(mAliVcMediaPlayer !=  null){
            mAliVcMediaPlayer.setSurfaceChanged();
        }

    }

    /**
     * {@link VideoLiveDisplayImp};
     * 当Surface销毁
     *
     */
    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"@SurfaceDestroyed");

        if(mAliVcMediaPlayer !=  null){
            // Only the surface is released; the player stays alive, so onSurfaceCreated can attach
            // a new surface later.
            mAliVcMediaPlayer.releaseVideoSurface();
        }

    }

    /**
     * APS 播放器回调
     *
     * @see MediaPlayer.MediaPlayerPreparedListener#onPrepared()
     */
    @Override
    public void onPrepared() {
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"callback onPrepared ");
        // Each state listener is told that play has started and receives the underlying player,
        // not this wrapper.
        if(getVideoLiveStateListeners() != null){
            for(VideoLiveStateListener listener : getVideoLiveStateListeners()){
                listener.onLiveStartPlay(this.mAliVcMediaPlayer);
            }
        }else{
            LiveSdkDebugUtils.logd(getClass().getSimpleName() , "onPrepared getVideoLiveStateListeners() == null");
        }
    }

    /**
     * APS 播放器回调
     *
     * @see MediaPlayer.MediaPlayerInfoListener#onInfo(int, int)
     */
    @Override
    public void onInfo(int what, int extra) {

        // As the logs label them: 100 is sent as a state change with code 100, 101 as loading, and
        // 102 as play started after buffering. For 3 (render start), the screen and pause checks
        // run. Any other code is only logged.
        switch (what){


            case 100:
                LiveSdkDebugUtils.logd(getClass().getSimpleName(),"callback onInfo : MEDIA_INFO_UNKNOW");
                //未知
                if(getVideoLiveStateListeners() != null){
                    for(VideoLiveStateListener listener : getVideoLiveStateListeners()){
                        listener.onLiveStateChange(this.mAliVcMediaPlayer , 100, "未知");
                    }
                }
                break;
            case 101:
                LiveSdkDebugUtils.logd(getClass().getSimpleName(),"callback onInfo : MEDIA_INFO_BUFFERING_START");
                if(getVideoLiveStateListeners() != null){
                    for(VideoLiveStateListener listener : getVideoLiveStateListeners()){
                        listener.onLiveLoading(this.mAliVcMediaPlayer);
                    }
                }
                break;
            case 102:
                LiveSdkDebugUtils.logd(getClass().getSimpleName(),"callback onInfo : MEDIA_INFO_BUFFERING_END");
                //设置缓冲好了
                if(getVideoLiveStateListeners() != null){
                    for(VideoLiveStateListener listener : getVideoLiveStateListeners()){
                        listener.onLiveStartPlay(this.mAliVcMediaPlayer);
                    }
                }
                break;

            case 3:
                LiveSdkDebugUtils.logd(getClass().getSimpleName(),"callback onInfo : MEDIA_INFO_VIDEO_RENDERING_START");
                //去渲染了
                PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                if(pm != null){
                    boolean isScreenOn = pm.isScreenOn();
                    // When rendering starts, playback is paused if the screen is off or a pause
                    // was requested earlier through pause().
                    if(!isScreenOn || pauseFlag.get()){
                        LiveSdkDebugUtils.logd(getClass().getSimpleName() , "锁屏状态，暂停播放");
                        try {
                            pause();
                        } catch (BaseVideoLiveError baseVideoLiveError) {
                            baseVideoLiveError.printStackTrace();
                        }
                    }
                }
                break;

                default:
                    LiveSdkDebugUtils.logd(getClass().getSimpleName(),"onInfo : what = " + what);
                    break;
        }
    }

    /**
     * APS 播放器回调
     *
     * @see MediaPlayer.MediaPlayerErrorListener#onError(int, int)
     */
    @Override
    public void onError(int what, int extra) {
        BaseVideoLiveError error = null;

        // Each listed code maps to a fixed message. 401 and 504 share one message, and 501 and any
        // unlisted code both get the generic unknown-error message.
        switch (what){
            case 501:
                error = new BaseVideoLiveError("未知错误");
                break;
            case 400:
                error = new BaseVideoLiveError("非法状态");
                break;
            case 402:
                error = new BaseVideoLiveError("无此操作权限");
                break;
            case 401:
                error = new BaseVideoLiveError("视频资源或网络不可用");
                break;
            case 504:
                error = new BaseVideoLiveError("视频资源或网络不可用");
                break;
            case 505:
                error = new BaseVideoLiveError("无支持的解码器");
                break;

            case 510:
                error = new BaseVideoLiveError("资源访问失败");
                break;

            case 509:
                error = new BaseVideoLiveError("未鉴权");
                break;

                default:
                    error = new BaseVideoLiveError("未知错误");
                    break;
        }

        LiveSdkDebugUtils.logd(getClass().getSimpleName(),"callback onError : " + error.getMessage());
        // Each error listener receives the underlying player, matching the state callbacks; with
        // no listeners the error is only logged.
        if(getVideoLiveErrorListeners() != null){

            for(VideoLiveErrorListener listener : getVideoLiveErrorListeners()){
                listener.onError(error, mAliVcMediaPlayer);
            }
        }else{
            LiveSdkDebugUtils.logd(getClass().getSimpleName() , "onError getVideoLiveStateListeners() == null");
        }
    }

    /**
     * APS 播放器回调
     *
     * @see MediaPlayer.MediaPlayerCompletedListener#onCompleted()
     */
    @Override
    public void onCompleted() {

        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"callback onCompleted ");
        // Completion is only forwarded to each state listener; the player is neither reset nor
        // released here.
        if(getVideoLiveStateListeners() != null){
            for(VideoLiveStateListener listener : getVideoLiveStateListeners()){
                listener.onLiveCompleted(this.mAliVcMediaPlayer);
            }
        }else{
            LiveSdkDebugUtils.logd(getClass().getSimpleName() , "onCompleted getVideoLiveStateListeners() == null");
        }
    }

    /**
     * APS 播放器回调
     *
     * @see MediaPlayer.MediaPlayerStopedListener#onStopped()
     */
    @Override
    public void onStopped() {
        LiveSdkDebugUtils.logd(getClass().getSimpleName() ,"callback onStopped ");
        // The underlying player's stop notice is forwarded to each state listener together with
        // that player.
        if(getVideoLiveStateListeners() != null){
            for(VideoLiveStateListener listener : getVideoLiveStateListeners()){
                listener.onLiveStopPlay(this.mAliVcMediaPlayer);
            }
        }else{
            LiveSdkDebugUtils.logd(getClass().getSimpleName() , "onStopped getVideoLiveStateListeners() == null");
        }
    }

}
