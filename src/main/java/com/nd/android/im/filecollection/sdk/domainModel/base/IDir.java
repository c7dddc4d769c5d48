package com.nd.android.im.filecollection.sdk.domainModel.base;

import java.util.List;

/**
 * 架构存储集合中文件夹需要用到的接口
 */
public interface IDir {
	/**
	 * 获取本级下的所有文件夹
	 * @return 子集合内所有文件夹列表
	 */
	public List<ICSEntity> getSubDir();

	/**
	 * 获取本级、子集合内的所有数据
	 */
	public List<ICSEntity> getData();
	
	/**
	 * 获取子集合内所有文件
	 */
	public List<ICSEntity> getSubFile();
	
	/**
	 * 删除一个文件
	 * @param pFile 待删除的文件
	 */
	public void delete(ICSEntity pFile);

	/**
	 * 向文件夹中添加一个文件
	 * @param pEntity 待添加的文件
	 */
	public void add(ICSEntity pEntity);
	
	/**
	 * 获取父节点
	 */
	public IDir getParent();
	
	/**
	 * 是否是根节点（第一个文件，用来判断是否可以刷新）
	 */
	public boolean isRoot();

	/**
	 * pTag is the entity being moved into pTargetDir.
	 */
	public void moveTo(ICSEntity pTag, IDir pTargetDir);
}
