/*
 * Static helpers that fetch UserInfo through the IGetUser returned by
 * GetUserFactory.getIGetUser(), answer current-user and birthday queries, and put a user's display
 * name into a TextView. displayUser shows a memory-cached name at once, or a default text. It then
 * loads the user on an IO thread and writes the name on the main thread, but only if the TextView
 * still exists and is still tagged with the same uid. This keeps recycled list rows from showing a
 * stale name.
 */
package com.nd.sdp.cq.commonres.user;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.widget.TextView;

import com.nd.android.im.userinfo_extend.UserInfoUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Keep
public class UserAdapterHelper {
    /**
     * View tag key under which displayUser stores the uid a TextView is bound to, so async results
     * can be checked against the current binding.
     */
    private static final int TAGID = R.id.org_server_adapter_tagid;

    /**
     * Lets callers decorate the shown text. In the fallback path of displayUser it is called with
     * a null userInfo, so implementations must accept null.
     */
    public interface DisplayNameListener {
        /**
         * 可以根据情况(userinfo)不同，自定义显示,如:在用户名前面加上"[外部]"
         *
         * @param displayName 原显示名
         */
        CharSequence filter(String displayName, UserInfo userInfo);
    }

    /**
     * 该方法不能运行在UI Thread中,否则UI lock(假卡)
     *
     * @return 如果获取不到返回null
     */
    @Nullable
    @WorkerThread
    public static UserInfo getUser(final long uid) {
        return GetUserFactory.getIGetUser().getUser(uid);
    }

    /**
     * Wraps the blocking getUser in a cold Observable. Nothing runs until subscription, and it
     * runs on the subscribing thread, so callers choose the scheduler. A failed lookup emits
     * onNext(null), and a thrown exception becomes onError.
     */
    public static Observable<UserInfo> getUserObservable(final long uid) {
        return Observable.create(new Observable.OnSubscribe<UserInfo>() {
            @Override
            public void call(Subscriber<? super UserInfo> subscriber) {
                try {
                    subscriber.onNext(UserAdapterHelper.getUser(uid));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 该方法不能运行在UI Thread中,否则UI lock(假卡)
     */
    @Nullable
    @WorkerThread
    public static List<UserInfo> getUsers(List<Long> uids) {
        return GetUserFactory.getIGetUser().getUsers(uids);
    }

    /**
     * 返回用户的显示名
     */
    @MainThread
    public static String getDisplayName(UserInfo userInfo) {
        return UserInfoUtil.getDisplayName(userInfo);
    }

    /**
     * 判断是否是生日
     */
    @MainThread
    public static boolean isBirthdayToday(UserInfo userInfo) {
        return UserInfoUtil.isBirthdayToday(userInfo);
    }

    /**
     * 根据用户的生日判断是否生日
     *
     * @param isLunarCalendar 是否是农历日期
     */
    @MainThread
    public static boolean isBirthdayToday(String time, boolean isLunarCalendar) {
        return UserInfoUtil.isBirthdayToday(time, isLunarCalendar);
    }

    /**
     * 得到当前用户uid
     */
    @MainThread
    public static long getCurrentUserUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /**
     * 当前是否游客模式
     */
    @MainThread
    public static boolean isGuestMode() {
        return UCManager.getInstance().isGuest();
    }


    /**
     * 用户uid 设置显示用户的ID显示
     **/
    @MainThread
    public static void displayUser(final long uid, final TextView tv) {
        // The default text is the decimal uid, e.g. uid 12345 shows "12345" until a name is found.
        displayUser(uid, tv, Long.toString(uid), (DisplayNameListener) null);
    }

    /**
     * 用户uid 设置显示用户的昵称
     **/
    @MainThread
    public static void displayUser(final long uid, final TextView tv, final DisplayNameListener filter) {
        displayUser(uid, tv, Long.toString(uid), filter);
    }


    /**
     * 用户uid ,defaultDisplay 当无法根据oid获取userInfo的时候展示uid, 设置显示用户的昵称
     **/
    @MainThread
    public static void displayUser(final long uid, final TextView tv, String defaultDisplay) {
        displayUser(uid, tv, defaultDisplay, (DisplayNameListener) null);
    }


    @MainThread
    public static void displayUser(final long uid, final TextView tv, String defaultDisplay, final DisplayNameListener filter) {
        // The tag is set before anything else, so rebinding the same view to another uid always
        // overwrites it and makes earlier pending results stale.
        tv.setTag(TAGID, Long.valueOf(uid));
        // Memory-only lookup, so the main thread never waits on disk or network here.
        UserInfo user = GetUserFactory.getIGetUser().getUserFromMemory(uid);
        if (user != null) {
            if (filter != null) {
                tv.setText(filter.filter(getDisplayName(user), user));
            } else {
                tv.setText(getDisplayName(user));
            }
        } else {
            // The user is null in this branch, so the filter receives null with the default text.
            if (filter != null) {
                tv.setText(filter.filter(defaultDisplay, user));
            } else {
                tv.setText(defaultDisplay);
            }
            // A weak reference stops the pending request from keeping the view alive. If the view
            // is collected, the result is dropped.
            final WeakReference<TextView> wrTextView = new WeakReference<>(tv);
            // The load runs on IO and delivery on the main thread, because TextView may only be
            // changed there.
            getUserObservable(uid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Errors are ignored, so the view keeps its default text.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo user) {
                            TextView tvInWr = wrTextView.get();
                            // Example: a row is bound to uid 1, then recycled to uid 2. The result
                            // for uid 1 arrives, but the tag reads 2, so it is discarded. A null
                            // user also leaves the default text.
                            if (tvInWr != null && user != null && user.getUid() == ((Long) tvInWr.getTag(TAGID)).longValue()) {
                                if (filter != null) {
                                    tvInWr.setText(filter.filter(getDisplayName(user), user));
                                } else {
                                    tvInWr.setText(getDisplayName(user));
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Same memory-only lookup as in displayUser. It never blocks, and it returns null if the user
     * is not cached.
     */
    public static UserInfo getUserInfoFromCache(long uid) {
        return GetUserFactory.getIGetUser().getUserFromMemory(uid);
    }

}
