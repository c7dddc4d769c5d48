/*
 * Converts the lesson's subtitle items into the player's Subtitle list with default items first,
 * and hands the list to the listener in one call. With a null or empty item list, the listener is
 * never called.
 */
package com.nd.hy.android.lesson.core.player.video.provider;

import com.nd.hy.android.lesson.core.model.resource.VideoSubtitleItem;
import com.nd.sdp.ele.android.video.core.model.Subtitle;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕
 */
public class VideoSubtitleProvider extends SubtitleProvider
{
    List<VideoSubtitleItem> mVideoSubtitleItems;

    public VideoSubtitleProvider(List<VideoSubtitleItem> videoSubtitleItems)
    {
        mVideoSubtitleItems = videoSubtitleItems;
    }

    @Override
    public void load(OnSubtitleGetterListener onSubtitleGetterListener)
    {
        if (mVideoSubtitleItems != null && mVideoSubtitleItems.size() > 0)
        {
            List<Subtitle> subtitleList = new ArrayList<>();
            for (VideoSubtitleItem subtitleItem : mVideoSubtitleItems)
            {
                Subtitle subtitle = new Subtitle();
                subtitle.setTitle(subtitleItem.getTitle());
                subtitle.setUrl(subtitleItem.getUrl());
                if (subtitleItem.isDefault())
                {
                    // Each default is inserted at index 0, so with several defaults the last one
                    // seen ends up first.
                    subtitleList.add(0, subtitle);
                }
                else
                {
                    subtitleList.add(subtitle);
                }
            }
            // Titles and URLs are copied as they are and nothing is filtered, so the list has one
            // entry per item.
            onSubtitleGetterListener.onSubtitleGetFinish(subtitleList);
        }
    }
}
