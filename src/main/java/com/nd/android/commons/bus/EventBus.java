package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.android.commons.bus.ann.ReceiveEvents;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-process event bus keyed by event name. Receivers run on the main thread: at once when
 * the event is posted there, else through the main looper. A sticky event is also kept and handed
 * to receivers that register for it later, until cleared.
 */
public final class EventBus {

    private static final String TAG = "EventBus";
    private static final Object NO_DATA = new Object();

    /** receiver -> the names it listens to (empty: every event) */
    private static final Map<EventReceiver, List<String>> sReceivers = new HashMap<>();
    private static final Map<String, Object> sSticky = new HashMap<>();
    private static Handler sMainHandler;

    private EventBus() {
    }

    public static void registerReceiver(EventReceiver receiver, String... eventNames) {
        if (receiver == null) {
            return;
        }
        List<String> names = eventNames == null ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(eventNames));
        Map<String, Object> sticky;
        synchronized (EventBus.class) {
            List<String> old = sReceivers.get(receiver);
            if (old != null && !names.isEmpty()) {
                for (String name : names) {
                    if (!old.isEmpty() && !old.contains(name)) {
                        old.add(name);
                    }
                }
            } else {
                sReceivers.put(receiver, names);
            }
            sticky = new HashMap<>(sSticky);
        }
        for (Map.Entry<String, Object> entry : sticky.entrySet()) {
            if (names.isEmpty() || names.contains(entry.getKey())) {
                dispatch(receiver, entry.getKey(), entry.getValue() == NO_DATA ? null : entry.getValue());
            }
        }
    }

    public static void unregisterReceiver(EventReceiver receiver) {
        synchronized (EventBus.class) {
            sReceivers.remove(receiver);
        }
    }

    /**
     * Registers each method of the object (and its superclasses) that carries
     * {@link ReceiveEvents}.
     */
    public static void registerAnnotatedReceiver(final Object target) {
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                ReceiveEvents ann = method.getAnnotation(ReceiveEvents.class);
                if (ann == null) {
                    continue;
                }
                method.setAccessible(true);
                registerReceiver(new AnnotatedReceiver(target, method), ann.name());
            }
        }
    }

    public static void postEvent(String eventName) {
        postEvent(eventName, null);
    }

    public static void postEvent(String eventName, Object data) {
        List<EventReceiver> targets = new ArrayList<>();
        synchronized (EventBus.class) {
            for (Map.Entry<EventReceiver, List<String>> entry : sReceivers.entrySet()) {
                if (entry.getValue().isEmpty() || entry.getValue().contains(eventName)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (EventReceiver receiver : targets) {
            dispatch(receiver, eventName, data);
        }
    }

    public static void postEventSticky(String eventName) {
        postEventSticky(eventName, null);
    }

    public static void postEventSticky(String eventName, Object data) {
        synchronized (EventBus.class) {
            sSticky.put(eventName, data == null ? NO_DATA : data);
        }
        postEvent(eventName, data);
    }

    public static void clearStickyEvents(String... eventNames) {
        synchronized (EventBus.class) {
            if (eventNames == null || eventNames.length == 0) {
                sSticky.clear();
                return;
            }
            for (String name : eventNames) {
                sSticky.remove(name);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void dispatch(final EventReceiver receiver, final String eventName, final Object data) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                synchronized (EventBus.class) {
                    if (!sReceivers.containsKey(receiver)) {
                        return;
                    }
                }
                try {
                    receiver.onEvent(eventName, data);
                } catch (ClassCastException e) {
                    Log.w(TAG, "receiver of " + eventName + " can't take " + data, e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            synchronized (EventBus.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            sMainHandler.post(call);
        }
    }

    private static final class AnnotatedReceiver implements EventReceiver<Object> {
        private final Object mTarget;
        private final Method mMethod;

        AnnotatedReceiver(Object target, Method method) {
            mTarget = target;
            mMethod = method;
        }

        @Override
        public void onEvent(String eventName, Object data) {
            try {
                int count = mMethod.getParameterTypes().length;
                if (count == 0) {
                    mMethod.invoke(mTarget);
                } else if (count == 1) {
                    mMethod.invoke(mTarget, data);
                } else {
                    mMethod.invoke(mTarget, eventName, data);
                }
            } catch (Exception e) {
                Log.w(TAG, "calling " + mMethod + " for " + eventName, e);
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AnnotatedReceiver && ((AnnotatedReceiver) o).mTarget == mTarget
                    && ((AnnotatedReceiver) o).mMethod.equals(mMethod);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(mTarget) * 31 + mMethod.hashCode();
        }
    }
}
