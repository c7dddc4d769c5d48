// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// tells its listeners of each write to the model tables it is registered for (the runtime's own
// writes: a model's insert, update and delete, and DELETE statements), on the writing thread.
package com.raizlabs.android.dbflow.runtime;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FlowContentObserver {

    public interface OnModelStateChangedListener {
        void onModelStateChanged(Class<? extends Model> table, BaseModel.Action action, SQLCondition[] primaryKeyValues);
    }

    private static final Set<FlowContentObserver> REGISTERED = new CopyOnWriteArraySet<>();

    private final Set<Class<?>> tables = new CopyOnWriteArraySet<>();
    private final Set<OnModelStateChangedListener> listeners = new CopyOnWriteArraySet<>();

    public void registerForContentChanges(Context context, Class<?> table) {
        tables.add(table);
        REGISTERED.add(this);
    }

    public void addModelChangeListener(OnModelStateChangedListener listener) {
        listeners.add(listener);
    }

    public void removeModelChangeListener(OnModelStateChangedListener listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public static void notifyModelChanged(Class<?> table, BaseModel.Action action, SQLCondition[] primaryKeyValues) {
        for (FlowContentObserver observer : REGISTERED) {
            if (observer.tables.contains(table)) {
                for (OnModelStateChangedListener listener : observer.listeners) {
                    listener.onModelStateChanged((Class<? extends Model>) table, action, primaryKeyValues);
                }
            }
        }
    }
}
