package com.nd.android.storesdk.dao.goods;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * A cached page of goods, of all goods or of one tag (category), in the given order.
 */
public class GoodsListDao extends CacheDao<GoodsSummaryList> {
    private final long mOffset;
    private final int mLimit;
    private final String mCategoryId;
    private final String mOrderBy;

    public GoodsListDao(long offset, int limit, String categoryId, String orderBy) {
        mOffset = offset;
        mLimit = limit;
        mCategoryId = categoryId;
        mOrderBy = orderBy;
    }

    @Override
    protected String getResourceUri() {
        return RequireUrl.GOODS_URL;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        Map<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(mOffset));
        param.put("limit", String.valueOf(mLimit));
        param.put("count", "true");
        param.put("orderby", mOrderBy);
        StringBuilder url = new StringBuilder(getResourceUri()).append("/android");
        if (!TextUtils.isEmpty(mCategoryId)) {
            url.append("/tag/").append(mCategoryId);
        }
        url.append("?").append(ToolUtils.getParamString(param));
        return super.getDefaultDetailDefine().withApi(url.toString()).withExpire(10 * 60);
    }
}
