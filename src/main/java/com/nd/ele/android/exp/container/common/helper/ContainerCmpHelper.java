package com.nd.ele.android.exp.container.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.sdp.imapp.fix.Hack;

public class ContainerCmpHelper {
    public ContainerCmpHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null or empty tagType picks the elearning-businesscourse result page, which has only
     * session_id and latest_time. Any other tagType picks the e-exercise-course page with all five
     * values. String.format ignores arguments that have no placeholder, so for tagType "" the
     * courseId and tag values are not used. Null values are written as the text "null".
     */
    public static void gotoBrushResult(Context context, String sessionId, String latestAnswerTime, String courseId, String tagType, String tagValue) {
        String method = "result";
        String url = "cmp://com.nd.sdp.component.elearning-businesscourse/" + method + "?session_id=%1$s&latest_time=%2$s";
        if (!TextUtils.isEmpty(tagType)) {
            url = "cmp://com.nd.sdp.component.e-exercise-course/" + method + "?session_id=%1$s&latest_time=%2$s&course_id=%3$s&tag_type=%4$s&tag_value=%5$s";
        }
        ExpGoPageHelper.goPage(context, String.format(url, sessionId, latestAnswerTime, courseId, tagType, tagValue));
    }
    /**
     * Always opens the smart_result page of e-exercise-course. A null argument is written into the
     * address as the text "null".
     */
    public static void gotoResponseResult(Context context, String sessionId, String latestAnswerTime, String courseId) {
        String method = "smart_result";
        String url = "cmp://com.nd.sdp.component.e-exercise-course/" + method + "?session_id=%1$s&latest_time=%2$s&course_id=%3$s";
        ExpGoPageHelper.goPage(context, String.format(url, sessionId, latestAnswerTime, courseId));
    }
}
