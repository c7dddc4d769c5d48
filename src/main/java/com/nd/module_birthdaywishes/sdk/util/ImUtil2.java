/*
 * User lookups and name display for the birthday-wishes screens, built on the account and
 * organisation services. getDisplayName holds the core rule: it takes a nickname or real name from
 * the organisation service or from the user's own record, depending on the "sdp-migrated"
 * environment flag, and falls back to the uid. The Observable builders wrap these lookups so the
 * work runs on a new thread and results arrive on the Android main thread through RxUtil2.
 * bindUser and bindUserNameToView tag a TextView with the uid, so an async name result is written
 * only if the view still shows that uid.
 */
package com.nd.module_birthdaywishes.sdk.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * IM user utilities.
 */
public final class ImUtil2 {

    /**
     * 绑定渲染用户的【姓名】和【头像】。
     *
     * @param uid 用户uid。
     * @param tvUserName 用户姓名需要绑定的{@link TextView}对象。
     * @param ivAvatar 用户头像需要绑定的{@link ImageView}对象。
     */
    public static void bindUser(final String uid, final TextView tvUserName, ImageView ivAvatar) {
        // Nothing is bound for an empty uid; null views are skipped one by one, so a caller can
        // bind only the name or only the avatar.
        if(TextUtils.isEmpty(uid))
            return;

        if(null != tvUserName){
            bindUserNameToView(uid, tvUserName);
        }

        if(null != ivAvatar){
            AvatarImageUtils.displayAvatar(uid, ivAvatar);
        }
    }

    /**
     * Reads the "sdp-migrated" environment value with "false" as the default; Boolean.parseBoolean
     * gives true only for "true" in any letter case, so any other value counts as not migrated.
     */
    public static final boolean isSdpMigrated() {
        String sdpMigrated = AppFactory.instance().getEnvironment("sdp-migrated",
                "false");
        return Boolean.parseBoolean(sdpMigrated);
    }

    /**
     * Returns 0 when there is no current user or the lookup throws a NullPointerException;
     * getCurrentUser2 already turns other failures into null.
     */
    public static long getCurrentUid() {
        // 防止闪退
        try {
            CurrentUser cu = getCurrentUser2();
            if (cu != null && cu.getUser() != null) {
                return cu.getUser().getUid();
            }
        } catch (NullPointerException e) {
            Log.e("ImUtil", "getCurrentUid Exception", e);
        }

        return 0;
    }

