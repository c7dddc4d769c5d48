/*
 * Fetches keyword sync data over REST from the IM config server. The base URL comes from the
 * environment config, and the one query method appends the keyword path and a sequence id.
 */
package com.nd.module_im.im.dao;

import com.nd.module_im.im.bean.KeywordSync;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.sdk.EnvironmentConfig;

public class KeywordSyncDao extends RestDao<KeywordSync>{

	public KeywordSyncDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return EnvironmentConfig.getImConfigUrl();
	}
	
	/**
	 * Builds the base URL plus /api/keyword?seq_id= and the id, so seqId 42 ends in seq_id=42, and
	 * parses the response into a KeywordSync.
	 */
	public KeywordSync fetchBySeqId(long seqId) throws DaoException{
		String uri = getResourceUri() + "/api/keyword";
		return get(uri + "?seq_id=" + seqId, null, KeywordSync.class);
	}
}
