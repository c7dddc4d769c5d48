/*
 * Builds the weibo square menu from three sources and pushes the merged list to one registered
 * SquareMenuCallback. Page categories fetched through WeiboMenuListCommand fill the square items.
 * A background CircleListLoader fills the circle items from the configured circle URL. The
 * friendship service fills the custom follow groups. Each source replaces its own list field and
 * then calls setResult, which fills in the org id if needed, merges the lists through getMenuList,
 * marks the entry matching the callback's current scope, and calls onMenuListUpdated. Refreshes
 * are throttled by in-flight flags and a one-hour window, and the last chosen scope is kept in
 * WeiboPrefs; init must supply the Context first, because every scope factory and prefs call uses
 * mContext.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.pagesdk.bean.PageCategory;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.relation.MicroblogGroupInfo;
import com.nd.android.weibo.bean.relation.MicroblogGroupInfoList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.user.MicroblogScopeList;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.WeiboMenuListCommand;
import com.nd.android.weiboui.MicroblogInfoDao;
import com.nd.android.weiboui.MicroblogScopeDao;
import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.CmpCategoryUtils;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboPrefs;
import com.nd.sdp.cq.commonres.org.OrgHelper;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.view.PageDelegate;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A single enum constant gives one shared instance, so every list, flag and timestamp below is
 * shared by all callers for the life of the process.
 */
public enum SquareMenuManager {
    INSTANCE;

    // uris
    public static final String WEIBO_ORG = "cmp://com.nd.social.weibo/scope_weibo";
    /**
     * These URIs are compared with equals in getScopeByUri, while WEIBO_ORG is matched with
     * contains, so any URI that embeds that prefix becomes an org scope.
     */
    public static final String PUBLIC_SQUARE = "cmp://com.nd.social.weibo/weiboPublic";
    public static final String MYSCHOOL = "cmp://com.nd.social.weibo/mySchoolPublic";
    public static final String MY_FOLLOW = "cmp://com.nd.social.weibo/weiboMyFollow";
    public static final String HOT = "cmp://com.nd.social.weibo/weiboHotPage";
    public static final String HANDPICK = "cmp://com.nd.social.weibo/weiboHandpick";
    public static final String VIRTUAL_ORG = "cmp://com.nd.social.im/virtual_org_select";

    private static final String TAG = "SquareMenuManager";
    /**
     * This is 3600000 ms, or 60 minutes; it throttles the menu refresh, and it is also the circle
     * expiry window when the server sends no expires time.
     */
    private static final int VALID_TIME = 3600000; // 1 hour

    /**
     * Square scopes built from the page categories; a page result replaces this list as a whole,
     * and onException may replace it with the config or local fallback.
     */
    private List<MicroblogScope> mSquareItemList = new ArrayList<>();
    /**
     * Circle scopes set by CircleListLoader; they join the menu only when mNeedAddCircleList is
     * true.
     */
    private List<MicroblogScope> mCircleItemList = new ArrayList<>();
    /**
     * Custom follow groups; when this list is non-empty, getMenuList puts a separator entry before
     * them.
     */
    private List<MicroblogScope> mCustomFollowList = new ArrayList<>();
    /**
     * Set once in the constructor from whether the circle list URL property is non-empty, and
     * never changed afterwards.
     */
    private boolean mNeedAddCircleList = false;
    /**
     * Time of the last server page result; 0 means the next refreshMenuList always posts a new
     * request.
     */
    private long mLastRefreshMenuTime;
    /**
     * Only used as the start of the one-hour circle window when the server gave no expires time.
     */
    private long mLastRefreshCircleTime;
    /**
     * Set before the menu command is posted and cleared in done(), so overlapping refreshMenuList
     * calls post only one request.
     */
    private boolean isRefreshMenuList = false;
    /**
     * Absolute expiry in ms from the server; 0 means none is known, and the mLastRefreshCircleTime
     * window applies instead.
     */
    private long mCircleExpiresTime = 0;
    /**
     * Cleared in onPostExecute, so only one CircleListLoader runs at a time.
     */
    private boolean isRefreshCircleList = false;
    /**
     * One command instance is reused so that dismissDialog acts on the same command that was
     * posted.
     */
    private WeiboMenuListCommand mGetWeiboMenuListCmd = new WeiboMenuListCommand();
    private Context mContext;
    /**
     * True once the server returns a default circle scope; setResult(defaultScope) clears it, so
     * that default is handed to the callback only once.
     */
    boolean hasDefaultScope = false;// for cycle
    private MicroblogScope defaultScope = null;// for cycle
    private SquareMenuCallback mCallback;
    /**
     * Menu built by initMenuWithConfig; it is read only in onException, as the first fallback when
     * the square list is empty.
     */
    private List<MicroblogScope> mMenus;
    public MicroblogScope mCurScope = null;
    public MicroblogScope mCurOrgWeiboGoPageScope = null;// 要跳转的那个我的单位节点的信息

