package com.nd.android.pagesdk.dao;

import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.smartcan.frame.dao.OrmDao;

/**
 * The ad slots kept on the device, in the app's default ORM database.
 */
public class AdCacheDao extends OrmDao<AdSimple, Long> {
}
