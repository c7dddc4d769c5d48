/*
 * Declares self-pickup point operations: notice, paged lists, single and batch lookup by id, and
 * the last stored pickup info.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfoList;
import com.nd.android.storesdk.bean.selftakes.SelfTakesLastInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesNotice;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Paging here uses int offset, where the goods and order services use long. The second
 * getSelfTakeInfoList overload adds a nearby flag and a city to the location and paging arguments.
 */
public interface ISelfTakesService {
	
	/**
	 * 获得自提点公告内容
	 */
	public SelfTakesNotice getSelfTakeNotice() throws DaoException;
	
	/**
	 * 获取自提点信息列表
	 */
	public SelfTakesInfoList getSelfTakeInfoList(String location, int offset, int size) throws DaoException;
	
	/**
	 * 获取自提点信息列表(按附近)
	 */
	public SelfTakesInfoList getSelfTakeInfoList(String location, int offset, int size,boolean nearby,String city) throws DaoException;
	
	/**
	 * 获取自提点信息
	 */
	public SelfTakesInfo getSelfTakeInfo(String selfTakeId) throws DaoException;
	

	/**
	 * 根据自提点ID, 批量获取自提点信息
	 */
	public SelfTakesInfoList getSelfTakeListByIds(List<String> selfTakeIds) throws DaoException;
	
	/**
	 * 获取最后获取成功得自提点信息
	 */
	public SelfTakesLastInfo getSelfTakeLastInfo() throws DaoException;
}
