/*
 * Groups event names and parameter keys into two nested holders, Name and Key, so callers write
 * SdpEvents.Name.X or SdpEvents.Key.Y.
 */
package com.nd.hy.android.e.train.certification.library.common;

import com.nd.sdp.imapp.fix.Hack;

public class SdpEvents {

    public SdpEvents() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Event names. Only the barrier-list event is defined here.
     */
    public static class Name {
        public static final String ELE_BAR_TRAIN_BARRIER_LIST = "ele_bar_train_barrier_list";

        public Name() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Parameter keys for the fragment manager, the fragment layout id and the training id.
     */
    public static class Key {
        public static final String FRAGMENT_MANAGER = "fragment_manager";
        public static final String FRAGMENT_LAYOUT_ID = "fragment_layout_id";
        public static final String TRAIN_ID = "train_id";

        public Key() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
