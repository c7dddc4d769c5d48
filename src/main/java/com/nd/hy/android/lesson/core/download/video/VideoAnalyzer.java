/*
 * Filters and orders a video's file items by quality and by format type, as hooks of the base
 * analyzer. filterQuality keeps the items at the requested quality; if there are none, it falls
 * back to the nearest lower quality that has items, then to higher ones up to 4. filterType either
 * keeps the items whose type text matches a fixed numeric type or, when no type is set, sorts the
 * list in place by a preference that depends on the current video engine. filterSize returns the
 * list untouched.
 */
package com.nd.hy.android.lesson.core.download.video;

import android.util.Log;

import com.nd.hy.android.lesson.core.download.base.AbsResourceAnalyzer;
import com.nd.hy.android.lesson.core.model.resource.VideoFileItem;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoAnalyzer extends AbsResourceAnalyzer<VideoFileItem>
{

    public static final int TYPE_UNKNOWN = -1;

    private static final String TAG = VideoAnalyzer.class.getSimpleName();

    /**
     * Wanted quality level; 0 when built with the one-argument constructor.
     */
    private int mQuality;

    /**
     * TYPE_UNKNOWN means sort by engine preference instead of filtering by type.
     */
    private int mType = TYPE_UNKNOWN;

    public VideoAnalyzer(int quality, int type)
    {
        mQuality = quality;
        mType = type;
    }

    public VideoAnalyzer(int type)
    {
        this(0, type);
    }

    @Override
    protected List<VideoFileItem> filterQuality(List<VideoFileItem> list)
    {
        List<VideoFileItem> filteredList = new ArrayList<>();
        for (VideoFileItem item : list) {
            if (item.getQuality() == mQuality)
                filteredList.add(item);
        }
        // Example: mQuality 2 with items at qualities 0 and 3 tries 1, then 0, finds items at 0
        // and stops, so the items at 3 are never used.
        if (filteredList.isEmpty()) {
            // Fall back to lower qualities first, then to higher ones
            int quality = mQuality;
            if (quality > 0) {
                while (--quality >= 0) {
                    for (VideoFileItem item : list) {
                        if (item.getQuality() == quality) {
                            filteredList.add(item);
                        }
                    }
                    if (!filteredList.isEmpty()) {
                        break;
                    }
                }
            }

            if (filteredList.isEmpty()) {
                quality = mQuality;
                // The upward search ends at 4, so an item above quality 4 is never picked by the
                // fallback; with mQuality 0 only this loop runs.
                while (++quality <= 4) {
                    for (VideoFileItem item : list) {
                        if (item.getQuality() == quality) {
                            filteredList.add(item);
                        }
                    }
                    if (!filteredList.isEmpty()) {
                        break;
                    }
                }
            }
        }

        Log.d(TAG, "filterQuality result size = " + filteredList.size());
        return filteredList;
    }

    @Override
    protected List<VideoFileItem> filterType(List<VideoFileItem> list)
    {
        if (mType != TYPE_UNKNOWN) {
            List<VideoFileItem> result = new ArrayList<>();
            for (VideoFileItem item : list) {
                // Type is compared as text, e.g. mType 3 matches only items whose type is "3".
                if (item.getType().equals(String.valueOf(mType))) {
                    result.add(item);
                }
            }
            Log.d(TAG, "filterType result size = " + result.size());
            return result;
        }
        EngineType engineType = VideoEngineManager.getEngineType();
        final String lowType;
        final String middleType;
        final String highType;
        // With the ORIGINAL engine type "2" is preferred and "1" is least wanted; with any other
        // engine the two swap, and "3" stays in the middle.
        if (engineType == EngineType.ORIGINAL) {
            highType = "2";
            middleType = "3";
            lowType = "1";
        } else {
            highType = "1";
            middleType = "3";
            lowType = "2";
        }

        // Sorts the caller's list in place and returns that same list: high and unlisted types
        // first, then the middle type, with the low type last.
        Collections.sort(list, new Comparator<VideoFileItem>()
        {
            @Override
            public int compare(VideoFileItem videoFileItem, VideoFileItem anotherVideoFileItem)
            {
                if (videoFileItem.getType().equals(lowType)) {
                    return anotherVideoFileItem.getType().equals(lowType) ? 0 : 1;
                } else if (videoFileItem.getType().equals(middleType)) {
                    // The middle type sorts before the low type, equal to another middle type,
                    // and after any other type.
                    return anotherVideoFileItem.getType().equals(lowType) ? -1 : (anotherVideoFileItem.getType().equals(middleType) ? 0 : 1);
                } else if (videoFileItem.getType().equals(anotherVideoFileItem.getType())) {
                    return 0;
                } else if (videoFileItem.getType().equals(highType) || !anotherVideoFileItem.getType().equals(highType)) {
                    return -1;
                }
                return 1;
            }
        });

        return list;
    }

    @Override
    protected List<VideoFileItem> filterSize(List<VideoFileItem> list)
    {
        // No size filtering; the list passes through unchanged.
        return list;
    }
}
