/*
 * Provides the shared base for the album module's cached data access objects. It adds two things
 * to the framework's CacheDao: an expire taken from CacheConfig and written into every data source
 * define, and a cache namespace that ends in the current user id so each user's entries stay
 * apart. Subclasses supply URL templates, and callers read through getDetail or list. ownerKey
 * builds the value that callers bind to "_u_".
 */
package com.nd.module_cloudalbum.sdk.http.cache;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.util.AsyncTaskRunner;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.List;
import java.util.Map;

/**
 * 缓存框架的基础类
 * <p/>
 * 它主要处理两方面基础事:
 * <ol>
 * <li>缓存时间 - 默认缓存时间设置</li>
 * <li>命名空间 - 根据身份创建缓存空间</li>
 * </ol>
 *
 * @param <T> 缓存条目的数据结构
 */
public abstract class BaseCacheDao<T> extends CacheDao<T> {


    /**
     * Maps an owner to the value bound to "_u_": a user's uri is used as is, an organisation's uri
     * gets the prefix "O:" and a group's gets "G:". For example, an org owner with uri "42" gives
     * "O:42". A null owner, an empty uri or a null type falls back to the current user's id
     * string.
     */
    protected static String ownerKey(AlbumOwner owner) {
        if (owner == null || TextUtils.isEmpty(owner.getUri()) || owner.getType() == null) {
            return ImUtil.getCurrentUidStr();
        }
        switch (owner.getType()) {
            case "OWNER_TYPE_USER":
                return owner.getUri();
            case "OWNER_TYPE_ORG":
                return "O:" + owner.getUri();
            case "OWNER_TYPE_GROUP":
                return "G:" + owner.getUri();

        }
        // Reached for any non-null type other than the three listed; a null type returns above.
        return ImUtil.getCurrentUidStr();
    }

    /**
     * 获取默认的缓存时间
     */
    public int getDefaultExpire() {
        return CacheConfig.getInstance().getExpire();
    }

    /**
     * 获取缓存条目的详细信息
     *
     * @param param3 API参数
     * @param callRemote 是否直接调用API
     * @return 条目信息
     * @throws DaoException 异常信息
     */
    public T getDetail(Map<String, Object> param3, boolean callRemote) throws DaoException {
        // Runs on the shared default layer in this order: reset, bind, apply this call's
        // parameters, then fetch, with callRemote passed straight through.
        DetailDataLayer<T> detailDataLayer = getDefaultDetailDataLayer();
        detailDataLayer.reset();
        bindParam(detailDataLayer.getDataLayer());
        detailDataLayer.applyParam(param3);
        return detailDataLayer.get(callRemote);
    }

    /**
     * 缓存基础构造函数
     * <p/>
     * 初始化时执行下列操作:
     * <ol>
     * <li>根据身份构建命名空间</li>
     * </ol>
     * <p/>
     */
    public BaseCacheDao() {
        this(true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * buildNamespace is called inside this constructor, so an override runs before the subclass's
     * own fields are assigned. A subclass whose namespace depends on its fields passes false here
     * and sets the namespace itself.
     */
    public BaseCacheDao(boolean useNamespace) {
        if (useNamespace && getApi() != null) {
            // init namespace
            Api api = getApi();
            api.ns = buildNamespace(api);

            setApi(api);
        }
    }

    /**
     * 创建命名空间
     * <p/>
     * <ol>
     * <li>默认命名空间</li>
     * <li>身份信息命名空间</li>
     * </ol>
     *
     * @param api 默认Cache Layer命名空间
     * @return 层次性命名空间，用于多用户缓存隔离
     */
    protected String buildNamespace(Api api) {
        if (api == null) {
            return null;
        }

        // With ns "albums" and user id "1001" the result is "albums_1001"; a null ns is
        // concatenated as the text "null".
        return api.ns + "_" + ImUtil.getCurrentUidStr();
    }

    /**
     * 清除缓存信息
     */
    public void clearCaches() {
        clearListCache();
        clearDetailCache();
    }

    /**
     * 异步清除条目缓存
     *
     * @param callback 线程执行完成回调地址
     */
    public void clearCachesAsync(final Runnable callback) {
        // The callback, if given, is posted to the UI handler only after both caches are cleared;
        // a null callback is skipped.
        AsyncTaskRunner.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                clearCaches();

                if (callback != null) {
                    AppFactory.instance().getUiHandler().post(callback);
                }
            }
        });
    }

    /**
     * 获取缓存条目列表
     *
     * @param param API请求参数
     * @param callRemote 是否直接调用API
     * @return 缓存条目列表
     * @throws DaoException 异常信息
     */
    @Override
    public List<T> list(Map<String, Object> param, boolean callRemote) throws DaoException {
        ListDataLayer<T> listDataLayer = getDefaultListDataLayer();
        listDataLayer.reset();
        bindParam(listDataLayer.getDataLayer());
        listDataLayer.applyParam(param);
        return listDataLayer.retrieveData(callRemote);
    }

    /**
     * The expire is read from CacheConfig each time a define is built, so a later setExpire
     * affects only defines built after it.
     */
    @Override
    protected DataSourceDefine newDetailDefine() {
        DataSourceDefine define = super.newDetailDefine();
        define.setExpire(getDefaultExpire());
        return define;
    }

    @Override
    protected DataSourceDefine newListDefine() {
        DataSourceDefine define = super.newListDefine();
        define.setExpire(getDefaultExpire());
        return define;
    }
}
