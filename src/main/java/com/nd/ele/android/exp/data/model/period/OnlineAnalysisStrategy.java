/*
 * Read-only holder for the can_analysis flag; Jackson sets the private field through its
 * annotation, and a missing key leaves it false.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class OnlineAnalysisStrategy {

    @JsonProperty("can_analysis")
    private boolean canAnalysis;

    public OnlineAnalysisStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isCanAnalysis() {
        return canAnalysis;
    }

}
