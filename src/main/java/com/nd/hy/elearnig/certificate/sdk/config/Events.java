/*
 * Defines event name strings as constants so that the code posting an event and the code waiting
 * for it agree on the exact text; the class holds no state.
 */
package com.nd.hy.elearnig.certificate.sdk.config;

import com.nd.sdp.imapp.fix.Hack;

public class Events {
    /**
     * The value says find_certificate, not find_all, and the next three values begin with evett_
     * rather than event_.
     */
    public static final String EVETT_ELE_CTF_FIND_ALL_CERTIFICATE    = "event_ele_ctf_find_certificate";
    public static final String EVETT_ELE_CTF_CLOSE_APPLY_PAGE_ONE    = "evett_ele_ctf_close_apply_page_one";
    public static final String EVETT_ELE_CTF_CLOSE_APPLY_PAGE_TWO    = "evett_ele_ctf_close_apply_page_two";
    public static final String EVETT_ELE_CTF_CLOSE_AREA_DIALOG       = "evett_ele_ctf_close_area_dialog";
    public static final String EVETT_ELE_CTF_CERTIFICATE_APPLY_SUCCESS       = "event_ele_ctf_certificate_apply_success";
    public static final String EVENT_ELE_CTF_FINISH_ACTIVITY       = "event_ele_ctf_finish_activity";

    public Events() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
