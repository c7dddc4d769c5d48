/*
 * Opens course resources for a FragmentActivity and decides which player shows them. A caller
 * builds a Config with ConfigBuilder and passes it to start(). start() first checks whether a
 * downloaded file suits the current video engine or document viewer, and asks about re-downloading
 * when it does not. playResource() then picks the route: offline content goes to
 * CoursePlayerActivity, URL resources go to WebViewActivity, and everything else goes to a
 * floating or full-screen player dialog fragment. That fragment is either created in the container
 * view or reused through the static weak reference. mCurrentConfig records what is open, so
 * stop(), isResourceOpening() and getCurrentConfig() depend on it.
 */
package com.nd.hy.android.platform.course.core.player;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.hermes.frame.view.Navigator;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.platform.course.core.player.provider.CoursePlayerProvider;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.url.WebViewActivity;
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

/**
 * 描述：课程资源播放启动器
 */

public class CoursePlayerLauncher {


    /**
     * Config of the resource that is open now. stop() and stopSilence() set it to null, and so
     * does opening a URL in the web view, which makes isResourceOpening() false in those cases.
     */
    Config mCurrentConfig;

    FragmentActivity mFragmentActivity;
    View             mPlayerBackground;

    /**
     * Static, so every launcher instance shares the same player container. This class only reads
     * it or sets it to null.
     */
    public static WeakReference<ICoursePlayerContainer> sCoursePlayerSoftReference ;

    public CoursePlayerLauncher(FragmentActivity fragmentActivity) {
        mFragmentActivity = fragmentActivity;
    }

    public void setPlayerBackground(View playerBackground) {
        mPlayerBackground = playerBackground;
    }

    public boolean isSupport(ResourceType resourceType) {
        return CoursePlayerProvider.isSupport(resourceType);
    }

    /**
     * Only checks that the static reference is set, not whether it still points to a player.
     * Callers that then call get() check it for null.
     */
    public boolean isRunning() {
        // Only whether the static reference is set is checked, not whether it still points to a
        // player. Callers that then call get() check it for null.
        return sCoursePlayerSoftReference != null;
    }

    /**
     * True only when a player reference is set and the open config's resource has the same uuid as
     * the given one. equals() is called on the open resource's uuid, so that uuid must not be
     * null.
     */
    public boolean isResourceOpening(PlatformResource resource) {
        return isRunning() && mCurrentConfig != null && mCurrentConfig.mPlatformResource != null
                && mCurrentConfig.mPlatformResource.getUuid().equals(resource.getUuid());
    }

    /**
     * Without a position, -1 is stored under "location" in the player bundle.
     */
    public void start(Config config) {
        start(config, -1);
    }

    /**
     * If the downloaded file can be opened, playback starts at once. Otherwise the re-download
     * dialog is shown, and both of its actions dismiss it and still end in playResource() with the
     * same location.
     */
    public void start(final Config config, final long location) {
        if (checkDownloadFileType(config)) {
            playResource(config, location);
        } else {
            ReDownloadDialogFragment.OnReDownloadListener onReDownloadListener = new ReDownloadDialogFragment.OnReDownloadListener() {

                @Override
                public void onPlay(DialogFragment dialogFragment, Config config) {
                    dialogFragment.dismissAllowingStateLoss();
                    playResource(config, location);
                }

                @Override
                public void onReDownload(DialogFragment dialogFragment, Config config) {
                    dialogFragment.dismissAllowingStateLoss();
                    // When the config carries no task, the task is looked up by resource type and
                    // uuid. Its id is then requeued and playback starts straight away without
                    // waiting for the download.
                    DownloadTask downloadTask = config.mDownloadTask;
                    if (downloadTask == null) {
                        downloadTask = DownloadHelper.getDownloadTask(config
                                .mPlatformResource.getType(), config.mPlatformResource.getUuid());
                    }
                    DownloadManager.getInstance().reDownload(downloadTask.getTaskId());
                    playResource(config, location);

                }
            };
            showReDownloadDialog(config, onReDownloadListener);
        }
    }

