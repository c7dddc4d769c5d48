/*
 * Supplies User records through the CacheDao framework. It defines the request templates, expiry
 * and key field for a single user and for a paged list, and points storage at a module named uc in
 * a database named cache. get(uid, forceNet) fills ${auth_id} and runs the detail request. Every
 * instance shares one Api object, built lazily by getSharedApi.
 */
package com.nd.uc.authentication.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.authentication.UcUri;
import com.nd.uc.authentication.model.User;

import java.util.HashMap;
import java.util.Map;

public final class UserCacheDao extends CacheDao<User> {
	
	private static volatile Api api;
	
	
    private static final IDbInfo dbInfo = new IDbInfo() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    	
        @Override
        public String getDbName() {
            return "cache";
        }
        
        @Override
		public String getModuleName() {
			return "uc";
		}
    };
    
    public UserCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public UserCacheDao(String resourceUri) {
        super(resourceUri);
    }

    /**
     * 获取Api
     */
    @Override
    public Api getApi() {
		return getSharedApi();
	}

	@Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The auth_id parameter fills the path after the ${UCBaseUrlV10} placeholder, so uid 42
        // yields ${UCBaseUrlV10}users/42 before the framework resolves the base. The expiry is
        // 24*60*60 = 86,400.
        return super.getDefaultDetailDefine()
                .withApi(UcUri.HTTP_CONFIG_VALUE_UC_BASE_URL + UcUri.API_MODEL_USER + "/${auth_id}")
                .withKeyField("auth_id")
                .withExpire(24 * 60 * 60);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        return super.getDefaultListDefine()
                .withApi(UcUri.HTTP_CONFIG_VALUE_UC_BASE_URL + UcUri.API_MODEL_USER + "?$key=${key}&$offset=${__start}&$limit=${__count}")
                .withKeyField("auth_id")
                .withSortField("auth_id").withExpire(24 * 60 * 60);
    }


    @Override
    protected IDbInfo getSelfDbInfo() {
        return dbInfo;
    }

    @Override
    protected String getResourceUri() {
        return null;
    }
    
    public User get(final long uid, final boolean forceNet) throws DaoException {
        Map<String, Object> params = new HashMap();
        // The key must be auth_id to match the ${auth_id} placeholder and the key field in the
        // detail definition.
        params.put("auth_id", uid);

        return get(getDefaultDetailDataLayer(), params, forceNet);
    }
    
    private static Api getSharedApi() {
    	// Double-checked creation; the field is volatile, so other threads see a fully built instance,
    	// and the synchronized inner check rules out creating two instances.
    	if (api == null) {
        	synchronized (UserCacheDao.class) {
                if (api == null) {
    				Map<String,Object> map = new HashMap<String,Object>();
    				map.put("dbName", "uc_cache");
    				api =  new Api("com_nd_uc_authentication_dao_model", User.class.getSimpleName(), false, map) ;
    	        }
        	}
        }
        return api;
	}
}
