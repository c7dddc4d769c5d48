/*
 * Hosts a course player inside a fragment and acts as its container: fields tagged @Restore carry
 * the user, course, resource, start position and display settings under the BK_ keys, and start
 * feeds them to the CoursePlayer widget. On first creation the fragment finds the widget,
 * registers itself with CoursePlayerLauncher and calls start(null); a later start with a bundle
 * swaps in new arguments first. Finishing posts a close-resource event and removes the fragment,
 * and full-screen changes adjust window flags and post their own event.
 */
package com.nd.hy.android.lesson.core.player.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.player.CoursePlayerLauncher;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 资源播放组件基类
 *
 */
public abstract class AbsPlayerDialogFragment extends BaseCourseFragment implements ICoursePlayerContainer {

    public static final String BK_USER_ID = "userId";

    public static final String BK_AUTO_FULLSCREEN = "autoFullScreen";

    public static final String BK_FULL_SCREEN = "fullScreen";

    public static final String BK_COURSE = "course";

    public static final String BK_RESOURCE = "resource";

    public static final String BK_LOCATION = "location";

    public static final String BK_PLUGIN_PATH = "pluginPath";

    public static final String BK_MIN_WIDTH = "width";

    public static final String BK_MIN_HEIGHT = "height";

    public static final String BK_SCALE_TYPE = "scaleType";

    public static final String BK_EXERCISE_PLAYER = "exercisePlayer";

    /**
     * 用户身份标识
     */
    @Restore(BK_USER_ID)
    protected String mUserId;

    /**
     * 平台课程信息
     */
    @Restore(BK_COURSE)
    protected PlatformCourseInfo mPlatformCourseInfo;

    /**
     * 平台资源信息
     */
    @Restore(BK_RESOURCE)
    protected PlatformResource mPlatformResource;

    /**
     * 平台插件资源路径
     */
    @Restore(BK_PLUGIN_PATH)
    protected String mPluginPath;

    /**
     * 练习播放页类
     */
    @Restore(BK_EXERCISE_PLAYER)
    protected Class<? extends Fragment> mExercisePlayer;

    /**
     * 播放起始位置
     */
    @Restore(BK_LOCATION)
    protected long mLocation = -1;

    /**
     * Wanted full-screen state; start and onConfigurationChanged reapply it, and finish resets it
     * to false.
     */
    @Restore(BK_FULL_SCREEN)
    protected boolean mIsFullScreen;

    @Restore(BK_AUTO_FULLSCREEN)
    protected boolean mIsAutoFullScreen;

    @Restore(BK_SCALE_TYPE)
    protected ScaleType mScaleType;

    @Restore(BK_MIN_WIDTH)
    protected int mMinWidth;

    @Restore(BK_MIN_HEIGHT)
    protected int mMinHeight;

    /**
     * 课程播放器控件
     */
    protected CoursePlayer mCoursePlayer;

    /**
     * 容器
     */
    protected WeakReference<ViewGroup> mContainerWeakRef;

    /**
     * Optional view set by setPlayerBackground; shown when a resource opens and hidden on a
     * non-silent dismiss.
     */
    protected View mPlayerBackground;

    /**
     * Set only by finishSilence; when true, dismissal keeps the background as it is and leaves the
     * launcher link for onDestroy to clear.
     */
    protected boolean mFinishSilence;

    protected String mTag;

    /**
     * Shared by all instances and pre-incremented, so the first tag generated is
     * "AbsPlayerDialogFragment2", the next "AbsPlayerDialogFragment3".
     */
    private static int sIndex = 1;

    public AbsPlayerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String generateTag(){
        // The tag is built once per instance and then reused, so repeated calls return the same
        // string.
        if (mTag == null) {
            mTag = AbsPlayerDialogFragment.class.getSimpleName() + ++sIndex;
        }
        return mTag;
    }

