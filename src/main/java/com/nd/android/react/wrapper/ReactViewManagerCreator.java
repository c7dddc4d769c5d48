package com.nd.android.react.wrapper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * Supplies native view managers to the React Native pages. Components register one through
 * AppFactory.addReactViewManagerCreator; the pages' React package asks each for its managers when
 * a React context is built.
 */
public interface ReactViewManagerCreator {

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
