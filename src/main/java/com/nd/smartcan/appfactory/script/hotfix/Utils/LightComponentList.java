package com.nd.smartcan.appfactory.script.hotfix.Utils;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The light components in use, read from the database and kept in step with it.
 */
public class LightComponentList {

    private final List<LightComponent> mList;

    public LightComponentList() {
        mList = new ArrayList<>(LightComponentDao.getInstance().queryAll());
    }

    public synchronized List<LightComponent> getRaw() {
        return new ArrayList<>(mList);
    }

    public List<LightComponent> getAllComponents() {
        return getRaw();
    }

    public synchronized LightComponent getItem(String componentId, int type) {
        for (LightComponent c : mList) {
            if (c.getComponentId().equals(componentId) && c.getType() == type) {
                return c;
            }
        }
        return null;
    }

    /**
     * Puts item in place of the component of the same id and kind (or adds it), and saves it
     * unless onlyInMemory.
     */
    public synchronized void updateWithItem(LightComponent item, boolean onlyInMemory) {
        for (int i = mList.size() - 1; i >= 0; i--) {
            LightComponent c = mList.get(i);
            if (c.getComponentId().equals(item.getComponentId()) && c.getType() == item.getType()) {
                mList.remove(i);
            }
        }
        mList.add(item);
        if (!onlyInMemory) {
            LightComponentDao.getInstance().update(item);
        }
    }
}
