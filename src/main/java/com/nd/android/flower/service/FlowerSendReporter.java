package com.nd.android.flower.service;

import com.nd.android.flower.listener.ThemeChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the flower buttons on screen the outcome of each sending of flowers.
 */
public final class FlowerSendReporter {
    private static final FlowerSendReporter INSTANCE = new FlowerSendReporter();
    private final List<ThemeChangeListener> listeners = new CopyOnWriteArrayList<>();

    private FlowerSendReporter() {
    }

    public static FlowerSendReporter getInstance() {
        return INSTANCE;
    }

    public void addListener(ThemeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    public void report(int status, long uid, String message) {
        for (ThemeChangeListener listener : listeners) {
            listener.onResult(status, uid, message);
        }
    }

    /** Forgets every listener (the component ends). */
    public void stop() {
        listeners.clear();
    }
}
