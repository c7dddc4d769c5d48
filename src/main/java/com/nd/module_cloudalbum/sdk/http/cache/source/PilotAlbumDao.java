/*
 * Fetches the albums shown for a given pilot album section through a shared, lazily created
 * instance. listPilotAlbums binds the owner and an optional pilot album id and sends them through
 * the inherited detail path. It then unwraps the items of the returned ResultGetPilotAlbumList.
 * Both define methods build the same template on the base URL plus "/pilot/albums/present". They
 * start from newListDefine, so the configured expire applies.
 */
package com.nd.module_cloudalbum.sdk.http.cache.source;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.http.cache.BaseCacheDao;
import com.nd.module_cloudalbum.sdk.http.request.ParamsBuilder;
import com.nd.module_cloudalbum.sdk.http.request.UrlBuilder;
import com.nd.module_cloudalbum.sdk.model.ResultGetPilotAlbumList;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;

/**
 * 相册列表相关请求方法。
 * <p/>
 * 此处仅需要实现API的具体URL地址即可，URL地址的组织使用{@link UrlBuilder}。<br/>
 * 参考方法：{@link #getDefaultDetailDefine}, {@link #getDefaultListDefine}<br/>
 * <p/>
 * 若API存在命名空间需要定义新的<code>DataSourceDefine</code>类，然后使用Builder构建URL，参见{@link PilotAlbumDao}。<br/>
 * 若存在层次结构的命名空间的，在new时使用新的命名空间，覆盖<code>buildNamespace<code/>。<br/>
 * 参考的<code>DataSourceDefine</code>属性设置，如以下属性，请酌情按需加入：
 * <p/>
 * <ul>
 * <li>有效期限：<code>setExpire</code></li>
 * <li>分页获取：<code>setPagesize</code></li>
 * </ul>
 */
public class PilotAlbumDao extends BaseCacheDao<ResultGetPilotAlbumList> {

    private static PilotAlbumDao instance;

    public PilotAlbumDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final PilotAlbumDao getInstance() {
        if (instance == null) {
            instance = new PilotAlbumDao();
        }

        return instance;
    }

    /**
     * 获取首页相册信息
     *
     * @param pilotAlbumId 首页板块
     * @param owner        拥有者(相册)
     * @param calllRemote  是否直接请求API
     * @return 首页相册信息
     */
    public ArrayList<PilotAlbumExt> listPilotAlbums(String pilotAlbumId,
                                                    AlbumOwner owner, boolean calllRemote) throws DaoException {
        // A null or empty pilotAlbumId gives null for "_pilot_album_id_", while "p1" gives
        // "&pilot_album_id=p1". A null owner leaves "_u_" null. The method returns null when
        // getDetail yields nothing.
        ResultGetPilotAlbumList albumList = getDetail(ParamsBuilder.create().put("_u_", owner == null ? null : ownerKey(owner))
                .put("_pilot_album_id_",
                        TextUtils.isEmpty(pilotAlbumId) ? null : ("&pilot_album_id=" + pilotAlbumId)).getParams(), calllRemote);

        return albumList != null ? albumList.getItems() : null;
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
        // "_u_" becomes the u query parameter, and "_pilot_album_id_" is inserted as its prefixed
        // text. getDefaultListDefine builds the same template.
        String url = UrlBuilder.create().setBase(getResourceUri())
                .addVariableParam("u", "_u_").addVariable("_pilot_album_id_").build();
        return newListDefine().withApi(url);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        String url = UrlBuilder.create().setBase(getResourceUri())
                .addVariableParam("u", "_u_").addVariable("_pilot_album_id_").build();
        return newListDefine().withApi(url);
    }

    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/pilot/albums/present";
    }
}
