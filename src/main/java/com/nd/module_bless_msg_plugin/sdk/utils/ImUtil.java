/*
 * Looks up the signed-in user and other users through UCManager, and turns a user into a display
 * name. When the "sdp-migrated" environment flag is on, the name comes from the Org service;
 * otherwise it comes from the user's own nickname and org info. displayUserNameFormatRx ties these
 * together: it runs getUserById and getDisplayUserName inside an Observable and writes the
 * formatted result into a TextView. Failures are logged and turned into "", 0 or null rather than
 * thrown; only the Rx methods pass errors on to their subscribers.
 */
package com.nd.module_bless_msg_plugin.sdk.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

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
 * IM用到的user工具
 */
public final class ImUtil {

	/**
     * log tag
     */
    private static final String LOG_TAG = "ImUtil";

    /**
     * 隐藏默认的构造函数
     */
    private ImUtil() {
    }

    /**
     * 获取用户uid
     *
     * @return uid
     */
    public static String getCurrentUidStr() {
        // Starts empty, so having no user or hitting an exception returns "" rather than null.
        String currentUid = "";
        CurrentUser currentUser;
        try {
            currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null && currentUser.getUser() != null) {
                currentUid = String.valueOf(currentUser.getUser().getUid());
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "getCurrentUid: ", ex);
        }
        return currentUid;
    }
    
    /**
     * Returns 0 when there is no user. getCurrentUser already catches UCManager failures, so only
     * a NullPointerException is caught here.
     */
    public static long getCurrentUid() {
		CurrentUser currentUser;
		try {
			currentUser = getCurrentUser();
			return currentUser != null && currentUser.getUser() != null ? currentUser.getUser().getUid() : 0L;
		} catch (NullPointerException e) {
			Log.e(LOG_TAG, "getCurrentUid Exception", e);
			return 0L;
		}
	}
    
    /**
     * Any exception from UCManager becomes null, so callers only need a null check.
     */
    private static final CurrentUser getCurrentUser() {
		CurrentUser currentUser = null;
		try {
			currentUser = UCManager.getInstance().getCurrentUser();
		} catch (Exception e) {
			Log.e(LOG_TAG, "getCurrentUser Exception", e);
		}
		return currentUser;
	}
    
    /**
     * Any value other than a case-insensitive "true" parses as false, including the "false"
     * default used when the key is absent. The result picks the name source in getDisplayUserName.
     */
    public static final boolean isMigrated() {
    	return Boolean.parseBoolean(AppFactory.instance().getEnvironment("sdp-migrated", "false"));
    }
    
	/**
	 * The lookup runs again on each subscription, on the schedulers supplied by
	 * RxUtil.applySchedulers. An AccountException reaches the subscriber through onError.
	 */
	public static Observable<User> getCurrentUserInfo() {
		return Observable.create(new Observable.OnSubscribe<User>() {
			@Override
			public void call(Subscriber<? super User> subscriber) {
				try {
					CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
					User user = currentUser.getUserInfo();
					subscriber.onNext(user);
					subscriber.onCompleted();
				} catch (AccountException e) {
					Log.w(LOG_TAG, "call: ", e);
					subscriber.onError(e);
				}
			}
		}).compose(RxUtil.<User> applySchedulers());
	}
	
	/**
	 * 获取用户信息
	 * 
	 * @param uid
	 * @return User
	 */
	public static User getUserById(String uid) {
		User user = null;
		try {
			if (!TextUtils.isEmpty(uid)) {
				// An empty or null uid skips the lookup. A non-numeric uid such as "abc" throws
				// NumberFormatException, which is caught below, so the method returns null.
				user = UCManager.getInstance().getUserById(Long.parseLong(uid), null);
			}
		} catch (DaoException | NumberFormatException e) {
			Log.w(LOG_TAG, "getUserById Exception", e);
		}
		return user;
	}
	
	
	/**
	 * Name order: in migrated mode, Org nickname then Org real name; otherwise, the user's
	 * nickname then the locale-specific org name; in both modes the uid comes last. For example,
	 * migrated with nickname "" and real name "Li" gives "Li"; with both empty and uid 12345 it
	 * gives "12345". A null user gives "".
	 */
	public static String getDisplayUserName(User user) {
		String name = "";

		if (user != null) {
			if (isMigrated()){
				try {
					UserInfo info = Org.getIOrgManager().getUserInfo(user.getUid());
					if (info != null) {
						//优先使用昵称，为空使用真实姓名
						name = info.getNickName();
						if(TextUtils.isEmpty(name)) {
							name = info.getRealName();
						}
					}
				}catch(Exception e) {
					// Org lookup failures are swallowed; name stays "", so the uid fallback below
					// applies.
					e.printStackTrace();
				}
			} else {
				name = user.getNickName();
				if (TextUtils.isEmpty(name)) {
					Map<String, Object> orgInfo = user.getOrgExInfo();
					if (orgInfo != null) {
						String lang = CommonUtils.getCurrSysLanguage();
						// Chinese locales use "real_name"; every other language uses
						// "real_name_full". A stored null is skipped, so the uid fallback applies.
						if (lang.startsWith("zh")) {
							if (orgInfo.get("real_name") != null) {
								name = String.valueOf(orgInfo.get("real_name"));
							}
						} else {
							if (orgInfo.get("real_name_full") != null) {
								//  外国人使用拼接全名
								name = String.valueOf(orgInfo.get("real_name_full"));
							}
						}
					}
				}
			}

			// Shared fallback for both branches, so a non-null user never yields an empty name.
			if (TextUtils.isEmpty(name)) {
				name = String.valueOf(user.getUid());
			}
		}
		return name;
	}
	
	/**
	 * Returns null when uid is empty or textView is null; otherwise returns the subscription,
	 * which the caller can unsubscribe. format takes two arguments: the name, or the uid on
	 * failure, and then content. For example, "%s: %s" with name "Ann" and content "hi" gives
	 * "Ann: hi".
	 */
	public static Subscription displayUserNameFormatRx(final  String uid, final TextView textView,
                                                        final String format, final String content) {
        Subscription subscription = null;
        if (!TextUtils.isEmpty(uid) && textView != null) {
            // The tag records which uid the view currently shows. If the view is reused for
            // another uid before the lookup finishes, the checks below drop the late result.
            textView.setTag(uid);
            //获取user
            subscription = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    User user = ImUtil.getUserById(uid);
                    if (user == null) {
                        // Sending onError makes the subscriber below render the uid in place of
                        // the missing name.
                        subscriber.onError(new Exception("User not found"));
                        subscriber.onCompleted();
                    } else {
                        String name = ImUtil.getDisplayUserName(user);
                        subscriber.onNext(name);
                        subscriber.onCompleted();
                    }
                }
            }).compose(RxUtil.<String>applySchedulers())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Writes text only if the view's tag still equals this uid.
                            if (textView.getTag() instanceof String
                                    && !TextUtils.isEmpty((String)textView.getTag())
                                    && uid.equals(textView.getTag())) {
                                textView.setText(String.format(format, uid, content));
                            }
                        }

                        @Override
                        public void onNext(String name) {
                            if (textView.getTag() instanceof String
                                    && !TextUtils.isEmpty((String)textView.getTag())
                                    && uid.equals(textView.getTag())) {
                                textView.setText(String.format(format, name, content));
                            }
                        }
                    });
        }
        return subscription;
    }
}
