package com.nd.smartcan.commons.util.Protocol;

/**
 * Event names may carry a protocol: "@protocol@name" (e.g. "@http@event_init_x5"). An event
 * without one goes everywhere; one with a protocol only to handlers of that protocol.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The protocol of the event name, null when it has none. */
    public static String getEventProtocol(String eventName) {
        if (eventName == null || !eventName.startsWith("@")) {
            return null;
        }
        int end = eventName.indexOf('@', 1);
        return end > 1 ? eventName.substring(1, end) : null;
    }

    /** Whether an event of this protocol goes to handlers of the given kind. */
    public static boolean isEventSend(String protocol, String detail) {
        return protocol == null || protocol.length() == 0 || protocol.equals(detail);
    }

    /** The event name without its protocol. */
    public static String getEventName(String fullEventName) {
        String protocol = getEventProtocol(fullEventName);
        return protocol == null ? fullEventName : fullEventName.substring(protocol.length() + 2);
    }
}
