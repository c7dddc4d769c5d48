/*
 * Plugs the cloud album module into the app factory component framework. At startup it reads this
 * component's config into storage and cache settings, sets up the image loader, emotion data and
 * the sync database and service, and registers events unless lazy init is configured. Each
 * registered event names a public method here that takes a Context and a MapScriptable, calls
 * AlbumHttpClient on the caller's thread and answers with either data or "result" false plus
 * "error". The page methods turn a "uid" or "u" parameter with an optional g:, o: or u: prefix
 * into an AlbumOwner, then pick the activity by page name and owner type. Login creates pilot
 * album tables in a background subscription that onDestroy cancels, and badge results go out as a
 * send-badge event.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.analyze.renrentong.RoleCache;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.ImageSize;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.sdk.http.cache.CacheConfig;
import com.nd.module_cloudalbum.sdk.http.cache.source.AlbumListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.PilotAlbumDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.photo.PilotAlbumOperator;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncService;
import com.nd.module_cloudalbum.sdk.sync.db.CloudalbumSyncDBHelper;
import com.nd.module_cloudalbum.sdk.sync.setting.SyncSettingPreferences;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.sdk.util.AsyncTaskRunner;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumSelectPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.debug.DebugMainActivity;
import com.nd.module_cloudalbum.ui.activity.org.CloudalbumOrgActivity;
import com.nd.module_cloudalbum.ui.activity.org.CloudalbumOrgPhotoListActivity;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The framework calls afterInit, loginEvent, onDestroy and the page methods on this instance, and
 * the event handlers by the method names held in the DISPOSE_ constants.
 */
public class CloudalbumComponent extends ComponentBase {
    //Tag
    private static final String TAG = "CloudalbumComponent";
    //组件Id
    public static final String COMPONENT_ID = "com.nd.social.cloudalbum";
    //页面
    public static final String PAGE_CLOUDALBUM_MAIN = "cloudalbum_main_page";
    /**
     * Page names are compared case-insensitively in getPage, goPage and goPageForResult, so
     * "Cloudalbum_Main_Page" matches the same branch as the lower-case constant.
     */
    public static final String PAGE_CLOUDALBUM_MAIN_ORG = "cloudalbum_main_page_org";
    public static final String PAGE_CLOUDALBUM_ALBUM = "cloudalbum_album_page";
    public static final String PAGE_CLOUDALBUM_ALBUM_ORG = "cloudalbum_album_page_org";
    public static final String PAGE_CLOUDALBUM_PHOTO = "cloudalbum_photo_page";
    public static final String PAGE_CLOUDALBUM_PHOTO_ORG = "cloudalbum_photo_page_org";
    public static final String PAGE_CLOUDALBUM_UPLOAD_PORTRAIT = "cloudalbum_upload_portrait_page";
    /**
     * Only getPage resolves the test page, mapping it to the debug activity. goPage has no branch
     * for it, so opening it that way does nothing.
     */
    private static final String PAGE_CLOUDALBUM_TEST = "cloudalbum_test_page";
    //事件
    public static final String EVENT_GET_USER_PORTRAIT = "cloudalbum_get_user_portrait_event";
    /**
     * Each event name is paired in registerComponentEvents with a DISPOSE_ handler name. Only the
     * user portrait event is registered with the last flag set to true.
     */
    public static final String EVENT_PORTRAITS_DETAIL = "cloudalbum_event_portraits_detail";
    public static final String EVENT_PORTRAIT_UIDS = "cloudalbum_event_portrait_uids";
    public static final String EVENT_GET_TIMELINE_PHOTO = "cloudalbum_timeline_photo_list_event";
    public static final String EVENT_APPS_ALBUM_DETAIL = "cloudalbum_event_apps_album_detail";
    public static final String EVENT_APPS_ALBUM_PHOTOLIST = "cloudalbum_event_apps_album_photolist";
    //Key
    public static final String KEY_U = "u";
    /**
     * For pages, "uid" takes precedence when both "uid" and "u" are present. getTimeLinePhotos
     * reads only "u", and the apps album handlers read only "uid".
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_ALBUM_ID = "album_id";
    public static final String KEY_CATALOG_ID = "catalog_id";
    public static final String KEY_PHOTO_ID = "photo_id";

    /**
     * The portrait handlers accept this value only as a String[]. A List or a single String fails
     * the instanceof check and produces the failure map.
     */
    public static final String KEY_UIDS = "uids";
    /**
     * These three keys are read only by getTimeLinePhotos. A missing or wrongly typed value there
     * becomes an empty string rather than an error.
     */
    private static final String KEY_OFFSET_ID = "offset_id";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_EXT = "ext";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_TOTAL = "total";

    /**
     * Badge refresh event from the pbl side. Its handler answers asynchronously through
     * triggerComponentOnSentBadge, not through the returned map.
     */
    private static final String PBL_EVENT_COMPONENT_ON_REFRESH_BADGE = "component_on_refresh_badge";
    private static final String DISPOSE_COMPONENT_ON_REFRESH_BADGE_EVENT = "componentOnRefreshBadgeEvent";
    /**
     * Each string equals the name of a public handler method in this class. registerEvent receives
     * it as the method to call, so renaming a handler without updating its constant breaks that
     * event.
     */
    private static final String DISPOSE_GET_USER_PORTRAIT = "getUserPortrait";
    private static final String DISPOSE_GET_PORTRAITS_DETAIL = "getPortraitsDetail";
    private static final String DISPOSE_GET_PORTRAIT_UIDS = "getPortraitUids";
    private static final String DISPOSE_GET_TIME_LINE_PHOTOS = "getTimeLinePhotos";
    private static final String DISPOSE_GET_APPS_ALBUM_DETAIL = "getAppsAlbumDetail";
    private static final String DISPOSE_GET_APPS_ALBUM_PHOTO_LIST = "getAppsAlbumPhotoList";

