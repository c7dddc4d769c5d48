/*
 * Hosts the plugins of the course-study screen. The static start() wraps a FragmentActivity in an
 * anonymous delegate, builds the host through Builder and starts a PluginApplication in the given
 * containers. Platform callbacks for course, catalog, resources, tabs and player size are passed
 * on, in list order, to the plugins in the PluginManager's list, cast to AbsCsPlugin. Course and
 * catalog updates or errors that arrive before the plugin application is ready are held in
 * mExpanderCache and replayed once by onApplicationStart, then cleared. The latest course info and
 * catalog are also kept so plugins can read them through getters.
 */
package com.nd.hy.android.lesson.core.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.nd.hy.android.lesson.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.expand.listener.OnStudyTabItemChangeListener;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.core.views.CourseStudyConfiguration;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.sdp.ele.android.reader.core.exception.EnvironmentException;
import com.nd.sdp.ele.android.reader.core.exception.NullPointerAppDelegateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseStudyExpander extends IPluginApplication implements OnPlatformDataListener,
        OnResourceListener, OnStudyTabItemChangeListener, PluginApplication.OnApplicationListener {

    /**
     * Its ready flag decides whether a course or catalog callback is dispatched now or cached for
     * replay.
     */
    private PluginApplication<CourseStudyExpander> mPluginApplication;
    private CourseStudyDelegate mAppDelegate;
    private int mContainerId, mDialogContainerId;
    private CourseStudyConfiguration mConfiguration;
    public static String TAG = CourseStudyExpander.class.getSimpleName();
    /**
     * Static counter shared by all instances; start() pre-increments it, so the first host gets
     * the app id "CourseStudyExpander1", the next "CourseStudyExpander2".
     */
    private static int index = 0;

    private String mAppId;
    private PlatformCourseInfo mPlatformCourseInfo;
    private PlatformChapterTree mPlatformCatalogVo;

    /**
     * Cache keys: each data kind has an update slot and an error slot, and on replay the update
     * slot is checked first.
     */
    private static final String CACHE_COURSE_UPDATE = "onCourseUpdate";
    private static final String CACHE_COURSE_ERROR = "onCourseError";
    private static final String CACHE_CATALOG_UPDATE = "onCatalogUpdate";
    private static final String CACHE_CATALOG_ERROR = "onCatalogError";
    private Map<String, Object> mExpanderCache = new HashMap<>();
    public static final String EXPANDER_DEFAULT_PLUGIN = "e_lesson_hy_cs_expand.xml";

    /**
     * Fields are copied before the checks, and mConfiguration must be non-null because its plugin
     * path is read when the PluginApplication is created.
     */
    private CourseStudyExpander(Builder builder) {
        this.mAppId = builder.mAppId;
        this.mAppDelegate = builder.mAppDelegate;
        this.mContainerId = builder.mContainerId;
        this.mDialogContainerId = builder.mDialogContainerId;
        this.mConfiguration = builder.mConfiguration;
        this.mPlatformCourseInfo = builder.mPlatformCourseInfo;

        if (mAppDelegate == null) {
            throw new NullPointerAppDelegateException();
        }

        // instanceof is false for null, so a delegate that returns no fragment manager also fails
        // here with EnvironmentException.
        if (!(mAppDelegate.getFragmentManager() instanceof android.support.v4.app.FragmentManager)) {
            throw new EnvironmentException();
        }

        mPluginApplication = new PluginApplication<>(this, mConfiguration.getExpanderPluginPath());
        // Registering this listener is what lets onApplicationStart replay callbacks cached before
        // the plugins were ready.
        mPluginApplication.setOnApplicationListener(this);
    }

    //------------------------- DELEGATE ACTION --------------------------------


    @SuppressWarnings("unchecked")
    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource platformResource) {
        // Veto chain: the first plugin that returns false ends the loop and the result is false,
        // so later plugins are not asked; with plugins A true, B false, C, C is never called. An
        // empty or null list, or any exception, falls through to true.
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    if (!plugin.onBeforeResourceAction(action, platformResource)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResourceAction(Action action, PlatformResource platformResource) {
        // Every plugin is told in list order; an exception, including a ClassCastException from a
        // listed plugin that is not an AbsCsPlugin, is caught and ends the loop, so the remaining
        // plugins are skipped.
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    plugin.onResourceAction(action,  platformResource);
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPlayerScreenSizeChanged(boolean isFullScreen) {
        // Same fan-out as onResourceAction, with the new full-screen flag.
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    plugin.onPlayerScreenSizeChanged(isFullScreen);
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStudyTabChanged(StudyTabItem studyTabItem) {
        // Same fan-out, passing the newly selected tab.
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    plugin.onStudyTabChanged(studyTabItem);
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRecordResource(PlatformResource platformResource) {
        // Same fan-out, passing the resource to record.
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    plugin.onRecordResource(platformResource);
                }
            }
        } catch (Exception e) {
        }
    }

    //------------------------- PLATFORM DATA REQUEST --------------------------------

    @SuppressWarnings("unchecked")
    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        // Stored before the readiness check so getPlatformCourseInfo shows the latest value even
        // before the plugins are ready.
        this.mPlatformCourseInfo = platformCourseInfo;
        if (!this.mPluginApplication.isIsReady()) {
            // Only the latest update is held; an error cached earlier is dropped so the replay
            // reports the update.
            mExpanderCache.remove(CACHE_COURSE_ERROR);
            mExpanderCache.put(CACHE_COURSE_UPDATE, platformCourseInfo);
            return;
        }
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    plugin.onCourseUpdate(platformCourseInfo);
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onBeforeCourseError(Throwable e) {
        // Consume chain, the reverse of the veto in onBeforeResourceAction: the first plugin
        // returning true ends the loop with true; no taker, an empty list or an exception gives
        // false. There is no readiness check or caching here.
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    if (plugin.onBeforeCourseError(e)) {
                        return true;
                    }
                }
            }
        } catch (Exception e1) {
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCourseError(Throwable e) {
        if (!this.mPluginApplication.isIsReady()) {
            // The update slot is left alone, so if an update was cached first it still wins on
            // replay and this error is not replayed.
            mExpanderCache.put(CACHE_COURSE_ERROR, e);
            return;
        }
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    plugin.onCourseError(e);
                }
            }
        } catch (Exception e1) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCatalogUpdate(PlatformChapterTree platformCatalog) {
        // Kept before the readiness check so getPlatformCatalog returns it right away.
        this.mPlatformCatalogVo = platformCatalog;
        if (!this.mPluginApplication.isIsReady()) {
            // As in onCourseUpdate, a newer update replaces a cached catalog error.
            mExpanderCache.remove(CACHE_CATALOG_ERROR);
            mExpanderCache.put(CACHE_CATALOG_UPDATE, platformCatalog);
            return;
        }
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    plugin.onCatalogUpdate(platformCatalog);
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onBeforeCatalogError(Throwable e) {
        // First plugin returning true takes the catalog error; otherwise, on exception, or with no
        // plugins, the result is false.
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    if (plugin.onBeforeCatalogError(e)) {
                        return true;
                    }
                }
            }
        } catch (Exception e1) {
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCatalogError(Throwable e) {
        if (!this.mPluginApplication.isIsReady()) {
            // Cached without touching the update slot, so an earlier cached catalog update takes
            // precedence on replay.
            mExpanderCache.put(CACHE_CATALOG_ERROR, e);
            return;
        }
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (AbsCsPlugin plugin : (List<AbsCsPlugin>) (Object) pluginList) {
                    plugin.onCatalogError(e);
                }
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Builds a host whose delegate wraps the activity, gives it a unique app id and starts it at
     * once, so the caller gets a running host.
     */
    public static CourseStudyExpander start(FragmentActivity activity, CourseStudyConfiguration configuration, int containerId, int dialogContainerId, PlatformCourseInfo platformCourseInfo) {
        CourseStudyExpander courseStudyExpander = new Builder()
                .setAppDelegate(new CourseStudyDelegate(activity) {
                    @Override
                    public FragmentManager getFragmentManager() {
                        return mFragmentActivity.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return mFragmentActivity;
                    }

                    @Override
                    public ActionBar getActionBar() {
                        // The action bar, current tab and study state calls cast the activity to
                        // CourseStudyActivity, so any other activity throws ClassCastException
                        // when these are used.
                        return ((CourseStudyActivity) mFragmentActivity).getSupportActionBar();
                    }

                    @Override
                    public StudyTabItem getStudyTabItem() {
                        return ((CourseStudyActivity) mFragmentActivity).getCurrentTabItem();
                    }

                    @Override
                    public boolean isStudyState() {
                        return ((CourseStudyActivity) mFragmentActivity).isStudyState();
                    }

                    @Override
                    public void finish() {
                        // Finishing goes through onBackPressed, so the activity's own back
                        // handling decides what closes.
                        mFragmentActivity.onBackPressed();
                    }
                })
                .setConfiguration(configuration)
                .setContainerId(containerId)
                .setDialogContainerId(dialogContainerId)
                .setPlatformCourseInfo(platformCourseInfo)
                .setAppId(TAG + ++index)
                .build();
        // Starting only after build means the listener is already set when the plugin application
        // reports start.
        courseStudyExpander.start();
        return courseStudyExpander;
    }

    @Override
    public void onApplicationStart(Object o) {
        // At most one course callback and one catalog callback are replayed, each re-entering the
        // normal method so it now reaches the plugins; an update is preferred to an error.
        if (mExpanderCache.containsKey(CACHE_COURSE_UPDATE)) {
            onCourseUpdate((PlatformCourseInfo) mExpanderCache.get(CACHE_COURSE_UPDATE));
        } else if (mExpanderCache.containsKey(CACHE_COURSE_ERROR)) {
            // The cached value is cast back to Throwable, the type stored by onCourseError.
            onCourseError((Throwable) mExpanderCache.get(CACHE_COURSE_ERROR));
        }
        if (mExpanderCache.containsKey(CACHE_CATALOG_UPDATE)) {
            onCatalogUpdate((PlatformChapterTree) mExpanderCache.get(CACHE_CATALOG_UPDATE));
        } else if (mExpanderCache.containsKey(CACHE_CATALOG_ERROR)) {
            onCatalogError((Throwable) mExpanderCache.get(CACHE_CATALOG_ERROR));
        }
        // Clearing after replay keeps a later start from delivering the same data twice.
        mExpanderCache.clear();
    }

    @Override
    public void onApplicationStop(Object o) {

    }

    public void start() {
        // Plugins are placed in the container and dialog container ids given to start().
        mPluginApplication.start(mContainerId, mDialogContainerId);
    }

    public void stop() {
        // Stops the plugin application; the cache and stored course and catalog data are left as
        // they are.
        mPluginApplication.stop();
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    public android.support.v7.app.ActionBar getActinBar() {
        return mAppDelegate.getActionBar();
    }

    public int getWidth() {
        // Size and screen location come from the plugin application, not the activity.
        return mPluginApplication.getWidth();
    }

    public int getHeight() {
        return mPluginApplication.getHeight();
    }

    /**
     * The flag is ignored: nothing is stored, and isFullScreen below returns false.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void finish() {
        mAppDelegate.finish();
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        // The builder's value, replaced by each onCourseUpdate, even one that arrives before the
        // plugins are ready.
        return mPlatformCourseInfo;
    }

    public boolean isStudyState() {
        return mAppDelegate.isStudyState();
    }

    public int[] getLocationOnScreen() {
        return mPluginApplication.getLocationOnScreen();
    }

    public PlatformChapterTree getPlatformCatalog() {
        // Null until the first onCatalogUpdate.
        return mPlatformCatalogVo;
    }

    public StudyTabItem getStudyTabItem() {
        return mAppDelegate.getStudyTabItem();
    }

    public CourseStudyConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * Collects settings without checking them; the expander's constructor does the null-delegate
     * and fragment-manager checks.
     */
    private static class Builder {

        private String mAppId;
        private CourseStudyConfiguration mConfiguration;
        private CourseStudyDelegate mAppDelegate;
        private int mContainerId, mDialogContainerId;
        private PlatformCourseInfo mPlatformCourseInfo;

        public Builder setAppId(String mAppId) {
            this.mAppId = mAppId;
            return this;
        }

        public Builder setConfiguration(CourseStudyConfiguration configuration) {
            this.mConfiguration = configuration;
            return this;
        }

        public Builder setAppDelegate(CourseStudyDelegate appDelegate) {
            this.mAppDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.mContainerId = containerId;
            return this;
        }

        public Builder setDialogContainerId(int dialogContainerId) {
            this.mDialogContainerId = dialogContainerId;
            return this;
        }

        public Builder setPlatformCourseInfo(PlatformCourseInfo platformCourseInfo) {
            this.mPlatformCourseInfo = platformCourseInfo;
            return this;
        }

        public CourseStudyExpander build() {
            return new CourseStudyExpander(this);
        }

    }

}
