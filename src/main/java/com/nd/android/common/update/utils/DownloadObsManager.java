package com.nd.android.common.update.utils;

import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The observers of the new version's download, each kept under its tag.
 */
public final class DownloadObsManager {

    private static final DownloadObsManager INSTANCE = new DownloadObsManager();

    private final Map<String, IDownProgressObserver> mObservers = new LinkedHashMap<>();

    private DownloadObsManager() {
    }

    public static DownloadObsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(String tag, IDownProgressObserver observer) {
        mObservers.put(tag, observer);
    }

    public synchronized void removeObserver(String tag) {
        mObservers.remove(tag);
    }

    public synchronized void removeAll() {
        mObservers.clear();
    }

    public synchronized List<IDownProgressObserver> getAllObservers() {
        return new ArrayList<>(mObservers.values());
    }
}
