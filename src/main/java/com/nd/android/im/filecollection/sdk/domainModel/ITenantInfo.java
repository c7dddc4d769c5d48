/*
 * Read-only summary of a tenant's storage: IDs, directory, counts, used and total sizes, and
 * ordering settings.
 */
package com.nd.android.im.filecollection.sdk.domainModel;

public interface ITenantInfo {
	public long getTenantID();
	public long getBizID();
	public String getCsDir();
	public int getFileNum();
	public int getDirNum();
	public long getUsedFileSize();
	public long getTotalFileSize();
	public String getOrderType(); 
	public String getSortType();
}
