/*
 * Handles the broadcast that carries the VR player's average score and turns it into an uploaded
 * course progress record. It reads the current course and resource ids from the shared-preference
 * cache named by IDENTIFIER, builds a JSON payload holding a session id and the score, encodes it,
 * and hands it to UploadVrProgressStore on the IO scheduler. A successful upload triggers
 * MethodBridgeUtil.refreshAfterProgress(); a failed one is only logged. The ids must already be
 * cached under KEY_COURSE_ID and KEY_RES_ID when the broadcast arrives.
 */
package com.nd.hy.android.lesson.plugins.vr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.lesson.data.model.CourseVRProgress;
import com.nd.hy.android.lesson.data.model.ProgressData;
import com.nd.hy.android.lesson.data.store.UploadVrProgressStore;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.UploadProgressUtil;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Receives the VR player's average score and uploads it as course progress.
 */
public class VRPlayerParamReceiver extends BroadcastReceiver {

    public static final String IDENTIFIER = "VRProgress";
    public static final String KEY_COURSE_ID = "CourseId";
    public static final String KEY_RES_ID = "ResId";
    public static final String EXTRA_SCORE = "AVERAGE_SCORE";

    public VRPlayerParamReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast without the AVERAGE_SCORE extra yields 0, and that 0 is uploaded like any
        // real score.
        int score = intent.getIntExtra(EXTRA_SCORE, 0);
        Log.i("LESSON_VR", "onReceive LESSON_VR score = " + score);

        Log.i("LESSON_VR", "receive study score event");
        // A new cache handle is opened on every broadcast, so the ids read are whatever is stored
        // at that moment rather than values kept by the receiver.
        SharedPrefCache<String,String> mSharedPrefCache = new SharedPrefCache<>(context, IDENTIFIER, String.class);

        final String cacheCourseId = mSharedPrefCache.get(KEY_COURSE_ID, null);
        final String cacheResId = mSharedPrefCache.get(KEY_RES_ID, null);

        // The upload is skipped only when both ids are missing; if just one is cached, the record
        // is still built with the other left null.
        if(cacheCourseId == null && cacheResId == null) {
            Log.w("LESSON_VR", "mCurrentResource is empty, failed to upload score " + score);
        } else {
            CourseVRProgress courseVRProgress = new CourseVRProgress();
            courseVRProgress.setVrId(cacheResId);
            courseVRProgress.setCourseId(cacheCourseId);

            ProgressData progressData = new ProgressData();
            JSONObject jsonObject = new JSONObject();
            try {

                // The session id is the current time in milliseconds as a string, so a score of 85
                // gives a payload shaped like {"session_id":"<millis>","score":85}.
                jsonObject.put("session_id", System.currentTimeMillis() + "");
                jsonObject.put("score", score);

                // Only the encoded form of the JSON string is stored on ProgressData; the plain
                // JSON appears just in the log below.
                progressData.setEncode(UploadProgressUtil.encodeProgressData(jsonObject.toString()));

                courseVRProgress.setProgressData(progressData);

                Log.i("LESSON_VR", "courseId = " + courseVRProgress.getCourseId() + ", resourceId = "
                        + courseVRProgress.getVrId() + ", progress = " + jsonObject.toString());

                // The query is subscribed on Schedulers.io() and onReceive returns at once, so the
                // result is delivered later through one of the two callbacks below.
                UploadVrProgressStore.get(courseVRProgress).query()
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<String>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(String o) {
                                Log.i("LESSON_VR", "upload vr progress success");
                                // Runs only after the store reports success, so dependent views
                                // refresh once the new score has been accepted.
                                MethodBridgeUtil.refreshAfterProgress();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e("LESSON_VR", "upload vr progress failed: " + throwable.getMessage());
                            }
                        });

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("LESSON_VR", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LESSON_VR", e.getMessage());
            }
        }

    }
}
