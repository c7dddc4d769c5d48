package nd.sdp.common.leaf.core.bus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A simple implementation of listener pattern that facilitate asynchronous data exchange between
 * different modules.
 * <p>
 * To use, declares annotated methods in subscriber class, call {@link #register(Object)}, and
 * receive delivery of events named in {@link ReceiveEvents @ReceiveEvents}.
 * <p>
 * Subscriber objects are weakly held; events won't be delivered once the subscriber object is
 * unregistered or released.
 * <p>
 * Send events by {@link #post(String, Object...)}. In case there is no receiver, the event will be
 * dropped. Use {@link #postSticky(String, Object...)} to send sticky events, which are also
 * delivered to receivers registered later, until cleared.
 */
public class EventBus {
    static final String TAG = EventBus.class.getSimpleName();
    static final Object[] NULL_ARGS = new Object[]{};
    static final Map<String, Map<Receiver, Boolean>> mapKeyEvent = new ConcurrentHashMap<>();
    static final Map<Receiver, Boolean> mapAllEvent = new ConcurrentHashMap<>();
    static final Map<String, Object[]> mapSticky = new ConcurrentHashMap<>();
    static final Map<Class<?>, MethodSpec[]> mapMethod = new ConcurrentHashMap<>();
    static Handler handler;

    EventBus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Superclasses come first, e.g. Object, then Base, then Sub, so inherited receiver methods are
     * collected before the subclass's own.
     */
    static List<Class<?>> getHierarchy(Class<?> klass) {
        List<Class<?>> hierarchy = new ArrayList<>();
        while (klass != null) {
            hierarchy.add(0, klass);
            klass = klass.getSuperclass();
        }
        return hierarchy;
    }

    /**
     * Annotated methods are scanned once per class and cached. A concurrent first call may scan
     * twice, and the last put wins with an equal result.
     */
    static MethodSpec[] getMethodSpecs(Class<?> klass) {
        MethodSpec[] mses = mapMethod.get(klass);
        if (mses == null) {
            List<MethodSpec> msesList = new ArrayList<>();
            List<Class<?>> hierarchy = getHierarchy(klass);
            for (Class<?> k : hierarchy) {
                for (Method m : k.getDeclaredMethods()) {
                    ReceiveEvents anno = m.getAnnotation(ReceiveEvents.class);
                    if (anno != null) {
                        msesList.add(new MethodSpec(m, anno.value()));
                    }
                }
            }
            mses = msesList.toArray(new MethodSpec[msesList.size()]);
            mapMethod.put(klass, mses);
        }

        return mses;
    }

    /**
     * Creates the per-event map on demand, so post for an unknown name leaves an empty entry
     * behind.
     */
    static Map<Receiver, Boolean> getReceiverMap(String name) {
        synchronized (mapKeyEvent) {
            Map<Receiver, Boolean> map = mapKeyEvent.get(name);
            if (map == null) {
                map = new ConcurrentHashMap<>();
                mapKeyEvent.put(name, map);
            }
            return map;
        }
    }

    static void registerReceiver(Receiver rep, String... eventNames) {
        // A receiver with no event names gets every event, including every stored sticky event,
        // replayed immediately.
        if (eventNames.length == 0) {
            for (Map.Entry<String, Object[]> entry : mapSticky.entrySet()) {
                notifyReceiver(rep, entry.getKey(), entry.getValue());
            }
            mapAllEvent.put(rep, Boolean.FALSE);
        } else {
            for (String key : eventNames) {
                // Sticky data is replayed synchronously on the caller's thread before the receiver
                // is added to the map.
                Object[] sticky = mapSticky.get(key);
                if (sticky != null) {
                    notifyReceiver(rep, key, sticky);
                }
            }
            for (String key : eventNames) {
                synchronized (mapKeyEvent) {
                    getReceiverMap(key).put(rep, Boolean.FALSE);
                }
            }
        }
    }

    /**
     * Removes the receiver everywhere and drops event entries left empty.
     */
    static void unregisterReceiver(Receiver receiver) {

        mapAllEvent.remove(receiver);
        Iterator<String> iterator = mapKeyEvent.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Map<Receiver, Boolean> map = mapKeyEvent.get(key);
            map.remove(receiver);
            synchronized (mapKeyEvent) {
                if (map.isEmpty()) {
                    mapKeyEvent.remove(key);
                }
            }
        }
    }

    /**
     * Argument mismatches are only logged; any other failure, such as an exception thrown inside
     * the receiver, also unregisters it.
     */
    static void notifyReceiver(Receiver receiver, String event, Object ... data) {
        try {
            receiver.onEvent(data);
        } catch (IllegalArgumentException e) {
            Log.wtf(TAG, String.format("Failed to deliver event %s to %s: %s.", event, receiver.getClass().getName(), e.getMessage()));
        } catch (Exception e) {
            Log.wtf(TAG, e);
            Log.wtf(TAG, "Receiver unregistered to avoid exception.");
            unregisterReceiver(receiver);
        }
    }

    /**
     * Initialize EventBus, register {@link android.app.Application.ActivityLifecycleCallbacks} to
     * automatically register and unregister activities. After initialization, {@link #register(Object)}
     * and {@link #unregister(Object)} should be optional for activities.
     *
     * @param app Application instance.
     */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                EventBus.register(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                EventBus.unregister(activity);
            }
        });
    }

    /**
     * Post an event. Event will be delivered to receivers that are registered before this call.
     * Receivers that registered after won't receive the event.
     *
     * @param name Event name.
     * @param data Event info.
     */
    public static void post(final String name, final Object ... data) {
        // The handler is created lazily, so delivery always happens on the main looper whichever
        // thread posts.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        boolean r = handler.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The set is a snapshot taken when the runnable runs, so receivers registered
                // between posting and running also get the event.
                Set<Receiver> reps = new HashSet<>();
                reps.addAll(mapAllEvent.keySet());
                reps.addAll(getReceiverMap(name).keySet());
                for (Receiver er : reps) {
                    notifyReceiver(er, name, data);
                }
            }
        });

        if (!r) {
            Log.wtf(TAG, "Post main thread error.");
        }
    }

    /**
     * Similar to {@link #post(String, Object...)}, but in addition, this event will be remembered
     * until {@link #clearSticky(String...)}. So, even newly registered receivers can retrieve the
     * event, {@link Receiver#onEvent(Object[])} will be called.
     *
     * @param name Event name.
     * @param data Event info.
     */
    public static void postSticky(String name, Object ... data) {
        // The sticky value is stored before posting; a later postSticky with the same name
        // replaces it.
        mapSticky.put(name, data);
        post(name, data);
    }

    /**
     * Remove cached sticky events; with no names, all of them are removed.
     *
     * @param eventNames Names of events.
     */
    public static void clearSticky(String... eventNames) {
        if (eventNames.length == 0) {
            mapSticky.clear();
        } else {
            for (String s : eventNames) {
                mapSticky.remove(s);
            }
        }
    }


    /**
     * Register receivers that is declared in the class of <tt>object</tt> and its superclasses.
     * <p>
     * To define a method that can receive EventBus events, add annotation {@link ReceiveEvents},
     * specify wanted event in the {@link ReceiveEvents#value()}, and matched events will be
     * delivered through the method call.
     * <p>
     * A receiver method with no parameter is called without the posted data; otherwise the posted
     * data is passed as its arguments.
     *
     * @param object Whose reference will be weakly held by EventBus. It must not be null, and
     *               there is no guarantee that it can still receive events once references gone.
     */
    public static void register(Object object) {
        // Every annotated method becomes its own Receiver; registering the same object twice
        // delivers each event twice.
        MethodSpec[] mses = getMethodSpecs(object.getClass());
        for (MethodSpec ms : mses) {
            Receiver rep = new Receiver(object, ms);
            registerReceiver(rep, ms.keys);
        }
    }

    /**
     * Unregister the receivers of <tt>object</tt>, and drop receivers whose
     * objects are already released.
     *
     * @param object Whose reference which is registered by {@link #register(Object)}.
     */
    public static void unregister(Object object) {
        // Receivers registered for all events are cleaned as well as the per-event maps.
        for (Receiver rep : mapAllEvent.keySet()) {
            if (rep.ref.get() == object || rep.ref.get() == null) {
                mapAllEvent.remove(rep);
            }
        }
        for (Map<Receiver, Boolean> map : mapKeyEvent.values()) {
            for (Receiver rep : map.keySet()) {
                if (rep.ref.get() == object) {
                    map.remove(rep);
                } else if (rep.ref.get() == null) {
                    map.remove(rep);
                    Log.wtf(TAG, "Receiver unregistered.");
                }
            }
        }
    }

    static class Receiver {

        WeakReference<Object> ref;
        MethodSpec spec;

        Receiver(Object object, MethodSpec spec) {
            this.ref = new WeakReference<>(object);
            this.spec = spec;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * A no-parameter method ignores the posted data. Otherwise the data count and types must
         * match the method, or invoke throws IllegalArgumentException, which is only logged.
         */
        void onEvent(Object ... parameters) throws IllegalAccessException, InvocationTargetException {
            if (spec.paramTypes.length == 0) {
                // If the target was collected, invoke on null throws NullPointerException, which
                // unregisters the receiver.
                spec.method.invoke(ref.get(), NULL_ARGS);
            } else {
                spec.method.invoke(ref.get(), parameters);
            }
        }
    }

    static class MethodSpec {

        Method method;
        String[] keys;
        Class<?>[] paramTypes;

        MethodSpec(Method method, String[] keys) {
            this.method = method;
            this.keys = keys;
            this.paramTypes = method.getParameterTypes();
            // Lets private annotated methods be invoked by reflection.
            method.setAccessible(true);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
