package com.nd.smartcan.appfactory.script.hotfix.Utils;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightUpdatingComponentDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded versions waiting to be put in place, by component id, kept in the database.
 */
public class LightUpdatingComponentList {

    private final List<LightUpdatingComponent> mList;

    public LightUpdatingComponentList() {
        mList = new ArrayList<>(LightUpdatingComponentDao.getInstance().queryAll());
    }

    public synchronized List<LightUpdatingComponent> getRaw() {
        return new ArrayList<>(mList);
    }

    public synchronized void add(LightUpdatingComponent item) {
        removeFromMemory(item.getComponentId());
        mList.add(item);
        LightUpdatingComponentDao.getInstance().save(item);
    }

    public synchronized LightUpdatingComponent get(String componentId) {
        for (LightUpdatingComponent u : mList) {
            if (u.getComponentId().equals(componentId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized void remove(String componentId) {
        removeFromMemory(componentId);
        LightUpdatingComponentDao.getInstance().delete(componentId);
    }

    private void removeFromMemory(String componentId) {
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getComponentId().equals(componentId)) {
                mList.remove(i);
            }
        }
    }
}
