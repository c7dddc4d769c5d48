package com.nd.sdp.android.view.template;

/**
 * Hands out the view types of the templates, one number each. The lists that show template rows
 * give their own rows small view types beside them (1, 2: an empty row, the load-more footer), so
 * the templates' types start well above those.
 */
public final class TypeIdCounter {

    private static int sNextId = 1000;

    private TypeIdCounter() {
    }

    public static synchronized int genIdForType() {
        return sNextId++;
    }
}
