/*
 * Base for embedded course players: it inflates the player layout for a container it holds only
 * weakly and drives a CoursePlayer widget through ready, open and stop. afterCreate binds the
 * widget, registers this fragment as the launcher's current player and calls start. start
 * optionally reloads state from a bundle, prepares the player and applies the full-screen mode. It
 * then opens the resource at mLocation and notifies the course study plugin. finish and
 * finishSilence both post a close-resource event and remove the fragment. setFullScreen comes from
 * subclasses, which call onEnterFullScreen or onExitFullScreen from it.
 */
package com.nd.hy.android.platform.course.core.player.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.platform.course.core.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseFragment;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

public abstract class AbsPlayerDialogFragment extends BaseCourseFragment implements ICoursePlayerContainer {

    public static final String BK_COURSE = "course";
    public static final String BK_RESOURCE = "resource";
    public static final String BK_LOCATION = "location";
    public static final String BK_FULL_SCREEN = "fullScreen";
    public static final String BK_AUTO_FULLSCREEN = "autoFullScreen";
    public static final String BK_MIN_WIDTH = "width";
    public static final String BK_MIN_HEIGHT = "height";
    public static final String BK_SCALE_TYPE = "scaleType";
    public static final String BK_PLUGIN_PATH = "pluginPath";
    public static final String BK_USER_ID = "userId";
    public static final String BK_EXERCISE_PLAYER = "exercisePlayer";
    /**
     * Static counter shared by all instances; because of the pre-increment, the first generated
     * tag ends in 2.
     */
    private static int sIndex = 1;
    protected String mTag;
    protected WeakReference<ViewGroup> mContainerWeakRef;
    @Restore(BK_COURSE)
    protected PlatformCourseInfo mPlatformCourseInfo;
    @Restore(BK_RESOURCE)
    protected PlatformResource mPlatformResource;
    /**
     * -1 is passed to ResourceProvider when no position was stored; the two-argument open passes
     * the same value.
     */
    @Restore(BK_LOCATION)
    protected long mLocation = -1;
    @Restore(BK_FULL_SCREEN)
    protected boolean mIsFullScreen;
    @Restore(BK_AUTO_FULLSCREEN)
    protected boolean mIsAutoFullScreen;
    @Restore(BK_MIN_WIDTH)
    protected int mMinWidth;
    @Restore(BK_MIN_HEIGHT)
    protected int mMinHeight;
    @Restore(BK_SCALE_TYPE)
    protected ScaleType mScaleType;
    @Restore(BK_PLUGIN_PATH)
    protected String mPluginPath;
    @Restore(BK_USER_ID)
    protected String mUserId;
    @Restore(BK_EXERCISE_PLAYER)
    protected Class<? extends Fragment> mExercisePlayer;
    protected View mPlayerBackground;
    /**
     * Set by finishSilence so that dismissal leaves the background view and the launcher reference
     * as they are.
     */
    protected boolean mFinishSilence;
    protected CoursePlayer mCoursePlayer;

    public AbsPlayerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The tag is created once per instance and reused, e.g. "AbsPlayerDialogFragment2" for the
     * first call in the process.
     */
    public String generateTag() {
        if (mTag == null) {
            mTag = AbsPlayerDialogFragment.class.getSimpleName() + ++sIndex;
        }
        return mTag;
    }

    public void dismissAllowingStateLoss() {
        // commitAllowingStateLoss lets removal go ahead even after the host has saved its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!mFinishSilence) {
            if (mPlayerBackground != null) {
                mPlayerBackground.setVisibility(View.GONE);
            }
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a weak reference to the container is kept, and subclasses resize it through that
        // reference. Inflating with a null parent leaves attaching the view to the caller of
        // createView.
        mContainerWeakRef = new WeakReference<>(container);
        return inflater.inflate(R.layout.ele_cs_course_player, null);
    }

