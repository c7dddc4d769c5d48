package com.nd.android.sdp.im.common.lib.imagechooser;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/** The albums found on the device, shared by the album page and the search service; the newest album first. */
class LocalImageController extends Observable {

    private static final LocalImageController INSTANCE = new LocalImageController();
    private final ArrayList<SortedMediaFiles> mMediaFiles = new ArrayList<SortedMediaFiles>();

    static LocalImageController getInstance() {
        return INSTANCE;
    }

    synchronized void clearLocalMedia() {
        mMediaFiles.clear();
    }

    synchronized void addMediaFile(SortedMediaFiles files) {
        long time = files.mDirInfo == null ? 0 : files.mDirInfo.mLastModified;
        int i = 0;
        while (i < mMediaFiles.size() && mMediaFiles.get(i).mDirInfo != null
                && mMediaFiles.get(i).mDirInfo.mLastModified >= time) {
            i++;
        }
        mMediaFiles.add(i, files);
    }

    synchronized ArrayList<SortedMediaFiles> getMediaFiles() {
        return new ArrayList<SortedMediaFiles>(mMediaFiles);
    }

    void delObserver(Observer observer) {
        deleteObserver(observer);
    }

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
