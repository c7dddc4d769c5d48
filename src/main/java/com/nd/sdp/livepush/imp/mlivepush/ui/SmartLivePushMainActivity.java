/*
 * Hosts the landscape live-push screen, which uses a display container and an operator container.
 * It loads a Broadcast from the launch intent or saved state, then builds a LivePushMainPresenter
 * and asks it for live info. doMPLoadPrepareFragment fills the containers with a display fragment
 * and a prepare fragment; doMainPLoadInteractionFragment then replaces the prepare fragment with
 * the interaction fragment and tells the display fragment to start pushing. Between those stages
 * the activity relays calls: display and background events go to the interaction fragment through
 * IPushInteractionWorker, and stop or camera requests go to the display fragment through
 * IPushDisplayWorker. The static startThisActivity checks a permission and initializes the SDK
 * before it launches the screen.
 */
package com.nd.sdp.livepush.imp.mlivepush.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torsavio.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.torsavio.chatroom.impl.im.interfac.IActivityInfo;
import com.nd.sdp.livepush.core.base.dao.Retry;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.SmartLivePushComponent;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.dao.RbacFactory;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.LivePushMainContract;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LivePushMainPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.livepush.imp.mlivepush.LivePushSession;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LiveInteractionFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LivePrepareFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LivePushChatFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LivePushDisplayFragment;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushDisplayWorker;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushInteractionWorker;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushPrepareWorker;
import com.nd.sdp.livepush.imp.mlivepush.utils.PushMainDialogBuilder;

