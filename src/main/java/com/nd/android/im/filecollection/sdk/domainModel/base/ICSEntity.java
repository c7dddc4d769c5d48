/*
 * Common contract for stored files and directories: identity and parent links, a persistence
 * check, name and timestamps, access to the underlying IEntityBean, and an observable owner name.
 */
package com.nd.android.im.filecollection.sdk.domainModel.base;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;

import rx.Observable;

/**
 * 有持久化需求的ICSEntity
 */
public interface ICSEntity {
	public abstract void dispose();
	/**
	 * 获取父节点的ID值
	 */
	public long getParentID();
	/**
	 * 设置父节点的ID号
	 * @param parentID 父节点的ID值
	 */
	public void setParentID(long parentID);
	/**
	 * 获取节点的ID值
	 * @return 节点的ID值
	 */
	public long getID();

	/**
	 * 是否需要持久化
	 */
	public boolean isNeedStore();

	public abstract void setParent(ICSEntity pParent);
	
	/**
	 * 获取名字，只有实现此函数的抽象实现需要override
	 */
	public String getName();
	public boolean isTop();
	
	public Long getCreateTime();
	public Long getUpdateTime();
	
	public void setBeanData(IEntityBean pBeanData);
	
	public IEntityBean getBeanData();
	
	public Observable<String> getOwnerNameObservable();
}
