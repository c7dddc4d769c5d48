package com.nd.hy.android.ele.exam.media.helper;

import android.content.Context;

/**
 * The start and end of the exam's media (the videos and audios of its questions), with the
 * component's; its players keep no state of their own between them.
 */
public class ExamMediaHelper {

    private static final ExamMediaHelper INSTANCE = new ExamMediaHelper();

    public static ExamMediaHelper getInstance() {
        return INSTANCE;
    }

    public void onInit(Context context, ExamMediaPlatform platform) {
    }

    public void afterInit() {
    }

    public void onDestroy() {
    }
}
