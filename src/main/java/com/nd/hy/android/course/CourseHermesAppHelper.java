/*
 * Sets up course study support once at start. initBuild has the single eagerly created instance
 * run the base helper's create, then builds the injected study component and initializes
 * ActiveAndroid, the download folder and DbflowBrite. recycle calls destroy on the same instance.
 * The overridden hooks here add nothing beyond what the base onInitialize does.
 */
package com.nd.hy.android.course;

import android.content.Context;
import android.os.Environment;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.lesson.inject.DaggerECourseStudyComponent;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.lesson.core.CourseStudyModule;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.brite.dbflow.DbflowBrite;

public class CourseHermesAppHelper extends HermesAppHelper {

    private static final CourseHermesAppHelper INSTANCE = new CourseHermesAppHelper();

    public CourseHermesAppHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void initBuild(Context ctx) {
        INSTANCE.create(ctx);
        init(ctx);
    }

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onInitialize(Context ctx) {
        super.onInitialize(ctx);
        onComponentInit();
    }

    @Override
    protected void onDestroy() {

    }

    public static void recycle() {
        INSTANCE.destroy();
    }

    private static void onComponentInit(){
    }

    private static void init(Context ctx) {
        CourseStudyModule.initBase(DaggerECourseStudyComponent.builder().build());
        CourseStudyModule.initMore(ctx);
        ActiveAndroid.initialize(ctx);
        // File.toString is joined with the text, so an external storage root of
        // /storage/emulated/0 gives /storage/emulated/0/com/nd/hy/android/course.
        String downPath = Environment.getExternalStorageDirectory() + "/com/nd/hy/android/course";
        DownloadManager.getInstance().setRootDownloadDirectory(downPath);
        // only use for dbflow initialize
        new DbflowBrite();
    }


}
