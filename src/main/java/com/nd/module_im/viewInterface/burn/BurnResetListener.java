package com.nd.module_im.viewInterface.burn;

/**
 * Callback that receives the new burn on/off state after a toggle.
 */
public interface BurnResetListener {
    void resetActivity(boolean visible);
}
