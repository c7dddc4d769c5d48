/*
 * Opens a course resource named in the launching Activity's intent extras once the course catalog
 * is available. The constructor reads the location, resource id, course id and auto_play flag from
 * the extras. Each onCatalogUpdate stores the catalog. The first update also hands the jump
 * resource to the study-record bridge call, and if auto_play was set it schedules one delayed
 * open. Opening looks the resource id up in the catalog, scales the location for video types and
 * posts an OnOpenResourceWithLocation event. The annotated receiver for FindAndOpenResourceWithId
 * events is registered only between onResume and onPause.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.OpenResourceInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceWithLocation;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用途：相应资源跳转
 */
public class ResourceJumpPlugin extends AbsCsPlugin {

    /**
     * Latest catalog; null until the first onCatalogUpdate, and openResourceWithLocation does
     * nothing while it is null.
     */
    private PlatformChapterTree mPlatformCatalog;

    /**
     * Makes the study-record bridge call happen on the first catalog update only.
     */
    private boolean mCatalogReady = false;
    /**
     * Cleared when first acted on, so later catalog updates do not open the resource again.
     */
    private boolean mNeedPlay = false;

    /**
     * Kept as the raw extra string and parsed only when auto-play runs; "-1" is used when the
     * extra is absent.
     */
    private String mLocation = "-1";

    private String mResourceId;
    private String mCourseId;

    public ResourceJumpPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);

        // The constructor assumes the expander's context is an Activity; any other context fails
        // this cast.
        Activity holder = (Activity) getExpander().getContext();
        Bundle extras = holder.getIntent().getExtras();
        if (extras != null) {
            // The containsKey checks keep the defaults ("-1" location, auto-play off) when the
            // extras lack those keys.
            if (extras.containsKey("location")) {
                mLocation = extras.getString("location");
            }
            mResourceId = extras.getString("resource_id");
            mCourseId = extras.getString("courseId");
            if (extras.containsKey("auto_play")) {
                mNeedPlay = extras.getBoolean("auto_play");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means annotated events reach this plugin
        // only while it is resumed.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    public void onCatalogUpdate(PlatformChapterTree catalog) {
        super.onCatalogUpdate(catalog);

        mPlatformCatalog = catalog;

        // Either a placeholder built from the resource_id extra or null.
        final PlatformResource resource = getJumpResource();
        if (!mCatalogReady) {

            mCatalogReady = true;
            MethodBridge.call("com.nd.hy.android.platform.course.OnRefreshStudyRecord", resource, false);
        }
        if (mNeedPlay) {
            mNeedPlay = false;

            // A resource id means open with the requested location; otherwise fall back to the
            // jump resource, whose null filter drops the case where no resource_id extra exists.
            if (!TextUtils.isEmpty(mResourceId)) {
                long location = -1;
                try {
                    // For example, "120" parses to 120; a non-numeric string is logged and leaves
                    // location at -1.
                    location = Long.valueOf(mLocation).longValue();
                } catch (NumberFormatException e) {
                    Log.e(ResourceJumpPlugin.class.getName(), e.toString());
                }
                final OpenResourceInfo openResourceInfo = new OpenResourceInfo(mCourseId, mResourceId, location);

                // The open is emitted after a 600 ms delay on the main thread; errors go to an
                // empty handler and are dropped.
                Observable.just(openResourceInfo)
                        .filter(new Func1<OpenResourceInfo, Boolean>() {
                            @Override
                            public Boolean call(OpenResourceInfo resource) {
                                return resource != null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .delay(600, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<OpenResourceInfo>() {
                            @Override
                            public void call(OpenResourceInfo resource) {
                                // The three-argument overload re-checks the course id and the
                                // catalog before opening.
                                openResourceWithLocation(resource.getCourseId(), resource.getResourceId(), resource.getLocation());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            } else {
                Observable.just(resource).filter(new Func1<PlatformResource, Boolean>() {
                    @Override
                    public Boolean call(PlatformResource platformResource) {
                        return platformResource != null;
                    }
                }).subscribeOn(Schedulers.io()).delay(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PlatformResource>() {
                    @Override
                    public void call(PlatformResource platformResource) {
                        openPlatformResource(platformResource);
                    }
                });
            }
        }
    }


    /**
     * Returns a PlatformResource whose only field set is the uuid from the resource_id extra, and
     * only when the context is an Activity carrying that key; every other path returns null.
     */
    private PlatformResource getJumpResource() {
        if (getExpander().getContext() instanceof Activity) {
            Activity holder = (Activity) getExpander().getContext();
            Bundle extras = holder.getIntent().getExtras();
            if (extras != null && extras.containsKey("resource_id")) {
                String rescourceId = extras.getString("resource_id");

                PlatformResource resource = new PlatformResource();
                resource.setUuid(rescourceId);

                return resource;
            }
        }
        PlatformChapterTree catalog = getPlatformCatalog();
        if (catalog == null) {
            return null;
        }
        return null;
    }

    /**
     * Acts only on events for this plugin's course, then clears the sticky event so it is not
     * delivered again; events for other courses are left in place.
     */
    @ReceiveEvents(name = {"com.nd.hy.android.platform.course.FindAndOpenResourceWithId"})
    private void openResourceWithLocation(OpenResourceInfo openResourceInfo) {
        if (mCourseId.equals(openResourceInfo.getCourseId())) {
            EventBus.clearStickyEvents("com.nd.hy.android.platform.course.FindAndOpenResourceWithId");
            openResourceWithLocation(openResourceInfo.getCourseId(), openResourceInfo.getResourceId(), openResourceInfo.getLocation());
        }

    }


    /**
     * Appends each src element that dst does not already contain, judged by equals; a null src
     * changes nothing.
     */
    private void addAllResources(List<PlatformResource> dst, List<PlatformResource> src) {
        if (src != null) {
            for (PlatformResource resourceVo : src) {
                if (!dst.contains(resourceVo)) {
                    dst.add(resourceVo);
                }
            }
        }
    }

    /**
     * Returns silently on a different course, an empty id or a missing catalog. Otherwise it scans
     * all catalog resources for the first id match.
     */
    private void openResourceWithLocation(String courseId, String rescourseId, long location) {
        if (!mCourseId.equals(courseId)) {
            return;
        }
        if (TextUtils.isEmpty(rescourseId)) {
            return;
        }

        if (null == mPlatformCatalog) {
            return;
        }
        HashSet<PlatformResourceVo> resources = mPlatformCatalog.getAllResources();
        if (resources != null) {
            for (PlatformResourceVo vo : resources) {
                if (rescourseId.equals(vo.getResourceId())) {
                    PlatformResource resource = ResTransformUtil.mapToResource(vo);
                    // The location 0 given here is always overwritten by the switch below.
                    PlatformResourceWithLocation platformResourceWithLocation = new
                            PlatformResourceWithLocation(mCourseId, resource, 0);
                    // Video types multiply by 1000, so 90 becomes 90000; all other types keep the
                    // value as given, including -1.
                    switch (resource.getType()) {
                        case LESSON_VIDEO:
                        case LESSON_NDR_VIDEO:
                            // video locations are given in seconds
                            platformResourceWithLocation.setLocation(
                                    location * 1000L);
                            break;
                        default:
                            platformResourceWithLocation.setLocation(location);
                            break;
                    }
                    // Returning right after posting means at most one matching resource is opened
                    // per call.
                    EventBus.postEvent("com.nd.hy.android.platform.course.OnOpenResourceWithLocation", platformResourceWithLocation);
                    return;
                }
            }
        }

    }

}
