package com.nd.sdp.userinfoview.sdk.internal.process;

import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The processors the components register, by component key; a later one replaces an earlier one.
 */
public final class ProcessorManager implements IProcessorManager {
    private final Map<String, IProcessor> mProcessors = new ConcurrentHashMap<>();

    @Override
    public void register(IProcessor processor, String component) {
        if (processor != null && component != null) {
            mProcessors.put(component, processor);
        }
    }

    @Override
    public IProcessor getProcessor(String component) {
        return component == null ? null : mProcessors.get(component);
    }
}
