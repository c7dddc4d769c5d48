/*
 * Raw entity record shared by files and directories, with flags as ints and times as strings; the
 * parent ID is the only settable field.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService;

public interface IEntityBean {
	public long getParentID();
	public long getEntityID();
	public String getName();
	public int getDirFlag();
	public String getCreateTime();
	public String getUpdateTime();
	public long getFileSize();
	public String getDentryID();
	public String getFileType();
	public String getMd5();
	public int getSecretFlag();
	public int getTopFlag();
	public String getMime();
	public long getOwnerID();
	public void setParentID(long pParentID);
}
