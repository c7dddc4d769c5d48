package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of a component's list data provider: a name, filters, queries, and observers that
 * notifyChange tells.
 */
public abstract class ListDataProviderBase implements IListDataProvider {

    private final List<IListDataObserver> mObservers = new ArrayList<>();

    @Override
    public abstract String getProviderName();

    public abstract List<String> getProviderFilter();

    @Override
    public abstract ICursor query();

    @Override
    public ICursor query(Map<String, String> whereCon, int page, int pageSize) {
        return query();
    }

    @Override
    public void addObserver(IListDataObserver observer) {
        synchronized (mObservers) {
            if (observer != null && !mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    @Override
    public void removeObserver(IListDataObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void notifyChange() {
        List<IListDataObserver> observers;
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers);
        }
        for (IListDataObserver observer : observers) {
            observer.onChange(this);
        }
    }

    public void onDestroy() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }
}