    protected void readyPlayer() {
        // Stopping first ends any earlier playback before the delegate, type, cover and options
        // are set. ready() comes last, after every setting is in place.
        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(this)
                .setResourceType(mPlatformResource.getType());
        mCoursePlayer.setCover(mPlatformCourseInfo.getImageUrl());
        mCoursePlayer.setScaleType(mScaleType);
        mCoursePlayer.setPluginPath(mPluginPath);
        mCoursePlayer.setUserId(mUserId);
        mCoursePlayer.setExercisePlayer(mExercisePlayer);
        mCoursePlayer.ready();
    }

    protected void open(PlatformCourseInfo courseInfo, PlatformResource resource) {
        open(courseInfo, resource, -1L);
    }

    protected void open(PlatformCourseInfo courseInfo, PlatformResource resource, long location) {
        // The widget is started, then given a ResourceProvider that wraps the course, resource and
        // position. The background view, if any, is shown as well.
        mCoursePlayer.start();
        mCoursePlayer.open(new ResourceProvider(courseInfo, resource, location));
        if (mPlayerBackground != null) {
            mPlayerBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mCoursePlayer = findViewById(R.id.cp_course_player, CoursePlayer.class);
        // Registers this instance as the launcher's current player; a non-silent dismissal clears
        // it again.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<>(this);
        View coverView = findViewById(R.id.v_course_player_cover, View.class);
        mCoursePlayer.setCoverView(coverView);
        // Passing null skips the state reload in start.
        start(null);
    }

    /**
     * @return 子Fragment的FragmentManager
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void start(Bundle savedInstanceState) {
        // A saved bundle fully replaces the arguments and refills the @Restore fields, so playback
        // resumes with the saved resource, position and mode.
        if (savedInstanceState != null) {
            getArguments().clear();
            getArguments().putAll(savedInstanceState);
            RestoreUtil.loadState(savedInstanceState, this);
        }
        // The player is prepared and sized before open loads the resource.
        readyPlayer();
        setFullScreen(mIsFullScreen);
        open(mPlatformCourseInfo, mPlatformResource, mLocation);
        // The plugin notification is best effort. Any exception, from a failed cast or a null
        // lookup result, is printed and playback continues.
        try {
            String mAppId = ((CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander"))
                    .getAppId();
            PluginApplication<CourseStudyExpander> pluginApplication =
                    PluginServices.getInstance().getPluginApplication(mAppId);
            CourseStudyExpander context = (CourseStudyExpander) pluginApplication.getPluginContext().get();
            context.onResourceAction(OnResourceListener.Action.OPEN, mPlatformResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
        }
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            // Portrait is requested before closing, whatever orientation full screen had set.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mIsFullScreen = false;
        EventBus.postEvent("com.nd.hy.android.platform.course.OnCloseResource", mPlatformResource);
        dismissAllowingStateLoss();
    }

    @Override
    public void finishSilence() {
        // Unlike finish, this skips the orientation reset and leaves mIsFullScreen unchanged.
        mFinishSilence = true;
        EventBus.postEvent("com.nd.hy.android.platform.course.OnCloseResource", mPlatformResource);
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes can arrive before afterCreate or after detach. Otherwise the
        // current mode is reapplied, so container sizes match the new orientation.
        if (mCoursePlayer == null || (getActivity() == null)) {
            return;
        }
        setFullScreen(mIsFullScreen);
    }

    /**
     * Does nothing here; subclasses decide what back does.
     */
    @Override
    public void onBackPressed() {
    }

    public void setPlayerBackground(View playerBackground) {
        this.mPlayerBackground = playerBackground;
    }

    /**
     * 进入全屏
     */
    protected void onEnterFullScreen() {
        // Only video resources set FLAG_FULLSCREEN on the window; other types keep its flags
        // unchanged.
        if (mPlatformResource != null) {
            ResourceType type = mPlatformResource.getType();
            if (type == ResourceType.VIDEO || type == ResourceType.NDR_VIDEO) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Listeners get true on enter and false on exit under the same event name.
        EventBus.postEvent("com.nd.hy.android.platform.course.PlayerFullScreenChanged", true);
    }

    /**
     * 退出全屏
     */
    protected void onExitFullScreen() {
        // The flag is cleared whatever the resource type, whether or not it was added.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EventBus.postEvent("com.nd.hy.android.platform.course.PlayerFullScreenChanged", false);
    }

}
