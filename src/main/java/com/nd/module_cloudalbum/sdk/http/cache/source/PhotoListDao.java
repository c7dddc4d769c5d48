/*
 * Fetches the photos of one album through the framework's paged list path. Each instance is tied
 * to the album id given at construction. Its cache namespace adds the user id and that album id,
 * so each album and user has a separate cache. listPhotos binds the owner and ordering, wraps the
 * caller's listener and starts the list. The wrapper marks the first page as loaded once done
 * fires, and nextPage refuses to run until then.
 */
package com.nd.module_cloudalbum.sdk.http.cache.source;

import android.os.Handler;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.http.cache.BaseCacheDao;
import com.nd.module_cloudalbum.sdk.http.request.ParamsBuilder;
import com.nd.module_cloudalbum.sdk.http.request.UrlBuilder;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.List;
import java.util.Map;

/**
 * 相片列表相关请求方法。
 * <p/>
 * 此处仅需要实现API的具体URL地址即可，URL地址的组织使用{@link UrlBuilder}。<br/>
 * 参考方法：{@link #getDefaultDetailDefine}, {@link #getDefaultListDefine}<br/>
 * <p/>
 * 若API存在命名空间需要定义新的<code>DataSourceDefine</code>类，然后使用Builder构建URL，参见{@link PhotoListDao}。<br/>
 * 若存在层次结构的命名空间的，在new时使用新的命名空间，覆盖<code>buildNamespace<code/>。<br/>
 * 参考的<code>DataSourceDefine</code>属性设置，如以下属性，请酌情按需加入：
 * <p/>
 * <ul>
 * <li>有效期限：<code>setExpire</code></li>
 * <li>分页获取：<code>setPagesize</code></li>
 * </ul>
 */
public class PhotoListDao extends BaseCacheDao<PhotoExt> {
    /**
     * Album id bound into both URL templates and the namespace; it is set only in the constructor.
     */
    private String albumId;
    /**
     * Only ever set to true, by the wrapping listener's done; nextPage checks it.
     */
    private boolean firstPageLoaded = false;

    public PhotoListDao(String albumId) {
        // super(false) skips the base namespace step, because the overridden buildNamespace reads
        // albumId, which is still null while the base constructor runs. The same step is repeated
        // below once albumId is set.
        super(false);
        this.albumId = albumId;

        if (getApi() != null) {
            // init namespace
            Api api = getApi();
            api.ns = buildNamespace(api);

            setApi(api);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String buildNamespace(Api api) {
        if (api == null) {
            return null;
        }

        // With ns "photos", user id "1001" and album "a1" the namespace is "photos_1001_album_a1".
        return api.ns + "_" + ImUtil.getCurrentUidStr() + "_album_" + albumId;
    }

    /**
     * 获取相片列表信息
     *
     * @param photosType  分组类型
     * @param photosOrder 排序类型
     * @param listener    异步调用回调方法定义
     * @param owner       相册拥有者的身份信息
     * @param calllRemote 是否直接请求API
     */
    public void listPhotos(final IListDataRetrieveListener<PhotoExt> listener, OrderTypePhotos.PhotosType photosType,
                           OrderTypePhotos.OrderType photosOrder, AlbumOwner owner, boolean calllRemote)
            throws DaoException {
        // "_order_by_" is null unless both type and order are given; a null owner leaves "_u_"
        // null.
        Map<String, Object> param = ParamsBuilder.create()
                .put("_u_", owner == null ? null : ownerKey(owner))
                .put("_order_by_", (photosType == null || photosOrder == null)
                        ? null : OrderTypePhotos.getType(photosType, photosOrder)).getParams();

        this.list(new IListDataRetrieveListener<PhotoExt>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void done() {
                if (null != listener) {
                    listener.done();
                }

                // Set only after the caller's done returns, so a nextPage call made from inside
                // that done still throws.
                firstPageLoaded = true;
            }

            @Override
            public Handler getCallBackLooperHandler() {
                // Without a caller listener, null is returned as the callback handler.
                return listener != null ? listener.getCallBackLooperHandler() : null;
            }

            @Override
            public void onCacheDataRetrieve(List<PhotoExt> cacheData, Map<String, Object> paramObject, boolean b) {
                if (null != listener) {
                    listener.onCacheDataRetrieve(cacheData, paramObject, b);
                }
            }

            @Override
            public void onException(Exception exception) {
                if (null != listener) {
                    listener.onException(exception);
                }
            }

            @Override
            public void onServerDataRetrieve(List<PhotoExt> serverData, Map<String, Object> paramObject) {
                if (null != listener) {
                    listener.onServerDataRetrieve(serverData, paramObject);
                }
            }
        },
                param,
                calllRemote
        );
    }

    /**
     * 获取默认的条目列表资源地址
     * <p/>
     * 包含:
     * <p/>
     * <ul>
     * <li>URL模板</li>
     * <li>可选的命名空间</li>
     * <li>可选的缓存期限</li>
     * <li>可选的分页大小</li>
     * </ul>
     *
     * @return DataSourceDefine 资源地址对应的DataSource定义
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        String url = UrlBuilder.create().setBase(getResourceUri())
                .addVariableParam("u", "_u_").addParam("album_id", albumId).addVariable("_photo_id_")
                .addVariable("_order_by_").addVariable("_start_").addVariable("_count_").build();
        return newListDefine().withApi(url);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Offset and limit are bound to the variables "__start" and "__count", which listPhotos
        // never sets itself. Pages hold 50 items.
        String url = UrlBuilder.create().setBase(getResourceUri())
                .addVariableParam("u", "_u_").addParam("album_id", albumId).addVariableParam("order_by", "_order_by_")
                .addVariableParam("$offset", "__start").addVariableParam("$limit", "__count").build();
        return newListDefine().withApi(url).withPagesize(50);
    }

    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/photos/exts";
    }

    @Override
    public void nextPage(IListDataRetrieveListener<PhotoExt> listener) {
        // Throws IllegalArgumentException until a list started on this instance has reported done.
        if (!firstPageLoaded) {
            throw new IllegalArgumentException("You should call [firstPage] FIRST");
        } else {
            super.nextPage(listener);
        }
    }

}
