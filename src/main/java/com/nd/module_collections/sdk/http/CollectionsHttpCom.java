package com.nd.module_collections.sdk.http;

import android.text.TextUtils;

import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.Session;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;
import com.nd.module_collections.sdk.model.result.ResultGetCatalogs;
import com.nd.module_collections.sdk.model.result.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.result.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.result.ResultPostSources;
import com.nd.module_collections.sdk.model.result.ResultTagList;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏服务（COLLECTIONS_ENVKEY）的请求：收藏的增删查、按来源查收藏状态和收藏者、标签、收藏夹及其中的收藏、内容服务会话。
 * 请求以当前用户的 UC 身份发出
 */
public final class CollectionsHttpCom {

    private CollectionsHttpCom() {
    }

    /** 收藏服务上的地址，query 为已编码的参数（可为空） */
    private static ClientResource resource(String path, Query query) {
        String url = CollectionsConfig.INSTANCE.getHostUrl() + path;
        if (query != null && query.length() > 0) {
            url += "?" + query;
        }
        return new ClientResource(url);
    }

    public static Session getSession() throws DaoException {
        try {
            return resource("/sessions", null).post("{}", Session.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public static Favorite postAddFavorite(Favorite favorite) throws ResourceException {
        return resource("/favorites", null).post(favorite, Favorite.class);
    }

    public static void deleteFavorite(String favId) throws ResourceException {
        resource("/favorites/" + encode(favId), null).delete();
    }

    /** 一组来源（最多 50 个）在当前用户收藏里的状态 */
    public static ResultPostSources postSources(List<String> sourceIds) throws ResourceException {
        JSONObject body = new JSONObject();
        try {
            body.put("source_ids", new JSONArray(sourceIds));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return resource("/favorites/sources", null).post(body.toString(), ResultPostSources.class);
    }

    /** 收藏了某个来源的用户 */
    public static ResultGetUsersBySourceId getUsersBySourceId(String sourceId, int offset, int limit, String orderBy)
            throws ResourceException {
        Query query = new Query().add("source_id", sourceId).add("offset", offset).add("limit", limit)
                .add("orderby", orderBy);
        return resource("/favorites/users", query).get(ResultGetUsersBySourceId.class);
    }

    /** 当前用户的收藏，可按类型和用户过滤 */
    public static ResultGetFavoriteList getFavoriteList(String type, String uid, int offset, int limit)
            throws ResourceException {
        Query query = new Query().add("content_type", type).add("uid", uid).add("offset", offset).add("limit", limit);
        return resource("/favorites", query).get(ResultGetFavoriteList.class);
    }

    /** 带某个标签的收藏 */
    public static ResultGetFavoriteList getFavoriteListByTag(String tag, int offset, int limit) throws ResourceException {
        Query query = new Query().add("tags", tag).add("offset", offset).add("limit", limit);
        return resource("/favorites", query).get(ResultGetFavoriteList.class);
    }

    /** 按关键字、标签和来源查找收藏 */
    public static ResultGetFavoriteList getFavoriteList(String keyword, List<String> tags, List<String> sourceIds,
                                                        int offset, int limit) throws ResourceException {
        Query query = new Query().add("keyword", keyword).add("tags", join(tags)).add("source_ids", join(sourceIds))
                .add("offset", offset).add("limit", limit);
        return resource("/favorites", query).get(ResultGetFavoriteList.class);
    }

    /** 某个用户的收藏，可按收藏夹和类型过滤 */
    public static ResultGetFavoriteList getFavoriteList(String userId, String catalogId, List<String> contentTypes,
                                                        GetFavoritesOrder order, int offset, int limit)
            throws ResourceException {
        return getFavoriteList(userId, catalogId, join(contentTypes), null, null, order, offset, limit);
    }

    /** 某个用户的收藏，可按收藏夹、类型、标签和关键字过滤 */
    public static ResultGetFavoriteList getFavoriteList(String userId, String catalogId, String contentType,
                                                        List<String> tags, String keyword, GetFavoritesOrder order,
                                                        int offset, int limit) throws ResourceException {
        Query query = new Query().add("uid", userId).add("catalog_id", catalogId).add("content_type", contentType)
                .add("tags", join(tags)).add("keyword", keyword).add("orderby", order == null ? null : order.getValue())
                .add("offset", offset).add("limit", limit);
        return resource("/favorites", query).get(ResultGetFavoriteList.class);
    }

    /** 供其他组件查询的收藏列表，原样返回服务的 JSON（total、items） */
    public static JSONObject getFavoriteListDispose(String[] tags, String keyword, String type, String source,
                                                    String sourceId, int offset, int limit, String orderBy)
            throws ResourceException, JSONException {
        Query query = new Query().add("tags", tags == null ? null : TextUtils.join(",", tags)).add("keyword", keyword)
                .add("content_type", type).add("source", source).add("source_id", sourceId)
                .add("offset", offset).add("limit", limit).add("orderby", orderBy);
        String json = resource("/favorites", query).get();
        return TextUtils.isEmpty(json) ? null : new JSONObject(json);
    }

    /** 当前用户的标签，name 不为空时只取以它开头的 */
    public static ResultTagList getUserFavoriteTag(String name, int offset, int limit) throws ResourceException {
        Query query = new Query().add("name", name).add("offset", offset).add("limit", limit);
        return resource("/tags", query).get(ResultTagList.class);
    }

    public static ResultTagList getTagList() throws ResourceException {
        return resource("/tags", null).get(ResultTagList.class);
    }

    /** 给收藏（多个 fav_id 以逗号分隔）加上标签 */
    public static Favorite addFavoriteTag(String favIds, List<String> tags) throws ResourceException {
        return editFavoriteTag(favIds, tags, null);
    }

    /** 给收藏（多个 fav_id 以逗号分隔）加上和去掉标签，返回第一个收藏 */
    public static Favorite editFavoriteTag(String favIds, List<String> addTags, List<String> deleteTags)
            throws ResourceException {
        JSONObject body = new JSONObject();
        try {
            body.put("fav_ids", new JSONArray(split(favIds)));
            body.put("add_tags", new JSONArray(addTags == null ? new ArrayList<String>() : addTags));
            body.put("del_tags", new JSONArray(deleteTags == null ? new ArrayList<String>() : deleteTags));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return resource("/favorites/tags", null).patch(body.toString(), Favorite.class);
    }

    public static Catalog addCatalog(Catalog catalog) throws ResourceException {
        return resource("/catalogs", null).post(catalog, Catalog.class);
    }

    public static Catalog editCatalog(String catalogId, Catalog catalog) throws ResourceException {
        return resource("/catalogs/" + encode(catalogId), null).put(catalog, Catalog.class);
    }

    /** 一页收藏夹；source 不为空时只取这个来源的（CatalogPresenter2 的调用者都传来源） */
    public static ResultGetCatalogs getCatalogs(String userId, String source, boolean withSize, int offset, int limit)
            throws ResourceException {
        Query query = new Query().add("uid", userId).add("source", source).add("with_size", String.valueOf(withSize))
                .add("offset", offset).add("limit", limit);
        return resource("/catalogs", query).get(ResultGetCatalogs.class);
    }

    public static void deleteCatalogs(List<String> catalogIds) throws ResourceException {
        resource("/catalogs", new Query().add("ids", join(catalogIds))).delete();
    }

    /** 收藏夹里的收藏 */
    public static ResultGetFavoriteList getCatalogFavorites(String catalogId, GetFavoritesOrder order, int offset, int limit)
            throws ResourceException {
        Query query = new Query().add("orderby", order == null ? null : order.getValue()).add("offset", offset)
                .add("limit", limit);
        return resource("/catalogs/" + encode(catalogId) + "/favorites", query).get(ResultGetFavoriteList.class);
    }

    /** 把收藏移出收藏夹 */
    public static void patchCatalogTruncate(String catalogId, List<Long> favIds) throws ResourceException {
        resource("/catalogs/" + encode(catalogId) + "/actions/truncate", null).patch(favIdsBody(favIds));
    }

    /** 把收藏从一个收藏夹移到另一个 */
    public static void patchCatalogTransfer(String fromCatalogId, String toCatalogId, List<Long> favIds)
            throws ResourceException {
        resource("/catalogs/" + encode(fromCatalogId) + "/actions/transfer",
                new Query().add("to", toCatalogId)).patch(favIdsBody(favIds));
    }

    private static String favIdsBody(List<Long> favIds) {
        JSONObject body = new JSONObject();
        try {
            body.put("fav_ids", new JSONArray(favIds));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body.toString();
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    private static String join(List<String> values) {
        return values == null || values.isEmpty() ? null : TextUtils.join(",", values);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 请求参数，空值不加入 */
    private static final class Query {
        private final StringBuilder mBuf = new StringBuilder();

        Query add(String key, Object value) {
            if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                if (mBuf.length() > 0) {
                    mBuf.append('&');
                }
                mBuf.append(key).append('=').append(encode(String.valueOf(value)));
            }
            return this;
        }

        int length() {
            return mBuf.length();
        }

        @Override
        public String toString() {
            return mBuf.toString();
        }
    }
}
