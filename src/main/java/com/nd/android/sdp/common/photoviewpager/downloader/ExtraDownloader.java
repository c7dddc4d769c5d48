package com.nd.android.sdp.common.photoviewpager.downloader;

public interface ExtraDownloader {
}
