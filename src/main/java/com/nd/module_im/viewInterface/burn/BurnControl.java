/*
 * Lets a caller ask whether burn mode is on and get an action that flips it.
 */
package com.nd.module_im.viewInterface.burn;

import rx.functions.Action0;

public interface BurnControl {
    boolean isBurnEnabled();

    Action0 createToggleAction();
}
