package com.nd.smartcan.commons.util.looperThread.outInterface;

import android.content.Context;

import java.util.Map;

/**
 * Saves what an AsyCycleThread collected. setConfigParam hands it the thread's settings first
 * (the config map holds "storagePath", "storageName", "singleStorageNumber", "singleStorageSize").
 */
public interface IDataSave {

    void setConfigParam(Context context, int moduleId, int blockId, String name, String networkEnv, Map config);

    /** Saves the buffer's items; false when there was nothing to save. */
    boolean saveLog(IBuffer buffer);

    String getName();
}
