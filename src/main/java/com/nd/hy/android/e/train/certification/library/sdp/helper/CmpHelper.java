package com.nd.hy.android.e.train.certification.library.sdp.helper;

import android.content.Context;

import com.nd.hy.e.train.certification.data.utils.TrainGoPageUtil;

/**
 * 组件中心工具类
 */

public class CmpHelper {
    
    public static void toFeedback(Context context, String trainId, String trainName) {
        // trainId and trainName are inserted unescaped, so a quote or backslash in either breaks
        // the JSON; the result is also appended to the URL without URL-encoding.
        String dataFormatStr = "{\"resource_type\":\"auxo-train\",\"resource_id\":\"%1$s\",\"resource_name\":\"%2$s\"}";

        String url = "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=auxo_train&data="
                + String.format(dataFormatStr, trainId, trainName);
        TrainGoPageUtil.goPage(context, url);
    }
}
