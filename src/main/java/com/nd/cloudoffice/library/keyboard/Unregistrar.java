package com.nd.cloudoffice.library.keyboard;

/**
 * Interface that allows user to unregister from keyboard visibility status changes
 */
public interface Unregistrar {
    /**
     * Stops further visibility callbacks for the registered listener.
     */
    void unregister();
}
