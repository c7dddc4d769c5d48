/*
 * Singleton that controls the group level feature. It keeps an enabled flag, read lazily from
 * GroupConfig, and syncs level definitions from the server into the local database at most once
 * per SYNC_INTERVAL. getGroupLevelByID reads the database first and falls back to a sync.
 * fetchLevelUpdates lets callers share one in-flight sync through syncSubject. The sync may turn
 * the feature on or off, and listeners are told of each change. logout resets all of this so the
 * next login starts fresh.
 */
package nd.sdp.android.im.sdk.group.level;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.model.GroupConfig;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelDbOperator;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.level.http.GetGroupLevelInfoDao;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelInfoList;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelSetting;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class GroupLevelFunction implements IGroupLevelFunction{
	/** 同步时间 一天*/
	public static final long SYNC_INTERVAL = 24L * 60L * 60L * 1000L;
	
	/**
	 * Eagerly created, process-wide instance; every caller shares the flags, syncSubject and
	 * listeners.
	 */
	private static GroupLevelFunction instance = new GroupLevelFunction();
	
	private boolean enabled = false;
	
	private boolean initialized = false;

    /**
     * Non-null only while a sync started by fetchLevelUpdates is running; it is cleared when that
     * sync ends and on logout.
     */
    private PublishSubject<Boolean> syncSubject;

    /**
     * Guarded by this object's monitor in add, remove and the copy taken in notifyListeners.
     */
    private List<IGroupLevelFunctionListener> listeners = new ArrayList<>();
	
	private GroupLevelFunction(){
		
	}
	
	public static GroupLevelFunction getInstance(){
		return instance;
	}
	
    /**
     * Reads GroupConfig only once until logout clears initialized.
     */
    private synchronized void loadEnabledState(){
        Log.e("levelTest","init");
		if (!initialized) {
            enabled = GroupConfig.getInstance().isGroupLevelEnable();
            Log.e("levelTest","Function Enable:"+enabled);
            initialized = true;
		}
	}

	@Override
	public void updateAllGroupLevelInfo(final Context context,final GroupOperator operator) {
		loadEnabledState();
        Log.e("levelTest","updateAllGroupLevelInfo Context:"+context+" operator:"+operator);
		if (context != null && operator != null) {
			long lastSyncTime = operator.getGroupLevelSynTime();
			long intervalTime = System.currentTimeMillis() - lastSyncTime;
			Log.e("levelTest","lastSyncTime :"+lastSyncTime+" CurTime:"+System.currentTimeMillis()+" Interval:"+(System.currentTimeMillis()-lastSyncTime)+" SYNC_INTERVAL:"+SYNC_INTERVAL);
			if (intervalTime >= SYNC_INTERVAL) {
            Log.e("levelTest","start Update");

                fetchLevelUpdates(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Log.e("levelTest","updateAllGroupLevelInfo Completed");
                    }

                    // Errors are dropped here; the sync time is not updated, so the next call
                    // retries.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.e("levelTest","updateAllGroupLevelInfo onNext:"+aBoolean);
                        if(aBoolean){
                            Log.e("levelTest","Save LevelSynTime :"+System.currentTimeMillis());
                            operator.saveGroupLevelSynTime(System.currentTimeMillis());
                        }
                    }
                });
			}
		}
	}

	@Override
	public Observable<GroupLevelInfo> getGroupLevelByID(final Context context,final int levelID) {
		if (levelID <= 0) {
			return Observable.just(null);
		}else {
			return Observable.create(new Observable.OnSubscribe<GroupLevelInfo>() {
				@Override
				public void call(Subscriber<? super GroupLevelInfo> subscriber) {
					GroupLevelInfo info = null;
					try {
						info = GroupLevelDbOperator.INSTANCE.getGroupLevelInfo(context, levelID);
						subscriber.onNext(info);
						subscriber.onCompleted();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						subscriber.onError(e);
					}
				}
			}).flatMap(new Func1<GroupLevelInfo, Observable<GroupLevelInfo>>() {
				@Override
				public Observable<GroupLevelInfo> call(GroupLevelInfo info) {
					if (info != null) {
						return Observable.just(info);
					}else {
						return fetchLevelUpdates(context).map(new Func1<Boolean, GroupLevelInfo>() {
							@Override
							public GroupLevelInfo call(Boolean success) {
								return GroupLevelDbOperator.INSTANCE.getGroupLevelInfo(context, levelID);
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * Syncs only when the response has items. In that case it deletes every stored level and then
	 * saves each item plus any expired entries, so levels no longer returned by the server are
	 * removed. An empty response emits false and leaves the database untouched. A successful sync
	 * turns the feature on if it was off.
	 */
	private Observable<Boolean> createUpdateObservable(final Context context){
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				boolean success = false;
				try {
                GroupLevelInfoList response = new GetGroupLevelInfoDao().get(true);
                    Log.e("levelTest","getUpdateObservable response:"+response.toString());
					if (response.getItems() != null 
							&& response.getItems().size() > 0) {
                        // Copies the list so that addAll does not change the response's own list.
                        List<GroupLevelSetting> settings = new ArrayList<>(response.getItems());
						if (response.getExpires() != null && response.getExpires().size() > 0) {
                            settings.addAll(response.getExpires());
						}
						GroupLevelInfo info = null;
						GroupLevelDbOperator.INSTANCE.deleteAll(context);
						for (GroupLevelSetting setting : settings) {
							info = GroupLevelDataConverter.convertData(setting);
							// Settings that fail conversion are skipped, not saved.
							if (info != null) {
								GroupLevelDbOperator.INSTANCE.saveOrUpdateLevelInfo(context, info);
							}
						}
						if (!enabled) {
							enableFunction();
						}
						success = true;
						subscriber.onNext(success);
						subscriber.onCompleted();
					}else {
						subscriber.onNext(success);
						subscriber.onCompleted();
					}
				}catch (DaoException e) {
                    // Lets the server turn the feature off before the error goes to subscribers.
                    onDaoException(context,e);
					subscriber.onError(e);
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
					subscriber.onError(e);
				}
			}
		});
	}

    /**
     * Turns the feature off, which also clears the database, only when the feature is on and the
     * server's error code matches this specific code.
     */
    private void onDaoException(Context context,DaoException e){
        if(e.getExtraErrorInfo() != null
                && e.getExtraErrorInfo().getCode().equalsIgnoreCase("IMG/GROUP_GRADE_NOT_ACTIVED")
                && enabled){
            disableFunction(context);
        }
	}
	
	/** 同步进行中时复用同一个结果流 **/
	private Observable<Boolean> fetchLevelUpdates(final Context context){
		// A second caller during a running sync joins the same result. A PublishSubject delivers
		// only the events that come after a caller subscribes.
		if (syncSubject != null) {
			return syncSubject.asObservable();
		}else {
			final PublishSubject<Boolean> subject = PublishSubject.create();
			// Stored before the sync starts, so calls made while it runs reuse this subject.
			syncSubject = subject;

			// Starts the sync right away, whether or not anyone subscribes to the returned
			// observable.
			createUpdateObservable(context)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Boolean>() {
						@Override
						public void onCompleted() {
							// Cleared on completion or error so the next call starts a new sync.
							// Completion and errors are passed on to subscribers.
							if (syncSubject == subject) {
								syncSubject = null;
							}
							subject.onCompleted();
						}

						@Override
						public void onError(Throwable e) {
							// The identity check keeps an old sync from clearing a newer one. For
							// example, after logout nulls syncSubject and a new sync begins, the
							// old sync ending does not wipe the new subject.
							if (syncSubject == subject) {
								syncSubject = null;
							}
							subject.onError(e);
						}

						@Override
						public void onNext(Boolean aBoolean) {
							subject.onNext(aBoolean);
						}
					});

			return subject.asObservable();
		}
	}

	@Override
	public Observable<Boolean> isEnable() {
		return Observable.create(new Observable.OnSubscribe<Boolean>(){
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				if (!initialized) {
					loadEnabledState();
				}
				subscriber.onNext(enabled);
				subscriber.onCompleted();
			}
		});
	}

	@Override
	public void logout() {
		enabled = false;
		initialized = false;
		syncSubject = null;
	}
	
	/**
	 * Persists the change and then notifies listeners on the thread running the sync, which is an
	 * io scheduler thread when reached through fetchLevelUpdates.
	 */
	private void enableFunction(){
		enabled = true;
        GroupConfig.getInstance().enableGroupLevel();
		notifyListeners(enabled);
	}
	
	/**
	 * Clears all stored levels as well as the flag, so later lookups must sync again.
	 */
	private void disableFunction(Context context){
		enabled = false;
        GroupConfig.getInstance().disableGroupLevel();
		GroupLevelDbOperator.INSTANCE.deleteAll(context);
		notifyListeners(enabled);
	}

    private void notifyListeners(boolean enabled){
		// Iterates over a copy taken under the same lock as add/remove, so listeners may change
		// during a notify.
		if (listeners != null) {
			List<IGroupLevelFunctionListener> copy;
			synchronized (this) {
				copy = new ArrayList<>(listeners);
			}
			for (IGroupLevelFunctionListener listener : copy) {
				listener.onLevelFunctionChanged(enabled);
			}
		}
	}

	@Override
	public synchronized void addFunctionChangedListener(IGroupLevelFunctionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void removeFunctionChangedListener(IGroupLevelFunctionListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
}