    public void dismissAllowingStateLoss() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!mFinishSilence) {
            if (mPlayerBackground!=null) {
                mPlayerBackground.setVisibility(View.GONE);
            }
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_lesson_course_player;
    }

    /**
     * 准备播放器所需参数
     */
    protected void readyPlayer() {
        // Stops any earlier playback first; mPlatformResource and mPlatformCourseInfo must be
        // non-null here, as their getters are called directly.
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

    /**
     * 开启播放器
     */
    protected void open(PlatformCourseInfo courseInfo, PlatformResource resource) {
        // -1 matches mLocation's default and is passed on to the ResourceProvider as the start
        // location.
        open(courseInfo, resource, -1);
    }

    protected void open(PlatformCourseInfo courseInfo, PlatformResource resource, long location) {
        // The widget is started before the provider is handed over, and the background is shown
        // only after open returns.
        mCoursePlayer.start();
        // 指定资源提供者
        mCoursePlayer.open(new ResourceProvider(courseInfo, resource, location));
        if (mPlayerBackground != null) {
            mPlayerBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFirstCreateView(ViewGroup container) {
        // Only a weak reference is kept, so this fragment does not keep the parent view alive.
        this.mContainerWeakRef = new WeakReference<>(container);
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        mCoursePlayer = findViewCall(R.id.cp_course_player);
        // Registered here and cleared in dismissAllowingStateLoss unless the finish is silent, or in
        // onDestroy.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<ICoursePlayerContainer>(this);
        View view = findViewCall(R.id.v_course_player_cover);
        mCoursePlayer.setCoverView(view);
        // A null bundle skips argument replacement, so the first start plays from the @Restore
        // fields as they stand at this point.
        start(null);
    }

    /**
     * The page that held this player is gone (left by its toolbar or closed): the launcher's link
     * is cleared as CoursePlayerActivity clears it, so the next page starts a player of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CoursePlayerLauncher.sCoursePlayerSoftReference != null && CoursePlayerLauncher.sCoursePlayerSoftReference.get() == this) {
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
    }

    /**
     * Returns the child manager, so fragments a player adds through its container, such as an
     * exercise page, live inside this fragment.
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        return this.getChildFragmentManager();
    }

    @Override
    public boolean isFullScreen() {
        return this.mIsFullScreen;
    }

    @Override
    public void start(Bundle bundle) {
        // The new bundle replaces the arguments wholesale, so keys missing from it are dropped,
        // and RestoreUtil then reloads the @Restore fields from it; getArguments must be non-null
        // here.
        if (bundle != null) {
            getArguments().clear();
            getArguments().putAll(bundle);
            RestoreUtil.loadState(bundle, this);
        }

        // 准备播放器所需参数
        readyPlayer();

        setFullScreen(mIsFullScreen);

        open(mPlatformCourseInfo, mPlatformResource, mLocation);

        // Looks up the course-study expander through MethodBridge and the plugin services and
        // tells it the resource was opened; any exception, such as a failed cast or a null lookup
        // result, is only printed, so playback goes on regardless.
        try {
            String className = "com.nd.hy.android.platform.course.getCourseStudyExpander";
            CourseStudyExpander courseStudyExpander = (CourseStudyExpander) MethodBridge.call(className);

            PluginApplication<CourseStudyExpander> application =
                    PluginServices.getInstance().getPluginApplication(courseStudyExpander.getAppId());
            CourseStudyExpander mCourseStudyExpander = application.getPluginContext().get();
            mCourseStudyExpander.onResourceAction(OnResourceListener.Action.OPEN, mPlatformResource);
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
            // Returns the activity to portrait and clears the full-screen flag before posting the
            // close event and dismissing.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mIsFullScreen = false;
        EventBus.postEvent("com.nd.hy.android.platform.course.OnCloseResource", mPlatformResource);
        dismissAllowingStateLoss();
    }

    @Override
    public void finishSilence() {
        // Posts the same close event as finish but leaves orientation alone, and the flag makes
        // dismissal skip hiding the background and clearing the launcher link.
        this.mFinishSilence = true;
        EventBus.postEvent("com.nd.hy.android.platform.course.OnCloseResource", mPlatformResource);
        dismissAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips calls made before the widget is found or while detached; otherwise the stored
        // full-screen flag is reapplied for the new configuration.
        if (mCoursePlayer != null && getActivity() != null) {
            setFullScreen(mIsFullScreen);
        }
    }

    public boolean isOrientationLandscape() {
        return getActivity().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setPlayerBackground(View mPlayerBackground) {
        this.mPlayerBackground = mPlayerBackground;
    }

    protected void onEnterFullScreen(){

        // Only LESSON_VIDEO and LESSON_NDR_VIDEO resources hide the status bar with
        // FLAG_FULLSCREEN, but the change event is posted for every type, and also when the
        // resource is null.
        if (mPlatformResource != null) {
            ResourceType type = mPlatformResource.getType();
            if (type == ResourceType.LESSON_VIDEO|| type == ResourceType.LESSON_NDR_VIDEO) {

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        EventBus.postEvent("com.nd.hy.android.platform.course.PlayerFullScreenChanged", true);
    }
    protected void onExitFullScreen(){
        // Clears the flag whatever the resource type, so leaving full screen always restores the
        // window.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EventBus.postEvent("com.nd.hy.android.platform.course.PlayerFullScreenChanged", false);
    }

}
