/*
 * Queues unplayed audio messages from other users and plays them one after another through the
 * shared AudioRecordPlayer. reloadItems, addToHead and addToTail filter messages into a
 * PlayStatusHelper queue, and start an async download when an item's local file is missing. play()
 * hands one item to the player; its callback sets the static currentItem on start, drops stopped
 * or finished items from the queue, and on completion plays the item that moved into the finished
 * slot unless autoPlayNext is true. Because currentItem is static, isPlaying, stop and
 * stopIfPlaying act across every instance.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.player.PlayerCallBack;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.IMDownloadHelper;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.util.List;
import java.util.Vector;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.functions.Action1;

/**
 * 语音播放控制器
 *
 */
public class MultiAudioPlayerHelper {

    /**
     * 语音播放的监听器
     */
    public interface PlaybackListener {

        /**
         * 开始播放
         */
        void onStartPlay();

        /**
         * 播放完毕
         */
        void onCompletePlay();

        /**
         * 停止播放
         */
        void onStopPlay();
    }

    /**
     * 标记语音是否已经播放
     *
     * @param message 语音消息
     */
    public static void markAsPlayed(ISDPMessage message) {
        // Only the first call writes the mark, and addItem skips messages that carry this key, so
        // a marked message never re-enters the queue.
        if (!MessageUtils.hasKey(message, "PLAY")) {
            message.addExtValue("PLAY", "done", true);
        }
    }

    // 当前正在播放的语音项
    private static PlayStatusHelper currentItem;
    // 缓存待播放的语音项
    private List<PlayStatusHelper> items = new Vector<>();
    // 为 false 时播放完毕后接着播放队列中的下一条
    private boolean autoPlayNext;
    // 原始消息列表
    private final List<ISDPMessage> messages;
    /**
     * Every callback checks it for null, so leaving it unset simply means no notifications.
     */
    public PlaybackListener listener;
    // 宿主的上下文
    private Context context;

    /**
     * 创建一个语音播放控制器
     *
     * @param ctx          宿主上下文
     * @param messages     所有的消息
     * @param autoPlayNext 为 false 时播放完毕后接着播放下一条
     */
    public MultiAudioPlayerHelper(Context ctx, List<ISDPMessage> messages, boolean autoPlayNext) {
        this.context = ctx;
        this.messages = messages;
        this.autoPlayNext = autoPlayNext;
        // The queue is built at once from the given list, so messages must not be null here.
        reloadItems();
    }

    public MultiAudioPlayerHelper(Context ctx, List<ISDPMessage> messages) {
        this(ctx, messages, false);
    }

    /**
     * 获取当前正在播放的语音项
     *
     * @return 播放的语音项
     */
    public PlayStatusHelper getCurrentItem() {
        // Static state: the item last reported as started by any instance's player callback, or
        // null after a stop or completion.
        return currentItem;
    }

