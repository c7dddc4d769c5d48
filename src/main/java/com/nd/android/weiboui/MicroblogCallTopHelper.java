/*
 * Builds a link message about a microblog and forwards it to IM. onCallTop records a statistics
 * event and starts prepareShareData, which fills the title, summary, avatar image, app link and
 * web link fields on an io thread. It then calls the subclass hook onCallTopCompleted on the main
 * thread. forwardToIm serializes those same fields through buildMessageJson and fires an app
 * event, so it carries this post's data only after a preparation has completed. The inProgress
 * flag lets one preparation run at a time.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social3.org.UserInfo;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.EventAspect;
import utils.StringUtils;
import utils.wbAtUtils.WbAtView;

public abstract class MicroblogCallTopHelper {
	/**
	 * True while no preparation is running; cleared when one starts and set back on success or on
	 * error.
	 */
	private boolean inProgress = true;
	private String title;
	private String summary;
	private String imageUrl;

	private String link;
	private String linkWeb;

	public void forwardToIm(Context context) {
		String messageDataJson = this.buildMessageJson();
		MapScriptable param = new MapScriptable();
		param.put("message", messageDataJson);
		AppFactory.instance().triggerEvent(context, "event_ims_message_forward", param);
	}
	
	public void onCallTop(Context context, MicroblogInfoExt mMicroblog){
		prepareShareData(mMicroblog);
		EventAspect.statisticsEvent(context,"social_weibo_action_callTop",null);
	}

	private void prepareShareData(final MicroblogInfoExt microblogInfoExt) {
		// A call made while an earlier preparation is still running returns at once, without
		// filling fields or calling onCallTopCompleted.
		if(inProgress){
			inProgress = false;
		}else {
			return;
		}
		
		Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(SingleSubscriber<? super Boolean> singleSubscriber) {
				// The post's own author gets a fixed title, and anyone else gets a formatted title
				// that names the author.
				if (microblogInfoExt.getUid() == WeiboConfig.getCurrentUid()){
					title = AppFactory.instance().getApplicationContext().getString(R.string.weibo_call_praise_title_mine);
				}else {
					// The numeric uid is the fallback name when no user info is found, e.g. uid
					// 12345 shows as "12345".
					String userName = Long.toString(microblogInfoExt.getUid());
					UserInfo userInfo = MicroblogUserHelper.getUserInfo(microblogInfoExt.getUid(), false);
					if (userInfo != null){
						userName = MicroblogUserHelper.getDisplayName(userInfo);
					}
					title = AppFactory.instance().getApplicationContext().getString(R.string.weibo_call_praise_title_format, userName);
				}
				summary = microblogInfoExt.getContent();

				//将allat解析成"@xxx"
				summary = WbAtView.getOnlyAtContent(summary);

				imageUrl = ContentServiceAvatarManager.getDisplayUri(microblogInfoExt.getUid());
				link = "cmp://com.nd.social.weibo/weiboDetailPage?id=" + microblogInfoExt.getId();
				linkWeb = WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL;

				// The configured web link is a template, and its placeholders are filled with the
				// post id only when the template is non-empty.
				if(!StringUtils.isEmpty(linkWeb)){
					linkWeb = WeiboViewUtils.replaceUrlPlaceholders(linkWeb,microblogInfoExt.getId());
				}
				
				singleSubscriber.onSuccess(true);
			}})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new SingleSubscriber<Boolean>() {
				@Override
				public void onSuccess(Boolean value) {
					inProgress = true;
					onCallTopCompleted();
				}

				@Override
				public void onError(Throwable error) {
					// Resetting the flag lets a later onCallTop try again; onCallTopCompleted is
					// not called after a failure.
					inProgress = true;
				}
			});

	}

	/**
	 * 赞赞函数执行完毕
	 */
	public abstract void onCallTopCompleted();
	
	/**
	 * 生成转发到IM的消息
	 */
	private String buildMessageJson() {
		// Produces a one-element JSON array holding a LINK message. A JSONException is printed and
		// the array is returned as it stands, which can be the empty "[]".
		JSONArray arr = new JSONArray();
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("content_type", "LINK");
			JSONObject contentObj = new JSONObject();
			contentObj.put("link", this.link);
			contentObj.put("link_web", this.linkWeb);
			contentObj.put("title", this.title);
			contentObj.put("summary", this.summary);

			// The image entry is added only when there is an avatar URL, and it is declared as a
			// fixed 100 by 100 jpg.
			if (!TextUtils.isEmpty(this.imageUrl)) {
				JSONObject imgObj = new JSONObject();
				imgObj.put("src", this.imageUrl);
				imgObj.put("width", 100);
				imgObj.put("height", 100);
				imgObj.put("mime", "jpg");
				contentObj.put("image", imgObj);
			}
			obj.put("content", contentObj);

			arr.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arr.toString();
	}

}
