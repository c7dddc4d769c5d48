package com.nd.smartcan.frame.event;

import android.content.Context;

/**
 * Where an event comes from: the Android context and the kind and id of the component.
 */
public interface IComponentContext {

    /** The kinds of component an event can come from. */
    enum ComponentType {
        /** a native component of the app factory */
        Cmp
    }

    Context getContext();

    ComponentType getComponentType();

    String getComponentId();
}
