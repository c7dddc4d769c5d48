package com.nd.android.common.update.download;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which files of the new version are being downloaded or patched, so a second check does not
 * start them again.
 */
public final class DownloadEntityMgr {

    private static final DownloadEntityMgr INSTANCE = new DownloadEntityMgr();

    private final Set<String> mDownloads = new HashSet<>();

    private final Set<String> mPatches = new HashSet<>();

    private DownloadEntityMgr() {
    }

    public static DownloadEntityMgr instance() {
        return INSTANCE;
    }

    private static String key(String url, String localPath) {
        return url + "\n" + localPath;
    }

    public synchronized void addDownloadEntity(String url, String localPath) {
        mDownloads.add(key(url, localPath));
    }

    public synchronized void removeDownloadEntity(String url, String localPath) {
        mDownloads.remove(key(url, localPath));
    }

    public synchronized boolean isDownloading(String url, String localPath) {
        return mDownloads.contains(key(url, localPath));
    }

    public synchronized void addPatchEntity(String url, String localPath) {
        mPatches.add(key(url, localPath));
    }

    public synchronized void removePatchEntity(String url, String localPath) {
        mPatches.remove(key(url, localPath));
    }

    public synchronized boolean isPatching(String url, String localPath) {
        return mPatches.contains(key(url, localPath));
    }

    public synchronized void removeAll() {
        mDownloads.clear();
        mPatches.clear();
    }
}