    /**
     * 播放当前指定的语音项
     *
     * @param ctx  宿主环境
     * @param item 语音项
     */
    public void play(final Context ctx, final PlayStatusHelper item) {
        //--如果文件不存在，就退出
        if (!new File(item.getSourceTag()).exists()) {
            // A missing file ends the call with only a toast; the queue, currentItem and listeners
            // are left untouched.
            Toast.makeText(ctx, R.string.audio_record_file_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // Each call builds its own callback, so item inside it is always the item passed here,
        // while currentItem is shared state.
        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder().setAudioRecordPlayerCallback(new PlayerCallBack() {
            @Override
            public void onPlayModeChange() {
                // 没有实现的空方法
            }

            @Override
            public void onPlayerStart() {
                // This is the only place a started item becomes currentItem, which isPlaying
                // relies on.
                currentItem = item;
                item.getPlayListener().onPlay();
                if (listener != null) {
                    listener.onStartPlay();
                }
            }

            @Override
            public void onPlayerStop() {
                // indexOf uses equals; removing the stopped item keeps it from being picked as the
                // next one, and -1 (not queued) is skipped.
                int idx = items.indexOf(currentItem);
                if (idx >= 0) {
                    items.remove(idx);
                }
                item.getPlayListener().onStop();
                currentItem = null;
                if (listener != null) {
                    listener.onStopPlay();
                }
            }

            @Override
            public void onPlayerPause() {
            }

            @Override
            public void onPlayerCompletion() {
                // 播放完毕
                // 等待下一次播放的是第几个, 比如在播的是第一条, 删除第一条, 等待播放的就是第二条
                int nextIdx = items.indexOf(currentItem);
                // The item's own listener is told first, before any queue change or auto-continue.
                item.getPlayListener().onCompletion();

                if (nextIdx >= 0) {
                    // Removal shifts later items left, so the follower of the finished item now
                    // sits at nextIdx.
                    items.remove(nextIdx);
                }
                // Example: queue [A,B,C] and B finishes: nextIdx 1, queue becomes [A,C], size 2 >
                // 1, so C plays. If C alone remains and finishes, nextIdx 0 and the empty queue
                // end the chain; nextIdx -1 (item not queued) also ends it.
                if (items.size() > nextIdx && !autoPlayNext && nextIdx >= 0) {
                    currentItem = items.get(nextIdx);
                    play(ctx, currentItem);
                }

                currentItem = null;
                if (listener != null) {
                    // Called even when the next item has just been handed to the player above.
                    listener.onCompletePlay();
                }
            }
        }).build();
        // The player is a singleton, the same one stop() and release() act on.
        AudioRecordPlayer.INSTANCE.playVoice(ctx, item.getSourceTag(), config);
    }

    /**
     * 指定语音监听器
     *
     * @param listener 监听器
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 指示给定的项是否在播放
     *
     * @param statusHelper 状态帮助器
     * @return 是否正在播放
     */
    public static boolean isPlaying(PlayStatusHelper statusHelper) {
        // Relies on PlayStatusHelper.equals; stopIfPlaying builds a fresh helper and expects it to
        // match the playing one.
        return statusHelper != null && currentItem != null && currentItem.equals(statusHelper);
    }

    /**
     * 停止播放，如果正在播放的正是给定的消息
     *
     * @param message 语音消息
     * @return 是否停止了播放语语音消息
     */
    public static boolean stopIfPlaying(ISDPMessage message) {
        if (message == null) {
            return false;
        }

        // Null and non-audio messages return false without touching the player.
        if (!(message instanceof IAudioMessage)) {
            return false;
        }

        IAudioMessage audio = (IAudioMessage) message;
        String audioPath = audio.getAudioFile().getPath();
        String msgId = message.getLocalMsgID();
        // Built from the same local message id and file path that addItem uses for queued items.
        PlayStatusHelper helper = new PlayStatusHelper(msgId, audioPath);
        if (isPlaying(helper)) {
            // Only stops the player; clearing currentItem and the queue entry happens in the
            // onPlayerStop callback of play().
            stop();
            return true;
        }

        return false;
    }

    /**
     * 停止播放语音
     */
    public static void stop() {
        AudioRecordPlayer.INSTANCE.stop();
    }

    /**
     * 停止播放并释放资源
     */
    public static void release() {
        // Unlike stop(), this also releases the shared player.
        AudioRecordPlayer.INSTANCE.stopAndRelease();
    }

    /**
     * 重新载入要播放的语音项
     */
    public void reloadItems() {
        //清空等待播放的项
        items = new Vector<PlayStatusHelper>();

        //更新数据
        for (ISDPMessage m : messages) {
            // Appends in list order, so queue order follows the messages and filtered ones are
            // simply skipped.
            addToTail(m);
        }
    }

    /**
     * 添加到等待播放的队列头
     *
     * @param message 待加入队列的消息
     */
    public void addToHead(ISDPMessage message) {
        // Index 0 puts the message ahead of every queued item.
        addItem(message, 0);
    }

    public void addToTail(ISDPMessage message) {
        // -1 is treated by addItem as append to the end.
        addItem(message, -1);
    }

    private void addItem(ISDPMessage message, int index) {
        // 只允许其它人发送的消息
        if (!(message instanceof IAudioMessage)) {
            return;
        }

        IAudioMessage audio = (IAudioMessage) message;
        // Own messages are never queued.
        if (audio.isFromSelf()) {
            return;
        }

        // 已经播放过，或者已被撤回
        if (MessageUtils.hasKey(audio, "PLAY") || MessageUtils.isRecalledMessage(audio)) {
            return;
        }
        //阅后即焚的消息不加入队列
        if (audio.isBurn()) {
            // Burn-after-reading audio is never queued for auto play.
            return;
        }

        String audioPath = audio.getAudioFile().getPath();
        // 加入队列
        PlayStatusHelper helper = new PlayStatusHelper(audio.getLocalMsgID(), audioPath);
        // The play callbacks call getPlayListener on the item, so every queued helper gets one
        // bound here.
        helper.bindPlayListener(audio);
        // A negative index appends; a non-negative index must not exceed the queue size or
        // Vector.add throws.
        if (index >= 0) {
            items.add(index, helper);
        } else {
            items.add(helper);
        }
        // The item stays queued even without its file; play() refuses it until the download below
        // has written the file.
        if (new File(audioPath).exists()) {
            return;
        }

        // 在添加之后，语音文件不存在，需要异步下载语音文件
        String url = buildDownloadUrl(message);
        // An empty URL (no file, no remote url, or a failed build) is only logged and leaves the
        // item queued without a file.
        if (TextUtils.isEmpty(url)) {
            Log.w("MultiAudioPlayerHelper", "audio file url empty, download failed");
            return;
        }
        final String finalUrl = url;

        final ISDPFile audioFile = ((IAudioMessage) message).getAudioFile();
        File file = new File(audioFile.getPath());
        // Options are built from the file's remote url and target path; doOnNext records the
        // conversation download URL in the message before the subscriber starts the download, on
        // the schedulers RxJavaUtils.applyDefaultSchedulers picks.
        IMDownloadHelper.buildDownloadOptions(message, audioFile.getUrl(), file, TransmitFileType.AUDIO)
                .doOnNext(createUrlSaver(message, finalUrl))
                .compose(RxJavaUtils.<DownloadOptions>applyDefaultSchedulers()).subscribe(
                new Action1<DownloadOptions>() {
                    @Override
                    public void call(DownloadOptions downloadOptions) {
                        startDownload(downloadOptions);
                    }

                    private void startDownload(DownloadOptions downloadOptions) {
                        // Starts the download keyed by the conversation download URL and the
                        // file's md5, with the options built above.
                        DownloadManager.INSTANCE.start(context, finalUrl, audioFile.getMd5(), downloadOptions);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        Log.e("MultiAudioPlayerHelper", "download audio file failed. " + throwable.getMessage());
                        String msg = throwable.getMessage();
                        // Only failures whose message contains FILE_NOT_EXIST show a toast,
                        // through the app-wide context; all others are just logged.
                        if (!TextUtils.isEmpty(msg) && msg.contains("FILE_NOT_EXIST")) {
                            Context contextInner = AppFactory.instance().getApfConfig().getContext();
                            if (contextInner != null) {
                                ToastUtils.display(contextInner, R.string.im_chat_file_deleted_or_recalled);
                            }
                        }
                    }
                });
    }

    private Action1<DownloadOptions> createUrlSaver(final ISDPMessage message, final String finalUrl) {
        return new Action1<DownloadOptions>() {
            @Override
            public void call(DownloadOptions downloadOptions) {
                saveUrl(downloadOptions);
            }

            private void saveUrl(DownloadOptions downloadOptions) {
                // Runs in doOnNext, so the URL is saved only once options were produced, before
                // the download starts.
                message.addExtValue("BaseItemFileManager_downloadUrl", finalUrl, true);
            }
        };
    }

    /**
     * 构造消息下载url
     *
     * @param message 语音消息
     * @return 下载url
     */
    private String buildDownloadUrl(ISDPMessage message) {
        ISDPFile audioFile = ((IAudioMessage) message).getAudioFile();
        // "" is returned for a missing file or remote url; addItem tests the result with
        // TextUtils.isEmpty.
        if (audioFile == null || TextUtils.isEmpty(audioFile.getUrl())) {
            return "";
        }

        try {
            return IMStringUtils.getConversationFileDownloadUrl(message.getConversationId(),
                    audioFile.getFileType(), audioFile.getUrl());
        } catch (Exception e) {
            // Any failure building the URL is printed and turned into "", so the download is
            // skipped.
            e.printStackTrace();
        }

        return "";
    }

}
