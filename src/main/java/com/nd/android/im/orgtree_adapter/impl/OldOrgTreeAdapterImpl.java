/*
 * Adapts the UC account client, virtual-organization manager and contact-tree screens to the
 * IOrgTreeAdapter interface, wrapping their User, Organization and OrgNode objects as UcUser,
 * UcOrgNode and UcDepartNode. Lookups mostly resolve the current user's organization through
 * getCurrOrg and then page or search within it. Two fields hold state across calls: the
 * organization that search runs against, and a cache of user ids the server rejected, which
 * background caching writes and getUsers reads to skip repeat network requests. The remaining
 * methods launch selection activities, start or stop organization syncing, or derive display
 * names, birthdays and server time from user data.
 */
package com.nd.android.im.orgtree_adapter.impl;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.text.TextUtilsCompat;
import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.IOrgCfgProvider;
import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.NodeType;
import com.nd.android.im.orgtree_adapter.impl.uc_impl.ExpiringLruCache;
import com.nd.android.im.orgtree_adapter.impl.uc_impl.UcDepartNode;
import com.nd.android.im.orgtree_adapter.impl.uc_impl.UcOrgNode;
import com.nd.android.im.orgtree_adapter.impl.uc_impl.UcUser;
import com.nd.android.im.orgtree_adapter.impl.uc_impl.VOrgIdUtils;
import com.nd.android.mycontact.IOrgConfigProvider;
import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.VOrgTreeManager;
import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.activity.SelNodesActivity_VOrg;
import com.nd.android.mycontact.activity.SelNodesActivity_VOrgMerge;
import com.nd.android.mycontact.activity.SelOrgNodeActivity;
import com.nd.android.mycontact.activity.SelOrgNodesActivity;
import com.nd.android.mycontact.activity.SelVOrgActivity;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.im.common.utils.calendar2.LunarCalendar;
import com.nd.sdp.im.common.utils.calendar2.LunarUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.core.UserNicknameProxy;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.extend.OrgSyncService;
import com.nd.smartcan.accountclient.extend.PollingUtils;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * UC旧版本适配器实现类
 */
@Keep
public class OldOrgTreeAdapterImpl implements IOrgTreeAdapter {
    //联系人联网查询的不存在的用户不再请求的时间
    private static final int CONTACT_EXPIRE_TIME = 1000 * 60 * 60 * 24;
    /**
     * Upper bound on how many rejected user ids the cache keeps at once.
     */
    private static final int CONTACT_USER_NAME_CACHE_SIZE = 3000;
    /**
     * Organization that search queries; null until setSearchOrg, resetSearchOrg or the first
     * search fills it.
     */
    private Organization mCurSearchOrg = null;
    /**
     * Keys and values are both the uid as a string; only presence matters, and an entry stops
     * getUsers from asking the server for that uid until it expires (CONTACT_EXPIRE_TIME is
     * 86,400,000, a day counted in milliseconds).
     */
    private ExpiringLruCache<String, String> mUnExistUserCache = new ExpiringLruCache<String, String>(CONTACT_USER_NAME_CACHE_SIZE, CONTACT_EXPIRE_TIME);

    public OldOrgTreeAdapterImpl() {

    }

    @Override
    public void setOrgConfigProvider(final IOrgCfgProvider provider) {
        // Installs a process-wide provider on OrgConfig whose every method forwards to the given
        // provider, so later static OrgConfig checks such as the org code test in getDisplayName
        // read the caller's settings.
        OrgConfig.setProvider(new IOrgConfigProvider() {
            @Override
            public boolean isOrgCodeVisible() {
                return provider.isOrgCodeVisible();
            }

            @Override
            public boolean isRootUserVisible() {
                return provider.isRootUserVisible();
            }

            @Override
            public boolean isVOrgOrgMergeShow() {
                return provider.isVOrgOrgMergeShow();
            }

            @Override
            public boolean isSupportVOrg() {
                return provider.isSupportVOrg();
            }

            @Override
            public boolean isOrgUserNameNeedRealName() {
                return provider.isOrgUserNameNeedRealName();
            }

            @Override
            public boolean isOrgUserCellClickSupportConfig() {
                return provider.isOrgUserCellClickSupportConfig();
            }

            @Override
            public Map<String, String> getUserInfoConfigParam() {
                return provider.getUserInfoConfigParam();
            }

            @Override
            public boolean isSupportIncrement() {
                return provider.isSupportIncrement();
            }
        });
    }

    @Override
    public void setSearchOrg(long orgId, String orgName) {
        // Builds a bare Organization with only id and name, enough for searchUsers to scope the
        // query.
        mCurSearchOrg = new Organization();
        mCurSearchOrg.setOrgId(orgId);
        mCurSearchOrg.setOrgName(orgName);
    }

