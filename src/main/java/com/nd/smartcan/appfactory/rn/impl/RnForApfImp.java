package com.nd.smartcan.appfactory.rn.impl;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the react native packages and view manager creators that components add for the
 * react native host.
 */
public class RnForApfImp {

    private final List<ReactPackage> mReactPackages = new ArrayList<>();

    private final List<ReactViewManagerCreator> mViewManagerCreators = new ArrayList<>();

    public synchronized void addReactPackage(ReactPackage reactPackage) {
        if (reactPackage != null && !mReactPackages.contains(reactPackage)) {
            mReactPackages.add(reactPackage);
        }
    }

    public synchronized void addReactViewManagerCreator(ReactViewManagerCreator creator) {
        if (creator != null && !mViewManagerCreators.contains(creator)) {
            mViewManagerCreators.add(creator);
        }
    }

    public synchronized List<ReactPackage> getReactPackages() {
        return new ArrayList<>(mReactPackages);
    }

    public synchronized List<ReactViewManagerCreator> getReactViewManagerCreators() {
        return new ArrayList<>(mViewManagerCreators);
    }
}
