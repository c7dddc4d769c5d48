/*
 * Reads the current user's two balances from key-value providers in the app's data center and
 * hands them together to a callback. Each Observable looks up its provider when subscribed and
 * registers a one-shot observer on a key. It then reads the key synchronously, but only to log it.
 * The value sent downstream comes from the observer's onChange, which emits one Integer, completes
 * and removes itself. getBalanceInfo zips both streams, so the callback fires only after both
 * providers have reported a change; if either provider is missing, that stream never emits and the
 * callback is never called.
 */
package com.nd.android.store.businiss;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

public class BalanceManager {
	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static BalanceManager ourInstance = new BalanceManager();
	
	public static final String TAG = BalanceManager.class.getName();

	public static BalanceManager getInstance() {
		return ourInstance;
	}

	private BalanceManager() {
	}

	public interface BalanceCallBack {
		/**
		 * 代币余额与金币余额
		 * @param Emoney 代币余额
		 * @param gold 金币余额
		 */
		public void onGetbalance(int Emoney, int gold);
	}

	/**
	 * zip pairs the first value of each stream, and each stream emits at most once, so the
	 * callback runs at most once per call. The Func2's null return is discarded, and subscribe()
	 * is given no error handler.
	 */
	public void getBalanceInfo(final BalanceCallBack callback) {
		Observable.zip(getEmoneyObservable(), getGoldObservable(),
				new Func2<Integer, Integer, Object>() {
					@Override
					public Object call(Integer emoneyBalance, Integer goldBalance) {

						if (callback != null) {
							callback.onGetbalance(emoneyBalance, goldBalance);
						}
						return null;
					}
				}).subscribe();
	}

	/**
	 * 当前用户的代币余额
	 */
	public Observable<Integer> getEmoneyObservable() {
		return Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(final Subscriber<? super Integer> subscriber) {
				// The provider is looked up anew on every subscription, so a provider registered
				// later is found on the next call.
				final IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.wallet:coin");
				if (provider != null) {
					IKvDataObserver observer = new IKvDataObserver() {
						@Override
						public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
							Logger.i(TAG, "代币余额为：" + value);
							try {
								// A non-numeric value such as "abc" makes Integer.valueOf throw,
								// so the subscriber gets 0 instead and the error is logged.
								subscriber.onNext(Integer.valueOf(value));
							} catch (NumberFormatException e) {
								subscriber.onNext(0);
								Logger.e(BalanceManager.class, e.getMessage());
							}
							// Completing and then removing the observer makes the stream one-shot,
							// so later balance changes do not reach a finished subscriber.
							subscriber.onCompleted();
							provider.removeObserver(this);
						}
					};
					// The observer is registered before the synchronous read; the read's result is
					// only logged, never emitted.
					provider.addObserver("emoneybalance", observer);
					Integer emoney = provider.getInt("emoneybalance");
					Logger.i(TAG, "同步-代币余额为：" + emoney);
				}
			}
		});
	}

	/**
	 * 当前用户的金币余额。解析失败时传入0。
	 */
	public Observable<Integer> getGoldObservable() {
		return Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(final Subscriber<? super Integer> subscriber) {
				final IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:coin");
				if (provider != null) {
					IKvDataObserver observer = new IKvDataObserver() {
						@Override
						public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
							Logger.i(TAG, "金币余额为：" + value);
							try {
								subscriber.onNext(Integer.valueOf(value));
							} catch (NumberFormatException e) {
								subscriber.onNext(0);
								Logger.e(BalanceManager.class, e.getMessage());
							}
							subscriber.onCompleted();
							provider.removeObserver(this);
						}
					};
					// Same one-shot pattern as the coin stream, but on a different provider and
					// key, with the synchronous read done as a String.
					provider.addObserver("CHANNEL_GOLD", observer);
					String gold = provider.getString("CHANNEL_GOLD");
					Logger.i(TAG,"同步-金币余额为："+gold);
				}
			}
		});
	}
}
