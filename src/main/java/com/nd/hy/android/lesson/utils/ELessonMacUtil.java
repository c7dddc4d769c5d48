package com.nd.hy.android.lesson.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.sdp.android.ele.study.plan.player.utils.MacUtil;

import java.util.List;

/**
 * The signature of a progress upload, and the watched parts of a resource as the server keeps
 * them (encoded as the uploads are).
 */
public class ELessonMacUtil {

    public static String getMacBody(String requestBodyJson) {
        return MacUtil.getMacBody(requestBodyJson);
    }

    public static List<UploadDataParam> decodeProgressToList(String watchedData) throws Exception {
        String json = DesUtils.decode(watchedData, "DES_KEY_PLACEHOLDER");
        return new Gson().fromJson(json, new TypeToken<List<UploadDataParam>>() {
        }.getType());
    }
}
