/*
 * Runs the two network steps of QR login confirmation on an io thread with RxJava and reports back
 * to a LoginConfirmView on the main thread. loadAppInfo fetches the app for the code. On success
 * it stores a cloned token as loginParams and patches the channel with the current user's nickname
 * and id. confirmLogin later patches the same channel with those stored loginParams, so it depends
 * on an earlier successful loadAppInfo through the appInfo and loginParams fields. Failures in
 * both methods show the same generic failure string, as an error and as a toast.
 */
package com.nd.module_im.qrcode.loginconfirm.impl;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.module_im.qrcode.channel.ChannelApi;
import com.nd.module_im.qrcode.loginconfirm.LoginConfirmPresenter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginConfirmPresenterImpl implements LoginConfirmPresenter {
	
	protected final LoginConfirmView view;
	private ResultGetApps appInfo;
	private Map<String, Object> loginParams;
	
	public LoginConfirmPresenterImpl(LoginConfirmView view) {
		this.view = view;
	}
	
	@Override
	public void loadAppInfo(final String code) {
		view.showLoading();
		
		// The current user's details are read on the calling thread before the background work
		// starts, then sent as nick_name and user_id.
		IUser user = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getCurrUser();
		String nickname = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getDisplayName(user);
		Long userId = user.getUid();
		
		final Map<String, Object> params = new HashMap<>();
		params.put("nick_name", nickname);
		params.put("user_id", userId);

		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				if (subscriber.isUnsubscribed()) {
					return;
				}
				try {
					appInfo = ChannelApi.getChannelApps(code);
					// An error result is turned into an exception so it reaches onError, where its
					// message is replaced by the generic failure string.
					if (appInfo.isErrno()) {
						String errorToast = appInfo.getMessage();
						throw new Exception(errorToast);
					}else {
						// The token clone must be stored before confirmLogin, which sends these
						// params; this first patch carries only the user's nickname and id.
						loginParams = ChannelApi.cloneToken();
						ChannelApi.patchChannel(code, params);
					}
					
					subscriber.onNext(null);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();

				// The exception text is never shown; the user sees the generic failure string in
				// the error layout and as a toast.
				String toast = AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.im_chat_qrcode_login_fail);
				view.showError(toast);
				view.showToast(toast);
			}

			@Override
			public void onNext(Void result) {
				onAppInfoLoaded(result);
			}
			
			public void onAppInfoLoaded(Void v) {
				// hideLoading must come before showAppInfo, because showAppInfo does not dismiss
				// the dialog itself.
				view.hideLoading();
				view.showAppInfo(appInfo);
			}
		});
	}

	@Override
	public void confirmLogin(final String code) {
		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				if (subscriber.isUnsubscribed()) {
					return;
				}
				// Without a token from a successful loadAppInfo there is nothing to send, so this
				// fails at once without a network call.
				if (loginParams==null || loginParams.size()<=0) {
					subscriber.onError(new IllegalStateException("login params missing"));
					return;
				}
				try {
					ChannelApi.patchChannel(code, loginParams);
					
					subscriber.onNext(null);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();

				String toast = AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.im_chat_qrcode_login_fail);
				view.showError(toast);
				view.showToast(toast);
			}

			@Override
			public void onNext(Void result) {
				onLoginConfirmed(result);
			}
			
			public void onLoginConfirmed(Void v) {
				// Reached only when patchChannel returned without throwing.
				view.onLoginSuccess();
			}
		});
	}

}
