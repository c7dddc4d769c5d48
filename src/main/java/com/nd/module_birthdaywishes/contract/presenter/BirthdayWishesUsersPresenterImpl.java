/*
 * Loads the list of birthday users for a view, first from a local copy and then from the server,
 * and keeps avatar images and tomorrow's list stored ahead of time. initData reads today's list
 * from the memory cache or the preload table on a new thread and hands it to the view on the main
 * thread. Either way it then calls fetchRemoteUsers, which stores the server list in the memory
 * cache, the avatar table and the preload table before showing it. A successful remote load starts
 * checkAvatars, which purges old avatar rows, queues missing downloads and calls
 * fetchBirthdayUsers for tomorrow. Every chained Rx call is added to one shared
 * CompositeSubscription that destroy cancels, and avatar loads report back through
 * AvatarLoadingListener.
 */
package com.nd.module_birthdaywishes.contract.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.cache.UserCache2;
import com.nd.module_birthdaywishes.contract.UsersPresenter;
import com.nd.module_birthdaywishes.db.operators.AvatarInfoOperator;
import com.nd.module_birthdaywishes.db.operators.PreloadInfoOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesAvatar;
import com.nd.module_birthdaywishes.model.BirthdayWishesUser;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BirthdayWishesUsersPresenterImpl implements UsersPresenter {
    public UsersView view;
    /**
     * Holds the subscriptions made by initData, fetchRemoteUsers, checkAvatars and
     * fetchBirthdayUsers so destroy can cancel them together; the subscriptions in
     * downloadAvatarList and downloadAvatars are not added here.
     */
    public CompositeSubscription subscriptions;

    public BirthdayWishesUsersPresenterImpl(UsersView view) {
        this.view = view;
        // The field has no initializer, so null is passed in; every later subscriptions.add relies
        // on this call returning a usable composite.
        subscriptions = RxUtil2.ensureComposite(subscriptions);
    }

    @Override
    public void initData(final Context context) {
        // Computed once on the calling thread and used inside the background task both as the
        // memory cache key and, through Long.parseLong, as the preload table key, so it must be a
        // numeric string.
        final String nowTimestamp = BirthdayWishesUtils.getTodayDate();

        subscriptions.add(
                Observable.create(new Observable.OnSubscribe<BirthdayWishesUsers>() {
                    @Override
                    public void call(Subscriber<? super BirthdayWishesUsers> subscriber) {
                        try {
                            // The memory cache is tried first; the database is read only on a
                            // miss.
                            BirthdayWishesUsers local = UserCache2.getInstance().getUser(nowTimestamp);
                            Log.i("David", "getBirthdayWishesUsers :: localNowTimeStamp-->" + nowTimestamp);
                            if(local == null) {
                                local = PreloadInfoOperator.queryBirthdayWishesUsers(context,
                                        Long.parseLong(nowTimestamp),ImUtil2.getCurrentUidString(), UserCache2.getInstance().getEnv());
                            }
                            if (local != null) {
                                Log.i("BWUsersPresenterImpl", "get cached birthday users :: SUCCESS");
                                subscriber.onNext(local);
                                return;
                            }
                            // Nothing stored locally: the error routes to onError below, which
                            // shows the loading state and fetches with status checking off.
                            subscriber.onError(new Throwable(context.getString(R.string.birthdaywishes_get_birthday_users_empty)));
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The spinner is shown only on this path; when a cached list
                                // exists it is already on screen and no spinner is shown.
                                view.loading(true);
                                fetchRemoteUsers(context, false);
                            }

                            @Override
                            public void onNext(Object data) {
                                handleCachedUsers((BirthdayWishesUsers)data);
                            }

                            // The cached list is shown at once; the server's list then takes its
                            // place. The remote fetch runs with status checking, so some server
                            // status codes stay silent while cached data is visible.
                            void handleCachedUsers(BirthdayWishesUsers data) {
                                view.setData(data, false);
                                // Always true here, because this source emits onNext only with a
                                // non-null list.
                                fetchRemoteUsers(context, data != null);
                            }
                        })
        );
    }

    /**
     * Loads today's list from the server on a new thread and shows it on the main thread. When
     * checkStatus is true, a ResourceException whose status code is 1001 or 1002 ends loading
     * without a toast; every other failure shows a message.
     */
    private void fetchRemoteUsers(final Context context, final boolean checkStatus) {
        subscriptions.add(
                Observable.create(new Observable.OnSubscribe<BirthdayWishesUsers>() {
                    @Override
                    public void call(Subscriber<? super BirthdayWishesUsers> subscriber) {
                        try {
                            // Blocking network call; it runs off the main thread because of
                            // subscribeOn below.
                            BirthdayWishesUsers remote = BirthdayWishesApi.getBirthdayUsers();
                            if (remote == null) {
                                subscriber.onError(new Throwable(context.getString(R.string.birthdaywishes_get_birthday_users_fail)));
                                return;
                            }

                            Log.i("BWUsersPresenterImpl", "getBirthdayUsersRemote response, users no null");

                            if (null != remote) {
                                // The cache and table keys come from the server's update time, not
                                // from the date initData computed. A later initData finds this
                                // entry only if this string equals what getTodayDate returns then.
                                String updateTimeStamp = BirthdayWishesUtils.formatDate(remote.getUpdate_time());
                                UserCache2.getInstance().putUser(updateTimeStamp, remote);

                                Log.i("David", "getBirthdayUsersRemote :: updateTimeStamp-->" + updateTimeStamp);

                                // Avatar rows are written with download state 0 before the list is
                                // emitted, so checkAvatars, which runs after the list is shown,
                                // finds them.
                                saveAvatars(remote);
                                // A failed database write is only logged; the list is still
                                // emitted and shown.
                                try {
                                    PreloadInfoOperator.insertOrUpdateBirthdayWishesUsers(context, Long.parseLong(updateTimeStamp), remote, ImUtil2.getCurrentUidString(), UserCache2.getInstance().getEnv());
                                    Log.i("BWUsersPresenterImpl", "insertOrUpdateBirthdayWishesUsers success");
                                } catch (ResourceException e) {
                                    Log.i("BWUsersPresenterImpl", "save cache BirthdayWishesUsers error", e);
                                    e.printStackTrace();
                                }
                                subscriber.onNext(remote);
                                return;
                            }
                            subscriber.onError(new Throwable(context.getString(R.string.birthdaywishes_get_birthday_users_empty)));
                        } catch (ResourceException e) {
                            Log.i("BWUsersPresenterImpl", "getBirthdayUsersRemote error1", e);
                            // The ResourceException is passed on unchanged so onError can read its
                            // status code.
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("BWUsersPresenterImpl", "getBirthdayUsersRemote error2", e);
                                // 不校验状态或非ResourceException时一律提示
                                if (!checkStatus || !(e instanceof ResourceException)) {
                                    // The text is picked in order: the ErrorMessages lookup, then
                                    // the exception's own message, then the fixed load failure
                                    // string, so msg is never empty by the toast.
                                    String msg = ErrorMessages.getErrorMessage(context, e);

                                    if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(e.getMessage())) {
                                        msg = e.getMessage();
                                    }

                                    if (TextUtils.isEmpty(msg)) {
                                        msg = context.getString(R.string.birthdaywishes_get_birthday_users_fail);
                                    }

                                    if (!TextUtils.isEmpty(msg)) {
                                        view.toast(msg);
                                    }

                                    view.loading(false);
                                } else {
                                    ResourceException exception = (ResourceException)e;
                                    // A missing status takes the toast branch too; only code 1001
                                    // or 1002, with checkStatus true, stays silent.
                                    if (exception.getStatus() == null
                                            || (exception.getStatus().getCode() != 1002
                                                && exception.getStatus().getCode() != 1001)) {
                                        String msg = ErrorMessages.getErrorMessage(context, e);

                                        if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(e.getMessage())) {
                                            msg = e.getMessage();
                                        }

                                        if (TextUtils.isEmpty(msg)) {
                                            msg = context.getString(R.string.birthdaywishes_get_birthday_users_fail);
                                        }

                                        if (!TextUtils.isEmpty(msg)) {
                                            view.toast(msg);
                                        }
                                        view.loading(false);
                                    } else {
                                        // 状态码1001/1002时不提示
                                        view.loading(false);
                                    }
                                }
                            }

                            @Override
                            public void onNext(Object data) {
                                handleUsers((BirthdayWishesUsers)data);
                            }

                            // checkAvatars runs only after server data has been shown, with the
                            // server's update time as its reference date.
                            private void handleUsers(BirthdayWishesUsers data) {
                                if (data != null) {
                                    view.setData(data, false);
                                    checkAvatars(context, data.getUpdate_time());
                                }
                                view.loading(false);
                            }
                        })
        );
    }

    /**
     * Runs on a new thread: it deletes avatar rows dated before dateRef, downloads avatars whose
     * file is missing or not marked done, and checks whether tomorrow's list is stored. The
     * results go to fetchBirthdayUsers on the main thread.
     */
    private void checkAvatars(final Context context, final Date dateRef) {
        // 清理过期头像记录（关联删除缓存）
        final String tomorrow = BirthdayWishesUtils.getTomorrowDate(dateRef);
        final String uid = ImUtil2.getCurrentUidString();
        final String env = UserCache2.getInstance().getEnv();
        subscriptions.add(
                Observable.create(new Observable.OnSubscribe<Pair<Boolean, Boolean>>() {
                    @Override
                    public void call(Subscriber<? super Pair<Boolean, Boolean>> subscriber) {
                        // 清理过期头像
                        List<BirthdayWishesAvatar> expired = AvatarInfoOperator.getBirthdayWishesAvatarByBeforeToday(context, dateRef);
                        if (expired != null && !expired.isEmpty()) {
                            // The files are cleared from the fetched records before their rows are
                            // deleted, while the records still name the users.
                            AvatarImageUtils.clearAvatarCache(expired);
                            AvatarInfoOperator.deleteBirthdayWishesAvatar(context, dateRef);
                        }

                        // 读取所有生日大于等于当天的缓存记录
                        List<BirthdayWishesAvatar> allBirthAvatars = AvatarInfoOperator.getBirthdayWishesAvatarTodayAndAfterDay(context, dateRef);
                        boolean allAvatarsAvailable = true; // 所有头像可用
                        if (allBirthAvatars != null && !allBirthAvatars.isEmpty()) {
                            Iterator<BirthdayWishesAvatar> it = allBirthAvatars.iterator();

                            while (it.hasNext()) {
                                BirthdayWishesAvatar avatar = it.next();
                                if (avatar == null) {
                                    continue;
                                }
                                File file = AvatarImageUtils.getAvatarFile(avatar.getUser_id());
                                int status = avatar.getDownload_state();
                                // Only a record whose file exists and whose state is 1 counts as
                                // done and is dropped, so the list keeps what still needs
                                // downloading.
                                if (file != null && file.exists() && status == 1) {
                                    it.remove();
                                }
                                // Checked for every record, kept or removed: the flag stays true
                                // only if no record's update_time equals tomorrow. For example,
                                // rows dated today and tomorrow make it false.
                                if (allAvatarsAvailable && avatar.getUpdate_time().equals(tomorrow)) {
                                    allAvatarsAvailable = false;
                                }
                            }

                            // Called on this background thread; the list holds only the records
                            // that still need a download.
                            downloadAvatarList(context, allBirthAvatars);
                        }

                        // 检测明天缓存是否存在
                        boolean hasTomorrowUsers = PreloadInfoOperator.hasBirthdayWishesUsers(context, Long.parseLong(tomorrow), uid, env);

                        // first is the flag above and second is true when tomorrow's list is not
                        // stored. fetchBirthdayUsers receives them as refreshAvatars and
                        // cacheUsers, so with no row dated tomorrow and no stored list for it,
                        // both avatars and the list get saved.
                        subscriber.onNext(new Pair<>(allAvatarsAvailable, !hasTomorrowUsers));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            // Errors here are dropped, so nothing is preloaded for tomorrow.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object obj) {
                                handleAvailability((Pair<Boolean, Boolean>)obj);
                            }

                            void handleAvailability(Pair<Boolean, Boolean> result) {
                                if (result != null) {
                                    // Unboxed on the main thread; both values come from the
                                    // non-null Pair built in call.
                                    final boolean allAvatarsAvailable = result.first;
                                    final boolean missingTomorrowUsers = result.second;
                                    // 预载明天生日
                                    fetchBirthdayUsers(context, tomorrow, allAvatarsAvailable, missingTomorrowUsers, uid, env);
                                }
                            }
                        })
        );
    }

    /**
     * Builds one avatar row per non-null user, with the URL resolved from the user id, state 0,
     * and update_time taken from the bless day, or an empty string when the user has no bless
     * info. The rows are written through the application context.
     */
    private void saveAvatars(BirthdayWishesUsers bwUsers) {
        if (bwUsers != null
                && bwUsers.getItems() != null
                && !bwUsers.getItems().isEmpty()) {
            List<BirthdayWishesAvatar> avatars = new ArrayList<>();
            for (BirthdayWishesUser user : bwUsers.getItems()) {
                if (user == null) {
                    continue;
                }
                BirthdayWishesAvatar avatar = new BirthdayWishesAvatar();
                avatar.setUser_id(user.getUser_id());
                avatar.setAvatar_url(AvatarImageUtils.resolveAvatarUrl(user.getUser_id()));
                avatar.setDownload_state(0);
                avatar.setUpdate_time(user.getBless_info() == null ? "" : user.getBless_info().getBless_day());
                avatars.add(avatar);
            }
            AvatarInfoOperator.insertOrUpdateBirthdayWishesAvatar(AppFactory.instance().getApplicationContext(), avatars);
        }
    }

    /**
     * Observable.from is subscribed with no scheduler, so each record starts its load on the
     * caller's thread in list order. A null record is skipped, and the subscription is not kept in
     * the composite.
     */
    public void downloadAvatarList(final Context context, List<BirthdayWishesAvatar> avatars) {
        if (avatars == null || avatars.isEmpty()) {
            return;
        }

        Observable.from(avatars)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object obj) {
                        downloadAvatar((BirthdayWishesAvatar)obj);
                    }

                    private void downloadAvatar(BirthdayWishesAvatar avatar) {
                        if (avatar == null) {
                            return;
                        }
                        final String userId = avatar.getUser_id();
                        AvatarImageUtils.loadAvatar(userId, new AvatarLoadingListener(context, userId));
                    }
                });
    }

    /**
     * Same as downloadAvatarList but driven by user items; it runs on the main thread when called
     * from fetchBirthdayUsers.
     */
    public void downloadAvatars(final Context context, BirthdayWishesUsers users) {
        if (users == null
                || users.getItems() == null
                || users.getItems().isEmpty()) {
            return;
        }

        Observable.from(users.getItems())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object obj) {
                        downloadUserAvatar((BirthdayWishesUser)obj);
                    }

                    private void downloadUserAvatar(BirthdayWishesUser obj) {
                        if (obj == null) {
                            return;
                        }
                        final String userId = obj.getUser_id();
                        AvatarImageUtils.loadAvatar(userId, new AvatarLoadingListener(context, userId));
                    }
                });
    }

    /**
     * Fetches the users for the given date; refreshAvatars decides whether their avatar rows are
     * saved and downloaded, and cacheUsers whether the list is written to the preload table under
     * timestamp, uid and env. A failure is only logged.
     */
    public void fetchBirthdayUsers(final Context context,
                                    final String timestamp,
                                    final boolean refreshAvatars,
                                    final boolean cacheUsers,
                                    final String uid,
                                    final String env) {
        subscriptions.add(
                Observable.create(new Observable.OnSubscribe<BirthdayWishesUsers>() {
                    @Override
                    public void call(Subscriber<? super BirthdayWishesUsers> subscriber) {
                        try {
                            BirthdayWishesUsers remote = BirthdayWishesApi.getUsersByDate(timestamp);
                            if (remote != null) {
                                subscriber.onNext(remote);
                                return;
                            }

                            subscriber.onError(new Throwable(context.getString(R.string.birthdaywishes_get_birthday_users_fail)));
                        } catch (ResourceException e) {
                            Log.i("BWUsersPresenterImpl", "getBirthdayUsers: ", e);
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                }).map(new Func1<BirthdayWishesUsers, BirthdayWishesUsers>() {
                    @Override
                    public BirthdayWishesUsers call(BirthdayWishesUsers usersData) {
                        return process(usersData);
                    }

                    // Avatar rows are saved here before downloadAvatars runs on the main thread,
                    // so the listener has rows to mark as downloaded.
                    private BirthdayWishesUsers process(BirthdayWishesUsers data) {
                        if (data != null) {
                            if (refreshAvatars) {
                                saveAvatars(data);
                            }
                            if (cacheUsers) {
                                try {
                                    PreloadInfoOperator.insertOrUpdateBirthdayWishesUsers(context,
                                            Long.parseLong(timestamp), data, uid, env);
                                } catch (ResourceException e) {
                                    // A failed write is only printed; the list still reaches
                                    // onNext.
                                    e.printStackTrace();
                                }
                            }
                        }
                        return data;
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only logged: tomorrow's preload is a background task and changes
                                // neither the toast nor the loading state.
                                String msg = ErrorMessages.getErrorMessage(context, e);

                                if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(e.getMessage())) {
                                    msg = e.getMessage();
                                }
                                Log.i("BWUsersPresenterImpl", "getBirthdayUsers: " + msg);
                            }

                            @Override
                            public void onNext(Object data) {
                                handleUsers((BirthdayWishesUsers) data);
                            }

                            private void handleUsers(BirthdayWishesUsers data) {
                                if (refreshAvatars) {
                                    downloadAvatars(context, data);
                                }
                            }
                        })
        );
    }

    @Override
    public void destroy() {
        // Cancels every pending chain in the composite; avatar loads already started are not
        // tracked by it.
        RxUtil2.unsubscribeQuietly(subscriptions);
    }

    /**
     * Connects the image loader's callbacks to the avatar table. A finished load exports the
     * cached image and then marks the row state 1, the state checkAvatars treats as done. A failed
     * load starts one separate download for the user.
     */
    private class AvatarLoadingListener implements ImageLoadingListener {
        private Context context;
        private String userId;

        AvatarLoadingListener(Context context, String userId) {
            this.context = context;
            this.userId = userId;
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(final String uri, View view, FailReason failReason) {
            // With no user id, nothing is retried and the row keeps state 0.
            if (!TextUtils.isEmpty(userId)) {
                // 加载失败，再次尝试下载
                AvatarImageUtils.downloadAvatar(userId, new AvatarImageUtils.AvatarCallback() {
                    @Override
                    public void onAvatarLoaded(final String path) {
                        // The row is updated inside the Runnable, so it is marked downloaded only
                        // after the export has run.
                        AvatarImageUtils.exportCachedAvatar(userId, path, new Runnable() {
                            @Override
                            public void run() {
                                // The path from the downloader is stored as the avatar location
                                // together with state 1.
                                AvatarInfoOperator.updateBirthdayWishesAvatar(AppFactory.instance().getApplicationContext(),
                                        userId, path,
                                        1);
                            }
                        });
                    }

                    @Override
                    public void onAvatarFailed(String message) {
                        // ignored
                    }
                });
            }
        }
        @Override
        public void onLoadingComplete(final String uri, View view, Bitmap bitmap) {
            // Same as the retry path, but the loader's uri is stored as the location.
            AvatarImageUtils.exportCachedAvatar(userId, uri, new Runnable() {
                @Override
                public void run() {
                    AvatarInfoOperator.updateBirthdayWishesAvatar(AppFactory.instance().getApplicationContext(),
                            userId, uri,
                            1);
                }
            });
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
        @Override
        public void onLoadingProgress(long current, long total) {

        }
    }
}
