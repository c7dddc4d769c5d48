/*
 * Handles a click on a share platform by showing a blocking progress dialog and fetching a short
 * URL for the stored URL and business type through a posted command. The callback then hides the
 * dialog and passes the short URL or the error to the ShortUrlListener. The original context,
 * entity and post listener go with it, so the listener can carry on with the share. Nothing is
 * delivered once the activity is finishing. The dialog field is shared between onClick and the
 * callbacks.
 */
package com.nd.android.socialshare.handle;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.command.CmdRequest;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.utils.PostCommandUtils;
import com.nd.android.socialshare.utils.ShortUrlManager;
import com.nd.android.socialshare.view.LoadDataProgressDialog;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.CommandCallback;

public class UMClickListener implements SocializeListeners.OnSnsPlatformClickListener {
	private String mUrl;
	private String mBizType;
	/**
	 * Holds the dialog of the request in progress; null when none is shown.
	 */
	private LoadDataProgressDialog mProgressDialog;
	private ShortUrlListener mShortUrlListener;


	public UMClickListener(String url, String bizType, ShortUrlListener shortUrlListener) {
		mUrl = url;
		mBizType = bizType;
		mShortUrlListener = shortUrlListener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Clearing the field after unlocking makes a second call do nothing.
	 */
	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.unLockLoadData();
			mProgressDialog = null;
		}
	}

	private void showProgressDialog(Activity activity) {
		mProgressDialog = new LoadDataProgressDialog(activity);
		mProgressDialog.lockLoadData("");
	}

	/**
	 * 在各平台跳转之前做个拦截
	 *
	 * @param context 点击的时候弹起友盟分享组件的activity
	 * @param socializeEntity 分享的实体，可以改变其中的信息
	 * @param snsPostListener 分享监听
	 */
	@Override
	public void onClick(final Context context, final SocializeEntity socializeEntity, final SocializeListeners.SnsPostListener snsPostListener) {
		// If the context does not resolve to an Activity, nothing happens: no dialog, no request,
		// and no listener call.
		final Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
		if (activity != null) {
			showProgressDialog(activity);
			PostCommandUtils.postCommand(activity, new CmdRequest<String>(activity) {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public String executeRequest() throws Exception {
					// The returned string is what onSuccess receives as the short URL.
					return ShortUrlManager.getShortUrl(mUrl, mBizType);
				}
			}, new CommandCallback<String>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onSuccess(String s) {
					// If the activity is finishing, the dialog is left alone and the listener is
					// not told.
					if (!activity.isFinishing()) {
						dismissProgressDialog();
						if (mShortUrlListener != null) {
							mShortUrlListener.onSuccess(context,s, socializeEntity, snsPostListener);
						}
					}
				}

				@Override
				public void onFail(Exception e) {
					if (!activity.isFinishing()) {
						dismissProgressDialog();
						if (mShortUrlListener != null) {
							mShortUrlListener.onFail(context,e, socializeEntity, snsPostListener);
						}
					}
				}
			}, true);
		}
	}

	/**
	 * Receives the click's context, entity and post listener back, so the share can continue after
	 * the short URL arrives.
	 */
	public interface ShortUrlListener{
		public void onSuccess(Context context, String url, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener);
		public void onFail(Context context, Exception e, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener);
	}

}
