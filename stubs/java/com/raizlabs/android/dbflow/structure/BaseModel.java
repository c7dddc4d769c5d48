// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// a model class that writes itself through its table's generated adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel implements Model {

    /** What happened to a model, as FlowContentObserver's listeners hear it. */
    public enum Action {
        SAVE, INSERT, UPDATE, DELETE, CHANGE
    }

    @Override
    public void save() {
        getModelAdapter().save(this);
    }

    @Override
    public void delete() {
        getModelAdapter().delete(this);
    }

    @Override
    public void update() {
        getModelAdapter().update(this);
    }

    @Override
    public void insert() {
        getModelAdapter().insert(this);
    }

    @Override
    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
