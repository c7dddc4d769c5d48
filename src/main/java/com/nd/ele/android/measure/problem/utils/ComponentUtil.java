package com.nd.ele.android.measure.problem.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The type Component util.
 */
public class ComponentUtil {

    public ComponentUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Is note component exist boolean.
     *
     * @return the boolean
     */
    public static boolean isNoteComponentExist() {

        // Checks the app factory for the note component by its id.
        return AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.ele-note");
    }
}