    /**
     * Parses the id as a long and asks the account service for that user; an empty id, a
     * non-numeric id or a DAO failure each give null.
     */
    private static User getUserById2(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            try {
                return UCManager.getInstance().getUserById(Long.parseLong(userId), null);
            } catch (DaoException | NumberFormatException e) {
                Log.w("ImUtil", "getUserById Exception", e);
            }
        }
        return null;
    }

    /**
     * String form of getCurrentUid; it returns "" instead of "0" when there is no user, and it
     * catches every exception.
     */
    public static String getCurrentUidString() {
        // 防止闪退
        try {
            CurrentUser cu = getCurrentUser2();
            if (cu != null && cu.getUser() != null) {
                return String.valueOf(cu.getUser().getUid());
            }
        } catch (Exception e) {
            Log.e("ImUtil", e.toString());
        }

        return "";
    }

    /**
     * Example: not migrated, empty nickname, a language code of "zh-CN" and org info without
     * "real_name" leave the name empty, so uid 1001 yields "1001". A null user yields "".
     */
    public static String getDisplayName(final User user) {
        String displayName = "";
        if (user != null) {
            // Migrated accounts read names from the organisation service, nickname first and then
            // real name; any exception there leaves the name empty for the uid fallback below.
            if (isSdpMigrated()) {
                try {
                    UserInfo userInfo = Org.getIOrgManager().getUserInfo(
                            user.getUid());
                    if (userInfo != null) {
                        displayName = userInfo.getNickName();
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = userInfo.getRealName();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // 用户昵称优先显示
                displayName = user.getNickName();
                if (TextUtils.isEmpty(displayName)) {
                    Map<String, Object> extendObj = user.getOrgExInfo();
                    if (extendObj != null) {
                        // Chinese locales use "real_name", other locales "real_name_full". A value
                        // that is present but null is skipped, so the uid fallback applies.
                        if (BirthdayWishesUtils.getLanguageCode().startsWith("zh")) {
                            if (extendObj.get("real_name") != null) {
                                displayName = String.valueOf(extendObj.get("real_name"));
                            }
                        } else if (extendObj.get("real_name_full") != null) {
                            displayName = String.valueOf(extendObj.get("real_name_full"));
                        }
                    }
                }

            }

            if (TextUtils.isEmpty(displayName)) {
                displayName = String.valueOf(user.getUid());
            }
        }
        return displayName;
    }

    /**
     * Emits the current user's record, or passes an AccountException on as onError; the lookup
     * runs on a new thread and is observed on the main thread.
     */
    public static Observable<User> getCurrentUserInfoObservable() {
        return Observable.create(new Observable.OnSubscribe<User>() {
            {
                // Boolean.FALSE unboxes to false, so this print never runs; the block only
                // references the Hack class.
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super User> subscriber) {
                try {
                    subscriber.onNext(UCManager.getInstance().getCurrentUser().getUserInfo());
                    subscriber.onCompleted();
                } catch (AccountException e) {
                    Log.w("ImUtil", "call: ", e);
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil2.<User>applyIoMainSchedulers());
    }

    /**
     * Emits one string and then completes: the current user's display name, or "" when there is no
     * user info or an exception is thrown, so subscribers do not get onError from this source.
     */
    public static Observable<String> getCurrentUserNameObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                String res = "";
                try {
                    CurrentUser currentUser = getCurrentUser2();
                    if (currentUser != null && currentUser.getUserInfo() != null) {
                        res = getDisplayName(currentUser.getUserInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                subscriber.onNext(res);
                subscriber.onCompleted();
            }
        }).compose(RxUtil2.<String>applyIoMainSchedulers());
    }

    /**
     * A null user becomes an onError carrying "User is null !"; otherwise the display name is
     * emitted.
     */
    public static Observable<String> getUserNameObservable(final User user) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (user == null) {
                    subscriber.onError(new Exception("User is null !"));
                    subscriber.onCompleted();
                    return;
                }

                subscriber.onNext(getDisplayName(user));
                subscriber.onCompleted();
            }
        }).compose(RxUtil2.<String>applyIoMainSchedulers());
    }

    /**
     * Returns null without subscribing for an empty uid or a null view; otherwise returns the live
     * subscription, which bindUser discards.
     */
    private static Subscription bindUserNameToView(final String uid, final TextView view) {
        Subscription subscription = null;
        if(TextUtils.isEmpty(uid) || null == view) {
            return subscription;
        }

        // Tags the view with the uid being bound. The callbacks compare against this tag, so if
        // the view is rebound to another uid before the lookup finishes, the late result for the
        // old uid is dropped.
        view.setTag(R.id.birthdaywishes_view_tag_key_uid,uid);
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The lookup runs on a new thread; an unknown or unparsable uid becomes an error,
                // and the subscriber then shows the raw uid.
                User user = getUserById2(uid);
                if(null == user) {
                    subscriber.onError(new Exception("User not found"));
                    subscriber.onCompleted();
                }else{
                    subscriber.onNext(getDisplayName(user));
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil2.<String>applyIoMainSchedulers())
                .subscribe(new Subscriber<String>() {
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
                        e.printStackTrace();

                        // Falls back to showing the uid itself, under the same tag check as
                        // setName.
                        if(null != view && view.getTag(R.id.birthdaywishes_view_tag_key_uid) instanceof String &&
                                !TextUtils.isEmpty((CharSequence) view.getTag(R.id.birthdaywishes_view_tag_key_uid)) &&
                                uid.equals(view.getTag(R.id.birthdaywishes_view_tag_key_uid))) {
                            view.setText(uid);
                        }

                    }

                    @Override
                    public void onNext(String userName) {
                        setName(userName);
                    }

                    private void setName(String name) {
                        // Writes only while the tag is still a non-empty String equal to this uid.
                        if (null != view && view.getTag(R.id.birthdaywishes_view_tag_key_uid) instanceof String &&
                                !TextUtils.isEmpty((CharSequence) view.getTag(R.id.birthdaywishes_view_tag_key_uid)) &&
                                uid.equals(view.getTag(R.id.birthdaywishes_view_tag_key_uid))) {
                            view.setText(name);
                        }

                    }
                });
        return subscription;
    }

    /**
     * Wraps the account service call so any exception is logged and returned as null; callers
     * treat null as no user.
     */
    private static final CurrentUser getCurrentUser2() {
        CurrentUser currentUser = null;
        try {
            currentUser = UCManager.getInstance().getCurrentUser();
        } catch (Exception e) {
            Log.e("ImUtil", "getCurrentUser Exception", e);
            return null;
        }
        return currentUser;
    }
}
