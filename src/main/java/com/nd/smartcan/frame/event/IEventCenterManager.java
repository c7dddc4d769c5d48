package com.nd.smartcan.frame.event;

import java.util.Map;

/**
 * An event center (of the components, a web or script engine) that events are handed to.
 */
public interface IEventCenterManager {

    void triggerEvent(IComponentContext componentContext, String eventName, Map eventData);
}
