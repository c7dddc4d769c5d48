/*
 * Defines one decision that an implementation makes from three boolean flags.
 */
package com.nd.sdp.android.ele.common.ui.common;

public interface ITriggerRule {

    boolean triggerOrNot(boolean hasOpen, boolean hasConfirm, boolean willConfirm);

}
