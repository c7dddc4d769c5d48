/*
 * Keeps one DecompressThread per source path and passes its result to every listener registered
 * for that path. addTask starts a thread for a new path; if one is already running, it only
 * appends the listener, so repeated requests share one job. The thread reports back through
 * onComplete or onError. Both hop to the main looper, pass the path to FileCryptHelper.encode,
 * drop the task, notify the live listeners, then forget them. Listeners are held weakly, so a
 * caller that has been collected is skipped rather than kept alive.
 */
package com.nd.hy.android.lesson.core.player.reader.html5;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.lesson.core.player.FileCryptHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DecompressThreadManager implements DecompressThread.OnDecompressThreadCallback {

    public static final String FLAG_OK  = "ok";

    /**
     * Listeners waiting on each path, held weakly so a finished screen can be collected; a path's
     * entry is removed once its result is delivered.
     */
    private static Map<String, List<WeakReference<DecompressListener>>> mListenersByPath;
    /**
     * Running thread per path; a key here is what exists reports and what makes addTask join
     * instead of start.
     */
    private static Map<String, DecompressThread> mDecompressionTask;
    private static DecompressThreadManager      mInstance;

    /**
     * Both maps are created only here, together with the instance, so exists and addTask work only
     * after the first getInstance call.
     */
    public static DecompressThreadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DecompressThreadManager();
            mDecompressionTask = new ConcurrentHashMap<>();
            mListenersByPath = new ConcurrentHashMap<>();
        }
        return mInstance;
    }

    public boolean exists(String path) {
        return mDecompressionTask.containsKey(path);
    }

    /**
     * Example: two calls with the same path before the first finishes start one thread; the second
     * listener is appended, and both receive the same destPath.
     */
    public void addTask(String path, DecompressListener decompressListener) {
        if (!exists(path)) {
            DecompressThread task = new DecompressThread(path, this);
            mDecompressionTask.put(path, task);
            List<WeakReference<DecompressListener>> listeners = new ArrayList<>();
            listeners.add(new WeakReference<>(decompressListener));
            mListenersByPath.put(path, listeners);
            task.start();
        } else {
            List<WeakReference<DecompressListener>> listeners = mListenersByPath.get(path);
            listeners.add(new WeakReference(decompressListener));
        }
    }

    /**
     * Forgets all tasks and listeners; threads already started are not touched, and their later
     * callbacks find no listener list and return right after encode and remove.
     */
    public void cleanTask() {
        mDecompressionTask.clear();
        mListenersByPath.clear();
    }

    @Override
    public void onComplete(final String path, final String destPath) {
        // Posting to the main looper lets listeners touch views directly, and the map updates run
        // on that thread too.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FileCryptHelper.encode(path);
                mDecompressionTask.remove(path);
                List<WeakReference<DecompressListener>> listeners = mListenersByPath.get(path);
                if (listeners == null) return;
                for (WeakReference<DecompressListener> listenerWeakReference : listeners) {
                    // A cleared reference means its listener was collected, so it is skipped.
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onComplete(destPath);
                    }
                }
                mListenersByPath.remove(path);
            }
        });
    }

    @Override
    public void onError(final String path, final Exception e) {
        // Same delivery as onComplete, but passes the exception instead of the folder path.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FileCryptHelper.encode(path);
                mDecompressionTask.remove(path);
                List<WeakReference<DecompressListener>> listeners = mListenersByPath.get(path);
                if (listeners == null) return;
                for (WeakReference<DecompressListener> listenerWeakReference : listeners) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onError(e);
                    }
                }
                mListenersByPath.remove(path);
            }
        });
    }
}
