package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of a component's key-value data provider: a name, filters, values by key, and observers of
 * keys that notifyChange tells.
 */
public abstract class KvDataProviderBase implements IKvDataProvider {

    private final List<Observer> mObservers = new ArrayList<>();

    @Override
    public abstract String getProviderName();

    public abstract List<String> getProviderFilter();

    @Override
    public String getString(String key) {
        return null;
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        String value = getString(key);
        return value == null ? null : Integer.valueOf(value.trim());
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        String value = getString(key);
        return value == null ? null : Long.valueOf(value.trim());
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        String value = getString(key);
        return value == null ? null : Float.valueOf(value.trim());
    }

    @Override
    public void upDate(String key, String value) {
    }

    @Override
    public void upDate(Map<String, String> data) {
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                upDate(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void addObserver(String key, IKvDataObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (mObservers) {
            mObservers.add(new Observer(key, observer));
        }
    }

    @Override
    public void removeObserver(IKvDataObserver observer) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                if (mObservers.get(i).observer == observer) {
                    mObservers.remove(i);
                }
            }
        }
    }

    /**
     * Tells the observers of key (and those registered without a key) its new value.
     */
    protected void notifyChange(String key, String value) {
        List<Observer> observers;
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers);
        }
        for (Observer o : observers) {
            if (o.key == null || o.key.equals(key)) {
                o.observer.onChange(this, key, value);
            }
        }
    }

    public void onDestroy() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    private static final class Observer {
        final String key;
        final IKvDataObserver observer;

        Observer(String key, IKvDataObserver observer) {
            this.key = key;
            this.observer = observer;
        }
    }
}
