package com.nd.smartcan.appfactory.component;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Receives an event that a component's configuration routes to a handler class.
 */
public interface IEventHandler {

    MapScriptable receiveEvent(SmcContext context, String eventName, MapScriptable params);
}
