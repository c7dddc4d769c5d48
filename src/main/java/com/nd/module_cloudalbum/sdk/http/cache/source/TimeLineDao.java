/*
 * Fetches an owner's photo timeline one page at a time through a shared, lazily created instance,
 * using the inherited detail path. getTimeLine carries out a forced refresh by clearing the detail
 * cache before the read. It pages by the id of the last photo already fetched. Both define methods
 * build the same template on the base URL plus "/timeline", with ext=true fixed.
 */
package com.nd.module_cloudalbum.sdk.http.cache.source;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.http.cache.BaseCacheDao;
import com.nd.module_cloudalbum.sdk.http.request.ParamsBuilder;
import com.nd.module_cloudalbum.sdk.http.request.UrlBuilder;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.ui.util.NetWorkUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

/**
 * 时间轴相关请求方法。
 * <p/>
 * 此处仅需要实现API的具体URL地址即可，URL地址的组织使用{@link UrlBuilder}。<br/>
 * 参考方法：{@link #getDefaultDetailDefine}, {@link #getDefaultListDefine}<br/>
 * <p/>
 * 若API存在命名空间需要定义新的<code>DataSourceDefine</code>类，然后使用Builder构建URL，参见{@link TimeLineDao}。<br/>
 * 若存在层次结构的命名空间的，在new时使用新的命名空间，覆盖<code>buildNamespace<code/>。<br/>
 * 参考的<code>DataSourceDefine</code>属性设置，如以下属性，请酌情按需加入：
 * <p/>
 * <ul>
 * <li>有效期限：<code>setExpire</code></li>
 * <li>分页获取：<code>setPagesize</code></li>
 * </ul>
 */
public class TimeLineDao extends BaseCacheDao<ResultGetTimeLine> {
    private static TimeLineDao instance;

    public TimeLineDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final TimeLineDao getInstance() {
        if (instance == null) {
            instance = new TimeLineDao();
        }

        return instance;
    }

    /**
     * 获取时间轴信息
     *
     * @param context     Context上下文
     * @param lastPhotoId 时间轴继续获取的最后一张相片Id
     * @param count       获取相片的数量
     * @param owner       时间轴拥有者的身份信息
     * @param callRemote  是否直接请求API
     * @return 时间轴信息
     */
    public ResultGetTimeLine getTimeLine(Context context, String lastPhotoId,
                                         String count, AlbumOwner owner, boolean callRemote) throws DaoException {
        // The refresh works by emptying the detail cache, not by passing callRemote on, since
        // getDetail below is always called with false. With no connection the cache is kept even
        // when callRemote is true.
        if (callRemote && NetWorkUtils.isNetConnect(context)) {
            // 如果有网络且强制刷新, 则请求网络, 删除缓存
            clearDetailCache();
        }

        // An empty lastPhotoId leaves "_offset_id_" null, while "p9" gives "&offset_id=p9". count
        // is passed unchanged and becomes the "$limit" query value. A null owner leaves "_u_"
        // null.
        ResultGetTimeLine items = getDetail(ParamsBuilder.create().put("_u_", owner == null ? null : ownerKey(owner))
                .put("_offset_id_", !TextUtils.isEmpty(lastPhotoId) ? ("&offset_id=" + lastPhotoId) : null)
                .put("_count_", count).getParams(), false);

        return items;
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
        // "_offset_id_" carries its own prefix, but "_count_" is bound to the "$limit" parameter
        // by name, so it takes the bare number. getDefaultListDefine builds the same template.
        String url = UrlBuilder.create().setBase(getResourceUri())
                .addVariableParam("u", "_u_").addVariableParam("$limit", "_count_").addVariable("_offset_id_")
                .addParam("ext", "true").build();
        return newListDefine().withApi(url);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        String url = UrlBuilder.create().setBase(getResourceUri())
                .addVariableParam("u", "_u_").addVariableParam("$limit", "_count_").addVariable("_offset_id_")
                .addParam("ext", "true").build();
        return newListDefine().withApi(url);
    }

    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/timeline";
    }
}
