package com.nd.smartcan.commons.util.logger.asynLog;

import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Log lines waiting to be written.
 */
public class LogBuffer implements IBuffer<String> {

    private final Deque<String> mLines = new ArrayDeque<>();

    @Override
    public void add(String item) {
        if (item != null) {
            mLines.add(item);
        }
    }

    @Override
    public int size() {
        return mLines.size();
    }

    @Override
    public void clear() {
        mLines.clear();
    }

    @Override
    public Object getOriginalStorage() {
        return mLines;
    }
}
