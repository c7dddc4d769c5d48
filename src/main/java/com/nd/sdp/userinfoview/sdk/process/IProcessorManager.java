package com.nd.sdp.userinfoview.sdk.process;

/**
 * The processors registered by the components, one per component key.
 */
public interface IProcessorManager {
    void register(IProcessor processor, String component);

    IProcessor getProcessor(String component);
}
