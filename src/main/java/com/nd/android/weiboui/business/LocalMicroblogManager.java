/*
 * Receives broadcasts about locally posted microblogs and keeps, per scope, an in-memory list of
 * those posts plus the observers to notify. Both static maps are keyed by buildBaseScopeKey (scope
 * type, id and, for virtual orgs, the vorg id), so scopes that differ only in branch share one
 * list and one observer list. Action 6 puts a per-scope copy at the front of each listed scope's
 * list and calls onLocalAdded. Action 7 removes the pending post and its database row, then calls
 * onLocalRemoved; action 8 removes it or flags it failed, then calls onSendFailed. Removal and
 * flagging also touch one related scope's list.
 */
package com.nd.android.weiboui.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.MicroblogInfoDao;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地微博管理
 */
public class LocalMicroblogManager extends BroadcastReceiver {
    /**
     * Static and unsynchronized, so every instance of this receiver shares the same observers and
     * cached lists; clearCache drops both maps.
     */
    private static Map<String, List<MicroblogScopeObserver>> observerMap = new HashMap<String, List<MicroblogScopeObserver>>();
    private static Map<String, List<MicroblogInfoExt>> microblogCache = new HashMap<String, List<MicroblogInfoExt>>();

    /**
     * A public no-argument constructor lets the system create the receiver when it is declared in
     * the manifest.
     */
    public LocalMicroblogManager() {
    }

    public static void clearCache() {
        microblogCache.clear();
        observerMap.clear();
    }

    /**
     * Inserts at index 0 so the newest local post comes first; the list may be one passed to
     * putMicroblogList, in which case the caller's own list is changed in place.
     */
    public void addMicroblog(MicroblogScope scope, MicroblogInfoExt microblog) {
        if (scope == null || microblog == null) {
            return;
        }
        List<MicroblogInfoExt> list = getCachedList(scope);
        if (list == null) {
            list = new ArrayList<MicroblogInfoExt>();
            microblogCache.put(buildBaseScopeKey(scope), list);
        }
        list.add(0, microblog);


    }

    /**
     * Stores the caller's list object itself, replacing any earlier list under the same key; later
     * add, remove and flag calls modify that same object.
     */
    public static void putMicroblogList(MicroblogScope scope, List<MicroblogInfoExt> microblogList) {
        if (scope == null || microblogList == null) {
            return;
        }
        microblogCache.put(buildBaseScopeKey(scope), microblogList);
    }