    /**
     * Keys read from this component's config bean. The first five are read in afterInit, and the
     * two lazy-init keys in registerComponentEvents.
     */
    private static final String PROPERTY_PORTRAIT_DEPLOY = "portrait_enable";
    private static final String PROPERTY_SELFIES_CHECK_ENABLE = "selfies_check_enable";
    private static final String PROPERTY_WEBP_ENABLE = "webp_enable";
    private static final String PROPERTY_CACHEDAO_ENABLE = "cachedao_enable";
    private static final String PROPERTY_CACHEDAO_EXPIRE = "cachedao_expire";
    private static final String PROPERTY_LAZY_INIT = "lazy_init";
    private static final String PROPERTY_LAZY_INIT_ANDROID = "lazy_init_android";

    /**
     * Holds the background subscriptions started in loginEvent. It is created on demand by
     * getSubscriptions and unsubscribed and cleared in onDestroy.
     */
    private CompositeSubscription mSubscriptions;

    public CloudalbumComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Setup is done in afterInit, so this hook is left empty.
     */
    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {

        // The start time lets the END log at the bottom report how many milliseconds
        // initialization took.
        long startTime = System.currentTimeMillis();
        Log.i("CompLoad", "云相册 组件 afterInit :: START-->" + startTime);

        super.afterInit();

        final Context context = this.getContext();
        final String componentId = this.getId();

        // Sets up the shared ImageLoader unless it was already initialized.
        initImageLoader(context);

        EmotionManager.getInstance().initData(context);

        // These defaults apply only when there is no config manager or no bean for this component.
        // When a bean exists, each missing property falls back to the getter's default instead.
        // Selfies check then becomes false, while it stays true without a bean, and expire is
        // 172800 either way.
        boolean enablePortrait = false;
        boolean enableSelfiesCheck = true;
        boolean enableWebp = false;
        boolean enableCache = false;
        int expire = 172800;
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (null != configManager) {
            IConfigBean iConfigBean = configManager.getComponentConfigBean(componentId);
            if (null != iConfigBean) {
                enablePortrait = iConfigBean.getPropertyBool(PROPERTY_PORTRAIT_DEPLOY, false);
                enableSelfiesCheck = iConfigBean.getPropertyBool(PROPERTY_SELFIES_CHECK_ENABLE, false);
                enableWebp = iConfigBean.getPropertyBool(PROPERTY_WEBP_ENABLE, false);
                enableCache = iConfigBean.getPropertyBool(PROPERTY_CACHEDAO_ENABLE, false);
                expire = iConfigBean.getPropertyInt(PROPERTY_CACHEDAO_EXPIRE, 172800);
            }
        }
        // The flags are kept statically in AlbumStorageHelper and CacheConfig, where later calls
        // such as goPage and triggerComponentOnSentBadge read them. They are set before the sync
        // database and service are initialized below.
        AlbumStorageHelper.setPortraitEnable(enablePortrait);
        AlbumStorageHelper.setSelfiesCheckEnable(enableSelfiesCheck);
        AlbumStorageHelper.setWebpEnable(enableWebp);

        CacheConfig.getInstance().setEnabled(enableCache);
        CacheConfig.getInstance().setExpire(expire);

        // Registration reads the config bean a second time to decide whether event registration is
        // deferred.
        registerComponentEvents(context, componentId);


        // The sync database helper is initialized before the sync service.
        CloudalbumSyncDBHelper.getsInstance().init(context);

        CloudalbumSyncService.getsInstance().init(context);

        long endTime = System.currentTimeMillis();
        Log.i("CompLoad", "云相册 组件 afterInit :: END :: 耗时-->" + (endTime - startTime));
    }

    /**
     * Registers all seven events only when neither lazy_init nor lazy_init_android is true. If
     * either is true, nothing is registered here. A missing config manager or bean counts as
     * false, so the events are registered.
     */
    private void registerComponentEvents(Context context, String componentId) {
        boolean lazyInit = false;

        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (null != configManager) {
            IConfigBean iConfigBean = configManager.getComponentConfigBean(componentId);
            if (null != iConfigBean) {
                lazyInit = iConfigBean.getPropertyBool(PROPERTY_LAZY_INIT, false)
                        || iConfigBean.getPropertyBool(PROPERTY_LAZY_INIT_ANDROID, false);
            }
        }

        Log.i("CompLoad", "云相册 组件 :: 是否开启延迟加载-->" + lazyInit);

        if (!lazyInit) {
            AppFactory.instance().registerEvent(context, EVENT_GET_USER_PORTRAIT, componentId, DISPOSE_GET_USER_PORTRAIT, true);
            AppFactory.instance().registerEvent(context, EVENT_PORTRAITS_DETAIL, componentId, DISPOSE_GET_PORTRAITS_DETAIL, false);
            AppFactory.instance().registerEvent(context, EVENT_PORTRAIT_UIDS, componentId, DISPOSE_GET_PORTRAIT_UIDS, false);
            AppFactory.instance().registerEvent(context, EVENT_GET_TIMELINE_PHOTO, componentId, DISPOSE_GET_TIME_LINE_PHOTOS, false);
            AppFactory.instance().registerEvent(context, EVENT_APPS_ALBUM_DETAIL, componentId, DISPOSE_GET_APPS_ALBUM_DETAIL,
                    false);
            AppFactory.instance().registerEvent(context, EVENT_APPS_ALBUM_PHOTOLIST, componentId, DISPOSE_GET_APPS_ALBUM_PHOTO_LIST,
                    false);
            AppFactory.instance().registerEvent(context, PBL_EVENT_COMPONENT_ON_REFRESH_BADGE, componentId,
                    DISPOSE_COMPONENT_ON_REFRESH_BADGE_EVENT, false);
        }
    }

