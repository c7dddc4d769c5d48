/*
 * Holds event name strings under Name; the Value and Key groups declare no constants.
 */
package com.nd.ele.android.exp.period.common.event;

public class PeriodSdpEvents {
    public static class Name {
        public static final String EVENT_QUERY_DOES_CTF_EXIST = "EVENT_QUERY_DOES_CTF_EXIST";
        public static final String EVENT_FILL_EXAM_WITH_CTF = "EVENT_FILL_EXAM_WITH_CTF";

    }

    public static class Value {

    }

    public static class Key {

    }
}
