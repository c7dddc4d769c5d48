/*
 * Keeps video playing in the background and shows a playback notification while the course screen
 * is not in front. When starting, it reads the resource and course info from the player arguments,
 * registers its exported methods on MethodBridge and starts FrontChangeService. Before each play,
 * if the course's project settings enable "video_background", it starts the screen-off and
 * notification receivers and builds a display resource, loading its cover bitmap on an IO thread.
 * Play, pause, screen-pause and cover-loaded events all route through showNotification, which acts
 * only when the activity is not in front. Returning to the front clears the notification, and
 * destroying the app or the screen stops the monitors, service and notification.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.core.views.common.FrontChangeService;
import com.nd.hy.android.lesson.core.views.common.OnFrontChangeListener;
import com.nd.hy.android.lesson.model.LessonShowVideoResource;
import com.nd.hy.android.lesson.plugins.helper.NextResourceHelper;
import com.nd.hy.android.lesson.plugins.helper.NotificationHelper;
import com.nd.hy.android.lesson.plugins.helper.NotifyBroadcastReceiver;
import com.nd.hy.android.lesson.plugins.helper.ScreenOffMonitor;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.plugin.frame.utils.ActivityIsFrontUtil;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * @description :后台播放插件
 */

public class BackgroundPlayPlugin extends VideoPlugin implements OnFrontChangeListener {
    /**
     * Built lazily by initVideoResource, and only when background play is enabled, so the exported
     * getVideoResource returns null until then.
     */
    private LessonShowVideoResource courseVideoResource;
    private PlatformResource resource;
    private PlatformCourseInfo courseInfo;


    public BackgroundPlayPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void onAppStart() {
        // Assumes getVideoPlayer is available here, because its arguments are read without a null
        // check.
        super.onAppStart();

        // 获取播放器参数，并解析
        VideoPlayer videoPlayer = getVideoPlayer();
        Bundle bundle = videoPlayer.getArguments();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }

