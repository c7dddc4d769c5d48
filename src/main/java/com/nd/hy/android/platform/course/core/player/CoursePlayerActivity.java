/*
 * Plays a downloaded course resource offline. beforeCreate reads the intent extras, loads the
 * download task by id and parses its first repository's extra JSON for the resource type, which
 * sets the orientation; any failure finishes the activity. afterCreate publishes a weak
 * self-reference in CoursePlayerLauncher, finds the CoursePlayer view and, if a task was loaded,
 * configures and opens it. stop, back press and leaving full screen end playback and drop the
 * player.
 */
package com.nd.hy.android.platform.course.core.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseActivity;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CoursePlayerActivity extends BaseCourseActivity implements ICoursePlayerContainer {

    public static final String BK_SCALE_TYPE = "scaleType";

    public static final String BK_PLUGIN_PATH = "pluginPath";

    public static final String BK_DOWNLOAD_TASK_ID = "downloadTaskId";

    public static final String BK_USER_ID = "userId";

    /**
     * Nothing in this class changes the flag, so isFullScreen reports true unless a subclass sets
     * it.
     */
    protected boolean mIsFullScreen = true;

    private String mPluginPath;

    /**
     * Bundle.getLong yields 0 when the extra is missing, and DownloadTaskDao is then asked for
     * task 0.
     */
    private long taskId;

    private ScaleType  mScaleType;

    private DownloadTask mDownloadTask;

    private ResourceType mResourceType;

    private CoursePlayer mCoursePlayer;

    private String mUserId;

    public CoursePlayerActivity() {
        // 热修复所需的类引用，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start(Bundle bundle) {
    }

    @Override
    public void stop() {
        // Nulling the player makes repeated stop calls, such as a back press after leaving full
        // screen, do nothing.
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
            mCoursePlayer = null;
        }
    }

    @Override
    public void finishSilence() {
        finish();
    }

    /**
     * 打开播放器
     */
    private void open() {

        // Requires the task to have at least one repository whose extra data is a JSON object; the
        // same string holds both the course info read here and the resource read in beforeCreate.
        ResourceRepository resourceRepository = (ResourceRepository) mDownloadTask.getRepositories().get(0);
        String jsonString = resourceRepository.getExtraData();

        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(this);
        mCoursePlayer.setResourceType(mResourceType);


        // A missing key or bad course info only loses the cover; the exception is printed and
        // opening continues.
        try {
            JSONObject obj = new JSONObject(jsonString);
            String platformCourseInfoStr = obj.getString("repoExtraDataPlatformCourseInfo");
            PlatformCourseInfo pci = DownloadHelper.getMapperInstance().readValue(
                    platformCourseInfoStr, PlatformCourseInfo.class);
            mCoursePlayer.setCover(pci.getImageUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }


        mCoursePlayer.setOffline(true);
        mCoursePlayer.setPluginPath(mPluginPath);
        mCoursePlayer.setScaleType(mScaleType);
        mCoursePlayer.setUserId(mUserId);

        // Fills in a default plugin file when the intent gave none: VIDEO or NDR_VIDEO gets
        // plt_vd_doc_and_exercise.xml, DOCUMENT or NDR_DOCUMENT gets hy_rd_configuration.xml, and
        // any other type stays null.
        if (mPluginPath == null) {
            if (mResourceType == ResourceType.VIDEO
                    || mResourceType == ResourceType.NDR_VIDEO) {
                mPluginPath = "plt_vd_doc_and_exercise.xml";
            } else if (mResourceType == ResourceType.DOCUMENT
                    || mResourceType == ResourceType.NDR_DOCUMENT) {
                mPluginPath = "hy_rd_configuration.xml";
            }
        }

        // This second call is the one that passes a default chosen just above to the player.
        mCoursePlayer.setPluginPath(mPluginPath);
        // The player is made ready and started before the provider over the download task is
        // opened.
        mCoursePlayer.ready();
        mCoursePlayer.start();
        mCoursePlayer.open(new ResourceProvider(mDownloadTask));
    }

    /**
     * 加载完后回调
     */
    @Override
    protected void afterCreate(Bundle state) {
        // A weak reference lets the launcher reach the running player activity without keeping it
        // alive; onDestroy clears it.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<>(this);
        mCoursePlayer = (CoursePlayer) findViewById(R.id.cp_course_player);
        // afterCreate runs even when beforeCreate called finish, because finish does not stop
        // creation; with no task, open is skipped.
        if (mDownloadTask != null) {
            open();
        }
    }

    /**
     * 保存时回调
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwriting the support fragment state with null means a re-created activity has no
        // saved fragments to restore.
        outState.putParcelable("android:support:fragments", null);
    }

    /**
     * 加载前回调
     */
    @Override
    protected void beforeCreate(Bundle state) {
        super.beforeCreate(state);

        // getExtras must return a bundle here; the scale type and plugin path may be absent and
        // stay null.
        mPluginPath = getIntent().getExtras().getString(BK_PLUGIN_PATH);
        mScaleType = (ScaleType)getIntent().getExtras().getSerializable(BK_SCALE_TYPE);
        taskId = getIntent().getExtras().getLong(BK_DOWNLOAD_TASK_ID);
        mUserId = getIntent().getExtras().getString(BK_USER_ID);

        mDownloadTask = DownloadTaskDao.getTask(taskId);
        if (mDownloadTask == null) {
            Log.e("CoursePlayerActivity", "download task not found");
            finish();
        }

        try {
            ResourceRepository resourceRepository = (ResourceRepository) mDownloadTask.getRepositories().get(0);
            String jsonString = resourceRepository.getExtraData();
            JSONObject obj = new JSONObject(jsonString);
            String  platformResourceStr = obj.getString("repoExtraDataPlatformResource");
            PlatformResource pr = DownloadHelper.getMapperInstance().readValue(
                    platformResourceStr, PlatformResource.class);

            mResourceType = pr.getType();
            // Video types are held in landscape, turning between the two landscape sides with the
            // sensor; every other type follows the sensor freely.
            if (mResourceType == ResourceType.VIDEO
                    || mResourceType == ResourceType.NDR_VIDEO){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CoursePlayerActivity", "download task PlatformResource not found");
            finish();
        }
    }




    @Override
    public void setFullScreen(boolean fullScreen) {
        // Only leaving full screen has an effect, stopping playback; a request to enter it is
        // ignored.
        if (!fullScreen) {
            stop();
        }
        // 不处理全屏事件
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
        return R.layout.ele_cs_course_player;
    }


    @Override
    public void onBackPressed() {
        // super is not called, so pressing back stops and releases the player without this method
        // finishing the activity.
        stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
    }

}
