/*
 * Keeps a local database copy of the join-policy templates and serves it through Rx observables.
 * refreshIfExpired downloads every template again when the last download is over a day old or the
 * accept-language has changed. reloadTemplates downloads them without checking. The loaded flag is
 * shared by all entry points and lets getAllTemplateObservable skip the check after a refresh
 * succeeds. Work runs on the io scheduler, and results arrive on the Android main thread.
 * updateJoinPolicy reports its outcome to the single listener set with setListener.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import android.content.Context;
import android.text.format.DateUtils;

import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.http.GroupJoinDaoManager;
import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum JoinPolicyTempUpdateManager {
	INSTANCE;

	/**
	 * Hold the time and language of the last successful download. Both are written only after the
	 * table has been replaced.
	 */
	private static final String SP_KEY_LAST_QUERY_TIME = "SAVE_JOINPOLICY_TEMP_TIME2";
	private static final String SP_KEY_LAST_QUERY_LANGUAGE = "SAVE_JOINPOLICY_TEMP_LANGUAGE2";

	/**
	 * The updateJoinPolicy run that is still in flight. A new call unsubscribes it, and each
	 * callback clears it.
	 */
	private Subscription subscription;
	private IUpdateListener listener;

	/**
	 * Set to false when a refresh starts and back to true only if the refresh finishes. After a
	 * failure it stays false, so the next getAllTemplateObservable tries again.
	 */
	private boolean loaded;

	public interface IUpdateListener {
		void onSuccess();

		void onFaild(Throwable throwable);
	}

	public void setListener(IUpdateListener listener) {
		this.listener = listener;
	}

	private void refreshIfExpired(Context context) throws Exception {
		loaded = false;

		long lastTime = IMSharedPreferenceUtils.getLong(SP_KEY_LAST_QUERY_TIME);
		String lastLang = IMSharedPreferenceUtils.getString(SP_KEY_LAST_QUERY_LANGUAGE);
		// For example, a download from 25 hours ago exceeds DAY_IN_MILLIS (86,400,000 ms), so the
		// templates are fetched again. A stored language that is null or different also fails
		// equals and causes a fetch.
		if (System.currentTimeMillis() - lastTime > DateUtils.DAY_IN_MILLIS
				|| !ClientResourceUtils.getAppMafAcceptLanguage().equals(lastLang)) {
			cacheTemplates(context);
		}

		loaded = true;
	}

	private void cacheTemplates(Context context) throws Exception {
		List<JoinPolicyTempEntity> entities = new ArrayList<>();
		// Fetches pages of 20, and a short page ends the loop. With 45 templates, requests start
		// at 0, 20 and 40, and the last page returns 5. With exactly 40, a third request at 40
		// returns 0. The stop test and the offset use getTempList's size, while the rows come from
		// getModelList.
		for (int start = 0; ; ) {
			int count = 20;
			JoinPolicyTempList joinPolicyTemplist = GroupJoinDaoManager.getJoinPolicyTemplist(start, count);
			List<ModelGroupJoinPolicy> policies = joinPolicyTemplist.getModelList();
			for (ModelGroupJoinPolicy elem : policies) {
				String raw = ClientResourceUtils.turnObjectToJsonParams(elem);
				JoinPolicyTempEntity entity = new JoinPolicyTempEntity();
				entity.setId(elem.getId());
				entity.setPolicyRaw(raw);
				entities.add(entity);
			}
			if (joinPolicyTemplist.getTempList().size() < count) {
				break;
			}
			start += joinPolicyTemplist.getTempList().size();
		}
		// The table is replaced in one call only after every page has arrived. An exception on any
		// page skips this step, so the old rows and saved time stay.
		ContactDbUtil.createDbUtil(context).deleteAndInsert(JoinPolicyTempEntity.class, entities);
		IMSharedPreferenceUtils.saveLong(SP_KEY_LAST_QUERY_TIME, System.currentTimeMillis());
		IMSharedPreferenceUtils.saveString(SP_KEY_LAST_QUERY_LANGUAGE, ClientResourceUtils.getAppMafAcceptLanguage());
	}

	/**
	 * Ignores the expiry check.
	 */
	private void reloadTemplates(Context context) throws Exception {
		loaded = false;
		cacheTemplates(context);
		loaded = true;
	}

	/**
	 * Emits one policy for the id. getPolicy never returns null, so the MyGroups fallback is used
	 * only when no row has that id.
	 */
	public Observable<GroupJoinPolicy> getTemplateObservable(final Context context, final String id) {
		return Observable.create(new Observable.OnSubscribe<GroupJoinPolicy>() {
			@Override
			public void call(Subscriber<? super GroupJoinPolicy> subscriber) {
				try {
					JoinPolicyTempEntity entity = findEntityById(context, id);
					GroupJoinPolicy policy = null;
					if (entity != null) {
						policy = entity.getPolicy();
					}

					// 表中没查到，就从 MyGroups 取
					policy = policy != null ? policy : MyGroups.INSTANCE.getJoinPolicyTemp(id);
					subscriber.onNext(policy);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * With reload set, a failed download goes to onError. Otherwise a failed refreshIfExpired is
	 * only printed, and whatever rows are cached are still emitted.
	 */
	public Observable<List<GroupJoinPolicy>> getAllTemplateObservable(final Context context, final boolean reload) {
		return Observable.create(new Observable.OnSubscribe<List<GroupJoinPolicy>>() {
			@Override
			public void call(Subscriber<? super List<GroupJoinPolicy>> subscriber) {
				try {
					if (reload) {
						reloadTemplates(context);
					}

					if (!loaded) {
						try {
							refreshIfExpired(context);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					List<GroupJoinPolicy> policies = loadAllPolicies(context);
					subscriber.onNext(policies);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	private JoinPolicyTempEntity findEntityById(final Context context, final String id) throws Exception {
		return ContactDbUtil.createDbUtil(context).findById(JoinPolicyTempEntity.class, id);
	}

	/**
	 * An empty table or a null result from findAll yields an empty list.
	 */
	private List<GroupJoinPolicy> loadAllPolicies(final Context context) throws Exception {
		List<GroupJoinPolicy> policies = new ArrayList<>();
		List<JoinPolicyTempEntity> entities = ContactDbUtil.createDbUtil(context).findAll(JoinPolicyTempEntity.class);
		if (entities != null) {
			for (JoinPolicyTempEntity entity : entities) {
				policies.add(entity.getPolicy());
			}
		}
		return policies;
	}

	/**
	 * Cancels any earlier run first. The listener gets onSuccess once the expiry check finishes,
	 * whether or not a download was needed, and gets onFaild if it throws.
	 */
	public void updateJoinPolicy(final Context context) {
		if (subscription != null) {
			subscription.unsubscribe();
		}
		subscription = Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				try {
					refreshIfExpired(context);
					// A null Void value serves only as the success signal for onNext.
					subscriber.onNext(null);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
			@Override
			public void onCompleted() {
				subscription = null;
			}

			@Override
			public void onError(Throwable e) {
				subscription = null;
				if (listener != null) {
					listener.onFaild(e);
				}
			}

			@Override
			public void onNext(Void aVoid) {
				subscription = null;
				if (listener != null) {
					listener.onSuccess();
				}
			}
		});
	}
}