    /**
     * Returns a live CompositeSubscription and replaces a missing or already unsubscribed one. In
     * RxJava an unsubscribed composite unsubscribes anything added to it at once, so reusing it
     * after onDestroy would cancel new work immediately.
     */
    private CompositeSubscription getSubscriptions() {
        if ((null == this.mSubscriptions) || this.mSubscriptions.isUnsubscribed()) {
            this.mSubscriptions = new CompositeSubscription();
        }
        return mSubscriptions;
    }

    /**
     * Handler for the badge refresh event. Neither parameter is read. PilotAlbumOperator reports a
     * boolean through the callback, which forwards it to triggerComponentOnSentBadge, so the
     * result leaves as an event after this method returns.
     */
    public void componentOnRefreshBadgeEvent(final Context context, MapScriptable postParams) {
        Log.i(TAG, "componentOnRefreshBadgeEvent");
        PilotAlbumOperator.getInstance().showOrHidePBLBadge(new PilotAlbumOperator.BadgeCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onBadgeChanged(boolean result) {
                triggerComponentOnSentBadge(result);
            }
        });
    }

    /**
     * Requires both app_id and uid as String values. On success it returns the app album converted
     * to a map by ClientResourceUtils, without any result key. A missing or mistyped parameter, a
     * null album or any exception produces the map with result false and the fixed error text.
     */
    public MapScriptable getAppsAlbumDetail(final Context context, MapScriptable postParams) {
        Log.i(TAG, "getAppsAlbumDetail");
        if (null != postParams && postParams.containsKey(KEY_APP_ID) && postParams.get(KEY_APP_ID) instanceof String && postParams
                .containsKey(KEY_UID) && postParams.get(KEY_UID) instanceof String) {
            String appId = (String) postParams.get(KEY_APP_ID);
            String uid = (String) postParams.get(KEY_UID);
            try {
                // createAppAlbum runs on the caller's thread, so the event caller waits until it
                // returns.
                Album appAlbum = AlbumHttpClient.createAppAlbum(appId, uid);
                if (null != appAlbum) {
                    Map<String, Object> obj2Map = ClientResourceUtils.turnObjToMap(appAlbum);
                    return new MapScriptable<>(obj2Map);
                }
            } catch (Exception e) {
                Log.w(TAG, "getAppsAlbumDetail error", e);
            }
        }
        MapScriptable dataset = new MapScriptable();
        dataset.put("result", false);
        dataset.put("error", "Get apps album detail failure");
        return dataset;
    }

    /**
     * Uses the same parameter rules as getAppsAlbumDetail. On success the map holds only total and
     * items, where total is the number of photos collected across all pages. This method catches
     * only ResourceException, so other exceptions propagate to the caller.
     */
    public MapScriptable getAppsAlbumPhotoList(final Context context, MapScriptable postParams) {
        Log.i(TAG, "getAppsAlbumPhotoList");
        MapScriptable dataset = new MapScriptable();
        if (null != postParams && postParams.containsKey(KEY_APP_ID) && postParams.get(KEY_APP_ID) instanceof String && postParams
                .containsKey(KEY_UID) && postParams.get(KEY_UID) instanceof String) {
            String appId = (String) postParams.get(KEY_APP_ID);
            String uid = (String) postParams.get(KEY_UID);
            try {
                Album appAlbum = AlbumHttpClient.createAppAlbum(appId, uid);
                if (null != appAlbum) {
                    String albumId = appAlbum.getAlbumId();
                    // The owner is always the user given by uid, typed as user, whatever the app
                    // id is.
                    AlbumOwner albumOwner = AlbumOwner.build(uid, "OWNER_TYPE_USER");
                    List<PhotoExt> photos = new ArrayList<>();
                    List<PhotoExt> photoExts;
                    // Pages through the app album 200 items at a time and keeps going while a full
                    // page comes back. Each request starts after the items collected so far, and
                    // the loop ends when a page holds fewer than 200 items or the query returns
                    // null.
                    do {
                        // Requests are sorted by time, newest first, with an empty second
                        // argument. For example, an album of 450 photos is fetched at offsets 0,
                        // 200 and 400. The first two requests return 200 each and the third
                        // returns 50, which ends the loop at 450 photos. An album of exactly 200
                        // needs a second request at offset 200, and the empty page that comes back
                        // ends the loop.
                        ResultGetPhotoExts resultGetPhotoExts = AlbumHttpClient.queryPhotoExts(albumId, "",
                                OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, photos.size(), 200, albumOwner);
                        if (null != resultGetPhotoExts) {
                            photoExts = resultGetPhotoExts.getItems();
                            // A null item list ends the loop without adding anything.
                            if (null != photoExts) {
                                photos.addAll(photoExts);
                            }
                        } else {
                            photoExts = null;
                        }
                    } while (null != photoExts && photoExts.size() >= 200);

                    // The literal keys "total" and "items" match the values of KEY_TOTAL and
                    // KEY_ITEMS.
                    dataset.put("total", photos.size());
                    dataset.put("items", photos);

                    return dataset;
                }
            } catch (ResourceException e) {
                Log.w(TAG, "getAppsAlbumPhotoList error", e);
            }
        }
        // The dataset is still empty at this point, because the success path returns before
        // writing anything else. Invalid parameters, a null album and a caught ResourceException
        // all end here.
        dataset.put("result", false);
        dataset.put("error", "Get apps album photo list failure");
        return dataset;
    }

    /**
     * 获取头像Url
     *
     * @param context      context
     * @param postParamMap post参数
     * @return url如果获取失败, 使用key为 "error" 返回异常
     */
    public MapScriptable getUserPortrait(final Context context, MapScriptable postParamMap) {
        Log.i(TAG, "getUserPortrait");
        MapScriptable dataset = new MapScriptable();

        // 参数检查
        if (postParamMap == null || postParamMap.isEmpty()) {
            // Every parameter error returns the localized parameter error text under "error" and
            // sets no "result" key, unlike the other handlers.
            dataset.put("error",
                    AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error));
            return dataset;
        }
        // This check always passes after the early return above. The block requires user_id to be
        // present and to hold a non-empty String.
        if (postParamMap != null) {
            if (!postParamMap.containsKey("user_id")) {
                dataset.put("error",
                        AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error));
                return dataset;
            }

            final String mPid = (String) postParamMap.get("user_id");
            if (TextUtils.isEmpty(mPid)) {
                dataset.put("error",
                        AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error));
                return dataset;
            }

            // Size defaults to small. Only a size value equal to the origin type string selects
            // the original image, and any other value keeps small.
            ImageSize mSize = ImageSize.SMALL;
            if (postParamMap.containsKey("size") && postParamMap.get("size").equals(ImageSize.ORIGIN.getTypeString())) {
                mSize = ImageSize.ORIGIN;
            }

            // create owner
            final AlbumOwner owner = new AlbumOwner(mPid, "OWNER_TYPE_USER");

            // get url
            String url = AlbumHttpClient.getPortrayUrl(owner, mSize);
            // On success the map holds "portrait_url".
            if (!TextUtils.isEmpty(url)) {
                dataset.put("portrait_url", url);
            } else {
                // A null or empty URL is reported with the localized portrait failure text instead
                // of the parameter error text.
                dataset.put("error",
                        AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_portrait_failed));
            }
        }
        return dataset;
    }

    /**
     * Requires uids as a String[]. The items value of the JSON returned by patchPortraits is
     * copied unchanged. A non-null response without items returns an empty map, with neither
     * result nor error. A null response or a ResourceException or JSONException produces the
     * failure map.
     */
    public MapScriptable getPortraitsDetail(Context context, MapScriptable postParamMap) {
        Log.i(TAG, "getPortraitsDetail");
        MapScriptable dataset = new MapScriptable();
        if (null != postParamMap && postParamMap.containsKey(KEY_UIDS) && postParamMap.get(KEY_UIDS) instanceof String[]) {
            String[] uids = (String[]) postParamMap.get(KEY_UIDS);

            try {
                JSONObject jsonObject = AlbumHttpClient.patchPortraits(uids);
                if (null != jsonObject) {
                    if (jsonObject.has(KEY_ITEMS)) {
                        dataset.put("items", jsonObject.get(KEY_ITEMS));
                    }
                    return dataset;
                }
            } catch (ResourceException e) {
                Log.w(TAG, "getPortraitsDetail error", e);
            } catch (JSONException e) {
                Log.w(TAG, "getPortraitsDetail error", e);
            }
        }
        dataset.put("result", false);
        dataset.put("error", "Get portraits detail failure");
        return dataset;
    }

    /**
     * Turns the portrait photos for the given uids into "items", a JSONArray of objects that each
     * hold uid and src. When the response has no items or an empty list, the map comes back empty
     * and without an error. Any exception, including one from JSONObject.put, produces the failure
     * map.
     */
    public MapScriptable getPortraitUids(Context context, MapScriptable postParamMap) {
        Log.i(TAG, "getPortraitUids");
        MapScriptable dataset = new MapScriptable();
        if (null != postParamMap && postParamMap.containsKey(KEY_UIDS) && postParamMap.get(KEY_UIDS) instanceof
                String[]) {
            String[] uids = (String[]) postParamMap.get(KEY_UIDS);

            try {
                ResultGetPhotoExts resultGetPhotoExts = AlbumHttpClient.patchPortraitPhotos(uids);
                if (null != resultGetPhotoExts) {
                    if ((null != resultGetPhotoExts.getItems()) && (!resultGetPhotoExts.getItems().isEmpty())) {
                        JSONArray array = new JSONArray();
                        for (PhotoExt photoExt : resultGetPhotoExts.getItems()) {
                            // An item is skipped when it is null, has no photo or has an empty
                            // user id. An item with a null image is also skipped below. For
                            // example, three items where the second lacks an image produce an
                            // array of two objects.
                            if ((null == photoExt) || (null == photoExt.getPhoto()) ||
                                    (TextUtils.isEmpty(photoExt.getPhoto().getUserId()))) {
                                continue;
                            }
                            if (null != photoExt.getPhoto().getImage()) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(KEY_UID, photoExt.getPhoto().getUserId());
                                jsonObject.put("src", photoExt.getPhoto().getImage().getSrc());

                                array.put(jsonObject);
                            }
                        }
                        dataset.put("items", array);
                    }
                    return dataset;
                }
            } catch (Exception e) {
                Log.w(TAG, "getPortraitUids error", e);
            }
        }
        dataset.put("result", false);
        dataset.put("error", "Get portrait uids failure");
        return dataset;
    }

    /**
     * Every parameter is read leniently and passed to getTimelineJson as a string. limit is kept
     * only for integers from 1 to 200, so 0 or 500 send an empty limit, and 50 sends "50". ext
     * becomes "true" only for the integer 1, and any other value sends an empty ext.
     */
    public MapScriptable getTimeLinePhotos(Context context, MapScriptable postParamMap) {
        Log.i(TAG, "getTimeLinePhotos");
        String uid = "";
        if (null != postParamMap && postParamMap.containsKey(KEY_U) && postParamMap.get(KEY_U) instanceof String) {
            String tempUid = (String) postParamMap.get(KEY_U);
            uid = tempUid;
        }
        // A missing or empty u resolves to the current user through dispatchAlbumOwnerByUid.
        AlbumOwner albumOwner = dispatchAlbumOwnerByUid(uid);

        String offsetId = "";
        if (null != postParamMap && postParamMap.containsKey(KEY_OFFSET_ID) && postParamMap.get
                (KEY_OFFSET_ID) instanceof String) {
            String tempOffsetId = (String) postParamMap.get(KEY_OFFSET_ID);
            offsetId = tempOffsetId;
        }

        String limit = "";
        if (null != postParamMap && postParamMap.containsKey(KEY_LIMIT) && postParamMap.get(KEY_LIMIT) instanceof
                Integer) {
            int tempLimit = (int) postParamMap.get(KEY_LIMIT);
            if ((tempLimit > 0) && (tempLimit <= 200)) {
                limit = String.valueOf(tempLimit);
            }
        }

        String ext = "";
        if (null != postParamMap && postParamMap.containsKey(KEY_EXT) && postParamMap.get(KEY_EXT) instanceof Integer) {
            int tempExt = (int) postParamMap.get(KEY_EXT);
            if (tempExt == 1) {
                ext = "true";
            }
        }

        MapScriptable dataset = new MapScriptable();
        // The default text is replaced by the server message of a ResourceException when one is
        // present, or by the message of a JSONException.
        String error = "Get time line photo failure";
        try {
            JSONObject jsonObject = AlbumHttpClient.getTimelineJson(offsetId, limit, ext, albumOwner);
            if (null != jsonObject) {
                if (jsonObject.has(KEY_TOTAL)) {
                    dataset.put(KEY_TOTAL, jsonObject.get(KEY_TOTAL));
                }
                if (jsonObject.has(KEY_ITEMS)) {
                    dataset.put(KEY_ITEMS, jsonObject.get(KEY_ITEMS));
                }
                return dataset;
            }
        } catch (ResourceException e) {
            Log.w(TAG, "getTimeLinePhotos error", e);
            // The default text is kept unless the exception carries extra error info with a
            // non-empty message.
            error = ((e != null) && (e.getExtraErrorInfo() != null) && (!TextUtils.isEmpty(e.getExtraErrorInfo
                    ().getMessage()))) ? e.getExtraErrorInfo().getMessage() : error;
        } catch (JSONException e) {
            Log.w(TAG, "getTimeLinePhotos error", e);
            error = (null != e) ? e.getMessage() : error;
        }
        dataset.put("result", false);
        dataset.put("error", error);
        return dataset;
    }

    /**
     * Returns null only for a null PageUri and otherwise always returns an owner. uid is checked
     * before u, and only one of them is read. A missing map or missing keys leave the id null,
     * which dispatchAlbumOwnerByUid turns into the current user.
     */
    private AlbumOwner dispatchAlbumOwnerByPageUri(PageUri postParam) {
        String wechatUid = null;

        if (null != postParam) {
            Map<String, String> postParamMap = postParam.getParam();
            if (postParamMap != null) {
                if (postParamMap.containsKey(KEY_UID)) {
                    try {
                        Object obj = postParamMap.get(KEY_UID);
                        if (obj != null) {
                            wechatUid = String.valueOf(obj);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e.toString());
                    }
                } else if (postParamMap.containsKey(KEY_U)) {
                    try {
                        Object obj = postParamMap.get(KEY_U);
                        if (obj != null) {
                            wechatUid = String.valueOf(obj);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e.toString());
                    }
                }
            }
            return dispatchAlbumOwnerByUid(wechatUid);
        } else {
            return null;
        }
    }

    /**
     * Reads an owner id with an optional two-character prefix, in either letter case. g: gives a
     * group, o: an org, and u: or no prefix a user. For example, "G:123" gives uri 123 of type
     * group, "u:42" gives 42 of type user, and "42" stays 42 of type user. A null or empty id
     * takes the current user's id from ImUtil.
     */
    private AlbumOwner dispatchAlbumOwnerByUid(String uidWithFlag) {

        AlbumOwner albumOwner = new AlbumOwner();

        if ((null != uidWithFlag) && (!TextUtils.isEmpty(uidWithFlag))) {
            if (uidWithFlag.startsWith("g:") || uidWithFlag.startsWith("G:")) {
                // The uri is everything after the first colon, which for these two-character
                // prefixes is index 2 to the end. "g:" alone gives an empty uri.
                albumOwner.setUri(uidWithFlag.substring(uidWithFlag.indexOf(":") + 1, uidWithFlag.length()));
                albumOwner.setType("OWNER_TYPE_GROUP");
            } else if (uidWithFlag.startsWith("o:") || uidWithFlag.startsWith("O:")) {
                albumOwner.setUri(uidWithFlag.substring(uidWithFlag.indexOf(":") + 1, uidWithFlag.length()));
                albumOwner.setType("OWNER_TYPE_ORG");
            } else {
                if (uidWithFlag.startsWith("u:") || uidWithFlag.startsWith("U:")) {
                    albumOwner.setUri(uidWithFlag.substring(uidWithFlag.indexOf(":") + 1, uidWithFlag.length()));
                } else {
                    // An id without a known prefix is used whole, even if it contains a colon, so
                    // "x:5" becomes a user with uri "x:5".
                    albumOwner.setUri(uidWithFlag);
                }
                albumOwner.setType("OWNER_TYPE_USER");
            }
        } else {
            String uidStr = ImUtil.getCurrentUidStr();
            albumOwner.setUri(uidStr);
            albumOwner.setType("OWNER_TYPE_USER");
        }

        return albumOwner;
    }

    /**
     * Returns a PageWrapper that names the activity class for the page, or null when the PageUri
     * is null, the page name has no branch here, or the owner type does not fit the page. For
     * example, cloudalbum_main_page with uid g:7 gives the group page activity with owner uri 7
     * and type group. The album org, photo, photo org and upload portrait pages return null from
     * this method.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri postParam) {
        PageWrapper pageWrapper = null;
        if (null != postParam) {
            AlbumOwner owner = dispatchAlbumOwnerByPageUri(postParam);
            if (null != owner) {
                Map<String, String> postParamMap = postParam.getParam();
                String pageName = postParam.getPageName();
                if (PAGE_CLOUDALBUM_MAIN.equalsIgnoreCase(pageName)) {
                    switch (owner.getType()) {
                        case "OWNER_TYPE_USER":
                            pageWrapper = new PageWrapper(CloudalbumMainActivity.class.getCanonicalName());
                            break;
                        case "OWNER_TYPE_GROUP":
                            pageWrapper = new PageWrapper(CloudalbumGroupPageActivity.class.getCanonicalName());
                            break;
                        default:
                            break;
                    }
                } else if (PAGE_CLOUDALBUM_MAIN_ORG.equalsIgnoreCase(pageName)) {
                    switch (owner.getType()) {
                        case "OWNER_TYPE_ORG":
                            pageWrapper = new PageWrapper(CloudalbumOrgActivity.class.getCanonicalName());
                            break;
                        default:
                            break;
                    }
                } else if (PAGE_CLOUDALBUM_TEST.equalsIgnoreCase(pageName)) {
                    pageWrapper = new PageWrapper(DebugMainActivity.class.getCanonicalName());
                } else if (PAGE_CLOUDALBUM_ALBUM.equalsIgnoreCase(pageName)) {
                    // The album page maps to the photo list activity for any owner type. album_id
                    // is attached only when it is non-empty, and an exception while reading it is
                    // logged and leaves it null.
                    String albumId = null;
                    try {
                        Object obj = postParamMap.get(KEY_ALBUM_ID);
                        if (obj != null) {
                            albumId = String.valueOf(obj);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e.toString());
                    }
                    pageWrapper = new PageWrapper(CloudalbumPhotoListActivity.class.getCanonicalName());
                    if (!TextUtils.isEmpty(albumId)) {
                        pageWrapper.setParam(KEY_ALBUM_ID, albumId);
                    }
                }
                // Owner uri and type are attached to every resolved page, including the debug
                // page.
                if (null != pageWrapper) {
                    pageWrapper.setParam("cloudalbum_key_owner_uri", owner.getUri());
                    pageWrapper.setParam("cloudalbum_key_owner_type", owner.getType());
                }
            }
        }
        return pageWrapper;
    }

    /**
     * Launches the activity directly and requires a non-null context and PageUri. Unlike getPage,
     * it also covers the org album and photo pages and the upload portrait page, and it passes
     * forceRefresh to the main and album flows. A page name and owner type pair without a case
     * does nothing.
     */
    @Override
    public void goPage(Context context, PageUri postParam) {
        if (null != postParam && null != context) {
            Map<String, String> postParamMap = postParam.getParam();
            String pageName = postParam.getPageName();
            AlbumOwner owner = dispatchAlbumOwnerByPageUri(postParam);
            if (null != owner) {
                boolean forceRefresh = false;
                // refresh counts only when the value is the string "true", in any letter case.
                if ((null != postParamMap) && (postParamMap.get("refresh") instanceof String)
                        && "true".equalsIgnoreCase(postParamMap.get("refresh"))) {
                    forceRefresh = true;
                }
                // forced refresh only applies when the cache is enabled
                if (!CacheConfig.getInstance().isEnabled()) {
                    forceRefresh = false;
                }
                if (PAGE_CLOUDALBUM_MAIN.equalsIgnoreCase(pageName)) {
                    // Clearing is handed to AsyncTaskRunner, and the launch below does not wait
                    // for it. The launched activity also receives the forceRefresh flag.
                    if (forceRefresh) {
                        final long startTime = System.currentTimeMillis();

                        Log.i("Rowan", "云相册 PAGE_CLOUDALBUM_MAIN CacheDao清理 开始");
                        AsyncTaskRunner.execute(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                AlbumListDao.getInstance().clearCaches();
                                TimeLineDao.getInstance().clearCaches();
                                PilotAlbumDao.getInstance().clearCaches();
                                Log.i("Rowan", "云相册 PAGE_CLOUDALBUM_MAIN CacheDao清理 完成-->" + (System
                                        .currentTimeMillis() - startTime));
                            }
                        });
                    }
                    switch (owner.getType()) {
                        case "OWNER_TYPE_USER":
                            CloudalbumMainActivity.launch(context, owner.getUri(), "OWNER_TYPE_USER",
                                    forceRefresh);
                            break;
                        case "OWNER_TYPE_GROUP":
                            CloudalbumGroupPageActivity.launch(context, owner.getUri(), "OWNER_TYPE_GROUP",
                                    forceRefresh);
                            break;
                        default:
                            break;
                    }
                } else if (PAGE_CLOUDALBUM_MAIN_ORG.equalsIgnoreCase(pageName)) {
                    switch (owner.getType()) {
                        case "OWNER_TYPE_ORG":
                            CloudalbumOrgActivity.launch(context, owner.getUri(), "OWNER_TYPE_ORG");
                            break;
                        default:
                            break;
                    }
                } else if (PAGE_CLOUDALBUM_ALBUM.equalsIgnoreCase(pageName)
                        || PAGE_CLOUDALBUM_ALBUM_ORG.equalsIgnoreCase(pageName)) {
                    // Any exception in this block is logged and nothing is opened. A catalog_id
                    // that is not a number, for example, throws from Long.valueOf before any
                    // launch.
                    try {
                        String albumId = null;
                        if (postParamMap.containsKey(KEY_ALBUM_ID)) {
                            Object obj = postParamMap.get(KEY_ALBUM_ID);
                            if (obj != null) {
                                albumId = String.valueOf(obj);
                            }
                        }

                        // catalog_id defaults to 0 and is passed only to the org photo list.
                        long catalogId = 0;
                        if (postParamMap.containsKey(KEY_CATALOG_ID)) {

                            Object obj = postParamMap.get(KEY_CATALOG_ID);
                            if (obj != null) {
                                catalogId = Long.valueOf(String.valueOf(obj));
                            }
                        }

                        // On the plain album page, user and group owners open the photo list and
                        // org owners open the org photo list. The org album page accepts org
                        // owners only.
                        if (PAGE_CLOUDALBUM_ALBUM.equalsIgnoreCase(pageName)) {

                            switch (owner.getType()) {
                                case "OWNER_TYPE_USER":
                                case "OWNER_TYPE_GROUP":
                                    // A forced refresh clears the album list, timeline and pilot
                                    // album caches and this album's photo list cache. albumId is
                                    // assigned more than once, so it is copied into a final local
                                    // that the Runnable can capture.
                                    if (forceRefresh) {
                                        final long startTime = System.currentTimeMillis();

                                        Log.i("Rowan", "云相册 PAGE_CLOUDALBUM_ALBUM CacheDao清理 开始");
                                        final String albumIdCopy = albumId;
                                        AsyncTaskRunner.execute(new Runnable() {
                                            {
                                                if (Boolean.FALSE) {
                                                    System.out.println(Hack.class);
                                                }
                                            }

                                            @Override
                                            public void run() {
                                                AlbumListDao.getInstance().clearCaches();
                                                TimeLineDao.getInstance().clearCaches();
                                                PilotAlbumDao.getInstance().clearCaches();
                                                PhotoListDao photoListDao = new PhotoListDao(albumIdCopy);
                                                if (photoListDao != null) {
                                                    photoListDao.clearCaches();
                                                }
                                                Log.i("Rowan", "云相册 PAGE_CLOUDALBUM_ALBUM CacheDao清理 完成-->" +
                                                        (System.currentTimeMillis() - startTime));
                                            }
                                        });
                                    }
                                    CloudalbumPhotoListActivity.launch(context, albumId, owner);
                                    break;
                                case "OWNER_TYPE_ORG":
                                    CloudalbumOrgPhotoListActivity.launch(context, albumId, catalogId, owner);
                                    break;
                                default:
                                    break;
                            }
                        } else if (PAGE_CLOUDALBUM_ALBUM_ORG.equalsIgnoreCase(pageName)) {
                            switch (owner.getType()) {
                                case "OWNER_TYPE_ORG":
                                    CloudalbumOrgPhotoListActivity.launch(context, albumId, catalogId, owner);
                                    break;
                                default:
                                    break;

                            }
                        }

                    } catch (Exception e) {
                        Log.w(TAG, e.toString());
                    }
                } else if (PAGE_CLOUDALBUM_PHOTO.equalsIgnoreCase(pageName)
                        || PAGE_CLOUDALBUM_PHOTO_ORG.equalsIgnoreCase(pageName)) {
                    // If the key is absent nothing is launched. A key present with a null value
                    // still launches, with a null photo id.
                    if (postParamMap.containsKey(KEY_PHOTO_ID)) {// 要求必须传入这个参数
                        try {
                            Object obj = postParamMap.get(KEY_PHOTO_ID);
                            String photoId = null;
                            if (obj != null) {
                                photoId = String.valueOf(obj);
                            }

                            String albumId = null;
                            if (postParamMap.containsKey(KEY_ALBUM_ID)) {// albumId可传可不传
                                obj = postParamMap.get(KEY_ALBUM_ID);
                                if (obj != null) {
                                    albumId = String.valueOf(obj);
                                }
                            }

                            // Without an album id the photo opens on its own, and no cache is
                            // cleared even when refresh is set.
                            if (TextUtils.isEmpty(albumId)) {
                                CloudalbumScanPhotoActivity.launch(context, photoId, owner);
                            } else {

                                if (forceRefresh) {
                                    final long startTime = System.currentTimeMillis();

                                    Log.i("Rowan", "云相册 PAGE_CLOUDALBUM_PHOTO CacheDao清理 开始");
                                    final String albumIdCopy = albumId;
                                    AsyncTaskRunner.execute(new Runnable() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public void run() {
                                            // For a photo page, only the timeline cache and this
                                            // album's photo list cache are cleared.
                                            TimeLineDao.getInstance().clearCaches();
                                            PhotoListDao photoListDao = new PhotoListDao(albumIdCopy);
                                            if (photoListDao != null) {
                                                photoListDao.clearCaches();
                                            }
                                            Log.i("Rowan", "云相册 PAGE_CLOUDALBUM_PHOTO CacheDao清理 完成-->" +
                                                    (System.currentTimeMillis() - startTime));
                                        }
                                    });
                                }

                                CloudalbumScanPhotoActivity.launch(context, photoId, albumId, owner);
                            }
                        } catch (Exception e) {
                            Log.w(TAG, e.toString());
                        }
                    }
                } else if (PAGE_CLOUDALBUM_UPLOAD_PORTRAIT.equalsIgnoreCase(pageName)) {
                    // Portrait upload ignores the owner and opens photo selection without a
                    // request code.
                    CloudalbumSelectPhotoActivity.launch(context);
                }
            }
        }
    }

    /**
     * Only the upload portrait page is handled here. It starts photo selection from the listener's
     * activity with the listener's request code, and any other page does nothing. A null listener
     * activity skips the launch.
     */
    @Override
    public void goPageForResult(PageUri postParam, ICallBackListener callBackListener) {
        final Activity activity = callBackListener.getActivityContext();
        if (null != postParam && null != activity) {
            if (postParam.getPageName().equalsIgnoreCase(PAGE_CLOUDALBUM_UPLOAD_PORTRAIT)) {
                CloudalbumSelectPhotoActivity.launch(activity, callBackListener.getRequestCode());
            }
        }
    }

    /**
     * Runs after the base login handling. It initializes sync preferences and refreshes RoleCache
     * only for the two package names listed. It then creates the pilot album tables inside an
     * Observable whose threads come from RxUtil.applySchedulers. The subscriber ignores completion
     * and errors, so a table failure is not reported.
     */
    @Override
    public void loginEvent(MapScriptable sdkResult) {
        super.loginEvent(sdkResult);

        final Context context = getContext();

        SyncSettingPreferences.getsInstance().init(context);

        String packageName = context.getPackageName();
        if ("com.nd.app.factory.mmrrt".equalsIgnoreCase(packageName) || "com.nd.app.factory.appchinarrt"
                .equalsIgnoreCase(packageName)) {
            RoleCache.getInstance().refresh();
        }

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                PilotAlbumOperator.getInstance().initTables(context);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Void>applySchedulers()).subscribe(new Subscriber<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
        // Keeping the subscription in the composite lets onDestroy cancel table creation that is
        // still pending.
        getSubscriptions().add(subscription);
    }

    /**
     * Unsubscribes pending background work and drops the composite, so a later getSubscriptions
     * call creates a fresh one.
     */
    @Override
    public void onDestroy() {
        if (null != this.mSubscriptions) {
            if (!mSubscriptions.isUnsubscribed()) {
                mSubscriptions.unsubscribe();
            }
            this.mSubscriptions = null;
        }
    }

    /**
     * Configures the loader on the application context with thread priority two below normal,
     * MD5-named disk cache files and a 4 * 1024 * 1024 byte LRU memory cache. Tasks run
     * last-in-first-out, so the most recently requested images are loaded first.
     */
    private void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024)).tasksProcessingOrder(QueueProcessingType
                            .LIFO).build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Sends the badge state only when the pbl component is registered, using this component's id
     * and badge type "0". The operator is insert when there is an update and delete otherwise. On
     * an update with the cache enabled, it also stores force_refresh_main as true. A failure of
     * that preference write is logged and does not stop the event.
     */
    public void triggerComponentOnSentBadge(boolean hasUpdate) {
        if (AppFactory.instance().getComponent("com.nd.pbl.pblcomponent") != null) {
            Context context = this.getContext();
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.put("badge_id", this.getId());
            mapScriptable.put("badge_type", "0");
            if (hasUpdate) {
                mapScriptable.put("badge_operator", "insert");
                try {
                    if (CacheConfig.getInstance().isEnabled()) {
                        SharedPreferenceUtil.saveBooleanPreference(context, "cachedao_force_refresh_when_enter",
                                "force_refresh_main", true);
                    }
                } catch (Exception e) {
                    Log.i("云相册", "saveBooleanPreference CACHEDAO_FORCE_REFRESH_WHEN_ENTER FORCE_REFRESH_MAIN", e);
                }
            } else {
                mapScriptable.put("badge_operator", "delete");
            }
            AppFactory.instance().triggerEvent(this.getContext(), "component_on_send_badge", mapScriptable);
        }
    }

}
