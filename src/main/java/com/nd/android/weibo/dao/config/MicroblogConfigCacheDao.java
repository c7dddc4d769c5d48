/*
 * Fetches the management configuration from MNG_CONFIG through the CacheDao base as a
 * MicroblogConfigInfos. The count flag, page, size and expiry are held in fields with setters and
 * are read each time getDefaultDetailDefine runs. That method builds the request definition's api
 * string from the first three and its expiry from the fourth. get(forceRefresh) asks the base
 * class for the data, passing the flag through.
 */
package com.nd.android.weibo.dao.config;

import com.nd.android.weibo.bean.config.MicroblogConfigInfos;
import com.nd.android.weibo.common.MicroblogConstDefine;
import com.nd.android.weibo.common.MicroblogRequireUrl;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

public class MicroblogConfigCacheDao extends CacheDao<MicroblogConfigInfos> {
	
	public static final int DEFAULT_PAGE_SIZE = 20;
	/**
	 * 60*60*24*30 is 2,592,000, which is thirty days when counted in seconds.
	 */
	public static final int DEFAULT_EXPIRE_TIME = 60 * 60 * 24 * 30;
	private boolean mIsNeedCount;
	private int mPage;
	private int mSize;
	private int mExpireTime;
	
	public MicroblogConfigCacheDao(){
		setDefaultParams();
	}
	
	/**
	 * Called by the constructor; calling it again resets all four fields, for example after a
	 * caller changed page or size.
	 */
	public void setDefaultParams(){
		mIsNeedCount = true;
		mPage = 0;
		mSize = DEFAULT_PAGE_SIZE;
		mExpireTime = DEFAULT_EXPIRE_TIME;
	}
	
	@Override
	protected String getResourceUri() {
		return MicroblogRequireUrl.MNG_CONFIG;
	}
	
	@Override
	protected DataSourceDefine getDefaultDetailDefine(){
		// Replaces the base definition's api with the field-based query string and sets its expiry
		// from mExpireTime.
		return super.getDefaultDetailDefine().withApi(getApiWithCacheExtraKey()).withExpire(mExpireTime);
	}
	
	private String getApiWithCacheExtraKey(){
		StringBuffer api = new StringBuffer(getResourceUri());
		// With the defaults this gives "${MicroBlogUrl}mng_config?$count=true&page=0&size=20". The
		// boolean is written as true or false.
		api.append("?")
		.append(MicroblogConstDefine.UrlKeyConst.$COUNT)
		.append("=")
		.append(mIsNeedCount).append("&")
		.append(MicroblogConstDefine.UrlKeyConst.PAGE)
		.append("=")
		.append(mPage).append("&")
		.append(MicroblogConstDefine.UrlKeyConst.SIZE)
		.append("=")
		.append(mSize);
		return api.toString();
	}
	
	public MicroblogConfigInfos get(boolean forceRefresh) throws DaoException {
		
		return get(getDefaultDetailDataLayer(), null, forceRefresh);
	}
	


	public boolean isNeedCount() {
		return mIsNeedCount;
	}

	public void setIsNeedCount(boolean isNeedCount) {
		this.mIsNeedCount = isNeedCount;
	}

	public int getPage() {
		return mPage;
	}

	public void setPage(int page) {
		this.mPage = page;
	}

	public int getSize() {
		return mSize;
	}

	public void setSize(int size) {
		this.mSize = size;
	}

	public int getExpireTime() {
		return mExpireTime;
	}

	public void setExpireTime(int expireTime) {
		this.mExpireTime = expireTime;
	}		
}
