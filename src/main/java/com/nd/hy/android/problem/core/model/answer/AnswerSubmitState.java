/*
 * Submit lifecycle of an Answer: NON_SUBMIT initially, WAIT_SUBMIT after an edit, SUBMITTING while
 * content is sent, SUCCESS_SUBMIT once confirmed.
 */
package com.nd.hy.android.problem.core.model.answer;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public enum AnswerSubmitState implements Serializable {
    NON_SUBMIT, WAIT_SUBMIT, SUBMITTING, SUCCESS_SUBMIT;

    AnswerSubmitState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
