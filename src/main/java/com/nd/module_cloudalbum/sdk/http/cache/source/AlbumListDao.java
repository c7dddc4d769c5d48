/*
 * Fetches album lists for an owner through a shared, lazily created instance. listAlbums turns its
 * arguments into values for the URL template's variables and sends them through the inherited
 * detail path. It then unwraps the items of the single ResultGetAlbums that comes back. Both
 * define methods build the same template on the base URL plus "/albums", and both start from
 * newListDefine, so both carry the configured expire.
 */
package com.nd.module_cloudalbum.sdk.http.cache.source;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.http.cache.BaseCacheDao;
import com.nd.module_cloudalbum.sdk.http.request.ParamsBuilder;
import com.nd.module_cloudalbum.sdk.http.request.UrlBuilder;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Iterator;
import java.util.List;

/**
 * 相册列表相关请求方法。
 * <p/>
 * 此处仅需要实现API的具体URL地址即可，URL地址的组织使用{@link UrlBuilder}。<br/>
 * 参考方法：{@link #getDefaultDetailDefine}, {@link #getDefaultListDefine}<br/>
 * <p/>
 * 若API存在命名空间需要定义新的<code>DataSourceDefine</code>类，然后使用Builder构建URL，参见{@link AlbumListDao}。<br/>
 * 若存在层次结构的命名空间的，在new时使用新的命名空间，覆盖<code>buildNamespace<code/>。<br/>
 * 参考的<code>DataSourceDefine</code>属性设置，如以下属性，请酌情按需加入：
 * <p/>
 * <ul>
 * <li>有效期限：<code>setExpire</code></li>
 * <li>分页获取：<code>setPagesize</code></li>
 * </ul>
 */
public class AlbumListDao extends BaseCacheDao<ResultGetAlbums> {
    private static AlbumListDao instance;

    public AlbumListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Joins with commas and leaves no trailing separator: ["a", "b"] gives "a,b", and a null or
     * empty list gives "".
     */
    private String joinCategories(List<String> listCategories) {
        if (listCategories == null || listCategories.isEmpty()) {
            return "";
        } else {
            StringBuffer joinResult = new StringBuffer();
            Iterator<String> catetories = listCategories.iterator();

            while (catetories.hasNext()) {
                String string = catetories.next();
                joinResult.append(string);
                if (catetories.hasNext()) {
                    joinResult.append(",");
                }
            }

            return joinResult.toString();
        }
    }

    public static final AlbumListDao getInstance() {
        if (instance == null) {
            instance = new AlbumListDao();
        }

        return instance;
    }

    /**
     * 获取相册列表
     *
     * @param listCategories 相册分类
     * @param offset         列表偏移
     * @param limit          列表最大长度
     * @param owner          相册拥有者的身份信息
     * @param calllRemote    是否直接请求API
     * @return 相册信息列表
     */
    public List<Album> listAlbums(List<String> listCategories, int offset,
                                  int limit, AlbumOwner owner, boolean calllRemote)
            throws DaoException {
        // Most values carry their own "&name=" prefix. Categories ["a","b"] give "&category=a,b",
        // and offset 0 with limit 20 gives "&$offset=0" and "&$limit=20". "_album_id_" is always
        // null here. A null owner puts null in "_u_" rather than falling back to the current user.
        // The method returns null when getDetail yields no result.
        ResultGetAlbums albumList = getDetail(ParamsBuilder.create().put("_u_", owner == null ? null : ownerKey(owner))
                .put("_category_", listCategories == null || listCategories.isEmpty() ? null : ("&category=" + joinCategories(listCategories)))
                .put("_album_id_", null).put("_start_", "&$offset=" + offset)
                .put("_count_", "&$limit=" + limit).getParams(), calllRemote);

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
        // "_u_" is bound by name to the u query parameter, and the other four variables are
        // spliced in as their prefixed text. getDefaultListDefine below builds the identical
        // template.
        String url = UrlBuilder.create().setBase(getResourceUri())
                .addVariableParam("u", "_u_").addVariable("_start_")
                .addVariable("_count_").addVariable("_category_")
                .addVariable("_album_id_").build();
        return newListDefine().withApi(url);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        String url = UrlBuilder.create().setBase(getResourceUri())
                .addVariableParam("u", "_u_").addVariable("_start_")
                .addVariable("_count_").addVariable("_category_")
                .addVariable("_album_id_").build();
        return newListDefine().withApi(url);
    }

    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/albums";
    }
}