    /**
     * Offline playback needs mDownloadTask to be set, because its task id is read for
     * CoursePlayerActivity. The activity receives only the task id, scale type, plugin path and
     * user id, not the course or resource.
     */
    private void playResource(Config config, long location) {
        if (config.mOffline) {
            mCurrentConfig = config;
            Bundle bundle = new Bundle();
            bundle.putLong("downloadTaskId", mCurrentConfig.mDownloadTask.getTaskId());
            bundle.putSerializable("scaleType", mCurrentConfig.mScaleType);
            bundle.putString("pluginPath", mCurrentConfig.mPluginPath);
            bundle.putString("userId", mCurrentConfig.mUserId);
            new Navigator(mFragmentActivity).to(CoursePlayerActivity.class).with(bundle).go();
        } else {
            // 计算是否显示全屏
            boolean fullScreen = getFullScreenType(config);
            // A reference whose player has already been collected counts as not running. Clearing
            // it lets the next check create a fresh player.
            if (isRunning() && sCoursePlayerSoftReference.get() == null) {
                sCoursePlayerSoftReference = null;
            }

            if (!isRunning()) {
                //外部链接
                if ((config.mPlatformResource.getType() == ResourceType.URL || config.mPlatformResource.getType() == ResourceType.NDR_URL)) {
                    mCurrentConfig = null;
                    WebViewActivity.start(mFragmentActivity, config.mPlatformCourseInfo, config.mPlatformResource);
                } else {
                    //全局的 mCurrentConfig
                    mCurrentConfig = config;
                    Bundle bundle = buildPlayerBundle(mCurrentConfig, fullScreen, location);
                    AbsPlayerDialogFragment coursePlayerBuild;
                    if (fullScreen) {
                        coursePlayerBuild = FullScreenPlayerDialogFragment.newInstance(bundle);
                    } else {
                        coursePlayerBuild = SimplePlayerDialogFragment.newInstance(bundle);
                    }
                    coursePlayerBuild.setPlayerBackground(mPlayerBackground);

                    FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
                    // The fragment replaces whatever sits in mContainerId. commitAllowingStateLoss
                    // avoids an exception when the activity has already saved its state.
                    ft.replace(mCurrentConfig.mContainerId, coursePlayerBuild, coursePlayerBuild.generateTag());
                    ft.commitAllowingStateLoss();
                }
            } else {
                // A resource of the same type as the open one is loaded into the existing player.
                // The player keeps its current full-screen state, so the freshly computed
                // fullScreen value is ignored here.
                if (mCurrentConfig != null && mCurrentConfig.mPlatformResource.getType() == config.mPlatformResource.getType()) {
                    //在同一个位置，切换资源
                    mCurrentConfig = config;
                    Bundle bundle = buildPlayerBundle(mCurrentConfig, sCoursePlayerSoftReference.get().isFullScreen(), location);
                    sCoursePlayerSoftReference.get().start(bundle);
                } else if (config.mPlatformResource.getType() == ResourceType.URL ||
                        config.mPlatformResource.getType() == ResourceType.NDR_URL) {
                    // webview 重新创建新的View 覆盖
                    stop();
                    // The reference is cleared after stop(), because stop() leaves it set. The
                    // recursive call then takes the not-running branch and opens the web view.
                    sCoursePlayerSoftReference = null;
                    playResource(config, location);
                }
                // 播放器的浮窗/全屏模式与所需一致时，直接复用当前播放器
                else if (!fullScreen && sCoursePlayerSoftReference.get() instanceof SimplePlayerDialogFragment
                        || (fullScreen && sCoursePlayerSoftReference.get() instanceof FullScreenPlayerDialogFragment)) {
                    mCurrentConfig = config;
                    Bundle bundle = buildPlayerBundle(mCurrentConfig, sCoursePlayerSoftReference.get().isFullScreen(), location);
                    sCoursePlayerSoftReference.get().stop();
                    sCoursePlayerSoftReference.get().start(bundle);
                } else {
                    // The mode differs, so the player is finished quietly and both the reference
                    // and the config are cleared. The recursive call then creates a fragment of
                    // the other kind.
                    stopSilence();
                    playResource(config, location);
                }
            }
        }
    }

