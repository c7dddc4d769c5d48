/*
 * Wraps the "play_rule" JSON value of a break point and keeps it as a plain Object, so Jackson can
 * fill it with whatever JSON shape arrives.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class BreakPointRuleVo implements Serializable {

    @JsonProperty("play_rule")
    private Object playRule;

    public BreakPointRuleVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Object getPlayRule() {
        return playRule;
    }

    public void setPlayRule(Object playRule) {
        this.playRule = playRule;
    }
}
