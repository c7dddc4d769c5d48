/*
 * Base for course-study plugins: it joins the plugin framework's Plugin to the platform-data,
 * resource and study-tab callbacks with empty or pass-through defaults. Size, screen location,
 * course info, catalog, tab, configuration, study state and finishing all come from the
 * CourseStudyExpander held by the plugin context. Opening and downloading resources are posted as
 * named events on the EventBus rather than called directly. The bound view is kept only through a
 * soft reference, so view lookups depend on onBindView having run and the view still being
 * reachable.
 */
package com.nd.hy.android.lesson.core.expand.plugins.base;

import android.util.Log;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.expand.listener.OnStudyTabItemChangeListener;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.core.views.CourseStudyConfiguration;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.SoftReference;

public class AbsCsPlugin extends Plugin implements OnPlatformDataListener, OnResourceListener,
        OnStudyTabItemChangeListener {

    /**
     * A soft reference does not keep the view alive; getView returns null before binding or once
     * the reference has been cleared.
     */
    private SoftReference<View> mView;

    public AbsCsPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CourseStudyExpander getExpander() {
        // Casts the context object, so a context holding any other type throws ClassCastException
        // on every getter below.
        return (CourseStudyExpander) getPluginContext().get();
    }

    @Override
    public final int getAppWidth() {
        return getExpander().getWidth();
    }

    @Override
    public final int getAppHeight() {
        return getExpander().getHeight();
    }

    @Override
    public final int[] getLocationOnScreen() {
        return getExpander().getLocationOnScreen();
    }

    public View getView() {
        return mView != null ? mView.get() : null;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return getExpander().getPlatformCourseInfo();
    }

    public PlatformChapterTree getPlatformCatalog() {
        return getExpander().getPlatformCatalog();
    }

    public final StudyTabItem getStudyTabItem() {
        return getExpander().getStudyTabItem();
    }

    public final CourseStudyConfiguration getConfiguration() {
        return getExpander().getConfiguration();
    }

    public final void finish() {
        getExpander().finish();
    }

    public final boolean isStudyState() {
        return getExpander().isStudyState();
    }

    public final void openPlatformResource(PlatformResource resource) {
        // The string event name is the only link to the receiver, so it must match on both sides;
        // the resource travels as the event payload.
        EventBus.postEvent("com.nd.hy.android.platform.course.OnOpenResource", resource);
    }

    public final void downloadPlatformResource(PlatformResource resource) {
        EventBus.postEvent("com.nd.hy.android.platform.course.OnDownloadResource", resource);
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        // By default every action proceeds; a subclass returns false to hold one back, as
        // CsNetworkPlugin does.
        return true;
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource resource) {

    }

    @Override
    public void onPlayerScreenSizeChanged(boolean isFullScreen) {

    }

    @Override
    public void onStudyTabChanged(StudyTabItem studyTabItem) {

    }

    @Override
    public void onBindView(View view) {
        mView = new SoftReference<>(view);
    }

    public <T> T findViewById(int id) {
        // Unchecked cast to the type the caller assigns it to, so a wrong type fails at the call
        // site; before binding getView is null and this throws NullPointerException.
        return (T) getView().findViewById(id);
    }

    @Override
    public void onRecordResource(PlatformResource resource) {

    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo) {

    }

    @Override
    public boolean onBeforeCourseError(Throwable throwable) {
        // Both pre-error hooks answer false unless a subclass overrides them.
        return false;
    }

    @Override
    public void onCourseError(Throwable throwable) {

    }

    @Override
    public void onCatalogUpdate(PlatformChapterTree catalog) {

    }

    @Override
    public boolean onBeforeCatalogError(Throwable throwable) {
        return false;
    }

    @Override
    public void onCatalogError(Throwable throwable) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs at error level, tagged with the activity's simple class name, and includes the
        // plugin id.
        Log.e(CourseStudyActivity.class.getSimpleName(), "onBackPressed : " + getId());
        // A plugin that does not override this closes the whole expander on back; CsNetworkPlugin
        // overrides it so that back only hides its view.
        finish();
    }
}