    /**
     * mFullScreen is a bit mask: 0 means never and 7 means always. Otherwise bit 1 covers video,
     * bit 2 document and bit 4 exercise, and other types are never full screen. Example: with
     * mFullScreen 3, a document gives 3 & 2 = 2, so full screen, while an exercise gives 3 & 4 =
     * 0, so floating.
     */
    private boolean getFullScreenType(Config config) {
        boolean fullScreen;

        if ((config.mFullScreen == 0)) {
            fullScreen= false;
        } else if (config.mFullScreen == 7) {
            fullScreen= true;
        } else if (config.mPlatformResource.getType() == ResourceType.VIDEO || config.mPlatformResource.getType() == ResourceType.NDR_VIDEO) {
            fullScreen = ((config.mFullScreen & 1) == 1);
        } else if (config.mPlatformResource.getType() == ResourceType.DOCUMENT || config.mPlatformResource.getType() == ResourceType.NDR_DOCUMENT) {
            fullScreen = ((config.mFullScreen & 2) == 2);
        } else if (config.mPlatformResource.getType() == ResourceType.EXERCISE || config.mPlatformResource.getType() == ResourceType.NDR_EXERCISE) {
            fullScreen = ((config.mFullScreen & 4)
                    == 4);
        } else {
            fullScreen = false;
        }
        return fullScreen;
    }

    /**
     * Stops and finishes the player and clears the config, but keeps the static reference.
     * isRunning() therefore stays true until playResource() finds the reference empty or clears
     * it.
     */
    public void stop() {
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
     * Differs from stop() by calling finishSilence() instead of finish() and by also clearing the
     * static reference. The next playResource() call therefore always creates a new player.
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
     * Forwards the back press only when a live player exists. FullScreenPlayerDialogFragment turns
     * it into leaving full screen.
     */
    public void onBackPressed(){
        if (sCoursePlayerSoftReference != null) {
            ICoursePlayerContainer coursePlayerContainer = sCoursePlayerSoftReference.get();
            if (coursePlayerContainer != null) {
                coursePlayerContainer.onBackPressed();
            }
        }
    }

    /**
     * Keys read by the player dialogs. "fullScreen" is the mode to use, which for a reused player
     * is its current state rather than the config's mask.
     */
    private Bundle buildPlayerBundle(Config config, boolean isFullScreen, long location) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", config.mPlatformCourseInfo);
        bundle.putSerializable("resource", config.mPlatformResource);
        bundle.putSerializable("scaleType", config.mScaleType);
        bundle.putInt("width", config.mMiniWidth);
        bundle.putInt("height", config.mMiniHeight);
        bundle.putBoolean("fullScreen", isFullScreen);
        bundle.putBoolean("autoFullScreen", config.mAutoFullScreen);
        bundle.putString("pluginPath", config.mPluginPath);
        bundle.putString("userId", config.mUserId);
        bundle.putSerializable("exercisePlayer", config.mExercisePlayer);
        bundle.putLong("location", location);

        return bundle;
    }


    /**
     * 方法描述：检查已下载文件的类型能否被当前播放器打开
     */
    private boolean checkDownloadFileType(Config config) {
        // If the config carries a task, the resource is rebuilt from that task. Otherwise the task
        // is looked up by the config's type and uuid. When no task or resource is found, nothing
        // is downloaded, so the method answers true.
        boolean canOpen = true;
        DownloadTask currentDownloadTask = config.mDownloadTask;
        PlatformResource finalPlatformResource = config.mPlatformResource;
        if (currentDownloadTask == null) {
            ResourceType type = config.mPlatformResource.getType();
            String suuid = config.mPlatformResource.getUuid();
            currentDownloadTask = DownloadHelper.getDownloadTask(type, suuid);
        } else {
            finalPlatformResource = new ResourceProvider(currentDownloadTask).getPlatformResource();
        }

        if (currentDownloadTask == null || finalPlatformResource == null) {
            return canOpen;
        }

        // Only video and document types are checked, and every other type is treated as openable.
        if (finalPlatformResource.getType() == ResourceType.VIDEO || finalPlatformResource.getType() == ResourceType.NDR_VIDEO) {

            canOpen = checkVideoFileType(currentDownloadTask);
        } else if (finalPlatformResource.getType() == ResourceType.DOCUMENT
                || finalPlatformResource.getType() == ResourceType.NDR_DOCUMENT) {   //演示文档资源
            canOpen = checkDocumentFileType(currentDownloadTask);
        }

        return canOpen;
    }

