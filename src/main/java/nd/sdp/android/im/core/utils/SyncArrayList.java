package nd.sdp.android.im.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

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

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized T set(int index, T element) {
        return super.set(index, element);
    }

    @Override
    public synchronized T remove(int index) {
        return super.remove(index);
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<T>(this).iterator();
    }
}
