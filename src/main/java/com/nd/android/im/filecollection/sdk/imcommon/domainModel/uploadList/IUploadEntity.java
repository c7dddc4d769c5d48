/*
 * Read-only view of a transfer record: its IDs, task key, file name, conversation, timestamps and
 * upload flags as int codes.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList;

public interface IUploadEntity {

    long getParentEntityID();
    
    long getEntityID();
    
    long getTenantID();
    
    String getTaskID();
    
    String getFileName();
    
    String getConvID();
    
    long getCreateTime();
    
    long getUpdateTime();
    
    int getOverrideFlag();
    
    int getSecretFlag();
    
}