    /**
     * Takes the first resource tagged "video". The ORIGINAL engine refuses a URI containing "f4v",
     * and VLC or VLC_NEW refuses one containing "mp4". The match is a substring anywhere in the
     * URI, so "mp4" in a folder name also counts. Other engines, or a task with no video resource,
     * give true.
     */
    private boolean checkVideoFileType(DownloadTask downloadTask) {
        boolean canOpen = true;
        String downloadUri = null;
        List<DownloadResource> resources = downloadTask.getResources();
        for (DownloadResource tempRes : resources) {
            if ("video".equals(tempRes.getExtraData())) {
                downloadUri = tempRes.getUri();
                break;
            }
        }
        if (downloadUri != null) {
            EngineType type = VideoEngineManager.getEngineType();
            if (type == EngineType.ORIGINAL) {
                if (downloadUri.indexOf("f4v") != -1) {
                    canOpen = false;
                }
            } else if (type == EngineType.VLC || type == EngineType.VLC_NEW) {
                if (downloadUri.indexOf("mp4") != -1) {
                    canOpen = false;
                }
            }
        }
        return canOpen;
    }

    /**
     * Takes the first resource tagged "document" and reads the document description stored in the
     * first repository's extra data as JSON. Only three-screen documents are checked: a URI
     * containing ".pdf" needs doc type "pdf", and one containing ".jpg" needs "image".
     */
    private boolean checkDocumentFileType(DownloadTask downloadTask) {
        boolean canOpen = true;
        List<DownloadResource> resources = downloadTask.getResources();
        String downloadUri = null;
        for (DownloadResource tempRes : resources) {
            if ("document".equals(tempRes.getExtraData())) {
                downloadUri = tempRes.getUri();
                break;
            }
        }

        if (downloadUri != null) {
            // Assumes the task has at least one repository and that only the first one matters.
            ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);
            String jsonExtraData = resourceRepository.getExtraData();
            try {
                JSONObject jsonObject = new JSONObject(jsonExtraData);
                String jsonValue = jsonObject.getString("repoExtraDataDocument");
                if (jsonValue == null) {
                    return true;
                }
                //此处拿到本地演示文档，进行是否打开的检查
                DocumentResource mDocumentResource = DownloadHelper.getMapperInstance().readValue(jsonValue, DocumentResource.class);
                if (mDocumentResource.getDocumentType() == DocumentResource.TYPE_THREESCREEN) {
                    String openDocType = DownloadHelper.getDocType();
                    if (downloadUri.indexOf(".pdf") != -1 && !openDocType.equals("pdf")) {
                        canOpen = false;
                    } else if (downloadUri.indexOf(".jpg") != -1 && !openDocType.equals("image")) {
                        canOpen = false;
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
        return canOpen;
    }


    /**
     * Looks for a dialog with the same tag. When one is visible it returns, so no second dialog
     * appears. A found dialog that is neither visible nor added is reused with the config it was
     * built with, while one that is added but hidden is dismissed and replaced. The listener is
     * set again every time.
     */
    private void showReDownloadDialog(Config config, ReDownloadDialogFragment.OnReDownloadListener
            onReDownloadListener) {
        ReDownloadDialogFragment dialogFragment = (ReDownloadDialogFragment) mFragmentActivity.getSupportFragmentManager
                ().findFragmentByTag(ReDownloadDialogFragment.class.getSimpleName());
        if (dialogFragment == null) {
            dialogFragment = new ReDownloadDialogFragment(config);
        } else {
            if (dialogFragment.isVisible()) {
                return;
            }
        }
        if (dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = new ReDownloadDialogFragment(config);
        }
        dialogFragment.setOnReDownloadListener(onReDownloadListener);


        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, ReDownloadDialogFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();

    }

    /**
     * Records a config without starting any player, so getCurrentConfig() and isResourceOpening()
     * reflect it.
     */
    public void setUnSupportResourceConfig(Config config) {
        mCurrentConfig = config;
    }

    public Config getCurrentConfig() {
        return mCurrentConfig;
    }


    /**
     * Plain holder for launch options, filled by ConfigBuilder. Its package-private fields are
     * read directly by the launcher.
     */
    public static class Config {

        /**
         * Android View ID.
         */
        int mContainerId;

        PlatformCourseInfo mPlatformCourseInfo;

        PlatformResource mPlatformResource;
        /**
         * 下载任务.
         */
        DownloadTask mDownloadTask;
        /**
         * 解析器路径
         */
        String mPluginPath;
        /**
         * 是否离线播放.
         */
        boolean mOffline;
        /**
         * 全屏播放.
         */
        int mFullScreen;

        /**
         * 是否立即进入全屏模式
         */
        boolean mAutoFullScreen;

        /**
         * 标清最小宽度.
         */
        int mMiniWidth;
        /**
         * 标清最小高度.
         */
        int mMiniHeight;
        /**
         * 图片裁剪规则
         */
        ScaleType mScaleType;

        String mUserId;

        /**
         * Passed to the player under "exercisePlayer", which works because Class is Serializable.
         */
        private Class<? extends Fragment> mExercisePlayer;

        public Config() {
        }

        public void setPlatformResource(PlatformResource resource) {
            this.mPlatformResource = resource;
        }

    }

    /**
     * Has no auto-full-screen setter or field, so every Config it builds leaves mAutoFullScreen
     * false.
     */
    public static class ConfigBuilder {

        /**
         * Android View ID.
         */
        int mContainerId;

        PlatformCourseInfo mPlatformCourseInfo;

        PlatformResource mPlatformResource;
        /**
         * 下载任务.
         */
        DownloadTask mDownloadTask;
        /**
         * 解析器
         */
        String mPluginPath;
        /**
         * 是否离线播放.
         */
        boolean mOffline;
        /**
         * 全屏播放.
         */
        int mFullScreen;
        /**
         * 标清最小宽度.
         */
        int mMiniWidth;
        /**
         * 标清最小高度.
         */
        int mMiniHeight;
        /**
         * 图片裁剪规则
         */
        ScaleType mScaleType;

        String mUserId;

        private Class<? extends Fragment> mExercisePlayer;

        public ConfigBuilder() {
        }

        public ConfigBuilder setContainerId(int containerId) {
            this.mContainerId = containerId;
            return this;
        }

        public ConfigBuilder setPlatformCourseInfo(PlatformCourseInfo platformCourseInfo) {
            this.mPlatformCourseInfo = platformCourseInfo;
            return this;
        }

        public ConfigBuilder setPlatformResource(PlatformResource platformResource) {
            this.mPlatformResource = platformResource;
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

        /**
         * Takes the bit mask read by getFullScreenType(), for example 1 for full-screen video
         * only.
         */
        public ConfigBuilder setFullScreen(int fullScreen) {
            this.mFullScreen = fullScreen;
            return this;
        }

        public ConfigBuilder setMiniSize(int miniWidth, int miniHeight) {
            this.mMiniWidth = miniWidth;
            this.mMiniHeight = miniHeight;
            return this;
        }

        /**
         * Does nothing and stores nothing.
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
            mExercisePlayer = exercisePlayer;
            return this;
        }

        /**
         * Each call returns a new Config holding the current values, so one builder can produce
         * several configs.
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
            config.mMiniWidth = mMiniWidth;
            config.mMiniHeight = mMiniHeight;
            config.mScaleType = mScaleType;
            config.mUserId = mUserId;
            config.mExercisePlayer = mExercisePlayer;

            return config;
        }

    }

}
