package com.nd.android.react.wrapper.core.ndbridge;

import com.nd.smartcan.frame.js.IActivityProxy;

/**
 * The page hosting a React Native view, as the native modules called from JS reach it: its
 * context, and starting activities for a result.
 */
public interface ISystemProxy extends IActivityProxy {
}
