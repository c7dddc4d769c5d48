/*
 * Singleton that shows received alarms in one shared floating dialog and drives the ring and
 * vibration that go with it. show(context, alarm) chooses a bottom, top or center dialog creator
 * from whether the screen is locked, the app is backgrounded or the app is in front. It then
 * creates the dialog or adds the alarm to the existing one, shows it, and starts ringing,
 * vibrating and a per-alarm timer. The bell player, its init subscription and its stop timer are
 * shared by all alarms, while per-alarm timers live in mTimerSubs. init registers home-key and
 * screen receivers that feed getHomeEventObservable; release unregisters them and frees the
 * player, dialog, toast and per-alarm timers.
 */
package com.nd.android.im.remind.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IViewOptionalProvider;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.android.im.remind.ui.broadcast.AlarmHomeEventReceiver;
import com.nd.android.im.remind.ui.broadcast.AlarmScreenListener;
import com.nd.android.im.remind.ui.broadcast.AlarmScreenReceiver;
import com.nd.android.im.remind.ui.broadcast.IAlarmHomeEventListener;
import com.nd.android.im.remind.ui.utils.AlarmUiUtils;
import com.nd.android.im.remind.ui.view.dialog.creator.AlarmDialogCreator_Base;
import com.nd.android.im.remind.ui.view.dialog.creator.AlarmDialogCreator_Bottom;
import com.nd.android.im.remind.ui.view.dialog.creator.AlarmDialogCreator_Center;
import com.nd.android.im.remind.ui.view.dialog.creator.AlarmDialogCreator_Top;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 提醒对话框管理器。单例
 */
public enum AlarmDialogManager {

    INSTANCE;

    /**
     * Non-null and subscribed while a bell-player preparation is pending. doAlarmRemind skips
     * starting a new bell or vibration while it is, and stopAlarmBell cancels it.
     */
    private Subscription mPlayerInitSub;
    /**
     * Shared timer that stops bell and vibration after the alarm duration; restarting it replaces
     * the previous one.
     */
    private Subscription mPlayTimerSub;
    private MediaPlayer mAlarmBellPlayer;
    private Vibrator mAlarmVibrator;
    private Toast mToast;

    private AlarmScreenReceiver mAlarmScreenReceiver;
    private AlarmHomeEventReceiver mHomeEventReceiver;
    /**
     * Both the home-key receiver and screen-off events emit null here. Only subscribers present at
     * emission time receive it.
     */
    private PublishSubject<Void> mHomeEventPublish = PublishSubject.create();

    /**
     * The one dialog holding every shown alarm. It is null until the first show, and again after
     * release.
     */
    private AlarmRemindDialog mAlarmDialog;
    /**
     * Per-alarm operate timers keyed by alarm ID. A new timer for the same ID unsubscribes and
     * replaces the old one.
     */
    private HashMap<String, Subscription> mTimerSubs = new HashMap<>();

    /**
     * Can be called again after release: the receiver objects are kept and simply re-registered.
     * Registration failures are swallowed.
     */
    public void init(@NonNull Context context) {
        initHomeEventReceiver(context);
        initScreenReceiver(context);
    }

