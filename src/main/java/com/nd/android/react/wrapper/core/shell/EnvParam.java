package com.nd.android.react.wrapper.core.shell;

import com.nd.android.react.wrapper.core.ndbridge.IBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * What the page bound to a React Native instance hands its native modules: the bridge to the
 * page's injected modules, and the page's parameters.
 */
public class EnvParam {

    public IBridge bridge;

    public final Map<String, Object> params = new HashMap<>();
}