    @Override
    public void resetSearchOrg() {
        try {
            // If resolving the current organization throws, the exception is only printed and the
            // previous search organization stays in place.
            mCurSearchOrg = getCurrOrg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<IUser> search(String queryString, int from, int size) throws Exception {
        // Falls back to the logged-in user's organization when no search organization was chosen,
        // and keeps it for later calls.
        if (mCurSearchOrg == null) {
            mCurSearchOrg = getCurrOrg();
        }
        // Converts an item offset into a page index by integer division: from 40, size 20 gives
        // page 2, while from 30, size 20 also gives page 1, so offsets inside a page round down to
        // its start.
        int page = from / size;
        List<User> users = mCurSearchOrg.searchUsers(queryString, size, page);
        List<IUser> ret = new ArrayList<IUser>();
        // A null result from searchUsers yields an empty list rather than null.
        if (users != null) {
            int len = users.size();
            for (int i = 0; i < len; i++) {
                IUser user = new UcUser(users.get(i));
                ret.add(user);
            }
        }

        return ret;
    }

    @Override
    public IUser getUser(long uid, boolean forceUpdate) throws Exception {
        // Returns null when the UC manager finds no user; forceUpdate is passed straight through
        // to getUserById.
        User user = UCManager.getInstance().getUserById(uid, null, forceUpdate);
        return user != null ? new UcUser(user) : null;
    }

    /**
     * 缓存用户信息到本地，后台同步
     */
    private void cacheUserToLocal(@NonNull final long[] uids) {
        // Fetches each uid one by one on the io scheduler so the caller is not blocked; the
        // subscriber ignores completion and errors, so failures only show as printed stack traces.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                // A DaoException for one uid does not stop the loop; the remaining uids are still
                // fetched.
                for (long uid : uids) {
                    try {
                        UCManager.getInstance().getUserById(uid, null);
                    } catch (DaoException e) {
                        //如果是负缓存，本地也需要记录，就不需要再次去请求服务器尝试请求了
                        if (e.getStatus().getCode() == 400) {
                            // A 400 status marks the uid as nonexistent so getUsers will not
                            // request it again while the entry lives.
                            mUnExistUserCache.put(uid + "", uid + "");
                        }
                        e.printStackTrace();
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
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
    }

    @Override
    public List<IUser> getUsers(List<Long> uidList) throws Exception {
        List<IUser> retList = new ArrayList<IUser>();
        // Copies the boxed ids into a primitive array because the local cache query takes long[].
        long[] uids = new long[uidList.size()];
        int n = uidList.size();
        for (int i = 0; i < n; i++) {
            Long uid = uidList.get(i);
            uids[i] = uid;
        }
        //本地数据库搜索，不查询无用户的
        List<User> users = new ArrayList<User>();
        Set<Long> localExistUids = new HashSet<>();
        // First pass reads users already cached locally; their uids are collected so the network
        // step can skip them.
        List<User> localUsers = User.getUserInfoDetailCacheList(uids);
        if (localUsers != null && localUsers.size() > 0) {
            for (User u : localUsers) {
                localExistUids.add(u.getUid());
            }
            users.addAll(localUsers);
        }
        /**
         * 从uidList剔除本地数据库中已有的用户，以及已知不存在的用户，得到需要网络查询的用户集合
         */
        List<Long> list = new ArrayList<Long>();
        // Example: for uids 1, 2, 3 where 1 is cached locally and 3 is marked nonexistent, only 2
        // goes to the network. A uid repeated in uidList and missing locally is added once per
        // occurrence.
        for (Long uid : uidList) {
            /**
             * 1、查询到的用户集合中不含
             * 2、数据库中不存在不查询
             */
            if (!localExistUids.contains(uid) && mUnExistUserCache.get("" + uid) == null) {
                list.add(uid);
            }
        }
        // When every uid was found locally or is known missing, no network request is made at all.
        if (!list.isEmpty()) {
            uids = new long[list.size()];
            n = list.size();
            for (int i = 0; i < n; i++) {
                long uid = list.get(i);
                uids[i] = uid;
            }
            try {
                //本地不存在，再请求网络，获取到数据了，同时对于不存在的用户添加到本地
                List<User> remoteUsers = User.getUserInfo(uids, null);
                users.addAll(remoteUsers);
                //缓存到本地
                cacheUserToLocal(uids);
            } catch (DaoException e) {
                // A failed remote lookup is swallowed, so the caller still receives the locally
                // cached users.
                e.printStackTrace();
            }
        }
        // Result order is local hits first, then remote results, not the order of uidList.
        for (User user : users) {
            UcUser ucUser = new UcUser(user);
            retList.add(ucUser);
        }
        return retList;
    }

    @Override
    public INode getOrganization(long orgId) throws Exception {

        // Looks the organization up through the virtual-organization manager rather than the
        // current user's organization.
        Organization org = VORGManager.getInstance().getOrganization(orgId);

        return org != null ? new UcOrgNode(org) : null;
    }

    private Organization getCurrOrg() throws Exception {
        // Prefers the organization on the cached current user; if that is null, fetches user info
        // with getUserInfo(true) and takes its organization.
        Organization org = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
        return org == null ? UCManager.getInstance().getCurrentUser().getUserInfo(true).getOrganization() : org;
    }

    @Override
    public INode getCurOrg() throws Exception {
        Organization org = getCurrOrg();
        return org != null ? new UcOrgNode(org) : null;
    }

    @Override
    public List<IUser> getAllUser(int from, int size, boolean withSubNode) throws Exception {
        List<IUser> retList = new ArrayList<IUser>();
        Organization org = getCurrOrg();
        if (org != null) {
            // Same offset-to-page conversion as search; withSubNode is passed through to decide
            // whether users of sub-nodes are included.
            int page = from / size;
            List<User> users = org.getAllUsers(size, page, withSubNode);
            if (users != null) {
                int len = users.size();
                for (int i = 0; i < len; i++) {
                    IUser user = new UcUser(users.get(i));
                    retList.add(user);
                }
            }
        }
        return retList;
    }

    @Override
    public List<INode> searchNode(String queryString, int from, int size) throws Exception {
        List<INode> ret = new ArrayList<INode>();
        int page = from / size;
        // Searches departments inside the current user's organization, not in mCurSearchOrg.
        List<OrgNode> nodes = getCurrOrg().searchOrgNodes(queryString, size, page);
        if (nodes != null) {
            int len = nodes.size();
            for (int i = 0; i < len; i++) {
                INode node = new UcDepartNode(nodes.get(i));
                ret.add(node);
            }
        }
        return ret;
    }

    @Override //activity
    public void startSelVOrg(Activity activity, int requestCode, String title, int type) {
        SelVOrgActivity.startVOrgActivity(activity, requestCode, type, title);
    }

    @Override //fragment
    public void startSelVOrg(Fragment fragment, int requestCode, int type) {
        VOrgTreeManager.getInstance().startSelVOrg(fragment, requestCode, type, null);
    }

    @Override
    public void startSelNodesActivity_VOrg(Activity act, int nodeFlag, int requestCode, ArrayList<String> userIds,
                                           ArrayList<String> disableNodeIds, String title) {
        SelNodesActivity_VOrg.start(act, requestCode, userIds, disableNodeIds, nodeFlag, title);
    }

    @Override
    public void startSelNodesActivity_VOrgMerge(Activity act, int nodeFlag, int requestCode, ArrayList<String> userIds,
                                                ArrayList<String> disableNodeIds, String title) {
        SelNodesActivity_VOrgMerge.start(act, requestCode, userIds, disableNodeIds, nodeFlag, title);
    }

    @Override
    public void startSelNodesActivity(Activity act, int nodeFlag, int requestCode, ArrayList<String> userIds,
                                      ArrayList<String> disableNodeIds, String title) {
        SelNodesActivity.start(act, requestCode, userIds, disableNodeIds, nodeFlag, title);
    }

    @Override
    public void startOrgTree(Context context, long ndDepartId) {
        OrgTreeManager.getInstance().openOrgTreeWithExpandNode(context, ndDepartId);
    }

    @Override
    public void startSelectUser(Activity activity, int requestCode) {
        // Opens the virtual-organization selector in the given activity with type 0 and no extra
        // argument.
        VOrgTreeManager.getInstance().startSelVOrg(activity, requestCode, 0, null);
    }

    @Override
    public void startSelOrgNodesActivity(Activity activity, int requestCode, ArrayList<Long> nodeIds, String disableString, String disableDisplayText, int actionType) {
        SelOrgNodesActivity.start(activity, requestCode, nodeIds, disableString, disableDisplayText, actionType);
    }

    @Override
    public void startSelOrgNodeActivity(Activity activity, int requestCode, long nodeId, String disableString, String disableDisplayText) {
        SelOrgNodeActivity.start(activity, requestCode, nodeId, disableString, disableDisplayText);
    }

    @Override
    public String getDisplayName(IUser iUser) {
        // Fallback chain: nickname, then real name (short form for a system language starting with
        // zh, full form otherwise), then org code if OrgConfig allows it, then the uid. Example:
        // language en, empty nickname, full real name present gives the full real name.
        String displayName = iUser.getNickName();
        if (TextUtils.isEmpty(displayName)) {
            String sysLan = CommonUtil.getCurrSysLanguage();
            if (sysLan.startsWith("zh")) {
                displayName = iUser.getRealName();
            } else {
                displayName = iUser.getRealNameFull();
            }
            if (TextUtils.isEmpty(displayName)) {
                if (OrgConfig.isOrgCodeVisible()) {
                    displayName = iUser.getOrgCode();
                }
                // Also catches the case where the org code is hidden, leaving displayName empty,
                // so the uid is always the last resort.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = String.valueOf(iUser.getUid());
                }
            }
        }
        return displayName;
    }

    @Override
    public boolean isVOrgAvailable() {
        // A non-empty virtual organization name is the test for virtual-organization mode;
        // getFriendPolicyOrgId uses the same test.
        return !TextUtils.isEmpty(VORGManager.getInstance().getVORGName());
    }

    @Override
    public long getVOrgId() {
        return VOrgIdUtils.getVOrgId(false);
    }

    @Override
    public String getNickNameShort(IUser user) {
        if (user == null) {
            return null;
        }
        // Uses the short nickname, else the short real name; a non-empty result is lower-cased
        // with the default locale, and an empty one is returned unchanged.
        String name = user.getNickNameShort();
        if (TextUtils.isEmpty(name)) {
            name = user.getRealNameShort();
        }

        if (!TextUtils.isEmpty(name)) {
            name = name.toLowerCase();
        }

        return name;
    }

    @Override
    public String getNickNameFull(IUser user) {
        if (user == null) {
            return null;
        }
        // Same rule as getNickNameShort but with the full nickname and full real name.
        String name = user.getNickNameFull();
        if (TextUtils.isEmpty(name)) {
            name = user.getRealNameFull();
        }
        if (!TextUtils.isEmpty(name)) {
            name = name.toLowerCase();
        }
        return name;
    }

    @Override
    public String getBirthday(IUser user) {
        String birthday = null;
        if (user == null) {
            return birthday;
        }

        // Returns an empty string when the extended info has no birthday key, and null only for a
        // null user.
        birthday = MapHelper.getStringValueByKey(user.getExInfo(), "birthday", "");
        return birthday;
    }

    @Override
    public long getServiceTime() {
        long time = 0;
        CurrentUser baseuser = UCManager.getInstance().getCurrentUser();
        // Guards each link of the chain; without a mac token or its current time the method
        // returns 0.
        if ((baseuser != null) && (baseuser.getMacToken() != null) && (baseuser.getMacToken().getCurrentTime() != null)) {
            long servicetime = baseuser.getMacToken().getCurrentTime().getTime();
            // Server time at login plus time elapsed since login: server time T, login time
            // 10,000, elapsedRealtime 70,000 gives T + 60,000.
            time = servicetime + SystemClock.elapsedRealtime() - baseuser.getLoginTime();
        }

        return time;
    }

    @Override
    public boolean isBirthdayToday(long time, IUser user) {
        boolean isToday = false;
        if (user == null) {
            return isToday;
        }

        String birthday = getBirthday(user);
        if (TextUtils.isEmpty(birthday)) {
            return isToday;
        }
        // The first two dash-separated parts are read as month then day, so "03-15" gives month 3,
        // day 15; further parts are ignored.
        String[] vals = birthday.split("-");
        if (vals.length < 2) {
            Logger.w("isBirthdayToday", "user birth " + birthday);
            return isToday;
        }

        int mon = StringUtils.parseStringToInt(vals[0], -1);
        int day = StringUtils.parseStringToInt(vals[1], -1);
        // A part that fails to parse becomes -1, and the birthday is then treated as not today
        // after a warning.
        if (mon == -1 || day == -1) {
            Logger.w("isBirthdayToday", "user birth " + birthday);
            return isToday;
        }

        // The birthday type defaults to 0 (solar) when missing; only 1 selects the lunar
        // comparison.
        int birth_type = MapHelper.getIntValueByKey(user.getExInfo(), "birthday_type", 0); // 1-农历 ; 0-阳历
        boolean islunar = birth_type == 1;
        if (!islunar) {
            Calendar calen = Calendar.getInstance();
            calen.setTimeInMillis(time);
            // Calendar.MONTH is zero-based, hence the +1 before comparing with the stored month.
            isToday = calen.get(Calendar.DAY_OF_MONTH) == day && (calen.get(Calendar.MONTH) + 1) == mon;
        } else {
            Date date = new Date(time);
            // Converts the given instant to a lunar date and compares its month and day with the
            // stored ones.
            LunarCalendar calen = LunarUtils.getLunarCalendar(date);
            isToday = (calen.getDay() == day) && (calen.getMonth() == mon);
        }

        return isToday;
    }

    @Override
    public boolean isBirthdayToday(IUser user) {
        // Uses server-derived time rather than the device clock, so a wrong device date does not
        // change the answer; if no server time is available, time 0 is used.
        return isBirthdayToday(getServiceTime(), user);
    }

    @Override
    public int getLayoutDirection() {
        // The app's accept-language string is used as the locale's language to pick left-to-right
        // or right-to-left layout.
        final Locale loc = new Locale(ClientResourceUtils.getAppMafAcceptLanguage());
        return TextUtilsCompat.getLayoutDirectionFromLocale(loc);
    }

    @Override
    public String getOrgName(INode node) {
        String orgName = null;
        // Only organization-type nodes get a name; department and other nodes return null.
        if (node == null || node.getNodeType() != NodeType.Org) {
            return orgName;
        }

        // Prefers org_full_name from extended info, then the node name, then the node id as text.
        orgName = MapHelper.getStringValueByKey(node.getExInfo(), "org_full_name", "");
        if (TextUtils.isEmpty(orgName)) {
            orgName = node.getNodeName();
        }
        if (TextUtils.isEmpty(orgName)) {
            orgName = "" + node.getNodeId();
        }

        return orgName;
    }

    @Override
    public PageWrapper getOrgTreeActivityWrapper() {
        return new PageWrapper("com.nd.android.mycontact.activity.MyContactActivity");
    }

    @Override   //ORG
    public INode getOrgNodeFromSerial(Serializable serial) {
        INode node = null;
        if (serial != null) {
            // The serializable must be an Organization; any other type fails the cast with a
            // ClassCastException.
            Organization org = (Organization) serial;
            node = new UcOrgNode(org);
        }

        return node;
    }

    @Override
    public IUser getCurrUser() {
        User u = null;
        CurrentUser cu = UCManager.getInstance().getCurrentUser();
        if (cu != null) {
            u = cu.getUser();
        }
        // Returns a wrapper whenever a current user object exists, built from whatever getUser
        // returned.
        return (cu != null) ? new UcUser(u) : null;
    }

    @Override
    public long getFriendPolicyOrgId() throws Exception {
        boolean isVorg = !TextUtils.isEmpty(VORGManager.getInstance().getVORGName());   //是否是虚拟组织模式
        // In virtual-organization mode returns the virtual organization id; otherwise the org id
        // of the current user's org node.
        return isVorg ? VORGManager.getInstance().getVOrganizationId() : UCManager.getInstance().getCurrentUser().getUserInfo().getOrgNode().getOrgId();
    }

    @Override
    public void startSynOrg(Context context) {
        // Runs OrgSyncService through PollingUtils; stopSynOrg stops the same service class.
        PollingUtils.startPollingService(context, OrgSyncService.class);
    }

    @Override
    public void stopSynOrg(Context context) {
        PollingUtils.stopPollingService(context, OrgSyncService.class);
    }

    @Override
    public INode getNode(long nodeId) throws Exception {
        Organization org = getCurrOrg();
        // Loads the node from the local DAO, scoped to the current organization's id.
        OrgNode node = UCDaoFactory.getInstance().newOrgNodeDao().get(org.getOrgId(), nodeId);
        return new UcDepartNode(node);
    }

    @Override
    public List<INode> getSubNodes(long nodeId) throws Exception {
        Organization org = getCurrOrg();
        // Builds a parent OrgNode carrying only org and node ids, which is enough for
        // getSubOrgNodes to query its children.
        OrgNode pNode = new OrgNode();
        pNode.setOrgId(org.getOrgId());
        pNode.setNodeId(nodeId);
        List<OrgNode> nodes = pNode.getSubOrgNodes(-1, 0);
        List<INode> ret = new ArrayList<INode>();
        int len = nodes.size();
        for (int i = 0; i < len; i++) {
            INode node = new UcDepartNode(nodes.get(i));
            ret.add(node);
        }

        return ret;
    }

    @Override
    public void setUserRemarkNameProvider(final IOrgTreeAdapter.FriendNameProvider provider) {
        // Replaces the global nickname proxy on User so nicknames come from the friend-name
        // provider, keyed by the uid as a string.
        User.setUserNicknameProxy(new UserNicknameProxy() {
            @Override
            public String getNickName(User user) {
                return provider.getFriendName("" + user.getUid());
            }
        });
    }
}