    /**
     * HOME事件广播接收器
     *
     * @param context 上下文
     */
    private void initHomeEventReceiver(Context context) {
        // The receiver is created once and reused. Its listener forwards
        // ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into mHomeEventPublish.
        if (mHomeEventReceiver == null) {
            IAlarmHomeEventListener listener = new IAlarmHomeEventListener() {
                @Override
                public void onHomeEvent() {
                    mHomeEventPublish.onNext(null);
                }
            };
            mHomeEventReceiver = new AlarmHomeEventReceiver();
            mHomeEventReceiver.setListener(listener);
        }

        try {
            context.getApplicationContext().registerReceiver(mHomeEventReceiver,
                    new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * 屏幕广播接收器
     *
     * @param context 上下文
     */
    private void initScreenReceiver(Context context) {
        if (mAlarmScreenReceiver == null) {
            mAlarmScreenReceiver = new AlarmScreenReceiver(new AlarmScreenListener() {
                @Override
                public void onScreenOn() {
                    // nothing
                }

                @Override
                public void onScreenOff() {
                    // Screen-off is reported through the same subject as the home key, so
                    // subscribers cannot tell the two apart.
                    mHomeEventPublish.onNext(null);
                }
            });
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(mAlarmScreenReceiver, filter);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * 显示提醒对话框
     * <li>Dialog生命周期在此管理，不需要手动进行管理
     * <li>非ui线程中调用，注意加锁
     *
     * @param context 传递过来的Context
     * @param alarm   需要显示的对话框
     */
    public synchronized void show(@NonNull Context context, @NonNull BaseReceiveAlarm alarm) {
        // Returns quietly, without showing anything, if the alarm has no biz code or that code has
        // no registered business.
        if (TextUtils.isEmpty(alarm.getBizCode())
                || RemindManager.getInstance().getAlarmBusiness(alarm.getBizCode()) == null) {
            return;
        }

        Context application = context.getApplicationContext();
        IAlarmBusiness alarmBusiness = RemindManager.getInstance().getAlarmBusiness(alarm.getBizCode());
        if (alarmBusiness.getViewProvider() == null) {
            return;
        }

        // Null when the view provider has no item view for the current state (locked, background
        // or foreground). In that case nothing is shown, rather than falling back to another
        // placement.
        AlarmDialogCreator_Base dialogCreator = getDialogCreator(context, alarmBusiness.getViewProvider());
        if (dialogCreator == null) {
            return;
        }

        // The dialog is built on the application context so it can outlive the calling screen.
        // Later alarms are added to the same dialog instead of opening new ones.
        if (mAlarmDialog == null) {
            mAlarmDialog = dialogCreator.createDialog(application, alarm);
        } else {
            // If the screen state changed since the dialog was created, the dialog is moved to the
            // new gravity and window type. For example, a center dialog becomes a bottom one once
            // the screen is locked. After this, showAndPlay displays the dialog and starts the
            // ring.
            if (dialogCreator.getGravityType() != mAlarmDialog.getGravityType()) {
                mAlarmDialog.setDialogStatusType(dialogCreator.getGravityType(), dialogCreator.getWindowsType());
            }
            mAlarmDialog.addAlarm(alarm);
        }

        // COOL. 播放提醒铃声
        showAndPlay(context, alarm);
    }

    /**
     * 移除指定的提醒
     */
    public void removeAlarm(@NonNull BaseReceiveAlarm alarm) {
        // When a dialog exists but does not accept the removal, the method returns before touching
        // the timer or the ring. With no dialog at all, it goes on to cancel them.
        if (mAlarmDialog != null) {
            boolean bOK = mAlarmDialog.removeAlarm(alarm);
            if (!bOK) {
                return;
            }
        }

        // Only unsubscribes; the map entry stays until the timer fires or release clears the map.
        Subscription subscription = mTimerSubs.get(alarm.getAlarmID());
        if (RxJavaUtils.isSubscribed(subscription)) {
            subscription.unsubscribe();
        }

        // COOL. 停止铃声提醒
        stopAlarmRemind();
    }

    /**
     * 隐藏提醒对话框. 该方法保护对话框不被释放，如果不想用，需取消显示，可以调用 cancel();本方法自动会停止提醒铃声.
     */
    public void hide() {
        // COOL. 停止铃声提醒
        stopAlarmRemind();

        // COOL. 隐藏Dialog
        dismiss();
    }

    /**
     * 停止闹钟响铃、震动等提醒效果
     */
    public void stopAlarmRemind() {
        // Stopping the bell also unsubscribes any pending player preparation, so a stop that lands
        // before preparation finishes prevents the bell from starting at all.
        if (RxJavaUtils.isSubscribed(mPlayTimerSub)) {
            mPlayTimerSub.unsubscribe();
        }
        stopAlarmBell();
        stopAlarmVibrator();
    }

    //region 对话框记录保存

    /**
     * 显示提醒对话框。
     *
     * @param context 上下文
     * @return 是否显示成功，false表示没有悬浮窗权限，用户无法看到
     */
    public boolean show(@NonNull Context context) {
        boolean shown = false;
        // Without float-window permission the dialog would be invisible, so the user gets a toast
        // and false is returned.
        if (!AlarmUiUtils.checkFloatWindowPermission(context)) {
            showToast(context, R.string.remind_no_dialog_permission);
            return shown;
        }

        try {
            // True only when the dialog holds at least one alarm. An empty or missing dialog
            // yields false, and showAndPlay then hides it and stops the ring.
            if (mAlarmDialog != null && mAlarmDialog.getItemCount() > 0) {
                if (!mAlarmDialog.isShowing()) {
                    mAlarmDialog.show();
                }
                shown = true;
            }
        } catch (Exception e) {
            // A failure while showing is treated like missing window permission and reported with
            // the same toast.
            showToast(context, R.string.remind_no_dialog_permission);
        }
        return shown;
    }

    /**
     * HOME事件被监听
     *
     * @return HOME事件被监听
     */
    public Observable<Void> getHomeEventObservable() {
        // Exposes the subject read-only, so callers can subscribe but cannot emit.
        return mHomeEventPublish.asObservable();
    }

    /**
     * 资源释放。
     *
     * @param context 上下文
     */
    public void release(@NonNull Context context) {
        // 释放铃声、震动
        stopAlarmBell();
        // After release the player is rebuilt on the next bell, in doAlarmRemind.
        if (mAlarmBellPlayer != null) {
            mAlarmBellPlayer.release();
            mAlarmBellPlayer = null;
        }
        stopAlarmVibrator();
        // 释放Dialog资源
        cancel();
        cancelToast();

        // 释放广播接收器
        if (mHomeEventReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered, for example when init
            // was never called or release runs twice. That exception is swallowed.
            try {
                context.getApplicationContext().unregisterReceiver(mHomeEventReceiver);
            } catch (Exception e) {
                // nothing
            }
        }
        if (mAlarmScreenReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(mAlarmScreenReceiver);
            } catch (Exception e) {
                // nothing
            }
        }

        // Every per-alarm timer is cancelled and the map emptied. The shared mPlayTimerSub is not
        // touched here.
        if (!ParamUtils.isMapEmpty(mTimerSubs)) {
            Collection<Subscription> subscriptions = mTimerSubs.values();
            for (Subscription subscription : subscriptions) {
                if (RxJavaUtils.isSubscribed(subscription)) {
                    subscription.unsubscribe();
                }
            }
            mTimerSubs.clear();
        }
    }

    //endregion

    //region 提醒对话框UI、铃声、震动

    /**
     * 缓存并播放一个提醒
     *
     * @param context 上下文
     * @param alarm   提醒记录
     */
    private void showAndPlay(@NonNull Context context, @NonNull BaseReceiveAlarm alarm) {
        // The screen is woken and the ring started only if the dialog is actually visible.
        // Otherwise hide stops any ring and dismisses the dialog.
        if (show(context)) {
            AlarmUiUtils.wakeScreenOn(context.getApplicationContext());
            // 提醒播放部分
            doAlarmRemind(context, alarm);
        } else {
            hide();
        }
    }

    /**
     * 延时隐藏对话框检测
     *
     * @param context   界面的 Context
     * @param pDuration 计时秒数
     * @param alarm     要隐藏的闹钟
     */
    private void doHideDialogTimerCheck(final Context context, final int pDuration, BaseReceiveAlarm alarm) {
        // Searches every registered business for the alarm's biz code, compared
        // case-insensitively. The search runs on the io scheduler and delivers on the main thread;
        // an empty list or no match gives null, and no timer is started.
        RemindManager.getInstance().getAllBusinessObservable()
                .map(new Func1<List<IAlarmBusiness>, IAlarmBusiness>() {
                    @Override
                    public IAlarmBusiness call(List<IAlarmBusiness> pBusinesses) {
                        if (pBusinesses == null || pBusinesses.isEmpty()) {
                            return null;
                        }

                        for (IAlarmBusiness business : pBusinesses) {
                            if (business.getBizCode().equalsIgnoreCase(alarm.getBizCode())) {
                                return business;
                            }
                        }

                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IAlarmBusiness>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IAlarmBusiness pBusiness) {
                        if (pBusiness == null || pBusiness.getViewProvider() == null) {
                            return;
                        }

                        // Providers without optional settings use the duration from doAlarmRemind.
                        // Optional providers use their own display time, and a value of 0 or less
                        // means no timer.
                        if (!(pBusiness.getViewProvider() instanceof IViewOptionalProvider)) {
                            startOperateTimer(context, pDuration, alarm);
                            return;
                        }

                        IViewOptionalProvider optional = (IViewOptionalProvider) pBusiness.getViewProvider();
                        int sec = optional.getDialogDisplayTime();
                        if (sec > 0) {
                            startOperateTimer(context, sec, alarm);
                        }
                    }
                });
    }

    /**
     * 执行提醒(铃声、震动)
     *
     * @param context 上下文
     * @param alarm   提醒记录
     */
    private void doAlarmRemind(Context context, BaseReceiveAlarm alarm) {
        // A ReceiveRunningAlarm supplies its own duration; any other alarm gets 60 seconds. The
        // same value drives both the operate timer and the bell stop timer.
        int duration;
        if (alarm instanceof ReceiveRunningAlarm) {
            duration = ((ReceiveRunningAlarm) alarm).getAlarmDuration();
        } else {
            duration = 60; // 默认60秒
        }
        doHideDialogTimerCheck(context, duration, alarm);

        // If a previous alarm's player preparation is still pending, this alarm adds its operate
        // timer but starts no new bell or vibration.
        if (RxJavaUtils.isSubscribed(mPlayerInitSub)) {
            return;
        }

        List<RemindType> remindTypes = alarm.getRemindType();
        // CLOCK turns on both bell and vibration. BELL gives only the bell, VIBRATION only
        // vibration, and an empty or null list gives neither.
        final boolean bellFinal = !ParamUtils.isListEmpty(remindTypes)
                && (remindTypes.contains(RemindType.BELL) || remindTypes.contains(RemindType.CLOCK));
        final boolean playVibrator = !ParamUtils.isListEmpty(remindTypes)
                && (remindTypes.contains(RemindType.VIBRATION) || remindTypes.contains(RemindType.CLOCK));

        if (bellFinal) {
            stopAlarmBell();
        }
        if (playVibrator) {
            stopAlarmVibrator();
        }

        final int playDuration = duration;
        // The player is created lazily and prepared on the schedulers RxJavaUtils applies. The
        // emission then starts playback in the subscriber.
        mPlayerInitSub = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (bellFinal) {
                    if (mAlarmBellPlayer == null) {
                        mAlarmBellPlayer = new MediaPlayer();
                    }
                    initPlayerSetting(context);
                }

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
                .compose(RxJavaUtils.<Void>applyDefaultSchedulers())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Preparation failed, for example through the RuntimeException thrown by
                        // initPlayerSetting, so the bell is skipped and vibration alone still
                        // runs.
                        if (playVibrator) {
                            doAlarmVibrator(context);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The stop timer is started just before playback; with a looping player it
                        // is the only thing that ends the ring besides an explicit stop.
                        if (bellFinal && mAlarmBellPlayer != null) {
                            startPlayTimer(playDuration);
                            mAlarmBellPlayer.start();
                        }
                        if (playVibrator) {
                            doAlarmVibrator(context);
                        }
                    }
                });
    }

    /**
     * 初始化 MediaPlayer 设置
     *
     * @param context 上下文
     */
    private void initPlayerSetting(Context context) {
        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            mAlarmBellPlayer.reset();
            mAlarmBellPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringVolume = manager.getStreamVolume(AudioManager.STREAM_RING);
            mAlarmBellPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mAlarmBellPlayer.prepare();
            // Looping keeps the ringtone going until startPlayTimer or stopAlarmBell stops it.
            mAlarmBellPlayer.setLooping(true);
            mAlarmBellPlayer.setVolume(ringVolume, ringVolume);
        } catch (IOException igored) {
            throw new RuntimeException(igored);
        }
    }

    /**
     * 闹铃震动
     *
     * @param context 用于获取上下文
     */
    private void doAlarmVibrator(Context context) {
        if (mAlarmVibrator == null) {
            mAlarmVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Vibrator pattern of alternating off and on durations in milliseconds. The repeat index 0
        // loops it from the start until stopAlarmVibrator cancels it.
        mAlarmVibrator.vibrate(new long[]{650, 800, 100, 100, 100, 100, 100, 100}, 0);
    }

    /**
     * 开启提醒铃声计时器
     *
     * @param duration 计时器超时时间
     */
    private void startPlayTimer(final int duration) {
        if (RxJavaUtils.isSubscribed(mPlayTimerSub)) {
            mPlayTimerSub.unsubscribe();
        }

        // After duration seconds, or on error, stops bell and vibration for all alarms, not only
        // the one that started the timer.
        mPlayTimerSub = Observable.timer(duration, TimeUnit.SECONDS)
                .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        stopAlarmRemind();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        stopAlarmRemind();
                    }
                });
    }

    /**
     * 操作计时器
     *
     * @param context  界面的 Context
     * @param duration 计时时长
     * @param alarm    闹钟
     */
    private void startOperateTimer(final Context context, final int duration, final BaseReceiveAlarm alarm) {
        // Starting a timer for an alarm ID that already has one cancels the old one, so only the
        // newest duration counts.
        Subscription subscription = mTimerSubs.get(alarm.getAlarmID());
        if (RxJavaUtils.isSubscribed(subscription)) {
            subscription.unsubscribe();
        }

        subscription = getOperateTimerSub(context, duration, alarm);
        mTimerSubs.put(alarm.getAlarmID(), subscription);
    }

    private Subscription getOperateTimerSub(final Context context, final int duration, final BaseReceiveAlarm alarm) {
        return Observable.timer(duration, TimeUnit.SECONDS)
                .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Only a running alarm whose timer duration is exactly 60 acts when the
                        // timer fires. It drops its map entry, gets a new duration of 20 and is
                        // rescheduled through remindMeLater(context, 600), whose result is
                        // ignored. Because the duration is now 20, a later show of that alarm will
                        // not take this branch again. Any other duration does nothing when it
                        // fires and leaves its entry in the map.
                        if (duration == 60 && alarm instanceof ReceiveRunningAlarm) {
                            mTimerSubs.remove(alarm.getAlarmID());
                            ((ReceiveRunningAlarm) alarm).setAlarmDuration(20);
                            ((ReceiveRunningAlarm) alarm).remindMeLater(context, 600) // 默认10分钟之后提醒
                                    .compose(RxJavaUtils.<Boolean>applyDefaultSchedulers())
                                    .subscribe(new Subscriber<Boolean>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {

                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * The checks run in order: locked screen first, then background, then foreground. A locked
     * screen therefore always chooses the bottom creator or none, even if the app is also in the
     * background.
     */
    private AlarmDialogCreator_Base getDialogCreator(Context context, IViewProvider viewProvider) {
        AlarmDialogCreator_Base dialogCreator = null;
        Context application = context.getApplicationContext();
        if (AlarmUiUtils.isScreenLock(application)) {
            // 当前手机屏幕处于锁屏状态
            if (viewProvider.getPagerItemView_ScreenLocked() != null) {
                dialogCreator = new AlarmDialogCreator_Bottom();
            }
        } else if (AlarmUiUtils.isAppBroughtToBackground(application)) {
            // 当前手机应用处于后台
            if (viewProvider.getPagerItemView_Background() != null) {
                dialogCreator = new AlarmDialogCreator_Top();
            }
        } else {
            // 当前手机应用处于前台
            if (viewProvider.getPagerItemView_Running() != null) {
                dialogCreator = new AlarmDialogCreator_Center();
            }
        }

        return dialogCreator;
    }

    //endregion

    //region window、铃声、震动 资源释放

    /**
     * 释放对话框。
     */
    private void cancel() {
        // Unlike dismiss, this discards the dialog, so the next show(context, alarm) builds a new
        // one.
        if (mAlarmDialog != null) {
            mAlarmDialog.cancel();
            mAlarmDialog = null;
        }
    }

    /**
     * 移除对话框。
     */
    private void dismiss() {
        // Keeps mAlarmDialog and its alarms, so show(context) can display it again later.
        if (mAlarmDialog != null && mAlarmDialog.isShowing()) {
            mAlarmDialog.dismiss();
        }
    }

    /**
     * 停止响铃。
     */
    private void stopAlarmBell() {
        if (RxJavaUtils.isSubscribed(mPlayerInitSub)) {
            mPlayerInitSub.unsubscribe();
        }
        // Stops playback but keeps the player for reuse; release is what frees it.
        if (mAlarmBellPlayer != null && mAlarmBellPlayer.isPlaying()) {
            mAlarmBellPlayer.stop();
        }
    }

    /**
     * 停止震动。
     */
    private void stopAlarmVibrator() {
        if (mAlarmVibrator != null) {
            mAlarmVibrator.cancel();
        }
    }

    //endregion

    //region Toast

    private void showToast(Context context, String text) {
        // One Toast is reused, so a new message replaces the current one instead of queueing
        // behind it.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private void showToast(Context context, @StringRes int textId) {
        if (mToast == null) {
            mToast = Toast.makeText(context, textId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(textId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * The Toast object is kept after cancel and is reused by the next showToast.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    //endregion
}
