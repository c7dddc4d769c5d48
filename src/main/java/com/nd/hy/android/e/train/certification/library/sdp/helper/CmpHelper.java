package com.nd.hy.android.e.train.certification.library.sdp.helper;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.nd.hy.e.train.certification.data.utils.TrainGoPageUtil;

/**
 * 组件中心工具类
 */

public class CmpHelper {
    
    public static void toFeedback(Context context, String trainId, String trainName) {
        // trainId and trainName are quoted by Gson, so a quote or backslash in either is escaped
        // in the JSON; the result is URL-encoded into the URL.
        String dataFormatStr = "{\"resource_type\":\"auxo-train\",\"resource_id\":%1$s,\"resource_name\":%2$s}";

        Gson gson = new Gson();
        String url = "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=auxo_train&data="
                + Uri.encode(String.format(dataFormatStr, gson.toJson(trainId), gson.toJson(trainName)));
        TrainGoPageUtil.goPage(context, url);
    }
}
