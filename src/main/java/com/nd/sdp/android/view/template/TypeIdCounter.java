package com.nd.sdp.android.view.template;

/**
 * Hands out the view types of the templates, one number each.
 */
public final class TypeIdCounter {

    private static int sNextId;

    private TypeIdCounter() {
    }

    public static synchronized int genIdForType() {
        return sNextId++;
    }
}
