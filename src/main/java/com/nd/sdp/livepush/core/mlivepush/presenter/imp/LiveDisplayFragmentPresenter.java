/*
 * Runs a live-push screen by linking the view contract, the shared push kit, the session state in
 * LivePushSession and the broadcast server requests. create() gets a push configuration, either
 * the one already in the session or one built from a network chain (product list, then a
 * begin-broadcast request, then a resolution picked from the matching product). It then attaches
 * that configuration to the kit and registers this presenter as its info, device, network and
 * error listener. startPush() sends a begin-broadcast request, starts the kit and then loads org
 * config and server time to build a PushBackgroundManager, whose IWorker callbacks are relayed to
 * the view. Pause, resume and stop each send a server request and use Subscription fields as
 * in-flight markers.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.sdp.liveplay.common.network.event.ConnectivityChanged;
import com.nd.livepush.core.config.VideoLivePushConfigurationImp;
import com.nd.sdp.livepush.SmartLivePushComponent;
import com.nd.sdp.livepush.common.VideoLivePushKit;
import com.nd.sdp.livepush.common.capturer.emums.SmartLiveResolution;
import com.nd.sdp.livepush.common.core.event.OnDeviceInfoListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushErrorListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushInfoListener;
import com.nd.sdp.livepush.common.core.event.OnVideoLiveNetworkListener;
import com.nd.sdp.livepush.common.execption.BaseError;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.common.dao.GetOrgConfigDao;
import com.nd.sdp.livepush.core.common.dao.GetServerTimeDao;
import com.nd.sdp.live.core.play.entity.SlotTimes;
import com.nd.sdp.livepush.core.common.dao.resp.GetServerTimeResp;
import com.nd.sdp.livepush.core.common.dao.resp.OrgConfigResp;
import com.nd.sdp.livepush.core.mlivepush.dao.ABeginBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.APauseBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.AStopBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.GetProductDao;
import com.nd.sdp.livepush.core.mlivepush.dao.req.ABeginBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.req.AStopBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.ABeginBroadcastResp;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.APauseBroadcastResp;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.AStopBroadcastResp;
import com.nd.sdp.livepush.core.mlivepush.entity.Product;
import com.nd.sdp.livepush.core.mlivepush.presenter.LiveDisplayFragmentContract;
import com.nd.sdp.livepush.core.mlivepush.process.PushBackgroundManager;
import com.nd.sdp.livepush.core.mlivepush.utils.TimeCalculator;
import com.nd.sdp.livepush.core.mlivepush.utils.VideoResolutionUtils;
import com.nd.sdp.livepush.imp.mlivepush.LivePushSession;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveDisplayFragmentPresenter implements LiveDisplayFragmentContract.Presenter
		, OnLivePushInfoListener
		, OnLivePushErrorListener
		, OnDeviceInfoListener
		, OnVideoLiveNetworkListener
		, PushBackgroundManager.IWorker {

	private final String TAG = "LiveDisplayPresenter";

	/**
	 * Static, so each new presenter replaces it in the constructor, and destroy() on any instance
	 * stops and destroys the one kit all instances share.
	 */
	private static VideoLivePushKit kit;

	/**
	 * View to notify; callbacks that change the screen also check canOperateView() so nothing
	 * reaches a view that can no longer be used.
	 */
	private LiveDisplayFragmentContract.View callback;
	/**
	 * Broadcast id passed to every begin, pause, stop and resume request.
	 */
	private String bid;
	/**
	 * beginTime and slot_time are used only by TimeCalculator to work out the live slot bounds in
	 * startLiveCountdown().
	 */
	private String beginTime = null;
	private int slot_time;
	/**
	 * Time of the last accepted camera switch; it starts at 0, so the first switchCamera() call
	 * always passes the 2000 ms gate.
	 */
	private long switchCameraMillis;
	/**
	 * Built only after startPush() gets the org config and server time, so pause, resume, stop and
	 * destroy must null-check it.
	 */
	private PushBackgroundManager pushBackgroundManager;

	/**
	 * A non-null subscription marks a request still in flight; the request's success and error
	 * handlers set it back to null.
	 */
	private Subscription aPauseSubscription = null;
	private Subscription aResumeSubscription = null;
	/**
	 * Stays non-null until create() gets a configuration the view can use or fails; startPush()
	 * refuses to run while it is set.
	 */
	private Subscription aInitialSubscription = null;
	private Subscription aStopSubscription =  null;

	/**
	 * Filled by the network chain in create() and read by getAnchorBroadcast(), so it is only set
	 * on the network path.
	 */
	private List<Product> products;
	/**
	 * Kept in a field because the next step of the countdown chain only receives the server time
	 * response.
	 */
	private OrgConfigResp orgConfigResp = null;

	public LiveDisplayFragmentPresenter(Context ctx, LiveDisplayFragmentContract.View view, String bid, String beginTime, int slot_time) {
		callback = view;
		this.bid = bid;
		this.beginTime = beginTime;
		this.slot_time = slot_time;
		kit = SmartLivePushComponent.getKit();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void destroy() {
		if (aInitialSubscription != null && aInitialSubscription.isUnsubscribed() == false) {
			aInitialSubscription.unsubscribe();
		}

		if (kit != null) {
			kit.stopPush();
			kit.destroyKit();
		}

		if (pushBackgroundManager != null) {
			pushBackgroundManager.destroy();
		}
	}

	@Override
	public void create(Context context, final ViewGroup container) {
		Log.v(TAG, "onCreate");
		// The kit is initialised before the configuration arrives; attachSession() runs later in
		// the subscriber on the main thread.
		kit.initKit(context);
		Observable<VideoLivePushConfigurationImp> observable;
		// A session already pushing reuses its stored configuration and makes no network calls.
		if (LivePushSession.isPush()) {
			observable = Observable.just(LivePushSession.getConfiguration());
		} else {
			observable = getConfigByNetObservable(container);
		}

		aInitialSubscription = observable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<VideoLivePushConfigurationImp>() {
					@Override
					public void call(VideoLivePushConfigurationImp videoLivePushConfigurationImp) {
						// If the view can no longer be operated, nothing is attached and
						// aInitialSubscription stays set, which keeps startPush() blocked.
						if (callback != null && callback.canOperateView()) {
							LivePushSession.initConfiguration(videoLivePushConfigurationImp);
							kit.attachSession(videoLivePushConfigurationImp);
							kit.addPushInfoListener(LiveDisplayFragmentPresenter.this);
							kit.addDeviceInfoListener(LiveDisplayFragmentPresenter.this);
							kit.addNetworkListener(LiveDisplayFragmentPresenter.this);
							kit.addPushErrorListener(LiveDisplayFragmentPresenter.this);

							aInitialSubscription = null;
							callback.onViewInitSuccess();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Clearing the marker on failure lets startPush() pass its guard once the
						// view has been told about the error.
						aInitialSubscription = null;
						if (callback != null){
							callback.remindLiveError();
						}
					}
				});
	}

	/**
	 * Chains three steps: the product list is stored, a begin-broadcast request is sent with
	 * false, and its response becomes a configuration. The resolution comes from the product whose
	 * pid equals the response's anchor type and falls back to 480P when none matches. The bitrate
	 * and the 15 fps frame rate are fixed here.
	 */
	private Observable<VideoLivePushConfigurationImp> getConfigByNetObservable(final ViewGroup container) {
		final GetProductDao getProductDao = new GetProductDao();

		return getProductDao.get().flatMap(new Func1<List<Product>, Observable<ABeginBroadcastResp>>() {
			@Override
			public Observable<ABeginBroadcastResp> call(List<Product> data) {
				products = data;
				return new ABeginBroadcastDao(bid).getObservable(new
						ABeginBroadcastReq(false));
			}
		}).flatMap(new Func1<ABeginBroadcastResp, Observable<VideoLivePushConfigurationImp>>() {
			@Override
			public Observable<VideoLivePushConfigurationImp> call(final ABeginBroadcastResp aBeginBroadcastResp) {
				return
						Observable.create(new Observable.OnSubscribe<VideoLivePushConfigurationImp>() {
					@Override
					public void call(Subscriber<? super VideoLivePushConfigurationImp> subscriber) {
						// A null response becomes an error, which reaches create()'s error handler
						// and calls remindLiveError() on the view.
						if (aBeginBroadcastResp == null) {
							subscriber.onError(new BaseError(""));
						} else {
							Product anchorProduct = getAnchorBroadcast(aBeginBroadcastResp);
							SmartLiveResolution smartLiveResolution = SmartLiveResolution.RESOLUTION_480P;
							if (anchorProduct != null) {
								smartLiveResolution =
										VideoResolutionUtils.getResolution(anchorProduct.width,
										anchorProduct.height);
							}
							//videopushconfiguration
							VideoLivePushConfigurationImp c = new VideoLivePushConfigurationImp.Builder()
									.setCameraFace(LivePushSession.getCameraFacing())
									.name("alice")
									.container(container)
									.setDisplayRotation(true)
									.setFrameRate(15).setOutputResolution(smartLiveResolution)
									.setDebug(false)
									.setBitrate(500, 800, 600, 600)
									.build();
							subscriber.onNext(c);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns the last product whose pid equals the response's anchor type, or null when the list
	 * is empty or nothing matches; for example, products with pids 1, 2, 2 and anchor type 2 yield
	 * the third product.
	 */
	private Product getAnchorBroadcast(ABeginBroadcastResp resp) {
		int anchorType = resp.getAnchor_type();
		Product anchorProduct = null;
		if (products.size() != 0) {
			for (Product p : products) {
				if (p.pid == anchorType) {
					anchorProduct = p;
				}
			}
		}
		return anchorProduct;
	}

	@Override
	public void startPush() {
		// Runs only after the initial configuration step has finished and the view is usable.
		if (aInitialSubscription == null && callback != null && callback.canOperateView()) {
			ApkLogger.get().logd(getClass().getSimpleName(), "startPush");
			ABeginBroadcastDao aBeginBroadcastDao = new ABeginBroadcastDao(bid);

			aBeginBroadcastDao.getObservable(new ABeginBroadcastReq(true))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<ABeginBroadcastResp>() {
						@Override
						public void call(ABeginBroadcastResp aBeginBroadcastResp) {
							// The stream URL from the server is stored in the session before the
							// kit gets the updated configuration and starts pushing.
							LivePushSession.startPush(aBeginBroadcastResp.getUrl());
							kit.updateSessionConfig(LivePushSession.getConfiguration());
							kit.startPush();

							// The countdown starts only after the server has accepted the
							// broadcast.
							startLiveCountdown();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							if (callback != null) {
								callback.remindLiveError();
							}
						}
					});
		}
	}

	/**
	 * Loads the org config, then the server time, and uses both to build and start the background
	 * manager. No scheduler is applied here, so the callbacks run on whichever thread the DAO
	 * observables emit on. A failure is only logged, so no background manager exists afterwards.
	 */
	private void startLiveCountdown() {
		new GetOrgConfigDao()
				.getObservable(null)
				.flatMap(new Func1<OrgConfigResp, Observable<GetServerTimeResp>>() {
					@Override
					public Observable<GetServerTimeResp> call(OrgConfigResp orgConfigResp) {
						LiveDisplayFragmentPresenter.this.orgConfigResp = orgConfigResp;
						return new GetServerTimeDao().getObservable(null);
					}
				})
				.subscribe(new Action1<GetServerTimeResp>() {
					@Override
					public void call(GetServerTimeResp getServerTimeResp) {
						List<SlotTimes> list;
						// Uses the org's default slot times when it defines none.
						if (orgConfigResp.getLive_slot_times() == null) {
							list = orgConfigResp.returnDefaultSlotTimes();
						} else {
							list = orgConfigResp.getLive_slot_times();
						}

						long beginMillis = TimeCalculator.getBeginMillis(beginTime, slot_time, list);
						long endMillis = TimeCalculator.getEndMillis(beginTime, slot_time, list);
						// Server time is used as the current time instead of the device clock.
						long currentMillis = getServerTimeResp.getServer_time();
						boolean orgRegister = orgConfigResp.isOrgRegister();

						pushBackgroundManager = new PushBackgroundManager(orgRegister,
								bid,
								currentMillis,
								beginMillis,
								endMillis,
								LiveDisplayFragmentPresenter.this);

						pushBackgroundManager.start();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						ApkLogger.get().loges(TAG, throwable);
					}
				});
	}

	@Override
	public void stopPush() {
		// Does nothing while an earlier stop request is still in flight.
		if (aStopSubscription == null) {
			ApkLogger.get().logd(getClass().getSimpleName(), "stopPush");
			// The session is marked as stopped before the server request and the kit stop, so
			// later isPush() checks in pause and resume return false.
			LivePushSession.stopPush();
			sendStop2Server(bid);
			if (pushBackgroundManager != null) {
				pushBackgroundManager.stop();
			}

			kit.stopPush();

			if (callback != null && callback.canOperateView()) {
				callback.remindPushEnd();
			}
		}
	}

	@Override
	public boolean switchCamera() {
		// Gives a 2000 ms debounce: a switch at t accepts the next one only after t+2000, so a
		// call at t+1500 returns false.
		if ((System.currentTimeMillis() - switchCameraMillis) > 2000) {
			// The facing is flipped in the session first so that the configuration passed to the
			// kit already holds the new camera.
			LivePushSession.switchCameraFacing();
			kit.updateSessionConfig(LivePushSession.getConfiguration());
			kit.switchCamera();
			switchCameraMillis = System.currentTimeMillis();
			return true;
		}
		return false;
	}



	@Override
	public void pausePush() {
		// The guard runs only when isConfigurationValid() returns true, and it skips the call
		// while a pause request is still pending.
		if (aPauseSubscription == null && LivePushSession.isConfigurationValid()) {
			ApkLogger.get().logd(getClass().getSimpleName(), "stopPush");
			if (LivePushSession.isPush()) {
				sendPause2Server(bid);
				kit.pausePush();
			}
			// The background manager is paused even when the session is not pushing, unlike in
			// resumePush().
			if (pushBackgroundManager != null) {
				pushBackgroundManager.pause();
			}
		}
	}

	@Override
	public void resumePush() {
		if (aResumeSubscription == null && LivePushSession.isConfigurationValid()) {
			ApkLogger.get().logd(getClass().getSimpleName(), "resumePush");
			if (LivePushSession.isPush()) {
				sendResume2Server(bid);
				// The kit resumes one second later, on the main thread, after the resume request
				// has been sent.
				Observable.just(1).delay(1, TimeUnit.SECONDS)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<Integer>() {
							@Override
							public void call(Integer integer) {
								kit.resumePush();
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {

							}
						});
				if (pushBackgroundManager != null) {
					pushBackgroundManager.resume();
				}
			}
		}
	}


	/**
	 * Cancels a pending pause request before sending stop. The stop marker clears on success or
	 * failure, so stopPush() can run again afterwards.
	 */
	private void sendStop2Server(String xbid) {
		if (aPauseSubscription != null && !aPauseSubscription.isUnsubscribed()){
			aPauseSubscription.unsubscribe();
		}
		AStopBroadcastDao dao = new AStopBroadcastDao(xbid);
		AStopBroadcastReq request = new AStopBroadcastReq(0);
		aStopSubscription = dao.getObservable(request)
				.subscribe(new Action1<AStopBroadcastResp>() {
					@Override
					public void call(AStopBroadcastResp aStopBroadcastResp) {
						aStopSubscription = null;
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						aStopSubscription = null;
					}
				});
	}

	private void sendPause2Server(String xbid) {
		aPauseSubscription = new APauseBroadcastDao(xbid)
				.getObservable("")
				.subscribe(new Action1<APauseBroadcastResp>() {
							   @Override
							   public void call(APauseBroadcastResp aPauseBroadcastResp) {
								   aPauseSubscription = null;
							   }
						   }, new Action1<Throwable>() {
							   @Override
							   public void call(Throwable throwable) {
								   aPauseSubscription = null;
							   }
						   }
				);
	}

	/**
	 * Resume is sent as a begin-broadcast request with true, the same request that startPush()
	 * uses.
	 */
	private void sendResume2Server(String xbid) {
		ABeginBroadcastDao dao = new ABeginBroadcastDao(xbid);
		dao.getObservable(new ABeginBroadcastReq(true))
				.subscribe(new Action1<ABeginBroadcastResp>() {
					@Override
					public void call(ABeginBroadcastResp aBeginBroadcastResp) {
						aResumeSubscription = null;
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						aResumeSubscription = null;
					}
				});
	}


	@Override
	public void onStateChange(int code, Object info, String extra) {
		// All state codes are ignored once the view can no longer be operated.
		if (callback != null && callback.canOperateView()) {
			ApkLogger.get().logd(getClass().getSimpleName(), "onStateChange");
			switch (code) {
				case 11:
					ApkLogger.get().logd(TAG, "NET_BUSY");
					break;
				case 12:
					ApkLogger.get().logd(TAG, "NET_FREE");
					break;

				// Among these codes, 20 reports an error to the view and 23 tells it the push has
				// started; the others are only logged.
				case 20:
					ApkLogger.get().logd(TAG, "CONNECTION_UNKNOWN");
					if (callback != null) {
						callback.remindLiveError();
					}
					break;
				case 21:
					ApkLogger.get().logd(TAG, "CONNECTION_START");
					break;
				case 23:
					ApkLogger.get().logd(TAG, "CONNECTION_ESTABLISHED");
					callback.remindPushStart();
					break;
				case 25:
					ApkLogger.get().logd(TAG, "CONNECTION_CLOSED");
					break;
				case 31:
					ApkLogger.get().logd(TAG, "SESSION_ATTACH");
					break;
				case 32:
					ApkLogger.get().logd(TAG, "SESSION_DETACH");
					break;

				default:
					break;
			}
		}

	}

	@Override
	public void onDeviceInfo(int code, Object info, String extra) {
		// Only code 10 reaches the view, as a live error; other device info codes are ignored.
		switch (code) {
			case 10:
				if (callback != null) {
					callback.remindLiveError();
				}
				break;
		}

	}

	@Override
	public void onDeviceError(int code, BaseError error) {
		if (callback != null && callback.canOperateView()) {
			callback.remindDeviceError();
		}

	}


	@Override
	public void onError(BaseError baseError) {
		ApkLogger.get().logd(getClass().getSimpleName(), baseError.getMessage());

		// Each listed code only logs a label. After the switch, every code except the
		// connect-timeout case ends in remindLiveError(), and that includes codes not listed.
		switch (baseError.getCode()) {
			case 0:
				ApkLogger.get().logd(TAG, "未知错误");
				break;
			case -1:
				ApkLogger.get().logd(TAG, "操作不允许");
				break;
			case -5:
				ApkLogger.get().logd(TAG, "IO错误");
				break;
			case -12:
				ApkLogger.get().logd(TAG, "内存不足");
				break;
			case -22:
				ApkLogger.get().logd(TAG, "参数非法");
				break;
			case -32:
				ApkLogger.get().logd(TAG, "管道中断");
				break;

			//security
			case -1313558101:
				ApkLogger.get().logd(TAG, "鉴权失败");
				break;

			//network
			case -101:
				ApkLogger.get().logd(TAG, "网络不可达");
				break;
			case -110:
				// a connect timeout does not report a live error to the view
				ApkLogger.get().logd(TAG, "网络链接超时");
				return;
			case -0x68:
				ApkLogger.get().logd(TAG, "服务器关闭链接");
				break;
			case -0x6f:
				ApkLogger.get().logd(TAG, "服务器拒绝链接");
				break;

		}

		if (callback != null && callback.canOperateView()) {
			callback.remindLiveError();
		}

	}

	/**
	 * Losing the network tells the view both that there is no network and that the push is paused.
	 */
	private void onNetLoss() {
		if (callback != null) {
			callback.remindNoNetwork();
			callback.remindPushPause();
		}
	}

	private void on3GConnected() {
		if (callback != null) {
			try {
				callback.remindNotWifi();
			} catch (NumberFormatException e) {
				callback.remindNotWifi();
			}
		}
	}

	/**
	 * Unlike onStateChange(), this handler does not check canOperateView() before calling the
	 * view.
	 */
	@Override
	public void onNetworkChange(int code, Object info, String extra) {
		switch (code) {
			case 1:
				// Code 1 carries a ConnectivityChanged payload: going offline triggers onNetLoss()
				// and a mobile connection triggers on3GConnected(); other statuses are only
				// logged.
				if (info instanceof ConnectivityChanged) {
					ConnectivityStatus status = ((ConnectivityChanged) info).getConnectivityStatus();
					if (status == ConnectivityStatus.OFFLINE) {
						onNetLoss();
					} else if (status == ConnectivityStatus.MOBILE_CONNECTED) {
						on3GConnected();
					}
				}
				ApkLogger.get().logd(TAG, "NET_CONNECTIVITY_CHANGE");
				break;
			case 2:
				ApkLogger.get().logd(TAG, "NET_SIGNAL_STRENGTH_CHANGE");
				break;

			case 11:
				ApkLogger.get().logd(TAG, "NET_BUSY");
				break;
			case 12:
				ApkLogger.get().logd(TAG, "NET_FREE");
				break;
			case 13:
				ApkLogger.get().logd(TAG, "NET_RECONNECTION");
				break;

			case 20:
				ApkLogger.get().logd(TAG, "CONNECTION_UNKNOWN");
				if (callback != null) {
					callback.remindLiveError();
				}
				break;
			case 21:
				ApkLogger.get().logd(TAG, "CONNECTION_START");
				break;
			case 23:
				ApkLogger.get().logd(TAG, "CONNECTION_ESTABLISHED");
				break;
			case 25:
			ApkLogger.get().logd(TAG, "CONNECTION_CLOSED");
			break;
			default:
				break;
		}
	}

	/**
	 * This and the other IWorker callbacks below are called by the PushBackgroundManager and are
	 * relayed to the view only while it can be operated.
	 */
	@Override
	public void onBgDebugStart() {
		Log.v(TAG, "onBgDebugStart");
		if (callback != null && callback.canOperateView()) {
			callback.onBgDebugStart();
		}
	}

	@Override
	public void onBgDebugProcess(long still) {
		Log.v(TAG, "onBgDebugProcess=" + still);
		if (callback != null && callback.canOperateView()) {
			callback.onBgDebugProcess(still);
		}
	}

	@Override
	public void onBgDebugFinish() {
		Log.v(TAG, "onBgDebugFinish");
		if (callback != null && callback.canOperateView()) {
			callback.onBgDebugFinish();
		}
	}

	@Override
	public void onBgPushStart(boolean isBeyondLivingSlot) {
		Log.v(TAG, "onBgPushStart");
		if (callback != null && callback.canOperateView()) {
			callback.onBgPushStart(isBeyondLivingSlot);
		}
	}

	@Override
	public void onBgPushProcess(long still) {
		Log.v(TAG, "onBgPushProcess" + still);
		if (callback != null && callback.canOperateView()) {
			callback.onBgPushProcess(still);
		}
	}

	@Override
	public void onBgPushStop() {
		// Unlike the other relays, this one does not log before it notifies the view.
		if (callback != null && callback.canOperateView()) {
			callback.onBgPushStop();
		}
	}

}
