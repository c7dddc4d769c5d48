/*
 * Decides how a course resource is shown and drives the player that shows it. Offline resources
 * open a separate activity through Navigator, and link types open a web view activity. Other types
 * go into a player dialog fragment that replaces the content of a container view, full-screen or
 * simple as a bit mask in the Config chooses. Before playing, a downloaded file is checked against
 * the current video engine or document mode, and a mismatch shows a dialog that lets the user play
 * anyway or re-download first. The running container is held in a static weak reference shared by
 * all launchers, while the current Config belongs to each instance and is set by play, cleared by
 * stop.
 */
package com.nd.hy.android.lesson.core.player;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.hermes.frame.view.Navigator;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.lesson.core.player.provider.CoursePlayerProvider;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.url.WebViewActivity;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePlayerLauncher {

    /**
     * Hosts the fragments, the dialog and the navigation; every transaction goes through its
     * support fragment manager.
     */
    FragmentActivity mFragmentActivity;
    /**
     * Handed to each new player dialog fragment before it is committed; may be null if
     * setPlayerBackground was never called.
     */
    View mPlayerBackground;
    /**
     * Shared by all launchers; a non-null reference means a player is running, even if the
     * referent has been collected, so callers of get() below check it for null.
     */
    public static WeakReference<ICoursePlayerContainer> sCoursePlayerSoftReference;
    /**
     * Config of the resource this launcher last played, or null after stop, stopSilence or when a
     * link resource was sent to the web view.
     */
    Config mCurrentConfig;

    public CoursePlayerLauncher(FragmentActivity context) {
        this.mFragmentActivity = context;
    }

    public void setPlayerBackground(View view){
        mPlayerBackground = view;
    }

    public boolean isSupport(ResourceType resourceType) {
        return CoursePlayerProvider.isSupport(resourceType);
    }

    public boolean isRunning() {
        return sCoursePlayerSoftReference != null;
    }

    /**
     * Short-circuits in order, so pr is dereferenced only once a running player and a current
     * resource with a uuid exist; a null pr then throws.
     */
    public boolean isResourceOpening(PlatformResource pr) {
        return isRunning()
                && mCurrentConfig != null
                && mCurrentConfig.mPlatformResource != null
                && mCurrentConfig.mPlatformResource.getUuid() != null
                && mCurrentConfig.mPlatformResource.getUuid().equals(pr.getUuid());
    }

    /**
     * Passes -1 as the location carried into the player bundle.
     */
    public void start(Config config) {
        start(config, -1);
    }

    /**
     * 启动Player，必填项：ContainerId(可扩展)，CourseInfo, Resource, PluginPath
     * 
     * @param config
     * @param location
     */
    public void start(Config config, final long location) {
        // A file that matches the current engine or document mode, or one with no download task,
        // plays at once; otherwise the user chooses in the dialog.
        if (checkDownloadFileType(config)) {
            playResource(config, location);
        } else {
            showReDownloadDialog(config, new ReDownloadDialogFragment.OnReDownloadListener() {
                @Override
                public void onPlay(DialogFragment fragment, Config oldConfig) {
                    // Each choice dismisses the dialog first, so it does not stay over the player.
                    fragment.dismissAllowingStateLoss();
                    playResource(oldConfig, location);
                }

                @Override
                public void onReDownload(DialogFragment fragment, Config oldConfig) {
                    fragment.dismissAllowingStateLoss();
                    // Uses the task carried by the config, else looks it up by resource type name
                    // and uuid, as checkDownloadFileType does.
                    DownloadTask downloadTask = oldConfig.mDownloadTask;
                    if (downloadTask == null) {
                        downloadTask = DownloadHelper.getDownloadTask(oldConfig.mPlatformResource.getType().toString(), oldConfig.mPlatformResource.getUuid());
                    }
                    // Starts the re-download and then plays at once with the same config and
                    // location, without waiting for the download.
                    DownloadManager.getInstance().reDownload(downloadTask.getTaskId());
                    playResource(oldConfig, location);
                }
            });
        }
    }

    private void playResource(final Config config, final long location) {
        // Offline play needs mDownloadTask set, since only its task id, scale type, plugin path
        // and user id are passed to the player activity.
        if (config.mOffline) {
            // 离线播放
            mCurrentConfig = config;
            Bundle bundle = new Bundle();
            bundle.putLong("downloadTaskId", mCurrentConfig.mDownloadTask.getTaskId());
            bundle.putSerializable("scaleType", mCurrentConfig.mScaleType);
            bundle.putString("pluginPath", mCurrentConfig.mPluginPath);
            bundle.putString("userId", mCurrentConfig.mUserId);
            new Navigator(mFragmentActivity)
                    .to(CoursePlayerActivity.class)
                    .with(bundle).go();
        } else {
            // Computed once from the requested config; the recursive calls below recompute it for
            // the same config.
            boolean isConfigLandscape = getFullScreenType(config);
            // A reference whose container was collected is cleared here, so the next check treats
            // the player as not running and builds a new one.
            if (isRunning() && sCoursePlayerSoftReference.get() == null) {
                sCoursePlayerSoftReference = null;
            }
            if (!isRunning()) {
                if (config.mPlatformResource.getType() == ResourceType.LESSON_URL || config.mPlatformResource.getType() == ResourceType.LESSON_NDR_URL) {//外链
                    mCurrentConfig = null;//未生成播放Fragment，不保存
                    WebViewActivity.start(mFragmentActivity, config.mPlatformCourseInfo, config.mPlatformResource);
                } else {
                    mCurrentConfig = config;
                    // The fragment is created in its full-screen or simple form by the bit mask
                    // and replaces whatever is in the container, tagged by its own generateTag.
                    Bundle bundle = buildPlayerBundle(mCurrentConfig, isConfigLandscape, location);
                    AbsPlayerDialogFragment dialogFragment = isConfigLandscape ? FullScreenPlayerDialogFragment.newInstance(bundle) : SimplePlayerDialogFragment.newInstance(bundle);
                    dialogFragment.setPlayerBackground(mPlayerBackground);
                    FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
                    ft.replace(mCurrentConfig.mContainerId, dialogFragment, dialogFragment.generateTag());
                    ft.commitAllowingStateLoss();
                }
            } else {
                // Same resource type as now playing: the running container is kept and restarted
                // with a bundle that keeps its current full-screen state.
                if (mCurrentConfig != null && mCurrentConfig.mPlatformResource.getType() == config.mPlatformResource.getType()) {
                    mCurrentConfig = config;
                    Bundle bundle = buildPlayerBundle(mCurrentConfig, sCoursePlayerSoftReference.get().isFullScreen(), location);
                    sCoursePlayerSoftReference.get().start(bundle);
                } else {
                    //切换资源类型，销毁播放器  local url
                    if (config.mPlatformResource.getType() == ResourceType.LESSON_URL || config.mPlatformResource.getType() == ResourceType.LESSON_NDR_URL) {
                        // stop() keeps the static reference, so it is cleared here and the
                        // recursive call takes the fresh-start path.
                        stop();
                        sCoursePlayerSoftReference = null;
                        playResource(config, location);
                    } else if ((isConfigLandscape && sCoursePlayerSoftReference.get() instanceof FullScreenPlayerDialogFragment)
                            || (!isConfigLandscape && sCoursePlayerSoftReference.get() instanceof SimplePlayerDialogFragment)) {
                        mCurrentConfig = config;
                        Bundle bundle = buildPlayerBundle(mCurrentConfig, sCoursePlayerSoftReference.get().isFullScreen(), location);
                        sCoursePlayerSoftReference.get().stop();
                        sCoursePlayerSoftReference.get().start(bundle);
                    } else {
                        // Mode changes from full-screen to simple while the full-screen player is
                        // in landscape: isLandscape is forced so the new bundle still carries
                        // fullScreen true.
                        if ((sCoursePlayerSoftReference.get() instanceof AbsPlayerDialogFragment)
                                && ((AbsPlayerDialogFragment) sCoursePlayerSoftReference.get()).isOrientationLandscape()
                                && !isConfigLandscape
                                && sCoursePlayerSoftReference.get() instanceof FullScreenPlayerDialogFragment) {
                            config.isLandscape = true;
                        }
                        // stopSilence clears the static reference, so the recursive call takes the
                        // fresh-start branch and builds the other fragment class.
                        stopSilence();
                        playResource(config, location);
                    }
                }

            }
        }
    }

    /**
     * 判断资源是否是通过全屏播放
     * @param config
     * @return
     */
    private boolean getFullScreenType(Config config) {
        // Reads mFullScreen as a mask: 0 never, exactly 7 always, else bit 0x1 for video, 0x2 for
        // document, 0x4 for exercise and quiz. Example: 3 with a document gives 3 & 2 = 2,
        // full-screen; 3 with an exercise gives 3 & 4 = 0, not. Types outside these lists are
        // full-screen only at exactly 7.
        boolean fullScreen = false;
        if (config.mFullScreen == 0) { // 0
            fullScreen = false;
        } else if (config.mFullScreen == 7) { // 7
            fullScreen = true;
        } else if ((config.mPlatformResource.getType() == ResourceType.LESSON_VIDEO || config.mPlatformResource.getType() ==
                ResourceType.LESSON_NDR_VIDEO) && (config.mFullScreen & 0x1) == 0x1) { // 1
            fullScreen = true;
        } else if ((config.mPlatformResource.getType() == ResourceType.LESSON_DOCUMENT || config.mPlatformResource.getType() ==
                ResourceType.LESSON_NDR_DOCUMENT) && (config.mFullScreen & 0x2) == 0x2) { // 2
            fullScreen = true;
        } else if ((config.mPlatformResource.getType() == ResourceType.LESSON_EXERCISE
                || config.mPlatformResource.getType() == ResourceType.LESSON_NDR_EXERCISE
                || config.mPlatformResource.getType() == ResourceType.LESSON_QUIZ) && (config.mFullScreen & 0x4) == 0x4) { // 4
            fullScreen = true;
        } else {
            fullScreen = false;
        }
        return fullScreen;
    }

    /**
     * Skips a collected container; the static reference is left as is.
     */
    public void stop() {
        // Calls the container's stop before finish; with no live container only the current config
        // is cleared.
        if (sCoursePlayerSoftReference != null) {
            ICoursePlayerContainer coursePlayerContainer = sCoursePlayerSoftReference.get();
            if (coursePlayerContainer != null) {
                coursePlayerContainer.stop();
                coursePlayerContainer.finish();
            }
        }
        mCurrentConfig = null;
    }

    /**
     * Like stop but ends the container with finishSilence and also drops the static reference,
     * which lets playResource rebuild the player right after.
     */
    private void stopSilence() {
        if (sCoursePlayerSoftReference != null) {
            ICoursePlayerContainer coursePlayerContainer = sCoursePlayerSoftReference.get();
            if (coursePlayerContainer != null) {
                coursePlayerContainer.stop();
                coursePlayerContainer.finishSilence();
            }
        }
        sCoursePlayerSoftReference = null;
        mCurrentConfig = null;
    }

    /**
     * Collects settings through chained setters; build copies them into a new Config each time, so
     * one builder can make several configs.
     */
    public static class ConfigBuilder {

        int mContainerId;
        PlatformCourseInfo mPlatformCourseInfo;
        PlatformResource mPlatformResource;
        DownloadTask mDownloadTask;
        String mPluginPath;
        boolean mOffline;
        int mFullScreen;
        boolean isLandscape;
        int mMiniWidth;
        int mMiniHeight;
        ScaleType mScaleType;
        String mUserId;
        private Class<? extends Fragment> mExercisePlayer;

        public ConfigBuilder setContainerId(int containerId) {
            this.mContainerId = containerId;
            return this;
        }

        public ConfigBuilder setPlatformCourseInfo(PlatformCourseInfo platformCourseInfo) {
            this.mPlatformCourseInfo = platformCourseInfo;
            return this;
        }

        public ConfigBuilder setPlatformResource(PlatformResource resource) {
            this.mPlatformResource = resource;
            return this;
        }

        public ConfigBuilder setDownloadTask(DownloadTask downloadTask) {
            this.mDownloadTask = downloadTask;
            return this;
        }

        public ConfigBuilder setPluginPath(String pluginPath) {
            this.mPluginPath = pluginPath;
            return this;
        }

        public ConfigBuilder setOffline(boolean offline) {
            this.mOffline = offline;
            return this;
        }

        public ConfigBuilder setFullScreen(int fullScreen) {
            this.mFullScreen = fullScreen;
            return this;
        }

        public ConfigBuilder setLandscape(boolean landscape) {
            this.isLandscape = landscape;
            return this;
        }

        public ConfigBuilder setMiniSize(int miniWidth, int miniHeight) {
            this.mMiniWidth = miniWidth;
            this.mMiniHeight = miniHeight;
            return this;
        }

        /**
         * Keeps the chain working but stores nothing.
         */
        @Deprecated
        public ConfigBuilder setReaderFitWidth(boolean readerFitWidth) {
            return this;
        }

        public ConfigBuilder setScaleType(ScaleType scaleType) {
            this.mScaleType = scaleType;
            return this;
        }

        public ConfigBuilder setUserId(String userId) {
            this.mUserId = userId;
            return this;
        }

        public ConfigBuilder setExercisePlayer(Class<? extends Fragment> exercisePlayer) {
            this.mExercisePlayer = exercisePlayer;
            return this;
        }

        /**
         * mAutoFullScreen has no setter here, so a built Config keeps its field default.
         */
        public Config build() {
            Config config = new Config();
            config.mContainerId = mContainerId;
            config.mPlatformCourseInfo = mPlatformCourseInfo;
            config.mPlatformResource = mPlatformResource;
            config.mDownloadTask = mDownloadTask;
            config.mPluginPath = mPluginPath;
            config.mOffline = mOffline;
            config.mFullScreen = mFullScreen;
            config.isLandscape = isLandscape;
            config.mMiniWidth = mMiniWidth;
            config.mMiniHeight = mMiniHeight;
            config.mScaleType = mScaleType;
            config.mUserId = mUserId;
            config.mExercisePlayer = mExercisePlayer;
            return config;
        };

    }

    /**
     * Fields are package-private and read directly by the launcher; setPlatformResource is the
     * only public way to change one after build.
     */
    public static class Config {
        int mContainerId;
        PlatformCourseInfo mPlatformCourseInfo;
        PlatformResource mPlatformResource;
        DownloadTask mDownloadTask;
        String mPluginPath;
        boolean mOffline;
        int mFullScreen;
        boolean isLandscape;
        int mMiniWidth;
        int mMiniHeight;
        ScaleType mScaleType;
        String mUserId;
        boolean mAutoFullScreen;
        private Class<? extends Fragment> mExercisePlayer;

        public void setPlatformResource(PlatformResource resource) {
            this.mPlatformResource = resource;
        }

    }

    /**
     * Forwards back presses only to a live container; otherwise it does nothing.
     */
    public void onBackPressed() {
        if (sCoursePlayerSoftReference != null) {
            ICoursePlayerContainer coursePlayerContainer = sCoursePlayerSoftReference.get();
            if (coursePlayerContainer != null) {
                coursePlayerContainer.onBackPressed();
            }
        }
    }

    /**
     * Builds the arguments every online player gets. fullScreen is true if either the config's
     * isLandscape or the passed mode is set; location is passed through unchanged, -1 when started
     * without one.
     */
    private Bundle buildPlayerBundle(Config config, boolean isFullScreen, long location) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", config.mPlatformCourseInfo);
        bundle.putSerializable("resource", config.mPlatformResource);
        bundle.putSerializable("scaleType", config.mScaleType);
        bundle.putInt("width", config.mMiniWidth);
        bundle.putInt("height", config.mMiniHeight);
        bundle.putBoolean("fullScreen", config.isLandscape || isFullScreen);
        bundle.putBoolean("autoFullScreen", config.mAutoFullScreen);
        bundle.putString("pluginPath", config.mPluginPath);
        bundle.putString("userId", config.mUserId);
        bundle.putSerializable("exercisePlayer", config.mExercisePlayer);
        bundle.putLong("location", location);
        return bundle;
    }

    /**
     * 校验下载的文件格式
     *
     * @param config
     * @return
     */
    private boolean checkDownloadFileType(Config config) {
        // With no task in the config it is looked up by type name and uuid; with one, the resource
        // is taken from the task rather than the config.
        DownloadTask downloadTask = config.mDownloadTask;
        PlatformResource resource = config.mPlatformResource;
        if (downloadTask == null) {
            downloadTask = DownloadHelper.getDownloadTask(config.mPlatformResource.getType().toString(), config.mPlatformResource.getUuid());
        } else {
            resource = new ResourceProvider(downloadTask).getPlatformResource();
        }

        // Nothing downloaded, or no resource found, means there is no local file to check, so play
        // goes ahead.
        if (downloadTask == null || resource == null) {
            return true;
        }
        if (resource.getType() == ResourceType.LESSON_VIDEO || resource.getType() == ResourceType.LESSON_NDR_VIDEO) {
            return checkVideoFileType(downloadTask);
        }
        if (resource.getType() == ResourceType.LESSON_DOCUMENT || resource.getType() == ResourceType.LESSON_NDR_DOCUMENT) {
            return checkDocumentFileType(downloadTask);
        }
        return true;
    }

    /**
     * 校验视频格式与当前设置的播放引擎是否匹配
     *
     * @param downloadTask
     * @return
     */
    private boolean checkVideoFileType(DownloadTask downloadTask) {
        // Takes the uri of the first resource tagged "video" and tests it by substring against the
        // engine in use: ORIGINAL rejects any uri containing "f4v", VLC and VLC_NEW reject any
        // containing "mp4". Example: a uri ending in .mp4 with VLC returns false and brings up the
        // re-download dialog. No video resource passes.
        List<DownloadResource> resources = downloadTask.getResources();
        String videoUrl = null;
        for (DownloadResource tempRes : resources) {
            if ("video".equals(tempRes.getExtraData())) {
                videoUrl = tempRes.getUri();
                break;
            }
        }
        if (videoUrl != null) {
            EngineType type = VideoEngineManager.getEngineType();
            if (type == EngineType.ORIGINAL && videoUrl.indexOf("f4v") != -1) {
                return false;
            } else if (type == EngineType.VLC && videoUrl.indexOf("mp4") != -1) {
                return false;
            } else  if (type == EngineType.VLC_NEW && videoUrl.indexOf("mp4") != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验文档格式与当前设置的文档打开方式是否匹配
     *
     * @param downloadTask
     * @return
     */
    private boolean checkDocumentFileType(DownloadTask downloadTask) {
        // Takes the uri of the first resource tagged "document", then reads the first repository's
        // extra data as JSON and maps its "repoExtraDataDocument" string to a DocumentResource.
        // The task needs at least one repository. A missing key or any parse failure is printed
        // and the check passes.
        List<DownloadResource> resources = downloadTask.getResources();
        String docUrl = null;
        for (DownloadResource tempRes : resources) {
            if ("document".equals(tempRes.getExtraData())) {
                docUrl = tempRes.getUri();
                break;
            }
        }
        if (docUrl != null) {
            ResourceRepository repository = downloadTask.getRepositories().get(0);
            String extraData = repository.getExtraData();
            try {
                JSONObject object = new JSONObject(extraData);
                String strDoc = object.getString("repoExtraDataDocument");
                if (strDoc != null) {
                    DocumentResource res = DownloadHelper.getMapperInstance().readValue(strDoc, DocumentResource.class);
                    // Only TYPE_THREESCREEN is checked: a ".pdf" file needs the "pdf" doc type and
                    // a ".jpg" file needs "image".
                    if (res.getDocumentType() == DocumentResource.TYPE_THREESCREEN) {
                        String docType = DownloadHelper.getDocType();
                        if (docUrl.indexOf(".pdf") != -1 && !docType.equals("pdf")) {
                            return false;
                        }
                        if (docUrl.indexOf(".jpg") != -1 && !docType.equals("image")) {
                            return false;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * 使用指定配置重新下载/播放的弹出框
     *
     * @param oldConfig
     * @param listener
     */
    private void showReDownloadDialog(final Config oldConfig, ReDownloadDialogFragment.OnReDownloadListener listener) {
        // An existing dialog found by its class-name tag is left alone while visible, so the
        // listener it already has stays.
        ReDownloadDialogFragment fragment = (ReDownloadDialogFragment) mFragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(ReDownloadDialogFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new ReDownloadDialogFragment(oldConfig);
        } else {
            if (fragment.isVisible()) {
                return;
            }
        }

        // A dialog that is added but not visible is dismissed and replaced by a new one for the
        // current config.
        if (fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
            fragment = new ReDownloadDialogFragment(oldConfig);
        }

        // The listener is set before the add is committed; commitAllowingStateLoss lets this run
        // after the activity state is saved.
        fragment.setOnReDownloadListener(listener);
        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(fragment, ReDownloadDialogFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Records a config without launching anything, so getCurrentConfig returns it and
     * isResourceOpening matches it while a player is running.
     */
    public void setUnSupportResourceConfig(Config config) {
        this.mCurrentConfig = config;
    }

    public Config getCurrentConfig() {
        return mCurrentConfig;
    }

}
