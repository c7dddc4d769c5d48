package com.nd.android.smartcan.datacollection;

import android.content.Context;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThread;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThreadConfig;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Collects timing and trace events ("start", "stop", "method") of named traces; they are
 * handed in the background to the trace's {@link EventSave} (see DataCollectionSaveImp).
 */
public final class DataCollection {

    private static AsyCycleThread<EventInfo> sThread;

    private DataCollection() {
    }

    private static synchronized AsyCycleThread<EventInfo> thread(Context context) {
        if (sThread == null) {
            AsyCycleThreadConfig config = new AsyCycleThreadConfig.Builder<EventInfo>(context)
                    .cacheSize(50)
                    .pendingPost(new EventBuffer())
                    .pendingPostBuff(new EventBuffer())
                    .dataSave(new DataCollectionSaveImp())
                    .threadName("maf-data-collection")
                    .build();
            sThread = new AsyCycleThread<>(config);
        }
        return sThread;
    }

    public static void startMethodTracing(Context context, String traceName, String eventName, String extendInfo) {
        post(context, traceName, eventName, "start", extendInfo);
    }

    public static void stopMethodTracing(Context context, String traceName, String eventName, String extendInfo) {
        post(context, traceName, eventName, "stop", extendInfo);
    }

    public static void methodTracing(Context context, String traceName, String eventName, String extendInfo) {
        post(context, traceName, eventName, "method", extendInfo);
    }

    /** Hands every event collected so far to the stores. */
    public static void stopAllMethodTracing() {
        AsyCycleThread<EventInfo> thread;
        synchronized (DataCollection.class) {
            thread = sThread;
        }
        if (thread != null) {
            thread.refreshBuffer();
        }
    }

    private static void post(Context context, String traceName, String eventName, String type, String extendInfo) {
        thread(context).sentMessage(new EventInfo(traceName, eventName, type, extendInfo, System.currentTimeMillis()));
    }

    /** The events waiting to be stored. */
    static final class EventBuffer implements IBuffer<EventInfo> {
        private final Deque<EventInfo> mEvents = new ArrayDeque<>();

        @Override
        public void add(EventInfo item) {
            mEvents.add(item);
        }

        @Override
        public int size() {
            return mEvents.size();
        }

        @Override
        public void clear() {
            mEvents.clear();
        }

        @Override
        public Object getOriginalStorage() {
            return mEvents;
        }
    }
}
