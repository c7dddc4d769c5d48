package com.nd.android.react.wrapper;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.List;
import java.util.Map;

/**
 * What a React Native page offers its JS besides the core modules: module objects (each under its
 * entry name) and classes that JS may instantiate (by entry name).
 */
public interface IInfoProvider {

    List<IJsModule> getInjectObjects();

    Map<String, Class<? extends IJsNewInstance>> getInjectClasses();
}
