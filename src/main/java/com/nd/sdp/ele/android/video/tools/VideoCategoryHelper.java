/*
 * Keeps the selected quality id and audio index as process-wide static state and encodes each
 * video variant as a "qualityId_audioIndex" key. compare ranks these keys by the sum of their
 * quality and audio weights from VideoExtraConfig's ISortWeight.
 */
package com.nd.sdp.ele.android.video.tools;

import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.tools.sort.ISortWeight;
import com.nd.sdp.imapp.fix.Hack;

public class VideoCategoryHelper {

    /**
     * 选中音频, 默认不选中音频
     */
    private static int curAudioIndex = -1;
    /**
     * 选中清晰度
     */
    private static int curQualityId;

    public VideoCategoryHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int getCurAudioIndex() {
        return curAudioIndex;
    }

    public static int getCurQualityId() {
        return curQualityId;
    }

    public static void setCurAudioIndex(int curAudioIndex) {
        VideoCategoryHelper.curAudioIndex = curAudioIndex;
    }

    public static void setCurQualityId(int curQualityId) {
        VideoCategoryHelper.curQualityId = curQualityId;
    }

    public static String getMapKey(@NonNull Video item) {
        return getMapKey(item.getQuality().getId(), item.getAudioIndex());
    }

    /**
     * For example, quality 2 with audio index -1 gives "2_-1"; the parsers split at the first
     * underscore, so they return "2" and "-1".
     */
    public static String getMapKey(int qualityId, int audioIndex) {
        return String.format("%s_%s", qualityId, audioIndex);
    }

    /**
     * For a key without "_", indexOf returns -1 and substring(0, -1) throws; getAudioIndexFromKey
     * returns the whole key instead.
     */
    public static String getQualityIdFromKey(@NonNull String key) {
        int index = key.indexOf("_");
        return key.substring(0, index);
    }

    public static String getAudioIndexFromKey(@NonNull String key) {
        int index = key.indexOf("_");
        return key.substring(index + 1);
    }

    /**
     * Higher total weight sorts first: weights 7 and 4 return -1, so an ascending sort puts the
     * heavier key ahead. Key parts that are not numbers throw NumberFormatException.
     */
    public static int compare(String lhs, String rhs) {
        ISortWeight sortWeight = VideoExtraConfig.getInstance().getSortWeight();
        int leftQuality = Integer.parseInt(getQualityIdFromKey(lhs));
        int leftAudioIndex = Integer.parseInt(getAudioIndexFromKey(lhs));

        int leftWeight = sortWeight.getQualityWeight(Quality.map(leftQuality)) + (sortWeight.getAudioWeight(leftAudioIndex));

        int rightQuality = Integer.parseInt(getQualityIdFromKey(rhs));
        int rightAudioIndex = Integer.parseInt(getAudioIndexFromKey(rhs));

        int rightWeight = sortWeight.getQualityWeight(Quality.map(rightQuality)) + (sortWeight.getAudioWeight(rightAudioIndex));
        if (leftWeight == rightWeight) {
            return 0;
        } else {
            return leftWeight > rightWeight ? -1 : 1;
        }
    }
}
