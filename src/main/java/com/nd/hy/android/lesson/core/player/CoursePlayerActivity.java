/*
 * Plays a downloaded course resource offline in a full-screen player. beforeCreate reads the
 * intent extras, loads the download task by id, and parses the resource type from the first
 * repository's JSON extra data to pick the screen orientation. afterCreate publishes this activity
 * through CoursePlayerLauncher's weak reference, finds the CoursePlayer view and, when a task was
 * loaded, open() configures the player and feeds it a ResourceProvider built over the task. Back
 * press or leaving full screen stops the player and drops it, and onDestroy clears the launcher
 * reference.
 */
package com.nd.hy.android.lesson.core.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.hy.android.lesson.core.views.base.BaseCourseActivity;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CoursePlayerActivity extends BaseCourseActivity implements ICoursePlayerContainer {

    /**
     * Intent extra keys read in beforeCreate; the task id is read with getLong, so an absent key
     * yields 0.
     */
    public static final String BK_PLUGIN_PATH = "pluginPath";
    public static final String BK_SCALE_TYPE = "scaleType";
    public static final String BK_USER_ID = "userId";
    public static final String BK_DOWNLOAD_TASK_ID = "downloadTaskId";

    /**
     * Nothing in this class changes it, so isFullScreen reports true.
     */
    protected boolean mIsFullScreen = true;
    private CoursePlayer mCoursePlayer;
    private String mUserId;
    private String mPluginPath;
    private ScaleType mScaleType;
    /**
     * Parsed in beforeCreate; decides the orientation and the default plugin path.
     */
    private ResourceType mResourceType;
    private DownloadTask mDownloadTask;
    private long taskId;

    public CoursePlayerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Expects mDownloadTask to have at least one repository, whose extra data holds the course
     * info JSON.
     */
    private void open() {
        ResourceRepository repo = mDownloadTask.getRepositories().get(0);
        String repoExtraData = repo.getExtraData();
        // Halts any current playback before the player is reconfigured.
        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(this);
        mCoursePlayer.setResourceType(mResourceType);
        // The cover is optional: a missing "repoExtraDataPlatformCourseInfo" key or bad JSON only
        // prints a stack trace, and playback goes on without a cover.
        try {
            JSONObject repoExtraDataObj = new JSONObject(repoExtraData);
            String repoExtraDataPlatformCourseInfo = repoExtraDataObj.getString("repoExtraDataPlatformCourseInfo");
            PlatformCourseInfo platformCourseInfo = DownloadHelper.getMapperInstance().readValue(repoExtraDataPlatformCourseInfo, PlatformCourseInfo.class);
            mCoursePlayer.setCover(platformCourseInfo.getImageUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCoursePlayer.setOffline(true);
        mCoursePlayer.setPluginPath(mPluginPath);
        mCoursePlayer.setScaleType(mScaleType);
        mCoursePlayer.setUserId(mUserId);
        // With no plugin path in the intent, one is chosen by type, e.g. LESSON_NDR_DOCUMENT gives
        // "hy_rd_configuration.xml"; types other than video and document keep it null.
        if (mPluginPath == null) {
            if (mResourceType == ResourceType.LESSON_VIDEO || mResourceType == ResourceType.LESSON_NDR_VIDEO) {
                mPluginPath = "plt_vd_doc_and_exercise.xml";
            } else if (mResourceType == ResourceType.LESSON_DOCUMENT || mResourceType == ResourceType.LESSON_NDR_DOCUMENT) {
                mPluginPath = "hy_rd_configuration.xml";
            }
        }
        // Set again so a default chosen above reaches the player; the earlier call passed only the
        // intent value.
        mCoursePlayer.setPluginPath(mPluginPath);
        // The player is readied and started before the resource provider is opened.
        mCoursePlayer.ready();
        mCoursePlayer.start();
        mCoursePlayer.open(new ResourceProvider(mDownloadTask));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A weak reference lets the launcher reach the running player activity without keeping it
        // alive.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<>(this);
        mCoursePlayer = (CoursePlayer) findViewById(R.id.cp_course_player);
        if (mDownloadTask != null) {
            open();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Replaces the saved fragment state with null so fragments are not restored when the
        // activity is recreated.
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        // getExtras() is used without a null check, so the activity must be launched with extras.
        mPluginPath = getIntent().getExtras().getString(BK_PLUGIN_PATH);
        mScaleType = (ScaleType) getIntent().getExtras().getSerializable(BK_SCALE_TYPE);
        taskId = getIntent().getExtras().getLong(BK_DOWNLOAD_TASK_ID);
        mUserId = getIntent().getExtras().getString(BK_USER_ID);
        mDownloadTask = DownloadTaskDao.getTask(taskId);
        if (mDownloadTask == null) {
            Log.e("CoursePlayerActivity", "download task not found");
            finish();
        }
        // Reads "repoExtraDataPlatformResource" from the first repository; any exception logs and
        // finishes the activity.
        try {
            ResourceRepository repo = mDownloadTask.getRepositories().get(0);
            String repoExtraData = repo.getExtraData();
            JSONObject repoExtraDataObj = new JSONObject(repoExtraData);
            String repoExtraDataPlatformResource = repoExtraDataObj.getString("repoExtraDataPlatformResource");
            PlatformResource platformResource = DownloadHelper.getMapperInstance().readValue(repoExtraDataPlatformResource, PlatformResource.class);
            mResourceType = platformResource.getType();
            // Video types are held in landscape, turning with the sensor; every other type rotates
            // freely.
            if (mResourceType == ResourceType.LESSON_VIDEO || mResourceType == ResourceType.LESSON_NDR_VIDEO) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CoursePlayerActivity", "download task PlatformResource not found");
            finish();
        }
    }

    @Override
    public void start(Bundle params) {
    }

    @Override
    public void setFullScreen(boolean fullscreen) {
        // Playback ends whenever full screen is left, since this activity only shows the player
        // full screen.
        if (!fullscreen) {
            stop();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_lesson_course_player;
    }

    @Override
    public void stop() {
        // After the first call mCoursePlayer is null, so repeated stops do nothing.
        if (null != mCoursePlayer) {
            mCoursePlayer.stop();
            mCoursePlayer = null;
        }
    }

    @Override
    public void finishSilence() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only stops the player; super is not called here.
        stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so the launcher no longer sees this activity.
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
    }
}