import java.lang.ref.WeakReference;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SmartLivePushMainActivity extends  BaseFragmentActivity
        implements
        IPushMainWorker,
        LivePushMainContract.View,
        SmartLiveChatFragment.ChatUIInterface, IActivityInfo {

    /**
     * Intent extra key; goStartPushPage stores the Broadcast under it and initDataUponLoadXML
     * reads it back.
     */
    private static final String INTENT_KEY_BROADCAST = "INTENT_KEY_BROADCAST";

    /**
     * Saved-state key; it is read only when the launch intent has no INTENT_KEY_BROADCAST extra.
     */
    private static final String KEY_SAVE_BROADCAST = "KEY_SAVE_BROADCAST";
    /**
     * These stay null until they are created or found by tag. The relay methods test them with
     * instanceof, which is false for null, so a call made before its target fragment exists is
     * dropped silently.
     */
    private BaseFragment mLiveInteractionFragment = null;
    private BaseFragment mLivePrepareFragment = null;
    private BaseFragment mLivePushDisplayFragment = null;

    /**
     * Tags passed to replace(), so that initComponent and the load methods can find the same
     * fragment instances again after the activity is recreated.
     */
    private static final String FRAGMENT_INTERACTION = "FRAGMENT_INTERACTION";
    private static final String FRAGMENT_PREPARE = "FRAGMENT_PREPARE";
    private static final String FRAGMENT_DISPLAY = "FRAGMENT_DISPLAY";


    /*生命周期*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApkLogger.get().logd(this.getClass().getSimpleName(), "onNewIntent");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ApkLogger.get().logd(this.getClass().getSimpleName(), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Once an interaction fragment is set, Back no longer leaves the screen; it asks that fragment
     * to open the stop-push dialog. During the prepare stage the field is null and normal Back
     * handling runs. A non-null field that is not an IPushInteractionWorker makes Back do nothing.
     */
    @Override
    public void onBackPressed() {
        //覆盖返回按键
        if (mLiveInteractionFragment != null) {
            if (mLiveInteractionFragment instanceof IPushInteractionWorker) {
                ((IPushInteractionWorker) mLiveInteractionFragment).openStopPushDialog();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ApkLogger.get().logd(this.getClass().getSimpleName(), "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the prepare fragment only while it is still referenced. After
        // doMainPLoadInteractionFragment clears the field, they go only to the default handling.
        if (mLivePrepareFragment != null) {
            mLivePrepareFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ApkLogger.get().logd(this.getClass().getSimpleName(), "onDestroy");
        // Releases the shared reminder helper and the dialog helper first, then the presenter, and
        // finally calls the superclass teardown.
        RemindUtils.instance.destory();
        PushMainDialogBuilder.destroy();
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    /*架构方法*/

    private LivePushMainContract.Presenter presenter;

    @Override
    public int getLayoutResID() {
        return R.layout.sl_mpush_activity_live_push_main;
    }

    private Broadcast broadcast;

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        //强制横屏 这里先不做检测
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // An intent extra takes priority: if the key is present but holds null, this returns false
        // and stops the normal load. Otherwise the saved state is used, and broadcast stays null
        // if neither source has it.
        if (getIntent().getExtras().containsKey(INTENT_KEY_BROADCAST)) {
            broadcast = (Broadcast) getIntent().getExtras().getSerializable(INTENT_KEY_BROADCAST);
            if (broadcast == null) {
                return false;
            }
        }else{
            if(savedInstanceState.containsKey(KEY_SAVE_BROADCAST)){
                broadcast = (Broadcast)savedInstanceState.getSerializable(KEY_SAVE_BROADCAST);
            }
        }
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the old fragments. Re-binding
        // the fields by tag makes the later load methods reuse those fragments instead of stacking
        // new ones over them.
        if(savedInstanceState !=null) {
            ApkLogger.get().logd(this.getClass().getSimpleName(), "savedInstanceState != null");
            //先用原来的inteaction，防止出现fragment问题
            mLivePushDisplayFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_DISPLAY);
            mLivePrepareFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_PREPARE);
            mLiveInteractionFragment = (BaseFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_INTERACTION);
        }
        //初始化直播信息
        presenter = new LivePushMainPresenter(this);
        presenter.requestLiveInfo(broadcast);
    }

    @Override
    public String getThisActivityName() {
        return this.getClass().getName();
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    /*内部行为*/

    /**
     * 切换摄像头
     */
    @Override
    public void iCallMainSwitchCamera() {
        // Acts only when the display fragment exists, implements IPushDisplayWorker and is not
        // detached.
        if(mLivePushDisplayFragment!=null){
            if(mLivePushDisplayFragment instanceof IPushDisplayWorker) {
                if(!mLivePushDisplayFragment.isDetached()) {
                    ((IPushDisplayWorker) mLivePushDisplayFragment).doSwitchCamera();
                }
            }
        }
    }

    /**
     * 点击开始直播
     */
    @Override
    public void iPrepareCallMainStartLive() {
        if (presenter != null) {
            // Passes true here, while the positive button of the non-Wi-Fi dialog repeats the same
            // call with false.
            presenter.startLive(getApplicationContext(), true);
        }
    }

    /**
     * 点击停止直播
     */
    @Override
    public void iInteractionCallMainStopPush() {
        // Unlike the camera switch, this does not check for detachment; instanceof alone also
        // filters out null.
        if (mLivePushDisplayFragment instanceof IPushDisplayWorker) {
            ((IPushDisplayWorker) mLivePushDisplayFragment).doStopPush();
        }
    }

    /**
     * These four methods map push states one-to-one onto the interaction fragment: start to
     * changeLiveStateStart, end to changeLiveStateStop, pause to changeLiveStatePause and resume
     * to changeLiveStateResume.
     */
    public void iDisplayCallPushIsStart(){
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).changeLiveStateStart();
        }
    }

    public void iDisplayCallPushIsEnd(){
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).changeLiveStateStop();
        }
    }

    public void iDisplayCallPushOccurError(int errorCode){

    }

    public void iDisplayCallPushIsPause(){
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).changeLiveStatePause();
        }
    }

    public void iDisplayCallPushIsResume(){
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).changeLiveStateResume();
        }
    }



    public void iFinishActivity(){
        finish();
    }

    /**
     * 提供当前的直播间数据对象
     */
    public Broadcast getBroadcast(){
        // May be null if neither the intent nor the saved state supplied a broadcast;
        // synchronizeBroadcast can replace it.
        return broadcast;
    }

    @Override
    public void synchronizeBroadcast(Broadcast broadcast) {
        // Later calls to getBroadcast, and the begin time and slot time used in the restore branch
        // of doMPLoadPrepareFragment, read the object set here.
        this.broadcast = broadcast;
    }

    /**
     * 提供当前的主presenter
     */
    public LivePushMainContract.Presenter getMainPresenter(){
        // Null until initComponent has run.
        return presenter;
    }

    @Override
    public void onBgDebugStart() {
        // Each onBg callback is passed through unchanged to the interaction fragment. It is
        // dropped while only the prepare stage is showing, because that field is still null then.
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).onBgDebugStart();
        }
    }

    @Override
    public void onBgDebugProcess(long millisUntilFinished) {
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).onBgDebugProcess(millisUntilFinished);
        }
    }

    @Override
    public void onBgDebugFinish() {
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).onBgDebugFinish();
        }
    }

    @Override
    public void onBgPushStart(boolean isActiveByDebug) {
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).onBgPushStart(isActiveByDebug);
        }
    }

    /**
     * 推流中进度回调
     * @param millisUntilFinished
     */
    @Override
    public void onBgPushProcess(long millisUntilFinished) {
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).onBgPushProcess(millisUntilFinished);
        }
    }

    @Override
    public void onBgPushStop() {
        if(mLiveInteractionFragment instanceof IPushInteractionWorker){
            ((IPushInteractionWorker)mLiveInteractionFragment).onBgPushStop();
        }
    }

    @Override
    public void notifyPushInitSuccess(){
        // After doMainPLoadInteractionFragment clears mLivePrepareFragment, this notification is
        // no longer delivered.
        if(mLivePrepareFragment != null){
            if(mLivePrepareFragment instanceof IPushPrepareWorker){
                if(!mLivePrepareFragment.isDetached()) {
                    ((IPushPrepareWorker) mLivePrepareFragment).notifyPushInitSuccess();
                }
            }
        }
    }

    /*外部行为*/

    @Override
    public boolean canOperateView() {
        // Presenter callbacks may touch the views only until finish() has started.
        return !isFinishing();
    }

    /**
     * 在允许直播的情况下，进入直播间
     * @param bid
     * @param gid
     * @param if_video
     * @param beginTime
     * @param slot_time
     * @param throwable
     */
    public void doMainPLoadInteractionFragment(int bid, int gid, int if_video, String beginTime, int slot_time, Throwable throwable) {
        // Acts only when no error is passed in; a non-null throwable leaves the screen unchanged.
        if (throwable == null) {
            //记录退出到直播间时候，恢复fragment，而不重新初始化
            if (mLivePrepareFragment != null) {
                // Detaches the prepare fragment and clears its field so that results and init
                // notifications stop reaching it. A prepare fragment that is already detached
                // keeps its reference.
                if(!mLivePrepareFragment.isDetached()) {
                    getSupportFragmentManager().beginTransaction().detach(mLivePrepareFragment).commitAllowingStateLoss();
                    mLivePrepareFragment = null;
                }
            }

            // Reuses an interaction fragment that is already registered under its tag, so
            // returning to the room keeps its state. Only a newly built fragment receives the bid,
            // gid, if_video, begin time and slot time passed in.
            mLiveInteractionFragment = (BaseFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_INTERACTION);
            if(mLiveInteractionFragment == null) {
                mLiveInteractionFragment = LiveInteractionFragment.newInstance(bid, gid, if_video, beginTime, slot_time);
            }
            // commitAllowingStateLoss lets the swap happen even after the state has been saved,
            // but the change may then be missing when the state is restored.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fl_fragment_operator, mLiveInteractionFragment, FRAGMENT_INTERACTION)
                    .commitAllowingStateLoss();
            // Pushing starts right after the swap is scheduled, and only when the display fragment
            // implements IPushDisplayWorker.
            if (mLivePushDisplayFragment instanceof IPushDisplayWorker) {
                ((IPushDisplayWorker) mLivePushDisplayFragment).doStartPush();//开始推流
            }
        }
    }


    /**
     * 弹窗提示非wifi状态
     */
    public void doMainPNoWifi() {
        // The positive button retries startLive with false; the negative button goes back and then
        // opens the system settings screen. Going back here is the normal Back action during the
        // prepare stage, but it opens the stop dialog once an interaction fragment exists.
        PushMainDialogBuilder.showNotWifiDialog(new WeakReference<Context>(this).get(), new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                presenter.startLive(getApplicationContext(), false);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                //跳转到设置activity
                SmartLivePushMainActivity.this.onBackPressed();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * 弹窗提示无网络状态
     */
    public void doMainPNoNetwork() {
        // Both buttons go back; only the positive button also opens the system settings.
        PushMainDialogBuilder.showNoNetworkDialog(new WeakReference<Context>(this).get(), new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                SmartLivePushMainActivity.this.onBackPressed();
                //跳转到设置activity
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                SmartLivePushMainActivity.this.onBackPressed();
            }
        });
    }

    public void doMPLoadPrepareFragment(Broadcast broadcast, Throwable throwable) {
        ApkLogger.get().logd(this.getClass().getSimpleName(), "doMPLoadPrepareFragment");
        // Acts only when no error is passed in. If a display fragment is already held (for
        // example, restored by tag in initComponent) and LivePushSession reports that pushing is
        // active, the existing fragments are put back; otherwise new display and prepare fragments
        // are created.
        if(throwable == null){
            //返回数据无误，且正常无异常的情况下，返回正常显示的prepare页面
            ApkLogger.get().logd(this.getClass().getSimpleName(), "bid = " + broadcast.getBid());
            if(mLivePushDisplayFragment!=null && LivePushSession.isPush()){
                //已在推//恢复原fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_display, mLivePushDisplayFragment, FRAGMENT_DISPLAY).commitAllowingStateLoss();
                mLiveInteractionFragment = (BaseFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_INTERACTION);
                if(mLiveInteractionFragment == null) {
                    // The bid, gid and if_video come from the parameter, while the begin time and
                    // slot time come from the broadcast field.
                    mLiveInteractionFragment = LiveInteractionFragment.newInstance(broadcast.getBid(), broadcast.getGid(), broadcast.getIf_video(), this.broadcast.getBegin_time(), this.broadcast.getSlot_time());
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_operator, mLiveInteractionFragment, FRAGMENT_INTERACTION).commitAllowingStateLoss();

            }else {
                //初始化fragment
                mLivePushDisplayFragment = LivePushDisplayFragment.newInstance(String.valueOf(broadcast.getBid()), broadcast.getBegin_time(), broadcast.getSlot_time());
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_display, mLivePushDisplayFragment, FRAGMENT_DISPLAY).commitAllowingStateLoss();
                mLivePrepareFragment = LivePrepareFragment.newInstance(broadcast.getBegin_time(), broadcast.getSlot_time());
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_operator, mLivePrepareFragment, FRAGMENT_PREPARE).commitAllowingStateLoss();
            }
        }
    }


    @Override
    public void onChatError() {
        Log.v(this.getClass().getSimpleName(), "onChatError");
    }

    @Override
    public void onMessageSend(ISDPMessage iSDPMessage) {
    }

    @Override
    public void onMessageReceived(ISDPMessage iSDPMessage) {
        // Each incoming message raises the presenter's chat count. It is passed to addDamakku only
        // while the interaction fragment is added, and the cast assumes that this fragment is a
        // LiveInteractionFragment.
        Log.v(this.getClass().getSimpleName(), "onMessageSend"+iSDPMessage.toString());
        if(presenter != null){
            presenter.increaseChatMsgCount();
        }
        if(mLiveInteractionFragment != null && mLiveInteractionFragment.isAdded()){
            ((LiveInteractionFragment)mLiveInteractionFragment).addDamakku(iSDPMessage);
        }
    }


    /**
     * 开始主activity
     * @param context
     * @param obj
     */
    public static void startThisActivity(final Context context, final Broadcast obj) {
        // With a null broadcast the method only logs and never launches.
        if (obj == null) {
            ApkLogger.get().logd("SmartLivePushMainActivity", "startThisActivity obj==null");
        } else {
            // Checks the "close_live_push" permission on the IO scheduler, retried through
            // Retry(3), and handles the result on the main thread. true launches the screen, false
            // shows a no-access message, and an error still launches the screen.
            RbacFactory.Instance.check("close_live_push")
                    .retry(new Retry(3))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                //判断是否拥有直播权限
                                goStartPushPage(context, obj);
                            } else {
                                RemindUtils.instance.showMessage(context, R.string.live_push_common_no_access);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            //获取权限失败的话，默认给予直播权限
                            goStartPushPage(context, obj);
                        }
                    });
        }
    }

    /**
     * SDK initialization runs first; the intent is built only after it succeeds. If initialization
     * fails, a load-error message is shown and nothing is launched.
     */
    private static void goStartPushPage(final Context context, final Broadcast obj){
        //获取直播间必须先初始化sdk
        SmartLivePushComponent.initKitObservable(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Intent intent = new Intent(context, SmartLivePushMainActivity.class);
                        if (ChatRoomType.getType(1) == ChatRoomType.ANONYMOUS) {
                            //匿名聊天室传递此fragment
                            intent.putExtra("type", LivePushChatFragment.class);
                        } else {
                            intent.putExtra("type", LivePushChatFragment.class);
                        }
                        if (obj != null) {
                            intent.putExtra(SmartLivePushMainActivity.INTENT_KEY_BROADCAST, obj);
                        }
                        // This is an identity check, so it matches only an application context; an
                        // Activity context starts the screen in its own task.
                        if (context == context.getApplicationContext()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//非Activity上下文启动需要新任务栈
                        }
                        context.startActivity(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RemindUtils.instance.showMessage(context, R.string.sl_my_zone_live_info_edit_load_error);
                    }
                });
    }

    @Override
    public int getScreenOrientation() {
        // Returns landscape once initDataUponLoadXML has forced that orientation.
        return getRequestedOrientation();
    }
}
