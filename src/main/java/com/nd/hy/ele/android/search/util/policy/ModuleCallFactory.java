package com.nd.hy.ele.android.search.util.policy;

/**
 * The call policy a search page was opened with (its "policy" parameter): the public components,
 * or (mutual) those of the study tab.
 */
public class ModuleCallFactory {

    public enum Policy {
        PUB_CMP, MUTUAL_CMP
    }

    public static Policy POLICY = Policy.PUB_CMP;
}
