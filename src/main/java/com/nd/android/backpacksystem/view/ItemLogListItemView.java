/*
 * Shows one gift log entry. setData fills in the gift name, count, voice message state, relative
 * time, blessing text, sender name and avatar, and shows the thanks and in-return buttons only for
 * log types 1 and 8. One click listener acts on the view id. For the voice area it plays a cached
 * .amr file, or downloads a .temp file that is renamed when the download succeeds and then
 * replayed through performClick. Playback state is kept in a static map keyed by log id that every
 * instance shares. The thanks and in-return clicks pass a closure through RbacAspect, and the
 * closure calls back into the static perform methods.
 */
package com.nd.android.backpacksystem.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.backpacksystem.activity.MybagActivity;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.MD5ArithmeticUtils;
import com.nd.android.backpacksystem.helper.ProgressDownload;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ItemLogListItemView extends LinearLayout {

    /**
     * Flag bits given to AroundClosure.linkClosureAndJoinPoint when the in-return join point is
     * built.
     */
    private static final int CODE_IN_RETURN = 69648;
    /**
     * Builds a closure that holds this view and a new execution join point made from
     * inReturnStaticPart, links them, and passes the result to RbacAspect.checkRbac; the in-return
     * work happens only if that closure is run, which then calls performInReturnClick.
     */
    @RbacCheck(code = "com.nd.social.backpack.send_item", componentId = "com.nd.social.backpack")
    final void onInReturnClick() {
        // 通过权限切面校验后再执行回赠逻辑
        try {
            // Slot 0 must be the view and slot 1 the join point, because the closure's run method
            // casts them in that order.
            RbacAspect.aspectOf().checkRbac(new InReturnClickClosure(new Object[]{this, Factory.makeJP(inReturnStaticPart, this, this)}).linkClosureAndJoinPoint(CODE_IN_RETURN));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, propagates unchanged; the
            // outer throw never executes because rethrow always throws, and it only lets the
            // method end in a throw.
            throw rethrow(throwable);
        }
    }
    /**
     * Shows a toast and stops when there is no network; otherwise it opens MybagActivity in
     * present mode with the sender's uid, stops any voice playback and logs the return event.
     */
    static final void performInReturnClick(ItemLogListItemView itemLogListItemView, JoinPoint joinPoint) {

        if (!CommUtil.judgeNetWorkStatus(itemLogListItemView.context)) {
            ToastUtils.display(itemLogListItemView.context, R.string.bp_network_error_to_set_network);
            return;
        }
        Intent intent = new Intent(itemLogListItemView.context, MybagActivity.class);
        intent.putExtra("isPresentMode", true);
        // Reads the source uid of the bound log, so setData must already have supplied a non-null
        // item.
        intent.putExtra("uid", itemLogListItemView.item.getSourceUid());
        itemLogListItemView.context.startActivity(intent);
        AudioRecordPlayer.stop();
        itemLogListItemView.sendLogEvent("social_backpack_giftbox_return");
    }



    // 播放状态保存
    private static Map<Integer, Boolean> sPlayings = new HashMap<>();

    /**
     * The context passed in at construction; the static perform methods also read it.
     */
    Context context;
    /**
     * Null until setData receives a non-null log; every click path and sendLogEvent read it
     * without a null check.
     */
    ItemLog item;
    ProgressBar loadingBar;
    LinearLayout giftRecordLayout;
    ImageView giftRecordIcon;
    private ImageView giftImage;
    private TextView giftNameView;
    private TextView countView;
    private TextView userNameView;
    private ImageView userHeaderView;
    private TextView giftTimeView;
    private TextView blessingView;
    private Button thanksButton;
    private Button inReturnButton;

    // 录音播放动画
    AnimationDrawable playAnimation;
    // 录音未下载图标
    ImageView downloadIcon;


    /**
     * One listener serves the voice area and both buttons; it tests each id in a separate if, and
     * only the voice branch can return early.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.llGiftRecord) {
                // A tap while this log is marked playing only stops the player and logs nothing.
                if (isPlaying(item.getLogId())) {
                    AudioRecordPlayer.stop();
                    return;
                }
                // The cache file name comes from the MD5 of the voice message value, so the same
                // message maps to the same .amr path in every view.
                String md5 = MD5ArithmeticUtils.getMd5(item.getVoiceMessage());
                String path = SdCardUtils.getStorePath(context, md5, ".amr");
                File recodeFile = new File(path);
                // Fetched before either branch so that the player callback and the download
                // callbacks act on this view's current icon animation.
                playAnimation = (AnimationDrawable) giftRecordIcon.getDrawable();
                if (recodeFile.exists()) {
                    try {
                        AudioRecordPlayerConfig config = createPlayerConfig(item.getLogId(), path);
                        AudioRecordPlayer.play(context, config);
                    } catch (IllegalArgumentException e) {
                        setPlaying(item.getLogId(), false);
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        setPlaying(item.getLogId(), false);
                        e.printStackTrace();
                    }
                } else {
                    // 下载录音文件
                    if (!CommUtil.judgeNetWorkStatus(context)) {
                        ToastUtils.display(context, R.string.bp_network_error_to_set_network);
                        return;
                    }
                    // The download URL is built from the same voice message value that named the
                    // cache file.
                    String url = CsManager.getDownCsUrlByRangeDen(item.getVoiceMessage());
                    Logger.d("@@", "@@ getDownloadFileUrl: " + url);
                    // Downloads go to a .temp file and onSuccess renames it to .amr, so the exists
                    // checks, which look only for .amr, never take a partial download for a cached
                    // recording.
                    File tmpFile = new File(SdCardUtils.getStorePath(context, md5, ".temp"));
                    // Each tap starts a new ProgressDownload, and all of them report to this
                    // view's single progressListener.
                    new ProgressDownload(progressListener).startDownload(url, tmpFile);
                }
                // Logged for both play and download attempts, but not when the tap only stops
                // playback or the network check fails.
                sendLogEvent("social_backpack_giftbox_play_voice");
            }
            if (view.getId() == R.id.btnThanks) {
                onThanksClick();
            }
            if (view.getId() == R.id.btnInReturn) {
                onInReturnClick();
            }
        }
    };
    /**
     * Download callbacks that change this view's icons, so they affect whatever log the view shows
     * when the download ends.
     */
    ProgressDownload.IProgressListener progressListener = new ProgressDownload.IProgressListener() {

        @Override
        public void onFail(String errorMsg) {
            // restoreViews makes the record icon visible, so the next line hides it again to leave
            // only the download icon.
            restoreViews();
            // 显示下载图标
            giftRecordIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            ToastUtils.display(context, R.string.bp_record_file_down_fail);
        }

        @Override
        public void onStart() {
            // 隐藏下载图标
            downloadIcon.setVisibility(View.GONE);

            // 显示进度条
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(long curPos, long total) {
        }

        @Override
        public void onSuccess(String path) {
            restoreViews();
            // Turns the temp path into the cache path that the exists checks look for, e.g.
            // <md5>.temp becomes <md5>.amr.
            String newName = path.replace(".temp", ".amr");
            new File(path).renameTo(new File(newName));

            // 播放录音
            String current = item == null ? null : item.getVoiceMessage();
            // The view may have been rebound to another log during the download, so playback
            // starts only if the new file is the cache path for the voice message shown now;
            // performClick then runs the voice branch again, which finds the file and plays it.
            if (!TextUtils.isEmpty(current) && new File(newName).equals(
                    new File(SdCardUtils.getStorePath(context, MD5ArithmeticUtils.getMd5(current), ".amr")))) {
                giftRecordLayout.performClick();
            }
        }

        // Used by onFail and onSuccess to return to the idle look: icon visible, animation reset
        // to its first frame, progress bar hidden.
        private void restoreViews() {
            // 显示录音小图标
            giftRecordIcon.setVisibility(View.VISIBLE);

            // 停止播放动画
            stopAnimation();
            // 隐藏进度条
            loadingBar.setVisibility(View.GONE);
        }
    };

    /**
     * initViews must run before bindListeners, which sets listeners on the views that initViews
     * looks up.
     */
    public ItemLogListItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.bp_itemlog_list_item, this, true);
        // 15 dp of horizontal padding, converted to pixels for this context's screen density.
        setPadding(Utils.dipToPx(context,15), 0, Utils.dipToPx(context, 15), 0);
        giftRecordLayout = (LinearLayout) findViewById(R.id.llGiftRecord);
        giftRecordIcon = (ImageView) findViewById(R.id.ivGiftRecord);
        downloadIcon = (ImageView) findViewById(R.id.ivRecordDownload);
        loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
        giftImage = (ImageView) findViewById(R.id.ivGiftImage);
        giftNameView = (TextView) findViewById(R.id.tvGiftName);
        countView = (TextView) findViewById(R.id.tvCount);
        userNameView = (TextView) findViewById(R.id.tvUserName);
        userHeaderView = (ImageView) findViewById(R.id.ivUserHeader);
        giftTimeView = (TextView) findViewById(R.id.tvGiftTime);
        blessingView = (TextView) findViewById(R.id.tvGiftBlessing);
        thanksButton = (Button) findViewById(R.id.btnThanks);
        inReturnButton = (Button) findViewById(R.id.btnInReturn);
    }


    /**
     * Sets both button labels again from string resources without changing the bound data.
     */
    public void updateButtonText(){
        thanksButton.setText(R.string.bp_thanks);
        inReturnButton.setText(R.string.bp_in_return);
    }
    private void bindListeners() {
        giftRecordLayout.setOnClickListener(clickListener);
        thanksButton.setOnClickListener(clickListener);
        inReturnButton.setOnClickListener(clickListener);
    }

    /**
     * The callback keeps sPlayings and the icon animation in step with the player; logId is
     * captured, so the flag is written for the log that started playing even if the view is
     * rebound to another log in the meantime.
     */
    private AudioRecordPlayerConfig createPlayerConfig(final int logId, String path) {
        return new AudioRecordPlayerConfig.Builder(context)
                .setAudioRecordPlayerCallback(new SensorPlayerCallback(context) {

                    @Override
                    public void onStartPlayer(MediaPlayer mp) {
                        super.onStartPlayer(mp);
                        Logger.d("@@", "@@ audio player start.." + logId + ", callbackObj:" + hashCode());
                        // Uses the view's current playAnimation, which the record click assigned
                        // just before play.
                        ItemLogListItemView.this.playAnimation.start();
                        setPlaying(logId, true);
                    }

                    @Override
                    public void onPlayComplete() {
                        // A finished playback clears the state the same way an explicit stop does,
                        // so the next tap plays again instead of stopping.
                        super.onStopPlayer();
                        Logger.d("@@", "@@ audio player stop.." + logId + ", callbackObj:" + hashCode());
                        setPlaying(logId, false);
                        stopAnimation();
                    }

                    @Override
                    public void onStopPlayer() {
                        super.onStopPlayer();
                        Logger.d("@@", "@@ audio player stop.." + logId + ", callbackObj:" + hashCode());
                        setPlaying(logId, false);
                        stopAnimation();
                    }
                }).setFilePath(path).build();
    }

    /**
     * Flag bits given to linkClosureAndJoinPoint for the thanks join point.
     */
    private static final int CODE_THANKS = 69648;
    /**
     * Same pattern as onInReturnClick, using thanksStaticPart; if the closure is run, it calls
     * performThanksClick.
     */
    @RbacCheck(code = "com.nd.social.backpack.thank", componentId = "com.nd.social.backpack")
    final void onThanksClick() {
        // 通过权限切面校验后再执行答谢逻辑
        try {
            RbacAspect.aspectOf().checkRbac(new ThanksClickClosure(new Object[]{this, Factory.makeJP(thanksStaticPart, this, this)}).linkClosureAndJoinPoint(CODE_THANKS));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Shows a toast when there is no network; otherwise it opens the chat page for the sender
     * through AppFactory, stops playback and logs the thank event.
     */
    static final void performThanksClick(ItemLogListItemView itemLogListItemView, JoinPoint joinPoint) {
        if (!CommUtil.judgeNetWorkStatus(itemLogListItemView.context)) {
            ToastUtils.display(itemLogListItemView.context, R.string.bp_network_error_to_set_network);
            return;
        }
        AppFactory.instance().goPage(itemLogListItemView.context, "cmp://com.nd.social.im/chat?id=" + itemLogListItemView.item.getSourceUid());
        AudioRecordPlayer.stop();
        itemLogListItemView.sendLogEvent("social_backpack_giftbox_thank");
    }

    /**
     * The event map holds the item type id under both itemId and itemTypeId, plus the log id and
     * source uid; item must be set.
     */
    private void sendLogEvent(String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("itemId", item.getItemTypeId());
        map.put("logId", item.getLogId());
        map.put("uid", item.getSourceUid());
        map.put("itemTypeId", item.getItemTypeId());

        CommUtil.sendCustomEvent(getContext(),type,map);
    }

    /**
     * 初始化流控件中的内容
     */
    public void setData(ItemLog item) {
        // A null log is ignored, and the view keeps showing its previous data.
        if (item != null) {
            this.item = item;
            // 装载捎带内容
            ItemType itemType = BackpackSystemData.INSTANCE.getItemType(this.item.getItemTypeId());
            // When the type is not known locally, the name falls back to the numeric type id, e.g.
            // type 42 shows "42"; in the same case the gift image is later loaded with "-1".
            String name = itemType == null ? Integer.toString(this.item.getItemTypeId()) : itemType.getTitle();
            // A null or empty title is shown as empty text.
            if (TextUtils.isEmpty(name)) {
                giftNameView.setText("");
            } else {
                giftNameView.setText(name);
            }
            // The count is shown only for a positive amount; zero or a negative amount hides it
            // and frees its space.
            if (this.item.getAmount() > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(this.item.getAmount()));
            } else {
                countView.setVisibility(View.GONE);
            }

            // 设置语音和播放状态
            String giftRecordPath = this.item.getVoiceMessage();
            // A log with no voice message hides the whole record area.
            if (TextUtils.isEmpty(giftRecordPath)) {
                giftRecordLayout.setVisibility(View.GONE);
            } else {
                giftRecordLayout.setVisibility(View.VISIBLE);
                // 判断录音文件是否已下载
                String md5 = MD5ArithmeticUtils.getMd5(giftRecordPath);
                String path = SdCardUtils.getStorePath(context, md5, ".amr");
                File recodeFile = new File(path);
                // Only a cached .amr file counts as downloaded; a leftover .temp file still shows
                // the download icon.
                if (recodeFile.exists()) {
                    // 显示录音小图标
                    giftRecordIcon.setVisibility(View.VISIBLE);
                    // 判断并设置播放动画状态
                    playAnimation = (AnimationDrawable) giftRecordIcon.getDrawable();
                    // Brings the animation in line with sPlayings, so a rebound view starts it for
                    // a log flagged as playing and resets it otherwise.
                    if (isPlaying(item.getLogId())) {
                        playAnimation.start();
                    } else {
                        stopAnimation();
                    }
                    // 隐藏下载图标
                    downloadIcon.setVisibility(View.GONE);
                } else {
                    // 隐藏录音小图标
                    giftRecordIcon.setVisibility(View.GONE);
                    // 显示下载图标
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            }
            // 装载赠送时间

            giftTimeView.setText(formatLogTime(this.item.getLogTime()));

            // Empty text stays empty; otherwise EmotionManager decodes the blessing, with the
            // view's text size passed for both size arguments.
            CharSequence codeCnt = "";
            if (!TextUtils.isEmpty(this.item.getTextMessage())) {
                codeCnt = EmotionManager.getInstance().decode(this.item.getTextMessage(), (int)blessingView.getTextSize(), (int)blessingView.getTextSize());
            }


            blessingView.setText(codeCnt);
            // Cleared first so that a reused view does not keep a previous sender's name.
            userNameView.setText("");
            // Log types 1 and 8 get both buttons and the sender's name; any other type hides the
            // buttons with INVISIBLE, which keeps their space.
            if (this.item.getLogType() == 1 || item.getLogType() == 8) {
                inReturnButton.setVisibility(View.VISIBLE);
                thanksButton.setVisibility(View.VISIBLE);
                UserAdapterHelper.displayUser(this.item.getSourceUid(), userNameView);
            } else {
                inReturnButton.setVisibility(View.INVISIBLE);
                thanksButton.setVisibility(View.INVISIBLE);
                userNameView.setText("");
            }
            BackpackImageLoader.loadByDentryId(context, giftImage, itemType == null ? "-1" : itemType.getIconPath());

            // The sender's avatar is requested at the SIZE_120 content service size.
            NDAvatarLoader.with(context).forceSize(CsManager.CS_FILE_SIZE.SIZE_120.getSize())
                    .uid(this.item.getSourceUid()).into(this.userHeaderView);
        }
    }

    // 停止播放动画
    final void stopAnimation() {
        // playAnimation stays null until a record click, or a setData call with a cached file,
        // assigns it; going back to frame 0 leaves the icon on its still frame.
        if (playAnimation != null && playAnimation.isRunning()) {
            playAnimation.stop();
            playAnimation.selectDrawable(0);
        }
    }

    /**
     * Counts calendar days from last to now. Both times are moved to the start of their day, now
     * to 00:00:05 and last to 00:00:01, and the difference is divided by one day in milliseconds.
     * The milliseconds are not reset, but the 4 second gap outweighs any leftover difference of
     * under one second, so truncation gives whole days. For example, last at 23:59 yesterday and
     * now at 00:10 gives one day plus about 4 s, which is 1.
     */
    private int daysBetween(Date last) {
        Calendar now = Calendar.getInstance();
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),now.get(Calendar.DATE), 0, 0, 5);
        Calendar previous = Calendar.getInstance();
        previous.setTime(last);
        previous.set(previous.get(Calendar.YEAR), previous.get(Calendar.MONTH),previous.get(Calendar.DATE), 0, 0, 1);

        long num =  now.getTimeInMillis() - previous.getTimeInMillis();

        return (int) (num / (1000 * 60 * 60 *24));
    }
    /**
     * A negative time gives an empty string and a time after now gives the future label; otherwise
     * the day count picks the text. The same day shows seconds, minutes or hours ago, one day
     * shows yesterday, two to six days show the count, and seven or more are capped at 7 days ago.
     */
    private String formatLogTime(long logTime) {
        if (logTime < 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DATE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(logTime);
        Date last = calendar.getTime();
        int count = calendar.get(Calendar.DATE);
        StringBuilder builder = new StringBuilder();
        if (calendar.after(now)) {
            builder.append(context.getString(R.string.bp_from_future));
        } else {
            int diffDays = daysBetween(last);
            if (diffDays == 0) {
                if (today == count) {
                    // At least 1, so a log from this very second reads 1 second ago rather than 0;
                    // integer division turns 90 s into 1 minute and 7200 s into 2 hours.
                    long difference = Math.max(1, (now.getTimeInMillis() - calendar.getTimeInMillis()) / 1000);
                    if (difference < 60) {
                        builder.append(difference).append(context.getString(R.string.bp_seconds_before));
                    } else if (difference < 3600) {
                        builder.append(difference / 60).append(context.getString(R.string.bp_minutes_before));
                    } else if (difference < 60 * 60 * 60) {
                        builder.append(difference / 3600).append(context.getString(R.string.bp_hours_before));
                    }
                } else {
                    builder.append(context.getString(R.string.bp_yesterday));
                }
            } else if (diffDays == 1) {
                builder.append(context.getString(R.string.bp_yesterday));
            } else if (diffDays >= 7) {
                builder.append(7).append(context.getString(R.string.bp_days_before));
            } else {
                builder.append(diffDays).append(context.getString(R.string.bp_days_before));
            }
        }
        return builder.toString();
    }

    /**
     * A log with no entry counts as not playing.
     */
    private boolean isPlaying(int logId) {
        if (sPlayings.containsKey(logId)) {
            return sPlayings.get(logId);
        }
        return false;
    }

    private void setPlaying(int logId, boolean playing) {
        sPlayings.put(logId, playing);
    }

    // 抛出受检异常而不需要声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime and the original
        // throwable propagates as it is.
        throw (T) thrown;
    }

    /**
     * Filled by the static initializer before any instance exists; each click builds a new join
     * point from these.
     */
    private static JoinPoint.StaticPart inReturnStaticPart = null;
    private static JoinPoint.StaticPart thanksStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ItemLogListItemView.java", ItemLogListItemView.class);
        // Describes each click method as a method-execution join point, so the aspect sees its
        // name, declaring class and void return type.
        inReturnStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onInReturnClick", "com.nd.android.backpacksystem.view.ItemLogListItemView", "", "", "", "void"), 219);
        thanksStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onThanksClick", "com.nd.android.backpacksystem.view.ItemLogListItemView", "", "", "", "void"), 238);
    }
}