    /**
     * 删除发送失败本地缓存
     */
    public void removeMicroblog(MicroblogScope scope, long localCreateAt) {
        // Removes the pending post from the scope's own list and then from at most one related
        // list.
        if (scope == null) {
            return;
        }

        List<MicroblogInfoExt> list = getCachedList(scope);
        removeFromList(list, localCreateAt);


        // If a school scope is found, a public post is also removed from that scope's cached list,
        // and otherwise a branch-17 post is also removed from the public scope's list.
        MicroblogScope ss = MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList());
        // Reset so that when neither case matches, removeFromList gets null and returns at once.
        list = null;
        if (ss != null && scope.isPublicScope() && getCachedList(ss) != null) {
            list = getCachedList(ss);
        } else if (ss != null && scope.branch == 17
                && getCachedList(MicroblogScopeUtils.createPublicScope()) != null) {
            list = getCachedList(MicroblogScopeUtils.createPublicScope());
        }
        removeFromList(list, localCreateAt);

    }

    /**
     * Removes only the first matching post; the break is needed because size was read before the
     * loop and each removal shifts the later indexes.
     */
    private void removeFromList(List<MicroblogInfoExt> list, long localCreateAt) {
        if (list == null) {
            return;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (MicroblogContentUtils.isPendingLocalPost(list.get(i), localCreateAt)) {
                list.remove(i);
                break;
            }
        }
    }

    private void removeLocalRecord(long localCreateAt) {
        // The database row is matched only by its local creation timestamp.
        new MicroblogInfoDao().deleteByTimestamp(localCreateAt);
    }

    /**
     * 标识发送失败微博
     */
    public static void markSendFailed(MicroblogScope scope, long localCreateAt, boolean isFailed) {
        // Same lookup of the related list as removeMicroblog, except that both conditions are
        // checked independently.
        if (scope == null) {
            return;
        }

        List<MicroblogInfoExt> list = getCachedList(scope);
        updateFailFlag(list, localCreateAt, isFailed);


        MicroblogScope ss = MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList());
        list = null;
        if (ss != null && scope.isPublicScope() && getCachedList(ss) != null) {
            list = getCachedList(ss);
        }

        // Not an else-if: when both conditions hold, this assignment wins and the public scope's
        // list is flagged instead of the school scope's.
        if(ss != null && scope.branch == 17
                && getCachedList(MicroblogScopeUtils.createPublicScope()) != null){
            list = getCachedList(MicroblogScopeUtils.createPublicScope());
        }

        updateFailFlag(list, localCreateAt, isFailed);
    }


    /**
     * 标识发送是否成功
     */
    private static boolean updateFailFlag(List<MicroblogInfoExt> list, long localCreateAt, boolean isFailed) {
        // Returns true at the first matching post even when its PostParam is null and nothing was
        // flagged; returns false for a null list or when nothing matches.
        if (list == null) {
            return false;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (MicroblogContentUtils.isPendingLocalPost(list.get(i), localCreateAt)) {

                PostParam postParam = list.get(i).getPostParam();
                if (postParam != null) {
                    postParam.setIsFailToSend(isFailed);
                } else {
                    WeiboLog.error("LocalMicroblogManager", "刷新本地微博异常，PostParam == null");
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Example: scopeType 1, scopeId 20 and branch 3 give "1_20_3"; a virtual-org extra with vorgId
     * 9 appends "_true_9", while extras without the virtual-org flag add nothing.
     */
    public static String buildScopeKey(MicroblogScope scope) {
        if (scope == null) {
            return "";
        }
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(scope.scopeType).append("_").append(scope.scopeId)
                .append("_").append(scope.branch);

        if (scope.getExtObject() != null && scope.getExtObject() instanceof MicroblogScopeExtra
                && ((MicroblogScopeExtra) scope.getExtObject()).isVirtualOrg) {
            MicroblogScopeExtra extra = (MicroblogScopeExtra) scope.getExtObject();
            keyBuilder.append("_").append(extra.isVirtualOrg);
            keyBuilder.append("_").append(extra.vorgId);
        }

        return keyBuilder.toString();
    }

    /**
     * Same as buildScopeKey without the branch, so the example above becomes "1_20", or
     * "1_20_true_9" for the virtual-org case.
     */
    public static String buildBaseScopeKey(MicroblogScope scope) {
        if (scope == null) {
            return "";
        }
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(scope.scopeType).append("_").append(scope.scopeId);

        if (scope.getExtObject() != null && scope.getExtObject() instanceof MicroblogScopeExtra
                && ((MicroblogScopeExtra) scope.getExtObject()).isVirtualOrg) {
            MicroblogScopeExtra extra = (MicroblogScopeExtra) scope.getExtObject();
            keyBuilder.append("_").append(extra.isVirtualOrg);
            keyBuilder.append("_").append(extra.vorgId);
        }

        return keyBuilder.toString();
    }

    /**
     * Returns null for non-selectable or branch-16 scopes even if a list is cached under their
     * key; otherwise it returns the live cached list, or null if none exists.
     */
    public static List<MicroblogInfoExt> getMicroblogList(MicroblogScope microblogScope) {
        if (microblogScope == null || !MicroblogScopeUtils.isSelectableScope(microblogScope)
                || MicroblogScopeUtils.isBranch16Scope(microblogScope)) {
            return null;
        }

        return microblogCache.get(buildBaseScopeKey(microblogScope));
    }

    //只封装，不判断
    private static List<MicroblogInfoExt> getCachedList(MicroblogScope microblogScope) {
        if (microblogScope == null) {
            return null;
        } else {
            return microblogCache.get(buildBaseScopeKey(microblogScope));
        }
    }

    /**
     * Called synchronously from onReceive, on the thread that delivers the broadcast.
     */
    public interface MicroblogScopeObserver {
        public void onLocalRemoved(MicroblogScope scope, long localCreateAt);

        public void onSendFailed(MicroblogScope scope, long localCreateAt, MicroblogInfoExt microblod);

        public void onLocalAdded(MicroblogScope scope, MicroblogInfoExt microblod);
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        // A missing action extra defaults to 6, the add path.
        int actionType = intent.getIntExtra("broadcast_action_type", 6);

        MicroblogInfoExt microblog = (MicroblogInfoExt) intent.getSerializableExtra("topicinfo");
        MicroblogScope scope = (MicroblogScope) intent.getSerializableExtra("microblogScope");
        long localCreateAt = intent.getLongExtra("localCreateAt", 0L);
        String strMicroblog = "";
        try {
            // The JSON form is used below to give each scope, and each failure observer, its own
            // deserialized copy of the post.
            strMicroblog = ClientResourceUtils.turnObjectToJsonParams(microblog);
        } catch (ResourceException e2) {

            e2.printStackTrace();
        }
        List<MicroblogScopeObserver> observerList = null;
        switch (actionType) {
            // 本地新增
            case 6: {
                // Requires the scopeList extra to be present, and requires getPostParam to return
                // non-null for each copy.
                List<MicroblogScope> scopeIdList = (List<MicroblogScope>) intent
                        .getSerializableExtra("scopeList");
                for (MicroblogScope microblogScope : scopeIdList) {
                    MicroblogInfoExt scopedBlog = null;
                    try {
                        scopedBlog = ClientResourceUtils.stringToObj(strMicroblog,
                                MicroblogInfoExt.class);
                    } catch (ResourceException e) {
                    }
                    // When no copy could be parsed, the original object is reused, so each later
                    // scope overwrites the scope fields set for the earlier ones.
                    if (scopedBlog == null) {
                        scopedBlog = microblog;
                    }
                    scopedBlog.setScopeType(microblogScope.scopeType);
                    scopedBlog.setScopeId(microblogScope.scopeId);
                    scopedBlog.setScopeExtend(microblogScope.scopeExtend);
                    scopedBlog.getPostParam().setScope(microblogScope);
                    addMicroblog(microblogScope, scopedBlog);
                    observerList = getObservers(microblogScope);
                    if (observerList != null && !observerList.isEmpty()) {
                        for (MicroblogScopeObserver observer : observerList) {
                            observer.onLocalAdded(microblogScope, scopedBlog);
                        }
                    }
                }

            }
            break;
            // 本地删除
            case 7: {
                // Memory lists are cleared first, then the database row, and only then are
                // observers told.
                removeMicroblog(scope, localCreateAt);
                removeLocalRecord(localCreateAt);

                observerList = getObservers(scope);
                if (observerList != null && !observerList.isEmpty()) {
                    for (MicroblogScopeObserver observer : observerList) {
                        observer.onLocalRemoved(scope, localCreateAt);
                    }
                }

            }
            break;
            // 发送失败
            case 8: {
                // With a microblog extra the local entry is dropped; without one it stays in the
                // list and is only flagged as failed.
                if (microblog != null) {
                    removeMicroblog(scope, localCreateAt);
                } else {
                    markSendFailed(scope, localCreateAt, true);
                }
                observerList = getObservers(scope);
                if (observerList != null && !observerList.isEmpty()) {
                    for (MicroblogScopeObserver observer : observerList) {
                        // Each observer gets its own parsed copy, so changes made by one observer
                        // are not visible to the next; if parsing fails, all observers share the
                        // original.
                        MicroblogInfoExt failedBlog = null;
                        try {
                            failedBlog = ClientResourceUtils.stringToObj(strMicroblog,
                                    MicroblogInfoExt.class);
                        } catch (ResourceException e) {
                        }
                        if (failedBlog == null) {
                            failedBlog = microblog;
                        }
                        observer.onSendFailed(scope, localCreateAt, failedBlog);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    private static List<MicroblogScopeObserver> getObservers(MicroblogScope scope) {
        return observerMap.get(buildBaseScopeKey(scope));
    }

    /**
     * The same observer can be added twice and is then called twice; registration uses the base
     * key, so the scope's branch is ignored.
     */
    public static void registerObserver(MicroblogScope scope, MicroblogScopeObserver observer) {
        if (scope == null || observer == null) {
            return;
        }

        List<MicroblogScopeObserver> observerList = getObservers(scope);
        if (observerList == null) {
            observerList = new ArrayList<MicroblogScopeObserver>();
            observerMap.put(buildBaseScopeKey(scope), observerList);
        }

        observerList.add(observer);

    }

    /**
     * Removes a single occurrence; an emptied list stays in the map under its key.
     */
    public static void unregisterObserver(MicroblogScope scope, MicroblogScopeObserver observer) {
        if (scope == null || observer == null) {
            return;
        }

        List<MicroblogScopeObserver> observerList = getObservers(scope);
        if (observerList == null) {
            return;
        }

        if (observerList.contains(observer)) {
            observerList.remove(observer);
        }

    }
}
