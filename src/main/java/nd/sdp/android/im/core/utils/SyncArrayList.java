package nd.sdp.android.im.core.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list whose reads and writes are synchronized on the list, for listeners and paths shared
 * between the upload threads.
 */
public class SyncArrayList<T> extends ArrayList<T> {
    @Override
    public synchronized boolean add(T t) {
        return super.add(t);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends T> c) {
        return super.addAll(c);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return super.remove(o);
    }

    @Override
    public synchronized boolean contains(Object o) {
        return super.contains(o);
    }

    @Override
    public synchronized T get(int index) {
        return super.get(index);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }
}