    /**
     * onMenuListUpdated gets the merged list, the entry matching the current scope (null if none
     * matched), and a server default scope that is non-null only on the one push that delivers it.
     */
    public interface SquareMenuCallback {
        void onMenuListUpdated(List<MicroblogScope> squareList, MicroblogScope squareDefault, MicroblogScope secondaryDefault);

        MicroblogScope getCurrentScope();
    }

    SquareMenuManager() {
        mNeedAddCircleList = !TextUtils.isEmpty(WeiboComponent.PROPERTY_CIRCLE_LIST_URL);
    }

    /**
     * Returns the field itself, not a copy; because the loader reassigns the field, a reference
     * taken earlier goes stale after a reload.
     */
    public List<MicroblogScope> getCircleItemList() {
        return mCircleItemList;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public void setSquareMenuCallback(SquareMenuCallback callback) {
        mCallback = callback;
    }

    /**
     * Clears the lists, timestamps and in-flight flags, so the next refreshMenuList fetches again;
     * it leaves mCircleExpiresTime, defaultScope, hasDefaultScope, mMenus and the callback
     * untouched.
     */
    public void reset() {
        mSquareItemList.clear();
        mCircleItemList.clear();
        mCustomFollowList.clear();
        mLastRefreshCircleTime = 0;
        mLastRefreshMenuTime = 0;
        isRefreshMenuList = false;
        isRefreshCircleList = false;
        mCurScope = null;
    }

    public List<MicroblogScope> getSquareItemList() {
        return mSquareItemList;
    }

    /**
     * Builds a new list in this order: square items, circle items (if enabled), a separator, then
     * the custom groups. For example, 3 square, 2 circle and 2 groups give 3+2+1+2 = 8 entries.
     * The entries are the same objects as in the source lists, so isSelected flags set on them
     * persist.
     */
    private List<MicroblogScope> getMenuList() {
        List<MicroblogScope> menuList = new ArrayList<>();
        menuList.addAll(mSquareItemList);
        if (mNeedAddCircleList) {
            menuList.addAll(mCircleItemList);
        }
        if (mCustomFollowList.size() > 0) {
            // separator before the custom follow groups
            MicroblogScope sep = new MicroblogScope();
            // Marker values with scopeType "-1" and branch -1 let consumers recognise the
            // separator; it has no real scope id.
            sep.scopeType = "-1";
            sep.scopeId = "";
            sep.branch = -1;
            menuList.add(sep);
            menuList.addAll(mCustomFollowList);

        }
        // The lite version reorders the merged list in place before it is returned.
        if (WeiboConfig.isLiteVersion()) {
            MicroblogScopeUtils.arrangeMenuList(menuList);
        }
        return menuList;
    }

    /**
     * The menu and the circle list refresh independently. The menu is fetched only when no request
     * is in flight and more than an hour has passed; for example, a call 10 minutes after a server
     * result (600000 < 3600000) only re-emits the current lists through setResult. While a request
     * is in flight nothing is emitted here, since the pending result calls setResult itself.
     * needCache decides whether cached data is shown before server data.
     */
    public void refreshMenuList(boolean needCache) {
        if (!isRefreshMenuList && System.currentTimeMillis() - mLastRefreshMenuTime > VALID_TIME) {
            isRefreshMenuList = true;
            PageDelegate page = new PageDelegate(this);
            page.postCommand(mGetWeiboMenuListCmd, new MenuListCallback(needCache), (String) null, false);
            // The follow groups are fetched only together with a menu fetch, so they share its
            // one-hour throttle.
            if (WeiboComponent.PROPERTY_WEIBO_FOLLOW_GROUP_ENABLE && !WeiboConfig.isLiteVersion()) {
                getRelationshipGroudList();
            }
        } else if (!isRefreshMenuList) {
            setResult();
        }
        // The circle loader starts whenever none is running; its own throttling happens inside
        // doInBackground through the expiry check.
        if (!isRefreshCircleList && mNeedAddCircleList && !WeiboConfig.isLiteVersion()) {
            isRefreshCircleList = true;
            WeiboAsyncTask.executeOnPool(new CircleListLoader(mContext, needCache), new Void[0]);
        }
    }

    /**
     * Maps one page item URI to a scope. It returns null for an empty URI, for the virtual org URI
     * when no VORG name is set, or for a cmp URI whose host component is unavailable. Any other
     * unmatched URI becomes a circle scope. The item name and URI then overwrite those set by the
     * factory.
     */
    private MicroblogScope getScopeByUri(String uri, String itemName) {
        MicroblogScope scope = null;
        boolean isPublic = false;
        if (!TextUtils.isEmpty(uri)) {
            if (uri.equals(PUBLIC_SQUARE)) {
                scope = MicroblogScopeUtils.createDefaultScope(mContext);
                isPublic = true;
            } else if (uri.equals(MYSCHOOL)) {
                scope = MicroblogScopeUtils.createMySchoolScope(mContext);
            } else if (uri.equals(MY_FOLLOW)) {
                scope = MicroblogScopeUtils.createFollowScope(mContext);
            } else if (uri.equals(HOT)) {
                scope = MicroblogScopeUtils.createHotScope(mContext);
            } else if (uri.equals(HANDPICK)) {
                scope = MicroblogScopeUtils.createHandpickScope(mContext);
            } else if (uri.equals(VIRTUAL_ORG)) {
                if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
                    scope = MicroblogScopeUtils.createNamedVirtualOrgScope(mContext);
                }
            } else if (uri.contains(WEIBO_ORG)) {
                scope = MicroblogScopeUtils.createScopeFromUri(mContext, uri);
            } else {
                if (!TextUtils.isEmpty(uri)) {
                    Uri u = Uri.parse(uri);
                    // The scheme is compared ignoring case; a URI with any other scheme, such as
                    // http, always becomes a circle scope.
                    if ("cmp".equalsIgnoreCase(u.getScheme())
                            && !CmpCategoryUtils.isComponentAvailable(u.getHost())) {
                        scope = null;
                    } else {
                        scope = MicroblogScopeUtils.createCircleScope(mContext);
                    }
                }
            }
            if (scope != null) {
                scope.scopeName = itemName;
                scope.scopeUri = uri;
                // Only the public square scope gets the extra public setup, after its name and URI
                // are set.
                if (isPublic) {
                    MicroblogScopeUtils.setupPublicScope(scope);
                }
            }
        }
        return scope;
    }

