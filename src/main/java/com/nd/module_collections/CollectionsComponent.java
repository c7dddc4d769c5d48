/*
 * Connects the favorites feature to the app-factory host. The host reaches it through page names,
 * which getPage, goPage and goPageForResult match case-insensitively to activities, and through
 * event names, which registerComponentEvents pairs with the names of methods in this class. Each
 * event method takes a MapScriptable of parameters and answers with a MapScriptable holding keys
 * such as result, error, total, items or fav_id. The methods for the newer events
 * (batchGetCollectionSync, deleteCollectionSync, saveCollectionSync) forward to mBridge, which
 * onInit creates, so they do nothing before onInit has run. afterInit reads the component config
 * into static flags before it registers the events.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FavoriteStatus;
import com.nd.module_collections.sdk.bean.FavoriteUsers;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.result.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.result.ResultPostSources;
import com.nd.module_collections.sdk.model.result.ResultTagList;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.sdk.util.JsonUtil;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSelectActivity;
import com.nd.module_collections.ui.activity.catalog.CollectionsCatalogActivity;
import com.nd.module_collections.ui.activity.catalog.CollectionsCatalogFavoritesActivity;
import com.nd.module_collections.ui.activity.catalog.CollectionsSelectCatalogDialogActivity;
import com.nd.module_collections.ui.activity.debug.CollectionDebugActivity;
import com.nd.module_collections.ui.fragment.dic.CollectionsDictFragment;
import com.nd.module_collections.ui.utils.CollectionsManager;
import com.nd.module_collections.ui.utils.FavoriteUtils;
import com.nd.module_collections.ui.utils.LinkOpener;
import com.nd.module_collections.ui.utils.webview.EventRouter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionsComponent extends ComponentBase {

    public static final String COLLECTIONS_COMPONENT_ID = "com.nd.social.collection";

    /**
     * Page names. getPage resolves only the list, send and debug pages, goPage opens the list and
     * both catalog pages, and goPageForResult handles the send and catalog dialog pages.
     */
    public static final String PAGE_COLLECTIONS_LIST = "collection_main_page";
    public static final String PAGE_COLLECTIONS_SEND = "collection_send_page";
    public static final String PAGE_COLLECTIONS_DEBUG = "collection_debug_page";
    public static final String PAGE_COLLECTIONS_CATALOG = "collection_catalog_page";
    public static final String PAGE_COLLECTIONS_CATALOG_DIALOG = "collection_catalog_dialog_page";
    public static final String PAGE_COLLECTIONS_DIC_COLLECTION_LIST = "collection_dic_collection_list_page";
    /**
     * Event names as the host raises them. registerComponentEvents passes each one it registers
     * together with one of the DISPOSE_ strings below.
     */
    public static final String EVENT_IMS_MESSAGE_FORWARD = "event_ims_message_forward";
    public static final String EVENT_SAVE_TO_COLLECTION = "collection_save_event";
    public static final String EVENT_SAVE_TO_COLLECTION_SYNC = "collection_save_event_sync";
    public static final String EVENT_ADD_TO_COLLECTION = "collection_add_event";
    public static final String EVENT_ADD_TO_COLLECTION_SYNC = "collection_add_event_sync";
    public static final String EVENT_DELETE_COLLECTION = "collection_delete_event";
    public static final String EVENT_COLLECTION_BATCH_GET_EVENT = "collection_batch_get_event";
    public static final String EVENT_GET_TAG_LIST = "get_tag_list_event";
    public static final String EVENT_COLLECTION_GET_STAFF = "collection_get_staff_event";
    public static final String EVENT_REMOVE_FAVORTTE_TAG = "remove_favorite_tag_event";
    public static final String EVENT_COLLECTIONS_FORWARD = "forward_from_other_module";
    public static final String EVENT_COLLECTION_BATCH_GET_EVENT_SYNC_NEW = "collection_batch_get_event_sync_new";
    public static final String EVENT_ADD_TO_COLLECTION_SYNC_NEW = "collection_add_event_sync_new";
    public static final String EVENT_COLLECTION_GET_FAVORITES_SYNC = "collection_get_favorites_event_sync";
    public static final String EVENT_DELETE_COLLECTION_SYNC_NEW = "collection_delete_event_sync_new";
    public static final String EVENT_CREATE_DICTIONARY_COLLECTION_FRAGMENT = "collection_create_dictionary_fragment_event_sync";
    public static final String EVENT_COLLECTION_CATALOG_BADGE = "collection_catalog_badge_event";//是否显示收藏目录小红点
    public static final String EVENT_COLLECTION_CATALOG_FAVORITE_LIST_REFRESH = "collection_catalog_favorite_list_refresh_event";//刷新收藏首页下的列表
    private static final String TAG = "CollectionsComponent";
    /**
     * Config property keys read in afterInit. tag_enable and type_enable default to true when
     * absent, and webp_enable defaults to false.
     */
    private static final String PROPERTY_TAG_ENABLE = "tag_enable";
    private static final String PROPERTY_TYPE_ENABLE = "type_enable";
    private static final String PROPERTY_WEBP_ENABLE = "webp_enable";
    /**
     * Each DISPOSE_ string is spelled exactly like a method of this class, and registerEvent hands
     * it to the host with its event name. Renaming one of those methods therefore needs the
     * matching string changed too.
     */
    public static final String DISPOSE_REFRESH_CATALOG_FAVORITE_LIST = "refreshCatalogFavoriteList";
    public static final String DISPOSE_ADD_COLLECTION = "addToCollection";
    public static final String DISPOSE_ADD_COLLECTION_SYNC = "addToCollectionSync";
    public static final String DISPOSE_DELETE_COLLECTION = "deleteCollectionEvent";
    public static final String DISPOSE_GET_STAFF_COLLECTION = "getStaffCollection";
    public static final String DISPOSE_BATCH_GET_COLLECTION = "batchGetCollection";
    public static final String DISPOSE_REMOVE_FAVORITE_TAG = "removeFavoriteTag";
    public static final String DISPOSE_SAVE_COLLECTION_SYNC = "saveToCollectionSync";
    public static final String DISPOSE_GET_TAG_LIST = "getTagList";
    public static final String DISPOSE_SAVE_COLLECTION_SYNC_NEW = "saveCollectionSync";
    public static final String DISPOSE_BATCH_GET_COLLECTION_SYNC_NEW = "batchGetCollectionSync";
    public static final String DISPOSE_GET_COLLECTION_FAVORITES = "getCollectionFavorites";
    public static final String DISPOSE_DELETE_COLLECTION_SYNC_NEW = "deleteCollectionSync";
    public static final String DISPOSE_SAVE_COLLECTION = "saveToCollection";
    public static final String DISPOSE_CREATE_DICTIONARY_FRAGMENT = "createDictionaryFragment";
    public static final String DISPOSE_HAS_CATALOG_BADGE = "hasCatalogBadge";//是否显示收藏目录小红点

    /**
     * Set in onInit and null until then. onDestroy and the three forwarding methods check it
     * before every use.
     */
    private CollectionsComponentBridge mBridge;

    /**
     * 收藏目录小红点
     *
     * @return 是否显示小红点 true 显示 false 不显示
     */
    public static MapScriptable hasCatalogBadge(Context context, MapScriptable msPara) {
        // The flag comes straight from CatalogBadgeDao. The answer map holds only the key result.
        boolean hasBadge = CatalogBadgeDao.getInstance().queryNewState();
        MapScriptable ms = new MapScriptable();
        ms.put("result", hasBadge);
        return ms;
    }

    /**
     * 非同步方法，刷新收藏目录下的展示列表
     */
    public static MapScriptable refreshCatalogFavoriteList(Context context, MapScriptable msPara) {
        // Listeners on the bus do the refreshing, so nothing is returned and the map is empty.
        EventBus.postEvent("EVENT_CATALOG_FAVORITES_DATA_CHANGED");
        return new MapScriptable();
    }

    /**
     * Forwards the whole parameter map to FavoriteOperator.batchGetBySid and rewrites each
     * FavoriteStatus into a JSON object with fav_id, source_id and count. A null reply leaves the
     * map empty. A failure adds only error and no result key, so callers must test for error
     * rather than result.
     */
    public static MapScriptable batchGetCollection(final Context context, final MapScriptable params) {
        MapScriptable result = new MapScriptable();
        try {
            ResultPostSources resultPostSources = FavoriteOperator.batchGetBySid(params);
            if (resultPostSources != null) {
                JSONArray itemArray = new JSONArray();
                List<FavoriteStatus> itemlist = resultPostSources.getList();
                for (FavoriteStatus status : itemlist) {
                    JSONObject itemOjb = new JSONObject();
                    itemOjb.put("fav_id", status.getFav_id());
                    itemOjb.put("source_id", status.getSource_id());
                    itemOjb.put("count", status.getCount());
                    itemArray.put(itemOjb);
                }
                // total is taken from the server reply, not from the size of items, so it may
                // differ from the number of entries returned.
                result.put("total", resultPostSources.getTotal());
                result.put("items", itemArray);
            }
        } catch (ResourceException e) {
            Log.w(TAG, "batchGetCollection   " + e.getMessage());
            result.put("error", e.getMessage());
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage().toString());
            result.put("error", e.getMessage());
        }
        return result;
    }

    /**
     * Builds a filtered, paged list query from optional parameters and answers with the server's
     * raw total and items, or with result false and error.
     */
    public static MapScriptable getCollectionFavorites(final Context context, final MapScriptable params) {
        MapScriptable result = new MapScriptable();
        try {
            String[] tags = null;
            String keyWord = null;
            String type = null;
            String source = null;
            String sourceId = null;
            int offset = 0;
            int limit = 20;
            String orderBy = null;
            // Each key is read only when its value has the expected Java type. Any other type
            // silently keeps the default: offset 0, limit 20 and null for the rest. For example,
            // an offset passed as Long 10 stays 0 because only Integer is accepted, and tags
            // passed as a List stays null because only String[] is accepted.
            if (params != null && !params.isEmpty()) {
                if ((params.containsKey("tags"))
                        && ((params.get("tags") instanceof String[]))) {
                    tags = (String[]) params.get("tags");
                }
                if ((params.containsKey("keyword"))
                        && ((params.get("keyword") instanceof String))) {
                    keyWord = (String) params.get("keyword");
                }
                if ((params.containsKey("type"))
                        && ((params.get("type") instanceof String))) {
                    type = (String) params.get("type");
                }
                if ((params.containsKey("source"))
                        && ((params.get("source") instanceof String))) {
                    source = (String) params.get("source");
                }
                if ((params.containsKey("source_id"))
                        && ((params.get("source_id") instanceof String))) {
                    sourceId = (String) params.get("source_id");
                }
                if ((params.containsKey("offset"))
                        && ((params.get("offset") instanceof Integer))) {
                    offset = ((Integer) params.get("offset")).intValue();
                }
                if ((params.containsKey("limit"))
                        && ((params.get("limit") instanceof Integer))) {
                    limit = ((Integer) params.get("limit")).intValue();
                }
                if ((params.containsKey("orderby"))
                        && ((params.get("orderby") instanceof String))) {
                    orderBy = (String) params.get("orderby");
                }
            }
            // total and items are copied over unchanged and only when present. A reply that has
            // neither yields an empty map with no result key.
            JSONObject resJsonObj = CollectionsHttpCom.getFavoriteListDispose(tags, keyWord,
                    type, source, sourceId, offset, limit, orderBy);
            if (resJsonObj != null) {
                if (resJsonObj.has("total")) {
                    result.put("total", resJsonObj.get("total"));
                }
                if (resJsonObj.has("items")) {
                    result.put("items", resJsonObj.get("items"));
                }
            } else {
                // A null reply is the one case that reports failure without an exception.
                result.put("result", false);
                result.put("error", "Get collection favorites failure");
            }
        } catch (ResourceException e) {
            ThrowableExtension.printStackTrace(e);
            String message = "Get collection favorites failure";
            // A non-empty message from the server's extra error info wins. Otherwise the fixed
            // failure text is used.
            if (null != e && null != e.getExtraErrorInfo() && !TextUtils.isEmpty(e.getExtraErrorInfo().getMessage())) {
                message = e.getExtraErrorInfo().getMessage();
            }
            result.put("result", false);
            result.put("error", message);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            String message = "Get collection favorites failure";
            if (null != e) {
                message = e.getMessage();
            }
            result.put("result", false);
            result.put("error", message);
        }
        return result;
    }

    public static MapScriptable deleteCollectionEvent(Context context, MapScriptable params) {
        MapScriptable result = new MapScriptable();
        boolean deleted;
        try {

            // The fav_id may arrive as Integer, Long or String. Any other type, or a missing key,
            // leaves favId at -1, and the call then reports result false with no error text. A
            // numeric string is parsed. A non-numeric string throws NumberFormatException, which
            // the catch below turns into an error entry.
            Object obj = params.get("fav_id");
            long favId = -1;
            if ((obj instanceof Integer)) {
                favId = Long.parseLong(String.valueOf(obj));
            } else if ((obj instanceof Long)) {
                favId = ((Long) obj).longValue();
            } else if ((obj instanceof String)) {
                favId = Long.parseLong((String) obj);
            }

            // A parsed id is passed on as its decimal text. For example, Integer 42 becomes "42"
            // and the string "007" becomes "7".
            if (favId != -1) {
                deleted = FavoriteOperator.deleteFavorite(String.valueOf(favId));
            } else {
                deleted = false;
            }

        } catch (Exception ex) {
            Log.w(TAG, "deleteCollectionEvent   " + ex.getMessage().toString());
            result.put("result", false);
            result.put("error", ex.getMessage());
            return result;
        }

        result.put("result", deleted);
        return result;
    }

    /**
     * Lists the users who favorited a source. The whole parameter map is passed to
     * FavoriteOperator.getUsersBySourceId, and the answer has total and items of {fav_id,
     * user_id}. Null replies and failures follow the same pattern as batchGetCollection: an empty
     * map, or error with no result key.
     */
    public static MapScriptable getStaffCollection(Context context, MapScriptable params) {
        MapScriptable result = new MapScriptable();
        try {
            ResultGetUsersBySourceId resultGetUsers = FavoriteOperator.getUsersBySourceId(params);
            if (resultGetUsers != null) {
                JSONArray jsonArray = new JSONArray();
                List<FavoriteUsers> listUsers = resultGetUsers.getList();
                for (FavoriteUsers u : listUsers) {
                    JSONObject obj = new JSONObject();
                    obj.put("fav_id", u.getFav_id());
                    obj.put("user_id", u.getUser_id());
                    jsonArray.put(obj);
                }
                result.put("total", resultGetUsers.getTotal());
                result.put("items", jsonArray);
            }
        } catch (ResourceException e) {
            Log.w(TAG, "getStaffCollection   " + e.getMessage().toString());
            result.put("error", e.getMessage());
        } catch (JSONException j) {
            Log.w(TAG, "getStaffCollection   " + j.getMessage().toString());
            result.put("error", j.getMessage());
        }
        return result;
    }

    /**
     * Unlike the other event methods, this one takes no Context. items holds the list object
     * returned by the operator as it is, not a JSONArray.
     */
    public static MapScriptable getTagList(MapScriptable params) {
        MapScriptable result = new MapScriptable();
        try {
            ResultTagList tagList = FavoriteOperator.getTagList();
            result.put("total", tagList.getTotal());
            result.put("items", tagList.getList());
        } catch (ResourceException e) {
            Log.w(TAG, "getTagList   " + e.getMessage().toString());
            result.put("result", false);
            result.put("error", e.getMessage());

        }
        return result;
    }

    /**
     * Takes the tag off the favorite fav_id. The map carries result true, or result false and the
     * error message.
     */
    public static MapScriptable removeFavoriteTag(Context context, MapScriptable params) {
        MapScriptable result = new MapScriptable();
        try {
            // String.valueOf turns a missing fav_id or tag into the text "null" rather than
            // failing. The tag is sent as a one-element list in the third argument, with null in
            // the second.
            CollectionsHttpCom.editFavoriteTag(String.valueOf(params.get("fav_id")), null,
                    Arrays.asList(String.valueOf(params.get("tag"))));
            result.put("result", true);
        } catch (ResourceException e) {
            Log.w(TAG, "removeFavoriteTag   " + e.getMessage());
            result.put("result", false);
            result.put("error", e.getMessage());
        }
        return result;
    }

    /**
     * Registers the event-to-method pairs with the host unless the component config turns on
     * lazy_init or lazy_init_android. With either flag set, this method registers nothing. Without
     * a config manager or config bean, registration goes ahead.
     */
    private void registerComponentEvents(Context context, String id) {
        boolean isAsync = false;
        IConfigManager configMgr = AppFactory.instance().getConfigManager();
        if (configMgr != null) {
            IConfigBean configBean = configMgr.getComponentConfigBean(id);
            if (configBean != null) {
                if (configBean.getPropertyBool("lazy_init", false) || configBean.getPropertyBool("lazy_init_android", false)) {
                    isAsync = true;
                }
            }
        }

        Log.i("CompLoad", "收藏 组件 :: 是否开启延迟加载-->" + isAsync);
        if (!isAsync) {
            AppFactory.instance().registerEvent(context, EVENT_SAVE_TO_COLLECTION, id, DISPOSE_SAVE_COLLECTION, true);
            AppFactory.instance().registerEvent(context, EVENT_SAVE_TO_COLLECTION_SYNC, id, DISPOSE_SAVE_COLLECTION_SYNC, true);
            AppFactory.instance().registerEvent(context, EVENT_ADD_TO_COLLECTION, id, DISPOSE_ADD_COLLECTION, true);
            AppFactory.instance().registerEvent(context, EVENT_ADD_TO_COLLECTION_SYNC, id, DISPOSE_ADD_COLLECTION_SYNC, true);
            AppFactory.instance().registerEvent(context, EVENT_DELETE_COLLECTION, id, DISPOSE_DELETE_COLLECTION, true);
            AppFactory.instance().registerEvent(context, EVENT_COLLECTION_BATCH_GET_EVENT, id, DISPOSE_BATCH_GET_COLLECTION, true);
            AppFactory.instance().registerEvent(context, EVENT_COLLECTION_GET_STAFF, id, DISPOSE_GET_STAFF_COLLECTION, true);
            AppFactory.instance().registerEvent(context, EVENT_REMOVE_FAVORTTE_TAG, id, DISPOSE_REMOVE_FAVORITE_TAG, true);
            AppFactory.instance().registerEvent(context, EVENT_GET_TAG_LIST, id, DISPOSE_GET_TAG_LIST, true);

            AppFactory.instance().registerEvent(context, EVENT_ADD_TO_COLLECTION_SYNC_NEW, id, DISPOSE_SAVE_COLLECTION_SYNC_NEW, true);
            AppFactory.instance().registerEvent(context, EVENT_DELETE_COLLECTION_SYNC_NEW, id, DISPOSE_DELETE_COLLECTION_SYNC_NEW, true);
            AppFactory.instance().registerEvent(context, EVENT_COLLECTION_BATCH_GET_EVENT_SYNC_NEW, id, DISPOSE_BATCH_GET_COLLECTION_SYNC_NEW, true);
            AppFactory.instance().registerEvent(context, EVENT_COLLECTION_GET_FAVORITES_SYNC, id, DISPOSE_GET_COLLECTION_FAVORITES, true);
            AppFactory.instance().registerEvent(context, EVENT_CREATE_DICTIONARY_COLLECTION_FRAGMENT, id, DISPOSE_CREATE_DICTIONARY_FRAGMENT, true);
            AppFactory.instance().registerEvent(context, EVENT_COLLECTION_CATALOG_BADGE, id, DISPOSE_HAS_CATALOG_BADGE, true);
            AppFactory.instance().registerEvent(context, EVENT_COLLECTION_CATALOG_FAVORITE_LIST_REFRESH, id, DISPOSE_REFRESH_CATALOG_FAVORITE_LIST, true);
        }
    }

    /**
     * Fire-and-forget form. It hands the context to the operator and always returns null, so the
     * caller gets no map.
     */
    public MapScriptable addToCollection(final Context context, final MapScriptable params) {
        FavoriteOperator.addFavoriteUsingJson(context, params);
        return null;
    }

    /**
     * Blocking form. result is true with fav_id when the operator returns a favorite, and false
     * otherwise. A DaoException or ResourceException leaves favorite null, so result false is then
     * paired with error.
     */
    public MapScriptable addToCollectionSync(final Context context, final MapScriptable params) {
        MapScriptable result = new MapScriptable();
        Favorite favorite = null;
        try {
            favorite = FavoriteOperator.addFavoriteUsingJson(params);
            // Tag tips appear only when the returned favorite has tag view enabled. The script
            // parameters are applied to the favorite before the tips are shown.
            if ((favorite != null) && (favorite.isTagview_enable())) {
                FavoriteUtils.applyScriptConfig(params, favorite);
                FavoriteUtils.showTagTips(context, favorite);
            }
        } catch (DaoException e) {
            Log.w(TAG, "addToCollectionSync   " + e.getMessage().toString());
            result.put("error", e.getMessage());
        } catch (ResourceException e) {
            Log.w(TAG, "addToCollectionSync   " + e.getMessage().toString());
            result.put("error", e.getMessage());
        }

        if (favorite != null) {
            result.put("result", true);
            result.put("fav_id", Long.valueOf(favorite.getFavId()).longValue());
        } else {
            result.put("result", false);
        }
        return result;
    }

    @Override
    public void afterInit() {
        long start = System.currentTimeMillis();
        Log.i("CompLoad", "收藏 组件 afterInit :: START-->" + start);
        super.afterInit();
        Context context = getContext();
        String id = getId();

        EmotionManager.getInstance().initData(context);
        CollectionsConfig.INSTANCE.initHostUrl();
        IConfigManager configMgr = AppFactory.instance().getConfigManager();
        if (configMgr != null) {
            IConfigBean configBean = configMgr.getComponentConfigBean(id);
            if (configBean != null) {
                // tag_enable goes to FavoriteUtils.tagTipsEnabled and type_enable to
                // FavoriteUtils.popupEnabled. Without a config manager or config bean, none of the
                // three flags is written here.
                Boolean tagEnable = configBean.getPropertyBool(PROPERTY_TAG_ENABLE, true);
                Boolean typeEnable = configBean.getPropertyBool(PROPERTY_TYPE_ENABLE, true);
                FavoriteUtils.tagTipsEnabled = tagEnable;
                FavoriteUtils.popupEnabled = typeEnable;

                Log.i(TAG, "tagEnable: " + tagEnable);
                Log.i(TAG, "typeEnable: " + typeEnable);

                //是否支持webp图片压缩
                Boolean mWebpEnable = configBean.getPropertyBool(PROPERTY_WEBP_ENABLE, false);
                CollectionsConfig.setWebpEnable(mWebpEnable);
            }
        }
        registerComponentEvents(context, id);
        LinkOpener.init(context);
        EventRouter.getInstance().init(context, id);
        Log.i("CompLoad", "收藏 组件 afterInit :: END :: 耗时-->" + (System.currentTimeMillis() - start));
    }

    /**
     * Returns nothing to the host. The work and any reply belong to the bridge, and nothing
     * happens when mBridge is still null.
     */
    public void batchGetCollectionSync(MapScriptable params) {
        if (mBridge != null) mBridge.batchGetCollection(params);
    }

    /**
     * source becomes the fragment's web path and tags becomes its type list, but only when they
     * are a String and a String[] respectively. Otherwise null is passed. The fragment is returned
     * under the key fragment.
     */
    public MapScriptable createDictionaryFragment(MapScriptable params) {
        String webPath = null;
        String[] typeAll = null;
        if ((params.containsKey("source")) && ((params.get("source") instanceof String))) {
            webPath = (String) params.get("source");
        }

        if ((params.containsKey("tags")) && ((params.get("tags") instanceof String[]))) {
            typeAll = (String[]) params.get("tags");
        }
        CollectionsDictFragment fm = CollectionsDictFragment.newInstance(webPath, typeAll);
        MapScriptable ms = new MapScriptable();
        ms.put("fragment", fm);
        return ms;
    }

    public void deleteCollectionSync(MapScriptable params) {
        if (mBridge != null) mBridge.deleteFavorite(params);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        if (pageUri != null) {
            Class<?> pageClass = null;
            String pageName = pageUri.getPageName();
            Log.w(TAG, "getPage:" + pageName);
            if (PAGE_COLLECTIONS_LIST.equalsIgnoreCase(pageName)) {
                pageClass = CollectionsListActivity.class;
            } else if (PAGE_COLLECTIONS_SEND.equalsIgnoreCase(pageName)) {
                pageClass = CollectionsSelectActivity.class;
            } else if (PAGE_COLLECTIONS_DEBUG.equalsIgnoreCase(pageName)) {
                pageClass = CollectionDebugActivity.class;
            }
            if (pageClass != null) pageWrapper = new PageWrapper(pageClass.getCanonicalName());
        }
        return pageWrapper;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Unlike goPageForResult, this method returns silently when the context is missing.
        if ((pageUri == null) || (context == null))
            return;
        String pageName = pageUri.getPageName();
        Log.w(TAG, "goPage: " + pageName);
        Map<String, String> params = pageUri.getParam();
        String tag = "";
        String source = "";
        String from = "";
        String catalogId = "";
        String sort = "";
        if (params != null) {
            // Every parameter falls back to an empty string when it is absent or empty, so the
            // activities below always receive non-null text.
            if (!TextUtils.isEmpty(params.get("tag"))) {
                tag = params.get("tag");
            }
            if (!TextUtils.isEmpty(params.get("source"))) {
                source = params.get("source");
            }
            if (!TextUtils.isEmpty(params.get("from"))) {
                from = params.get("from");
            }
            if (!TextUtils.isEmpty(params.get("catalog_id"))) {
                catalogId = params.get("catalog_id");
            }
            if (!TextUtils.isEmpty(params.get("sort"))) {
                sort = params.get("sort");
            }
        }
        if (PAGE_COLLECTIONS_LIST.equalsIgnoreCase(pageName)) {
            // The tag text is split on commas into the list's filter. For example, "work,read"
            // gives ["work","read"], and "work," gives ["work"] because split drops trailing empty
            // parts. An empty tag passes a null list instead.
            if (!TextUtils.isEmpty(tag)) {
                String[] arr = tag.split(",");
                ArrayList<String> list = new ArrayList<String>();
                list.addAll(Arrays.asList(arr));
                CollectionsListActivity.start(context, list);
            } else {
                CollectionsListActivity.start(context, null);
            }
        } else if (PAGE_COLLECTIONS_SEND.equalsIgnoreCase(pageName)) {/*什么都不做*/}
        else if (PAGE_COLLECTIONS_CATALOG.equalsIgnoreCase(pageName))
            CollectionsCatalogActivity.launch(from, source, sort, context);
        else if (PAGE_COLLECTIONS_DIC_COLLECTION_LIST.equalsIgnoreCase(pageName))
            CollectionsCatalogFavoritesActivity.start(from, source, catalogId, sort, context);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        // The activity is taken from the listener before the checks, so listener must not be null.
        // The request code from the listener is handed to whichever activity starts.
        Activity activity = listener.getActivityContext();
        if ((pageUri == null) || (activity == null)) {
            Log.w("collections", "empty pageUri or context");
            return;
        }
        String pageName = pageUri.getPageName();
        Map<String, String> params = pageUri.getParam();
        String source = "";
        String from = "";
        String action = "";
        String catalogId = "";
        String favoriteIds = "";
        if (null != params) {
            if (!TextUtils.isEmpty(params.get("source"))) {
                source = params.get("source");
            }
            if (!TextUtils.isEmpty(params.get("from"))) {
                from = params.get("from");
            }
            if (!TextUtils.isEmpty(params.get("action"))) {
                action = params.get("action");
            }
            if (!TextUtils.isEmpty(params.get("catalog_id"))) {
                catalogId = params.get("catalog_id");
            }
            if (!TextUtils.isEmpty(params.get("favorite_ids"))) {
                favoriteIds = params.get("favorite_ids");
            }
        }
        if (PAGE_COLLECTIONS_SEND.equalsIgnoreCase(pageName)) {
            CollectionsSelectActivity.startForResult(activity, listener.getRequestCode());
        } else if (PAGE_COLLECTIONS_CATALOG_DIALOG.equalsIgnoreCase(pageName)) {
            // Any action other than move or select, compared case-insensitively, falls back to
            // select, and so does a missing one. For example, "copy" or "" opens the select
            // dialog.
            if (!"move".equalsIgnoreCase(action) && !"select".equalsIgnoreCase(action))
                action = "select";

            if ("select".equalsIgnoreCase(action)) {
                // In select mode the whole parameter map is serialised to JSON and handed to the
                // dialog together with from and source.
                CollectionsSelectCatalogDialogActivity.startSelectForResult(from, source, JsonUtil.toJson(params),
                        activity, listener.getRequestCode());
            } else if ("move".equalsIgnoreCase(action)) {
                ArrayList<String> list = new ArrayList<String>();
                // The ids are split on commas when any are given. For example "1,2"
                // gives ["1","2"], and a single id "1" gives ["1"].
                if (!TextUtils.isEmpty(favoriteIds)) {
                    String[] arr = favoriteIds.split(",");
                    for (String favoriteId : arr) list.add(favoriteId);
                }
                CollectionsSelectCatalogDialogActivity.startMoveForResult(from,
                        source, catalogId, list, activity, listener.getRequestCode());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mBridge != null) mBridge.onDestroy();

        CollectionsManager.getInstance().setList((List) null);
    }

    @Override
    public void onInit() {
        // The bridge is created here and limited by the single filter string. The forwarding
        // methods depend on this object existing.
        DownloadManager.INSTANCE.init(getContext());
        mBridge = new CollectionsComponentBridge();

        String[] filters = {"com.nd.module_collections.sync"};
        mBridge.addFilter(filters);
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext ctx, String eventName, MapScriptable msPara) {
        if (!TextUtils.isEmpty(eventName)) {
            Log.w("imComponent", "receiveEvent:" + eventName);
            if (EventRouter.getInstance().canHandle(eventName)) return EventRouter.getInstance().handleEvent(getContext(), eventName, msPara);
        }
        return super.receiveEvent(ctx, eventName, msPara);
    }

    /**
     * Event collection_add_event_sync_new reaches this method through
     * DISPOSE_SAVE_COLLECTION_SYNC_NEW. It forwards to the bridge's addFavorite and returns
     * nothing.
     */
    public void saveCollectionSync(MapScriptable params) {
        if (mBridge != null) mBridge.addFavorite(params);
    }

    /**
     * A message key selects the JSON path through addToCollection. Any other map goes to
     * FavoriteOperator.addFavorite. Both paths return null.
     */
    public MapScriptable saveToCollection(Context context, MapScriptable params) {
        if (params.containsKey("message")) {
            return addToCollection(context, params);
        } else {
            FavoriteOperator.addFavorite(context, params);
        }
        return null;
    }

    public MapScriptable saveToCollectionSync(Context context, MapScriptable params) {
        Favorite favorite = null;

        MapScriptable result = new MapScriptable();
        try {
            // With a message key the whole call is handed to addToCollectionSync, which catches
            // its own errors and builds its own map.
            if (params.containsKey("message")) {
                return addToCollectionSync(context, params);
            }
            favorite = FavoriteOperator.addFavorite(params);
            // Unlike the message path, this one shows tag tips without applying the script
            // parameters to the favorite first.
            if ((favorite != null) && (favorite.isTagview_enable())) {
                FavoriteUtils.showTagTips(context, favorite);
            }
        } catch (DaoException e) {
            Log.w(TAG, "saveToCollectionSync   " + e.getMessage().toString());
            result.put("error", e.getMessage());
        } catch (ResourceException e) {
            Log.w(TAG, "saveToCollectionSync   " + e.getMessage().toString());
            result.put("error", e.getMessage());
        }

        // The answer has the same shape as in addToCollectionSync: result true with fav_id, or
        // result false, plus error when an exception was caught.
        if (favorite != null) {
            result.put("result", true);
            result.put("fav_id", Long.valueOf(favorite.getFavId()).longValue());
        } else {
            result.put("result", false);
        }
        return result;
    }
}
