package com.nd.hy.android.lesson;

import android.content.Context;
import android.os.Environment;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.lesson.core.CourseStudyModule;
import com.nd.hy.android.lesson.inject.DaggerECourseStudyComponent;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.raizlabs.android.dbflow.config.EleLessonSdkGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

/**
 * The course component's frame: installs the study page's component, the databases and the
 * download directory when the component starts, and releases them when it stops.
 */
public class CourseHermesAppHelper extends HermesAppHelper {

    private static final CourseHermesAppHelper INSTANCE = new CourseHermesAppHelper();

    public static void initBuild(Context ctx) {
        INSTANCE.create(ctx);
        init(ctx);
    }

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onDestroy() {
    }

    public static void recycle() {
        INSTANCE.destroy();
    }

    private static void init(Context ctx) {
        CourseStudyModule.initBase(DaggerECourseStudyComponent.builder().build());
        CourseStudyModule.initMore(ctx);
        ActiveAndroid.initialize(ctx);
        DownloadManager.getInstance().setRootDownloadDirectory(
                Environment.getExternalStorageDirectory() + "/com/nd/hy/android/lesson");
        new DbflowBrite();
        FlowManager.initModule(EleLessonSdkGeneratedDatabaseHolder.class);
    }
}