    /**
     * For each "my org" square scope, fills scopeId from the stored org id. A stored 0 means
     * unknown, so the id is fetched asynchronously and the callback is delayed until that fetch
     * completes or fails. Otherwise setResult(null) runs at once. If several org scopes need
     * fetching, each subscription pushes the menu once.
     */
    private void setResult() {
        boolean isSetResult = false;
        for (final MicroblogScope scope : mSquareItemList) {
            if (MicroblogScopeUtils.isMyOrgScope(scope)) {
                // 我的单位 uri
                long orgid = WeiboPrefs.getLong(mContext, "current_user_orgid", true);
                if (orgid == 0) {
                    // 查询ORGID
                    isSetResult = true;
                    Observable<Long> observable = OrgHelper.getOrgIdObservable(WeiboConfig.getCurrentUid());
                    // The work runs on the io scheduler and the results are delivered on the main
                    // thread, so the lists and the callback are touched from the UI thread.
                    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            // onCompleted follows onNext, so the scopeId is already saved when the
                            // menu is pushed; on error the scope keeps its old id, but the menu is
                            // still pushed.
                            setResult(null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            setResult(null);
                        }

                        @Override
                        public void onNext(Long aLong) {
                            saveOrgId(aLong);
                        }

                        private void saveOrgId(Long aLong) {
                            WeiboPrefs.putLong(mContext, "current_user_orgid", true,
                                    aLong.longValue());
                            scope.scopeId = aLong.toString();
                        }
                    });
                } else {
                    scope.scopeId = orgid + "";
                }
            }
        }
        if (!isSetResult) {
            setResult(null);
        }
    }

    /**
     * Does nothing while the square list is empty, so circle or follow group updates alone produce
     * no callback. Every merged entry on the current scope's branch is marked selected, and the
     * last match becomes selectedScope. With no callback, nothing is marked or pushed.
     */
    private void setResult(MicroblogScope defaultScope) {// for cycle
        MicroblogScope curScope = null;
        if (mCallback != null) {
            curScope = mCallback.getCurrentScope();
        }
        MicroblogScope selectedScope = null;
        if (mSquareItemList.size() > 0) {
            if (curScope != null) {
                List<MicroblogScope> menuList = getMenuList();
                Iterator<MicroblogScope> iter = menuList.iterator();
                while (iter.hasNext()) {
                    MicroblogScope scope = iter.next();
                    if (curScope.isSameBranch(scope)) {
                        scope.isSelected = true;
                        selectedScope = scope;
                    } else {
                        scope.isSelected = false;
                    }
                }
            }
            if (mCallback != null) {
                if (defaultScope != null) { // for cycle//只加载一次默认空间，后续不再干预用户的选择
                    // Clearing the flag makes a later onPostExecute call setResult() instead of
                    // pushing the same default again.
                    hasDefaultScope = false;
                }
                mCallback.onMenuListUpdated(getMenuList(), selectedScope, defaultScope);
            }
        }
    }

    /**
     * Rebuilds the saved scope from its JSON in prefs and rebuilds its extra object from the
     * branch. It returns null when nothing is saved or the JSON does not parse.
     */
    public MicroblogScope getLastScope() {
        String scopeStr = WeiboPrefs
                .getString(mContext, "last_microblog_scope", true);
        if (scopeStr != null) {
            try {
                JSONObject json = new JSONObject(scopeStr);
                MicroblogScope scope = MicroblogScopeUtils.fromJson(json);
                scope.setExtObject(MicroblogScopeUtils.createScopeExtra(mContext, scope.branch));
                scope.isSelected = true;
                return scope;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * A null scope removes the key, so getLastScope returns null afterwards.
     */
    public void saveLastScope(MicroblogScope scope) {
        if (scope != null) {
            WeiboPrefs.putString(mContext, "last_microblog_scope", true,
                    MicroblogScopeUtils.toJson(scope).toString());
        } else {
            WeiboPrefs.remove(mContext, "last_microblog_scope", true);
        }
    }

    /**
     * The expiry is persisted so it survives a restart; doInBackground reads it back only while
     * the in-memory value is 0.
     */
    private void saveCircleExpiresTime(long datetime) {// for cycle
        WeiboPrefs.putLong(mContext, "circle_list_expires_time", true, datetime);
    }

    private long getCircleExpiresTime() {// for cycle
        return WeiboPrefs.getLong(mContext, "circle_list_expires_time", true);
    }

    public MicroblogScope getDefaultCircleListScope() {
        return defaultScope;
    }

    /**
     * Requires at least one circle and either the public header or more than one circle. For
     * example, a single circle without a flagged square item gives false, and two circles give
     * true.
     */
    public boolean shouldShowCircleListSelector() {// for cycle
        return !(mCircleItemList.size() == 0)
                && (shouldAddPublicWeiboHeader() || mCircleItemList.size() > 1);
    }

    /**
     * True if any square scope carries a MicroblogScopeExtra whose show-public flag is set; an
     * empty list gives false.
     */
    public boolean shouldAddPublicWeiboHeader() {
        if (null != mSquareItemList && mSquareItemList.size() > 0) {
            for (MicroblogScope scope : mSquareItemList) {
                // 如果类型是 MicroblogScopeExtra
                if (scope.getExtObject() instanceof MicroblogScopeExtra
                        && ((MicroblogScopeExtra) scope.getExtObject()).isShowPulicWeiboWhenExist()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads the circle list off the main thread. Cached DAO rows are published first when
     * needCache is set, and the server is asked only when the expiry has passed. The returned list
     * replaces mCircleItemList only when it is non-null.
     */
    private class CircleListLoader extends WeiboAsyncTask<Void, List<MicroblogScope>, List<MicroblogScope>> {// for cycle
        private boolean mNeedCache = false;

        public CircleListLoader(Context context, boolean needCache) {
            super(context);
            this.mNeedCache = needCache;
        }

        @Override
        protected List<MicroblogScope> doInBackground(Void... params) {
            // The persisted expiry is loaded lazily, only while nothing is known in memory.
            if (mCircleExpiresTime == 0) {
                mCircleExpiresTime = getCircleExpiresTime();
            }
            MicroblogScopeDao dao = new MicroblogScopeDao();
            List<MicroblogScope> list = null;
            // Publishing the cached rows before the network call lets the menu appear right away;
            // a null cache result is ignored in onProgressUpdate.
            if (mNeedCache) {
                list = dao.queryByRequestFrom(WeiboConfig.getCurrentUid());
                publishProgress(list);
                MicroblogScopeUtils.cacheScopeNames(list);
            }
            boolean isExpired = false;
            // Without a server expiry, the one-hour window applies: a last refresh 30 minutes ago
            // (1800000 < 3600000) is not expired. Because mLastRefreshCircleTime starts at 0, the
            // first run with no stored expiry always fetches.
            if (mCircleExpiresTime == 0) {
                isExpired = System.currentTimeMillis() - mLastRefreshCircleTime > VALID_TIME;
            } else {
                isExpired = System.currentTimeMillis() - mCircleExpiresTime > 0;
            }
            if (isExpired) {
                try {
                    MicroblogScopeList result = MicroblogManager.INSTANCE
                            .getMicroBlogUserService()
                            .getMicroblogScopeList(WeiboComponent.PROPERTY_CIRCLE_LIST_URL);
                    if (result != null) {
                        // A server expires time takes priority; otherwise a local one-hour window
                        // starts now, and mCircleExpiresTime 0 selects it on the next check.
                        if (result.getExpiresTime() != null) {
                            mCircleExpiresTime = result.getExpiresTime().getTime();
                        } else {
                            mLastRefreshCircleTime = System.currentTimeMillis();
                            mCircleExpiresTime = 0;
                        }
                        saveCircleExpiresTime(mCircleExpiresTime);
                        // The server items replace the cached list even when they are null, so a
                        // response without items makes onPostExecute leave mCircleItemList
                        // unchanged.
                        list = result.getItems();
                        if (list != null) {
                            MicroblogScopeUtils.cacheScopeNames(list);
                            dao.refreshScopeList(WeiboConfig.getCurrentUid(), list);
                        }
                        // The default is only recorded here; onPostExecute hands it to the
                        // callback.
                        if (result.getDefaultScope() != null) {
                            defaultScope = result.getDefaultScope();
                            hasDefaultScope = true;
                        }
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    hasDefaultScope = false;
                    mLastRefreshCircleTime = 0;
                    mCircleExpiresTime = 0;
                    saveCircleExpiresTime(mCircleExpiresTime);
                }
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(List<MicroblogScope>... result) {
            super.onProgressUpdate(result);
            if (result[0] != null) {
                mCircleItemList = result[0];
                setResult();
            }
        }

        @Override
        protected void onPostExecute(List<MicroblogScope> result) {
            super.onPostExecute(result);
            if (result != null) {
                mCircleItemList = result;
                if (hasDefaultScope) {
                    setResult(defaultScope);
                } else {
                    setResult();
                }
            }
            isRefreshCircleList = false;
        }
    }

    /**
     * Receives the page for the menu command. Cache results are used only when needCache was
     * requested, while server results are always applied and restart the one-hour window.
     */
    private class MenuListCallback implements IDataRetrieveListener {
        private boolean mNeedCache = false;
        public MenuListCallback(boolean needCache) {
            this.mNeedCache = needCache;
        }

        @Override
        public void onCacheDataRetrieve(Object result, boolean isExpired) {
            handleCacheData((PageInfo) result, isExpired);
        }

        @Override
        public void onServerDataRetrieve(Object result) {
            handleServerData((PageInfo) result);
        }

		public void handleCacheData(PageInfo result, boolean isExpired) {
            WeiboLog.debug(TAG, "onCacheDataRetrieve result " + result);
			if(mNeedCache) {
				updateMenuFromPage(result, true);
			}
		}
		public void handleServerData(PageInfo result) {
            WeiboLog.debug(TAG, "onServerDataRetrieve result " + result);
			updateMenuFromPage(result, false);
			// The timestamp is set after the update, so calls within the next hour only re-emit
			// the current lists.
			mLastRefreshMenuTime = System.currentTimeMillis();
		}

		/**
		 * Flattens the items of every category, in order, into scopes and skips items that
		 * getScopeByUri cannot map. For example, categories [public, unavailable cmp] and [hot]
		 * give 2 scopes. The square list is replaced only when categories is non-null. setResult
		 * runs in every case, including a null page.
		 */
		private void updateMenuFromPage(PageInfo result, boolean isCache) {
            Log.i("SquareMenuManager", "iscache: " + isCache);
			if(result != null) {
            	List<MicroblogScope> scopeInfos = null;
                List<PageCategory> categories = result.getCategories();
                if(categories != null) {
                    scopeInfos = new ArrayList<MicroblogScope>();
                    final int count = categories.size();
                    for (int i = 0; i < count; i++) {
                        PageCategory category = categories.get(i);
                        List<PageCategoryItem> items = category.getItemInfos();
                        if (items == null) {
                            continue;
                        }
                        final int itemCount = items.size();
                        for (int j = 0; j < itemCount; j++) {
                            PageCategoryItem item = items.get(j);
                            MicroblogScope scope = getScopeByUri(item.getTargetUri(), item.getItemName());
                            if (scope != null) {
                                scopeInfos.add(scope);
                            }
                        }
                    }
                }

                if(scopeInfos != null) {
                    mSquareItemList = scopeInfos;
                    if(!isCache) {
                        // 不是缓存数据并且列表为空
                        if (scopeInfos.isEmpty()) {
                            mGetWeiboMenuListCmd.dismissDialog();
                        }
                    }
                } else {
                    if(!isCache) {
                        mGetWeiboMenuListCmd.dismissDialog();
                    }
                }
			}
			setResult();
		}

		@Override
		public void done() {
            WeiboLog.debug(TAG, "done");
			isRefreshMenuList = false;
		}

		@Override
		public void onException(Exception t) {
            WeiboLog.debug(TAG, " onException ");
            if (t != null) {
                t.printStackTrace();
                String str = "";
                if ((t instanceof DaoException)){
                    ExtraErrorInfo info = ((DaoException) t).getExtraErrorInfo();
                    if (null != info) {
                        str = info.getCode();
                    }
                }
                if(!TextUtils.isEmpty(str)){
                    if(str.equals("MYPAGE/ITEM_NOT_FOUND")){
                        //直接去掉对话框，然后清空列表，更新 mLastRefreshMenuTime
                        mGetWeiboMenuListCmd.dismissDialog();
                        mSquareItemList.clear();
                        mLastRefreshMenuTime = System.currentTimeMillis();
                    }
                }
            }

            if (mSquareItemList.isEmpty()) {
                // 优先使用配置
                if (null != mMenus && !mMenus.isEmpty()) {
                    // A copy is taken so that a later clear() on mSquareItemList does not empty
                    // mMenus.
                    mSquareItemList = new ArrayList<MicroblogScope>(mMenus);
                } else {
                    mSquareItemList = MicroblogScopeUtils.getLocalScopeList(mContext);
                }
            }
            setResult();
            return;
		}

		@Override
		public Handler getCallBackLooperHandler() {
			return null;
		}
    }

    /**
     * Fetches the relation user's follow groups on the io scheduler. On the main thread they
     * become branch 16, type "0" scopes that replace mCustomFollowList, and then the menu is
     * re-emitted. A null or empty result keeps the previous groups, and errors are ignored.
     */
    public void getRelationshipGroudList() {
        Single<MicroblogGroupInfoList> single = Single.create(new Single.OnSubscribe<MicroblogGroupInfoList>() {
            @Override
            public void call(SingleSubscriber<? super MicroblogGroupInfoList> singleSubscriber) {
                try {
                    MicroblogGroupInfoList infoList =
                            MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getRelationshipGroupList(WeiboConfig.getRelationUid(),WeiboConfig.getRelationType());
                    singleSubscriber.onSuccess(infoList);
                } catch (DaoException e) {
                    singleSubscriber.onError(e);
                }
            }
        });
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<MicroblogGroupInfoList>() {
                    @Override
                    public void onSuccess(MicroblogGroupInfoList microblogGroupInfoList) {
                        if( null != microblogGroupInfoList &&null != microblogGroupInfoList.getItems()&& microblogGroupInfoList.getItems().size() > 0) {
                            mCustomFollowList.clear();
                            for (int i = 0; i < microblogGroupInfoList.getItems().size(); i++) {
                                MicroblogScope scope = new MicroblogScope();
                                scope.scopeType = "0";
                                // Branch 16 marks a custom follow group;
                                // onCustomFollowGroupChanged checks the same value to match the
                                // current scope.
                                scope.branch = 16;
                                scope.scopeName = microblogGroupInfoList.getItems().get(i).getGname();
                                scope.scopeId = microblogGroupInfoList.getItems().get(i).getId();
                                mCustomFollowList.add(scope);
                            }
                            setResult();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * Uses the same condition that refreshMenuList uses to decide whether to fetch follow groups.
     */
    public boolean isNeedCustomGroupEditor() {
        return WeiboComponent.PROPERTY_WEIBO_FOLLOW_GROUP_ENABLE && !WeiboConfig.isLiteVersion();
    }

    /**
     * Rebuilds the group scopes from the edited list. The saved last scope is cleared unless the
     * current scope is a branch 16 group whose id is still present; for a null or non-group
     * current scope it is always cleared. The menu is then re-emitted.
     */
    public void onCustomFollowGroupChanged(List<MicroblogGroupInfo> groups, MicroblogScope curScope) {
        boolean isCurParentScope = true;
        mCustomFollowList.clear();
        for (int i = 0; i < groups.size(); i++) {
            MicroblogScope scope = new MicroblogScope();
            scope.scopeType = "0";
            scope.branch = 16;
            scope.scopeName = groups.get(i).getGname();
            scope.scopeId = groups.get(i).getId();
            if (curScope != null
                    && curScope.branch == 16
                    && curScope.scopeId.equals(scope.scopeId)) {
                isCurParentScope = false;
            }
            mCustomFollowList.add(scope);
        }
        if (isCurParentScope) {
            saveLastScope(null);
        }
        setResult();
    }

    /**
     * Renames every group scope with a matching id in place; no setResult runs, so the callback
     * sees the new name only on a later push.
     */
    public void onCustomFollowGroupNameChanged(MicroblogGroupInfo group) {
        if (group != null) {
            Iterator<MicroblogScope> iter = mCustomFollowList.iterator();
            while (iter.hasNext()) {
                MicroblogScope scope = iter.next();
                if (scope.scopeId.equals(group.getId())) {
                    scope.scopeName = group.getGname();
                }
            }
        }
    }

    /**
     * Removes the first group with this id and deletes that scope's cached feed through
     * MicroblogInfoDao; the menu is not re-emitted here.
     */
    public void onCustomFollowGroupDeleted(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            Iterator<MicroblogScope> iter = mCustomFollowList.iterator();
            while (iter.hasNext()) {
                MicroblogScope scope = iter.next();
                if (scope.scopeId.equals(groupId)) {
                    // 删除缓存
                    new MicroblogInfoDao().deleteScopeCache(WeiboConfig.getCurrentUid(), scope);

                    iter.remove();
                    break;
                }
            }
        }
    }


    /**
     * 初始化菜单配置
     *
     * @param configBean
     */
    public void initMenuWithConfig(IConfigBean configBean) {
        // A null config leaves any earlier mMenus as it is; otherwise the list is rebuilt. The
        // scope factories receive mContext, which stays null until init is called.
        if (configBean != null) {
            mMenus = new ArrayList<>();
            String group = "weibo_menu_list";
            String tag = "weibo_menu_list_item";
            // Items are read by index in configured order, and this order becomes the fallback
            // menu order.
            int count = configBean.getGroupItemCount(group);
            String item;
            for (int i = 0; i < count; i++) {
                item = configBean.getProperty(group, i, tag);
                // Unrecognised keys are skipped, and select_org adds its scope only when a VORG
                // name is set, matching VIRTUAL_ORG in getScopeByUri.
                if ("public".equals(item)) {
                    // 全网微博
                    mMenus.add(MicroblogScopeUtils.createDefaultScope(mContext));
                } else if ("my_follow".equals(item)) {
                    // 关注
                    mMenus.add(MicroblogScopeUtils.createFollowScope(mContext));
                } else if ("school_public".equals(item)) {
                    // 校园
                    mMenus.add(MicroblogScopeUtils.createMySchoolScope(mContext));
                } else if ("hot_weibo".equals(item)) {
                    // 热门微博
                    mMenus.add(MicroblogScopeUtils.createHotScope(mContext));
                } else if ("handpick_weibo".equals(item)) {
                    // 精选微博
                    mMenus.add(MicroblogScopeUtils.createHandpickScope(mContext));
                } else if ("select_org".equals(item)) {
                    // 替身用户题列表
                    if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
                        // 仅替身用户该显示该节点
                        mMenus.add(MicroblogScopeUtils.createNamedVirtualOrgScope(mContext));
                    }
                }
            }
        }
    }
}