        // Registration lets other components reach the @ExportMethod methods by name; it is undone
        // in onAppDestroy and onFrontDestroy.
        MethodBridge.registerAnnotatedClass(this);
        FrontChangeService.newInstance(getAppId());

    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Releases the same services as onFrontDestroy, so teardown happens whichever path runs
        // first.
        MethodBridge.unregisterAnnotatedClass(this);
        FrontChangeService.get().stopNotificationService();
        ScreenOffMonitor.get().stop(getContext());
        NotifyBroadcastReceiver.get().stop(getContext());
        NotificationHelper.clearNotification(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Event bus receiving is active only between onResume and onPause.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    public void onCreated() {
        super.onCreated();
    }

    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.openNextResource")
    @SuppressWarnings("ConstantNamingConvention")
    private void openNextResource() {
        // Finds the resource after the current one in the course; when there is none, nothing is
        // opened.
        PlatformResourceVo nextResource = NextResourceHelper.findNextResource(resource, courseInfo);
        if (nextResource != null) {
            Serializable serializable = ResTransformUtil.mapToResource(nextResource);
            // Passes location 0, so the next resource opens from its start.
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", serializable, 0);
        }
    }

    /**
     * 判断是否开启后台播放
     *
     * @return 是否开启
     */
    @SuppressWarnings("unchecked")
    private boolean isBgPlay() {
        // When no course info was passed in the bundle, background play is treated as disabled.
        if (courseInfo == null) {
            return false;
        }
        // Background play is on only when the "courseinfo_project_settings" list marks the
        // "video_background" setting as enabled; a missing key means off.
        ExtendData courseInfoExtend = courseInfo.getExData();
        if (courseInfoExtend.containsKey("courseinfo_project_settings")) {
            Object projectSettingsObj = courseInfoExtend.get("courseinfo_project_settings");
            if (MapPlatformUtil.isProjectSettingEnabled((List) projectSettingsObj,
                                                        "video_background")) {
                return true;
            }
        }
        return false;
    }

    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.openLastResource")
    @SuppressWarnings("ConstantNamingConvention")
    private void openLastResource() {
        PlatformResourceVo lastResource = NextResourceHelper.findLastResource(resource, courseInfo);
        if (lastResource != null) {
            Serializable serializable = ResTransformUtil.mapToResource(lastResource);
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", serializable, 0);
        }
    }

    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.getVideoPlayer")
    @SuppressWarnings("ConstantNamingConvention")
    private VideoPlayer videoPlayer() {
        return getVideoPlayer();
    }

    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.getAppId")
    @SuppressWarnings("ConstantNamingConvention")
    private String appId() {
        return getAppId();
    }

    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.getVideoResource")
    @SuppressWarnings("ConstantNamingConvention")
    private LessonShowVideoResource getVideoResource() {
        return courseVideoResource;
    }

    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.getCourseInfo")
    @SuppressWarnings("ConstantNamingConvention")
    private PlatformCourseInfo getCourseInfo() {
        return courseInfo;
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {
        // Checked before every play, so monitors are started again on each play while the setting
        // is on; playback proceeds through super either way.
        if (isBgPlay()) {
            ScreenOffMonitor.get().start(getContext());
            NotifyBroadcastReceiver.get().start(getContext());
            initVideoResource();
        }
        return super.onBeforeVideoPlay(video, position);
    }

    private void initVideoResource() {
        // Built only once, and later plays reuse the titles and cover found on the first pass.
        if (courseVideoResource == null) {
            courseVideoResource = new LessonShowVideoResource();
            // 获取播放器参数，并解析
            VideoPlayer videoPlayer = getVideoPlayer();
            Bundle bundle = videoPlayer.getArguments();
            if (bundle != null) {
                final VideoResource video = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
                if (video != null) {
                    courseVideoResource.setResourceCoverUrl(video.getCoverUrl());
                }
            }
            if (courseInfo != null) {
                courseVideoResource.setCourseTitle(courseInfo.getTitle());
            }
            if (resource != null) {
                courseVideoResource.setResourceTitle(resource.getTitle());
            }
            // The cover is fetched only for a non-empty URL; otherwise notifications are shown
            // without a bitmap.
            if (!TextUtils.isEmpty(courseVideoResource.getResourceCoverUrl())) {
                getVideoCover();
            }
        }
    }

    /**
     * 显示通知
     */
    private void showNotification() {
        // Both conditions must hold, so no notification appears while the screen is in front or
        // when background play is off.
        if (!ActivityIsFrontUtil.INSTANCE.isFront() && isBgPlay()) {
            NotificationHelper.showNotifyManager(getContext(), getVideoPlayer(), courseVideoResource);
        }
    }


    private void getVideoCover() {
        // defer postpones the blocking Glide call until subscription, and subscribeOn moves it
        // onto the IO scheduler off the main thread.
        Observable.defer(new Func0<Observable<Bitmap>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Bitmap> call() {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(getContext())
                            .load(courseVideoResource.getResourceCoverUrl())
                            .asBitmap()
                            .into(500, 500).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // A null bitmap is still emitted, so the notification is refreshed even when the
                // cover fails to load.
                return Observable.just(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Bitmap bitmap) {
                        // Runs on the main thread because of observeOn, then refreshes the
                        // notification with the cover attached.
                        courseVideoResource.setResourceCoverBitmap(bitmap);
                        showNotification();
                    }
                });
    }


    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        showNotification();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        showNotification();
    }

    @Override
    public void onFrontResume() {
        // 发送重新播放通知
        EventBus.postEvent("com.nd.hy.android.platform.course.AfterOpenResource", resource);
        NotificationHelper.clearNotification(getContext());
    }

    @Override
    public void onFrontPause() {
        showNotification();
    }

    @Override
    public void onFrontDestroy() {
        // Same cleanup as onAppDestroy.
        MethodBridge.unregisterAnnotatedClass(this);
        FrontChangeService.get().stopNotificationService();
        ScreenOffMonitor.get().stop(getContext());
        NotifyBroadcastReceiver.get().stop(getContext());
        NotificationHelper.clearNotification(getContext());
    }
}
