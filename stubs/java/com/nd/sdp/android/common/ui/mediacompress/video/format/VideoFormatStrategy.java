package com.nd.sdp.android.common.ui.mediacompress.video.format;

/** Replacement for the media-compress library's video format choice (its default strategy). */
public class VideoFormatStrategy {
}
