/*
 * Exposes an asynchronous startShare call to JavaScript under the module name "sdp.share". It
 * first checks the posted JSON: title and link are required and fail the call with a standard
 * error, while content, image URL, date type and date URL are only logged when missing. On the
 * activity's UI thread it then builds a ShareObject and clears the share extension. It registers a
 * listener on the ShareBox singleton that reports success to the page, and opens ShareActivity
 * with two visibility flags read from component config.
 */
package com.nd.android.socialshare.js;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.android.socialshare.ShareBox;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * 分享插件 js接口类
 * <br>
 */
public class ShareJsInterface implements IJsModule {

	private final static String TAG = "ShareJsInterface";
	private static final int SHARE_WEIBO_REQUEST_CODE = 5668;
	private static final String SHARE_DATA = "share_data";
	private static final String SHARE_REQUEST_CODE = "share_request_code";
	private static final String SHARE_RESULT_CODE = "share_result_code";
	/**
	 * Used both as the entry name and as the module in error messages.
	 */
	private final static String MODULE_NAME = "sdp.share";

	public ShareJsInterface() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 开始分享
	 * @param context  native上下文
	 * @param postData  UI上传到client的数据
	 */
	@JsMethod(sync = false)
	public void startShare(final INativeContext context, JSONObject postData){
		// With no context there is no way to answer the page, so the call just returns.
		if(context == null){
			Logger.w(TAG, "context is null");
			return ;
		}
		if(postData == null){
			Logger.w(TAG, "param is null");
			// Missing data, missing title and missing link all fail with the same error code, -3.
			JSONObject result = JsSdkError.getInstance().getStdErrMsg(-3, MODULE_NAME);
			context.fail(result);
			return ;
		}
		// optString returns "" for an absent key, so isEmpty catches both missing and empty
		// values.
		String title = postData.optString("title");
		if(TextUtils.isEmpty(title)){
			JSONObject result = JsSdkError.getInstance().getStdErrMsg(-3, MODULE_NAME);
			context.fail(result);
			return;
		}
		String link = postData.optString("link");
		if(TextUtils.isEmpty(link)){
			JSONObject result = JsSdkError.getInstance().getStdErrMsg(-3, MODULE_NAME);
			context.fail(result);
			return;
		}
		String content = postData.optString("content");
		if(TextUtils.isEmpty(content)){
			Logger.w(TAG, "content param is null");
		}
		String imgUrl = postData.optString("img_url");
		if(TextUtils.isEmpty(imgUrl)){
			Logger.w(TAG, "imgUrl param is null");
		}
		String dateType = postData.optString("date_type");
		if(TextUtils.isEmpty(dateType)){
			Logger.w(TAG, "dateType param is null");
		}
		String dateUrl = postData.optString("date_url");
		if(TextUtils.isEmpty(dateUrl)){
			Logger.w(TAG, "dateUrl param is null");
		}
		// If the hosting context is not an Activity, no share screen opens and the page gets
		// neither success nor fail; the parameters are still logged.
		if(context.getActivity().getContext() instanceof Activity) {
			Activity realActivity = (Activity) context.getActivity().getContext();
			final Activity finalActivity = realActivity;
			realActivity.runOnUiThread(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					// Unused fields get empty strings or null; content, image URL and date values
					// may be empty here.
					ShareObject o = new ShareObject(title, content, imgUrl, "", null, link, "", dateUrl, dateType);
					// Clears any extension left over from an earlier share before this one starts.
					ShareComponent.setExtend(null);
					// The listener is set on a singleton and so replaces any earlier one. The page
					// is told success when sharing starts, and completion or cancel is not
					// reported.
					ShareBox.getInstance().setShareListener(new SocializeListeners.SnsPostListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onStart() {
							context.success("success");
							Logger.i(TAG, "native share success");
						}
						
						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						}

						@Override
						public void onCancel(SHARE_MEDIA shareMedia) {
						}
					});
					// Both flags come from component config keys and decide which share item
					// groups ShareActivity shows.
					boolean bShowSocialShare = ShareBox.getInstance().convertStringToBoolean(ShareComponent.getConfigValue("showSocialShareItem"));
					boolean bShowCmpShare     = ShareBox.getInstance().convertStringToBoolean(ShareComponent.getConfigValue("showCmpShareItem"));
					ShareActivity.start(finalActivity, o, bShowSocialShare, bShowCmpShare);
				}
			});
		}
		// Runs right after the task is posted, usually before the share screen appears.
		Logger.i(TAG, "share param == title：" + title + " content：" + content  + " imgUrl：" + imgUrl + " link：" + link + " dateUrl：" + dateUrl + " dateType：" + dateType);
	}

	@Override
	public String getEntryName() {
		return MODULE_NAME;
	}

}
