/*
 * Turns user ids into display names and reads the logged-in user's uid and organization node,
 * taking data either from the account client (UCManager) or from the Org manager. The choice
 * between the two sources is made by isMigrated() each time a lookup runs. The displayUserNameRx
 * overloads tag a TextView with a uid, resolve the name through getDisplayUserName inside an
 * Observable composed with RxUtil.applySchedulers(), and write the result only if the view still
 * carries that uid. getCurrentUser feeds the uid helpers, isCurrentUser and the legacy branch of
 * getOrgNodeId. Lookup failures are mostly logged and turned into null, 0 or "" rather than
 * thrown.
 */
package com.nd.module_cloudalbum.ui.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * All members are static and the private constructor blocks instantiation.
 */
public final class ImUtil {
    private final static String LOG_TAG = "ImUtil";

    private ImUtil() {
    }

    /**
     * 在Rx链中显示用户名称
     */
    public static Subscription displayUserNameRx(final User user, final TextView view) {

        if (user == null)
            return null;

        if (view == null)
            return null;

        final String uid = String.valueOf(user.getUid());
        // The tag is written before the lookup starts so the callbacks can tell whether the view
        // has since been rebound to another user, as happens with recycled list rows.
        view.setTag(R.id.cloudalbum_view_tag_key_uid, uid);

        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String name = getDisplayUserName(user);
                subscriber.onNext(name);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.applySchedulers()).subscribe(new Subscriber<String>() {
            @Override
            public void onNext(String s) {
                // The tag is re-read when the name arrives. For example, if a row is bound to uid
                // "100" and then rebound to "200" before the name for 100 arrives, the tag now
                // holds "200" and the stale name is dropped.
                if (view != null && view.getTag(R.id.cloudalbum_view_tag_key_uid) instanceof String) {

                    String tagUid = (String) view.getTag(R.id.cloudalbum_view_tag_key_uid);
                    if (TextUtils.isEmpty(tagUid)) {
                        return;
                    }

                    if (uid.equals(view.getTag(R.id.cloudalbum_view_tag_key_uid))) {
                        view.setText(s);
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure the raw uid is shown instead of a name, under the same tag check as
                // onNext.
                if (view != null && view.getTag(R.id.cloudalbum_view_tag_key_uid) instanceof String) {

                    String tagUid = (String) view.getTag(R.id.cloudalbum_view_tag_key_uid);
                    if (TextUtils.isEmpty(tagUid)) {
                        return;
                    }

                    if (uid.equals(view.getTag(R.id.cloudalbum_view_tag_key_uid))) {
                        view.setText(uid);
                    }
                }
            }
        });
        // Null is returned when user or view is null, so callers must check before unsubscribing,
        // for example when a row is recycled.
        return subscription;
    }


    /**
     * 在Rx链中显示用户名称
     */
    public static Subscription displayUserNameRx(final String userId, final TextView view) {

        if (TextUtils.isEmpty(userId))
            return null;

        if (view == null)
            return null;

        view.setTag(R.id.cloudalbum_view_tag_key_uid, userId);

        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                // getUserById yields null for a non-numeric or unknown id, and that case is routed
                // to onError, whose handler then shows the raw userId.
                User user = getUserById(userId);
                if (user == null) {
                    subscriber.onError(new Exception("User not found"));
                    subscriber.onCompleted();
                } else {
                    String name = getDisplayUserName(user);
                    subscriber.onNext(name);
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.applySchedulers()).subscribe(new Subscriber<String>() {
            @Override
            public void onNext(String name) {
                if (view != null && view.getTag(R.id.cloudalbum_view_tag_key_uid) instanceof String) {
                    String tagUid = (String) view.getTag(R.id.cloudalbum_view_tag_key_uid);
                    if (TextUtils.isEmpty(tagUid))
                        return;

                    if (userId.equals(view.getTag(R.id.cloudalbum_view_tag_key_uid))) {
                        view.setText(name);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (view != null && view.getTag(R.id.cloudalbum_view_tag_key_uid) instanceof String) {
                    String tagUid = (String) view.getTag(R.id.cloudalbum_view_tag_key_uid);
                    if (TextUtils.isEmpty(tagUid))
                        return;

                    if (userId.equals(view.getTag(R.id.cloudalbum_view_tag_key_uid))) {
                        view.setText(userId);
                    }
                }
            }
        });

        return subscription;
    }

    /**
     * 获取当前用户的uid
     *
     * @return 当前用户的uid
     */
    public static long getCurrentUid() {
        // Returns 0 when nobody is logged in, when the user object is missing, or when the lookup
        // throws, so 0 cannot be told apart from a failed lookup.
        CurrentUser currentUser = getCurrentUser();
        try {
            if (currentUser != null) {
                User loginUser = currentUser.getUser();
                if (loginUser != null) {
                    return loginUser.getUid();
                }
            }
        }
        catch (Exception e)
        {
            Log.w(LOG_TAG, "getCurrentUid Exception", e);
        }
        return 0;
    }

    public static String getCurrentUidStr()
    {
        // Returns "" in the same cases; isCurrentUser rejects an empty id first, so an empty
        // result never counts as a match.
        CurrentUser currentUser = getCurrentUser();
        try
        {
            if (currentUser != null)
            {
                User loginUser = currentUser.getUser();
                if (loginUser != null)
                {
                    return String.valueOf(loginUser.getUid());
                }
            }
        }
        catch(Exception e)
        {
            Log.w(LOG_TAG, e.toString());
        }
        return "";
    }

    public final static CurrentUser getCurrentUser()
    {
        CurrentUser currentUser = null;
        try {
            // An exception from UCManager is logged and swallowed, and null is returned.
            currentUser = UCManager.getInstance().getCurrentUser();
        } catch (Exception e) {
            Log.w(LOG_TAG, "getCurrentUser Exception", e);
        }
        return currentUser;
    }

    /**
     * 根据用户ID获取用户的显示名称
     *
     * @param uid 用户id
     * @return 发出显示名称的Observable，uid为空或用户不存在时发出错误
     */
    public static Observable<String> getDisplayUserNameByIdRx(final String uid)
    {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // An empty uid becomes an error before any lookup, and the method returns at once.
                if (TextUtils.isEmpty(uid)) {
                    subscriber.onError(new Exception("Empty uid"));
                    subscriber.onCompleted();
                    return;
                }

                User oUser = getUserById(uid);
                if (oUser != null) {
                    subscriber.onNext(getDisplayUserName(oUser));
                }
                else
                {
                    subscriber.onError(new Exception("User not found"));
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.applySchedulers());
    }

    /**
     * 获取用户的显示名称
     *
     * @return 显示名称；user为null时返回null，取不到名称时返回uid
     */
    public static String getDisplayUserName(User user)
    {
        // Fallback order: when migrated, the Org UserInfo nickname and then the real name;
        // otherwise the User nickname and then the organization extra info. In every case the uid
        // is the last resort, so a user with uid 42 and no names gives "42".
        String name = null;
        if (user == null) {
            return null;
        }

        if (isMigrated()) {
            // The name starts empty so that an Org exception or a null UserInfo falls through to
            // the uid fallback instead of returning null.
            name = "";
            try {
                UserInfo userInfo = Org.getIOrgManager().getUserInfo(user.getUid());
                if (userInfo != null) {
                    name = userInfo.getNickName();
                    if (TextUtils.isEmpty(name)) {
                        name = userInfo.getRealName();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            name = user.getNickName();
            if (TextUtils.isEmpty(name)) {
                Map<String, Object> orgExMap = user.getOrgExInfo();
                if (orgExMap != null) {
                    // On a Chinese system language the short real_name is used; any other language
                    // uses real_name_full. A missing or null value leaves the name empty, so the
                    // uid fallback applies.
                    if (CommonUtils.getCurrSysLanguage().startsWith("zh")) {
                        if (orgExMap.get("real_name") != null) {
                            name = String.valueOf(orgExMap.get("real_name"));
                        }
                    } else {
                        if (orgExMap.get("real_name_full") != null) {
                            name = String.valueOf(orgExMap.get("real_name_full"));
                        }
                    }
                }
            }
        }

        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(user.getUid());
        }

        return name;
    }

    /**
     * 获取当前组织节点ID
     *
     * @return 组织节点ID，取不到时返回null
     */
    public static String getOrgNodeId() throws OrgException, DaoException {
        if (isMigrated()) {
            // When migrated, the id comes from the selected org-type node, and OrgException or
            // DaoException propagate to the caller.
            return String.valueOf(Org.getIOrgManager().getSelectedOrgTypeNode().getNodeId());
        } else {
            // When not migrated, the login user's organization id is used; a missing user or
            // organization at any step gives null.
            CurrentUser currentUser = getCurrentUser();
            if (currentUser != null) {
                User loginUser = currentUser.getUser();
                if (loginUser != null) {
                    Organization organization = loginUser.getOrganization();
                    if (organization != null) {
                        return String.valueOf(organization.getOrgId());
                    }
                }
            }
        }
        return null;
    }


    /**
     * 根据用户id获取用户, 注：同步接口，不允许在UI线程使用
     *
     * @param uid 用户id
     * @return 用户对象
     */
    public static User getUserById(String uid)
    {
        if (!TextUtils.isEmpty(uid) ) {
            try {
                // Long.parseLong rejects non-numeric ids; both that NumberFormatException and a
                // DaoException are logged and turned into null.
                return UCManager.getInstance().getUserById(Long.parseLong(uid), null);
            } catch (DaoException | NumberFormatException e) {
                Log.w(LOG_TAG, "getUserById Exception", e);
            }
        }
        return null;
    }

    /**
     * 获取用户所在组织节点的名称列表
     *
     * @param uid 用户id
     */
    public static Observable<List<String>> getUserNodeName(final long uid)
    {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try{
                    // Any exception here, including one from a null UserInfo, goes to onError, and
                    // the finally block calls onCompleted in both the success and error paths.
                    UserInfo userInfo = Org.getIOrgManager().getUserInfo(uid);
                    List oNodeItemList = userInfo.getNodeItems();
                    List<String> result = new ArrayList<>();
                    if (oNodeItemList != null && !oNodeItemList.isEmpty()) {
                        for (Object item : oNodeItemList) {
                            // Only NodeItem entries contribute names and other elements are
                            // skipped; a user with no node items gets an empty list rather than an
                            // error.
                            if (item instanceof NodeItem) {
                                result.add(((NodeItem)item).getNodeName());
                            }
                        }
                    }
                    subscriber.onNext(result);
                }catch (Exception e){
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.applySchedulers());
    }

    /**
     * 判断给定的用户id是否为当前登录用户
     *
     * @param id 用户id
     * @return true:是当前登录用户，false：不是当前登录用户
     */
    public static boolean isCurrentUser(String id)
    {
        // The comparison ignores case.
        return !TextUtils.isEmpty(id) && id.equalsIgnoreCase(getCurrentUidStr());
    }

    public static final boolean isMigrated() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing
        // "sdp-migrated" key or any other value selects the UCManager path.
        return Boolean.parseBoolean(AppFactory.instance().getEnvironment("sdp-migrated", "false"));
    }
}
