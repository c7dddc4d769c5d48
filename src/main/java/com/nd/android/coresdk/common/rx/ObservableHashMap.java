package com.nd.android.coresdk.common.rx;

import android.database.DataSetObserver;

import java.util.HashMap;
import java.util.Map;

/** A hash map that tells its observer after each change (put, remove, clear, replace). */
public class ObservableHashMap<K, V> extends HashMap<K, V> {
    private final DataSetObserver observer;

    public ObservableHashMap(DataSetObserver observer) {
        this.observer = observer;
    }

    private void changed() {
        if (observer != null) {
            observer.onChanged();
        }
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        changed();
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        super.putAll(map);
        changed();
    }

    @Override
    public V remove(Object key) {
        boolean had = containsKey(key);
        V old = super.remove(key);
        if (had) {
            changed();
        }
        return old;
    }

    @Override
    public V replace(K key, V value) {
        V old = super.replace(key, value);
        changed();
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        changed();
    }
}
