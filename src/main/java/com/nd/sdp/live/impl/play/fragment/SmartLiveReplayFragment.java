/*
 * Plays a recorded replay inside a player fragment. onCreate reads the replay id and banner path
 * from the arguments, builds the presenter and asks it for replay data. The presenter then drives
 * the remind overlay, controller and banner through the LiveReplayContract.View callbacks. User
 * actions on SmartPlayController come back through the IWorker callbacks and are forwarded to the
 * presenter. Lifecycle pause, resume and destroy are passed to the presenter, and layout work such
 * as orientation, tool bar and chat is handed to the host only when it is a SmartLivePlayActivity.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.ReplaySegmentList;
import com.nd.sdp.live.core.list.dao.ReplySegmentListDao;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.LiveReplayContract;
import com.nd.sdp.live.core.play.presenter.imp.LiveReplyPresenter;
import com.nd.sdp.live.impl.list.fragment.ReplaySegmentFragment;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.play.anim.BaseAnimation;
import com.nd.sdp.live.impl.play.anim.BottomPushAnimation;
import com.nd.sdp.live.impl.play.widget.ReplayRemindLayout;
import com.nd.sdp.live.impl.play.widget.SmartPlayController;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SmartLiveReplayFragment extends BaseSmartPlayerFragment implements LiveReplayContract.View, SmartPlayController.IWorker, View.OnClickListener
{
    public static final String BUNDLE_KEY_REPLAY_ID = "BUNDLE_KEY_REPLAY_ID";
    public static final String BUNDLE_KEY_BANNER_PATH = "BUNDLE_KEY_BANNER_PATH";

    private LiveReplayContract.Presenter presenter;
    private FrameLayout flPlayerContainer;
    private ReplayRemindLayout userRemindLayout;
    private SmartPlayController videoController;
    private ImageView ivLiveBanner;
    private BaseAnimation videoControllerAnim;
    private String mBannerPath;

    private int replayID;

    /**
     * Puts the id and banner path into the argument bundle so that onCreate and
     * getChildPagerObservable can read them back after the fragment is re-created.
     */
    public static SmartLiveReplayFragment newInstance(@NonNull int replay_id, String _bannerPath)
    {
        Bundle args = new Bundle();
        SmartLiveReplayFragment fragment = new SmartLiveReplayFragment();
        args.putInt(BUNDLE_KEY_REPLAY_ID, replay_id);
        args.putString(BUNDLE_KEY_BANNER_PATH, _bannerPath);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, replayID stays 0 and mBannerPath stays null, so the presenter is
        // built for id 0 and data is requested as "0".
        if(null != getArguments())
        {
            replayID = getArguments().getInt(BUNDLE_KEY_REPLAY_ID);
            mBannerPath = getArguments().getString(BUNDLE_KEY_BANNER_PATH);
        }

        // The presenter is built and data requested here, before onViewCreated has assigned the
        // view fields.
        presenter = new LiveReplyPresenter(act, "playName", replayID, this);
        presenter.requestReplayData(String.valueOf(replayID));
    }


    @Override
    public int getLayoutResource()
    {
        return R.layout.live_fragment_smart_live_replayer;
    }

    /**
     * Replay mode supplies neither a live message nor a broadcast object, so both getters return
     * null.
     */
    @Override
    public LivePlayMsg getLivePlayMsg()
    {
        return null;
    }

    @Override
    public VideoLiveBroadcast getVideoLiveBroadcast()
    {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        flPlayerContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        ivLiveBanner = (ImageView) view.findViewById(R.id.iv_live_banner);
        userRemindLayout = (ReplayRemindLayout) view.findViewById(R.id.url_remind);
        userRemindLayout.setOnClickListener(this);
        videoController = (SmartPlayController) view.findViewById(R.id.spc_video_controller);
        // Starts with the full controller UI; onConfigurationChanged switches to the simple UI in
        // landscape.
        videoController.changeSimpleUI(false);
        // Registers this fragment as the worker, so controller actions reach the
        // onVideo...ByController methods below.
        videoController.setIWorker(this);

        //背景图片加载
        SmartLiveSDPManager.displayImage(ivLiveBanner, mBannerPath);
    }

    @Override
    public void reload(VideoLiveBroadcast videoLiveBroadcast)
    {
        // The broadcast argument is ignored; the presenter reloads the replay it already holds.
        presenter.reload();
    }

    @Override
    public void changeDisplayData(Object item)
    {
        // Only ReplaySegment items trigger a segment change; null and any other type are ignored.
        if(null != item && item instanceof ReplaySegment)
        {
            ReplaySegment replaySegment = (ReplaySegment) item;
            presenter.changeSegmentData(replaySegment);
        }
    }

    @Override
    public void onVideoProgressChangeByController(int progress)
    {
        presenter.seekTo(progress);
    }

    @Override
    public void onVideoPlayByController()
    {
        presenter.play();
    }

    @Override
    public void onVideoResumeByController()
    {
        // Resuming clears the overlay (NONE), while pausing below shows PAUSE, so the overlay
        // follows the controller state.
        presenter.resume();
        remindUser(ReplayRemindLayout.Style.NONE);
    }

    @Override
    public void onVideoPauseByController()
    {
        presenter.pause();
        remindUser(ReplayRemindLayout.Style.PAUSE);
    }

    @Override
    public void onVideoSizeChangeByController()
    {
        // Orientation switching is left to the host activity; with any other host the button does
        // nothing.
        if(act instanceof SmartLivePlayActivity)
        {
            ((SmartLivePlayActivity) act).orientation();
        }
    }

    @Override
    public int getCurrentPositionForController()
    {
        // The controller polls position and duration through the presenter rather than from the
        // player directly.
        return presenter.getCurrentPosition();
    }

    @Override
    public int getDuringForController()
    {
        return presenter.getDisplayDuring();
    }

    @Override
    public void onChatSwitch()
    {
        if(act != null && act instanceof SmartLivePlayActivity)
        {
            ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(true);
            ((SmartLivePlayActivity) act).setToolsBarPushAnimation(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the controller to the simple UI and calls the chat push animation
        // with false; portrait only restores the full controller UI.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            videoController.changeSimpleUI(true);
            if(act != null && act instanceof SmartLivePlayActivity)
            {
                ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);
            }
        }
        else
        {
            videoController.changeSimpleUI(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.url_remind)
        {
            if(userRemindLayout != null)
            {
                ReplayRemindLayout.Style style = userRemindLayout.getCurrentPlayState();
                // LOAD_FAIL and NET_IS_MOBILE retry with a full reload, while NO_NETWORK below
                // only resumes playback. In both cases a missing network gives an offline toast
                // and leaves the overlay at NO_NETWORK.
                if (style == ReplayRemindLayout.Style.LOAD_FAIL || style == ReplayRemindLayout.Style.NET_IS_MOBILE)
                {
                    //重新请求直播间信息
                    if (presenter.hasNet())
                    {
                        userRemindLayout.switchRemind(ReplayRemindLayout.Style.LOADING);
                        presenter.reload();
                    } else
                    {
                        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(ReplayRemindLayout.Style.NO_NETWORK);
                    }
                } else if (style == ReplayRemindLayout.Style.NO_NETWORK)
                {
                    if (presenter.hasNet())
                    {
                        userRemindLayout.switchRemind(ReplayRemindLayout.Style.LOADING);
                        presenter.resume();
                    } else
                    {
                        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(ReplayRemindLayout.Style.NO_NETWORK);
                    }
                }
            }

            // Runs for every tap on the overlay, whatever its style. If the tool bar is visible,
            // isToolsBarShow is true, so false is passed and both the tool bar and the controller
            // hide together. Otherwise both show.
            if(act instanceof SmartLivePlayActivity)
            {
                //播放控制页面显示与否
                boolean isToolsBarShow = ((SmartLivePlayActivity) act).getToolsBarVisibility();
                ((SmartLivePlayActivity) act).setToolsBarPushAnimation(!isToolsBarShow);
                startVideoControllerAnim(!isToolsBarShow);
                ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);
            }
        }
    }

    private void startVideoControllerAnim(boolean bShow)
    {
        // The animation is created on first use and reused afterwards, so the listener below is
        // attached only once.
        if (null == videoControllerAnim)
        {
            videoControllerAnim = new BottomPushAnimation(videoController, new BaseAnimation.IAnimationListener()
            {
                // Touch on the controller is disabled from animation start until animation end, so
                // taps during the slide are not handled.
                @Override
                public void onAnimationStart(Animation animation)
                {
                    //最好动画进行时不要处理触屏事件
                    videoController.enableTouch(false);
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    videoController.enableTouch(true);
                }

                @Override
                public void onAutoHideFinish()
                {
                }

                @Override
                public boolean breakWhenHide()
                {
                    // Reports whether the soft keyboard is shown on a SmartLivePlayActivity host;
                    // any other host gives false.
                    if(act instanceof SmartLivePlayActivity)
                    {
                        return ((SmartLivePlayActivity) act).isKeyboardShown();
                    }
                    return false;
                }
            });
        }

        if (bShow)
        {
            videoControllerAnim.show();
        } else
        {
            videoControllerAnim.hide();
        }
    }

    @Override
    public void onPause()
    {
        // Playback follows the fragment lifecycle: it pauses when the fragment pauses and resumes
        // when it resumes.
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The presenter is destroyed after the superclass teardown.
        presenter.destroy();
    }

    @Override
    public Observable<List<BaseSmartPlayerFragment.InnerPage>> getChildPagerObservable()
    {
        if(null != getArguments())
        {
            // Reads the replay id from the arguments again, so this works without relying on
            // onCreate having set the field.
            replayID = getArguments().getInt(BUNDLE_KEY_REPLAY_ID);
        }

        ReplySegmentListDao dao = new ReplySegmentListDao();
        // Fetches the segment list for this replay starting at 0 and maps it to the tabs to show.
        return dao.getListData(String.valueOf(replayID), 0).flatMap(new Func1<ReplaySegmentList, Observable<List<InnerPage>>>()
        {
            @Override
            public Observable<List<InnerPage>> call(final ReplaySegmentList segmentList)
            {
                return Observable.create(new Observable.OnSubscribe<List<InnerPage>>()
                {
                    @Override
                    public void call(Subscriber<? super List<InnerPage>> subscriber)
                    {
                        // With items, one segment tab is emitted; for example three items still
                        // give a single InnerPage. An empty or null list emits null. Either way
                        // the stream completes after one emission.
                        if(segmentList.items != null && segmentList.items.size() != 0)
                        {
                            ArrayList<InnerPage> pages = new ArrayList<>();
                            pages.add(new InnerPage(R.id.sl_play_tab_segment, R.string.live_replay_segment, ReplaySegmentFragment.newInstance(String.valueOf(replayID)), 0));
                            subscriber.onNext(pages);
                        }
                        else
                        {
                            subscriber.onNext(null);
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public boolean canOperateView()
    {
        // The presenter may update views until the fragment is detached.
        return !isDetached();
    }

    @Override
    public ViewGroup getPlayerContainerViewGroup()
    {
        return flPlayerContainer;
    }

    @Override
    public void startReplay(String replayName, int gid)
    {
        //开始播放
        presenter.start();

        if(act != null && act instanceof SmartLivePlayActivity)
        {
            ((SmartLivePlayActivity) act).notifyChatRoomMsg(replayName, gid, null);
        }
    }

    @Override
    public void remindUser(ReplayRemindLayout.Style style)
    {
        AppDebugUtils.logd(getClass().getSimpleName(), "remindUser");
        // The overlay switch is skipped while the layout is not yet bound. The controller is still
        // told about FINISH, which completes it, and SWITCH_VIDEO, which resets it for the next
        // video.
        if(userRemindLayout != null) userRemindLayout.switchRemind(style);

        if(style == ReplayRemindLayout.Style.FINISH)
        {
            //视频播放完毕
            videoController.complete();
        }
        else if(style == ReplayRemindLayout.Style.SWITCH_VIDEO)
        {
            //切换视频
            videoController.reset();
        }
    }

    @Override
    public ReplayRemindLayout.Style getCurrentRemindStyle()
    {
        return userRemindLayout.getCurrentPlayState();
    }

    @Override
    public void setBannerVisibility(int visibility)
    {
        // Skipped when the banner view has not been bound yet.
        if(ivLiveBanner != null) ivLiveBanner.setVisibility(visibility);
    }

    @Override
    public void onNetChange(ConnectivityStatus status)
    {
        // Only OFFLINE produces an action, a toast, and only while the overlay is bound;
        // MOBILE_CONNECTED and other statuses change nothing here.
        if(userRemindLayout != null)
        {
            if (ConnectivityStatus.OFFLINE == status)
            {
                RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
            }
            else if (ConnectivityStatus.MOBILE_CONNECTED == status)
            {
            }
        }
    }

    @Override
    public void synchronizeVideoInfo(int duration, int currentPosition)
    {
        AppDebugUtils.logd(getClass().getSimpleName(), "duration : " + duration + " , currentPosition=" + currentPosition);
        // Only the duration reaches the controller; currentPosition is just logged.
        videoController.start(duration);
    }

    @Override
    public void callMainForceExit()
    {
        // Shows the data error toast first, then asks a SmartLivePlayActivity host to force exit.
        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_request_data_error);

        if(act != null && act instanceof SmartLivePlayActivity)
        {
            ((SmartLivePlayActivity) act).forceExit();
        }
    }

    @Override
    public void toast(int res)
    {
        RemindUtils.instance.showMessage(act, res);
    }

    @Override
    public boolean hasShareAbility()
    {
        // Sharing is not offered for replays, and send2Social below has no body.
        return false;
    }

    @Override
    public void send2Social()
    {
    }
}
