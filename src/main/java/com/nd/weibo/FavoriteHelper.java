/*
 * Saves, deletes and looks up the collection entries of microblogs by firing synchronous
 * AppFactory events and reading only the first result map each one returns. saveFavorite builds
 * the request map from the post: its author's nickname and avatar, an in-app link, an optional web
 * link, its text and its source fields. putMediaParams and its helpers add either an image dentry
 * id or a default local icon path. The lookups turn each microblog id into a source id with
 * buildSourceId, the same function used when saving, so that the source_id of each returned item
 * can be mapped back to its microblog id.
 */
package com.nd.weibo;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.nd.android.weiboui.MicroblogUserHelper;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.ImageMatcher;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CollectUtils;
import utils.StringUtils;

public class FavoriteHelper {
	
    public final static String TAG = FavoriteHelper.class.getName();
	
	public FavoriteHelper(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 收藏一条微博
	 * @param context 上下文
	 * @param microblog 微博-用于收藏的信息显示
	 * @return 收藏信息
	 */
    @WorkerThread()
	public static FavoriteInfo saveFavorite(Context context, MicroblogInfoExt microblog) {
		// A null post returns null at once, and no event is fired.
		if (microblog == null) {
			return null;
		}
		
		FavoriteInfo favoriteInfo = null;

		MapScriptable<String, Object> map = new MapScriptable<String, Object>();
		// Title and icon both come from the author's uid, so the saved entry shows who posted it
		// rather than who saved it.
		map.put("title", MicroblogUserHelper.getNickname(microblog.getUid(), false));
		map.put("icon", ContentServiceAvatarManager.getDisplayUri(microblog.getUid(), CsManager.CS_FILE_SIZE.SIZE_80));
		map.put("link_title", "");
		
		String microblogId = microblog.getId();
		map.put("link", "cmp://com.nd.social.weibo/weiboDetailPage?id=" + microblogId);
		
		// The web link is added only when the share URL property is non-empty; the microblog id is
		// substituted into its placeholders.
		String webUrl = WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL;
		if (!StringUtils.isEmpty(webUrl)) {
		    webUrl = WeiboViewUtils.replaceUrlPlaceholders(webUrl, microblogId);
            map.put("link_web", webUrl);
        }
		
		putMediaParams(map, microblog);

		map.put("text", microblog.getContent());
		map.put("content_type", "LINK");

		map.put("source", context.getString(R.string.weibo_module_name));
		// The source id must be built the same way as in getFavoriteInfoMap, or later lookups
		// cannot match this entry.
		map.put("source_id", buildSourceId(microblogId));
		map.put("tagview_enable", true);
		
		// The call blocks until the collection side answers, which is why the method is marked for
		// a worker thread.
		MapScriptable<String, Object>[] result = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", map);
		if (result != null && result.length > 0) {
			MapScriptable<String, Object> resultScriptable = result[0];
			// A FavoriteInfo is built only when the first result's flag is true; otherwise the
			// method returns null.
			if ((Boolean) resultScriptable.get("result")) {
				favoriteInfo = new FavoriteInfo();
				favoriteInfo.setFavId((Long) resultScriptable.get("fav_id"));
				// The count is fixed at 1 here and is not read from the result.
				favoriteInfo.setCount(1L);
				// The favorite flag is computed from the object after its fav id has been set, so
				// setFavId must come first.
				boolean isFavorite = FavoriteInfo.isFavorite(favoriteInfo);
				favoriteInfo.setIsFavorite(isFavorite);
			}
		}
		
		return favoriteInfo;
	}

	/**
	 * When the post has no audio, video, images or vote, the map gets no media keys at all.
	 * Otherwise a post without cipher text gets its first image id, or the default group icon path
	 * if none is found. A post with cipher text takes the branch below.
	 */
	private static void putMediaParams(MapScriptable<String, Object> map, MicroblogInfoExt microblog) {
		if(TextUtils.isEmpty(microblog.getAudioId())
				&& TextUtils.isEmpty(microblog.getVideoId())
				&& (microblog.getMicroblogImages() == null
						|| microblog.getMicroblogImages().size() == 0)
				&& TextUtils.isEmpty(microblog.getVoteId())){
		} else {
			boolean isSecretMicroblog = !StringUtils.isEmpty(microblog.getMicroBlogCipher());
			if(!isSecretMicroblog){
				String multiImg = getImageDentryId(microblog);
				if(!TextUtils.isEmpty(multiImg)){
					map.put("dentryid", multiImg);
				} else {
					String localPath = CollectUtils.getDefaultIconPath(R.drawable.weibo_social_system_icon_group);
					if(!TextUtils.isEmpty(localPath)){
						map.put("local_path", localPath);
					}
				}
			} else {
				// A secret post whose video is hidden, or that has no video, gets an image chosen
				// by ImageMatcher. A secret post with a visible video first has its image list
				// replaced by the decrypted one, which changes the caller's object, and then uses
				// the normal id lookup.
				if (hasVideo(microblog)) {
					if(AttachInfo.isVideoHidden(microblog)) {
						putDentryParam(map, microblog);
					} else {
						microblog.setImage(microblog.getDecriptedCipher().getImageList());
						String multiImg = getImageDentryId(microblog);
						if(!TextUtils.isEmpty(multiImg)){
							map.put("dentryid", multiImg);
						}
					}
				} else {
					putDentryParam(map, microblog);
				}
				
			}
		}
	}

	/**
	 * Only a null match falls back to the default icon; a non-null match is put as dentryid
	 * unchanged.
	 */
	private static void putDentryParam(MapScriptable<String, Object> map, MicroblogInfoExt microblog) {
		String detryid = ImageMatcher.getInstance().getMatchingImage(microblog);
		if (detryid != null) {
			map.put("dentryid", detryid);
		} else {
			String localPath = CollectUtils.getDefaultIconPath(R.drawable.weibo_social_system_icon_group);
			if(!TextUtils.isEmpty(localPath)){
				map.put("local_path", localPath);
			}
			
		}
	}

	private static boolean hasVideo(MicroblogInfoExt microblogInfo) {
		return !StringUtils.isEmpty(microblogInfo.getVideoId());
	}

	/**
	 * For a video post, the id comes from addition.video.image.imageid. optString returns an empty
	 * string when imageid is absent, and that empty string is returned without checking the image
	 * list, so the caller then adds no dentryid. Otherwise the first image with a non-empty id is
	 * used.
	 */
	private static String getImageDentryId(MicroblogInfoExt microblog) {
		if (microblog != null) {
			String vedioId = microblog.getVideoId();
			if (!TextUtils.isEmpty(vedioId)) {
				JSONObject addition = null;
				if (microblog.getAddition() != null) {
					try {
						// If parsing fails, the stack trace is printed, addition stays null, and
						// the lookup falls through to the image list.
						addition = new JSONObject(microblog.getAddition());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (addition != null && addition.has("video")) {
					JSONObject videoJson = addition.optJSONObject("video");
					if (videoJson != null) {
						JSONObject imageJson = videoJson.optJSONObject("image");
						if (imageJson != null) {
							return imageJson.optString("imageid");
						}
					}
				}
			}
			if (microblog.getMicroblogImages() != null) {
				for (MicroblogImage image : microblog.getMicroblogImages()) {
					if (!TextUtils.isEmpty(image.getId())) {
						return image.getId();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns false when there is no result or when the first result's flag is not true.
	 */
	public static boolean deleteFavorite(Context context, long favId) {
		boolean success = false;

		MapScriptable<String, Object> map = new MapScriptable<String, Object>();
		map.put("fav_id", favId);

		MapScriptable<String, Object>[] result = AppFactory.instance().triggerEventSync(context, "collection_delete_event", map);
		if (result != null && result.length > 0) {
			MapScriptable<String, Object> resultScriptable = result[0];
			if ((Boolean) resultScriptable.get("result")) {
				success = true;
			}
		}

		return success;
	}

	/**
	 * 根据微博id获取微博收藏信息 
	 * @param microblogId 微博id
	 * @return 收藏信息
	 */
	public static FavoriteInfo getFavoriteInfo(String microblogId) {
		List<String> microblogIdList = new ArrayList<>();
		microblogIdList.add(microblogId);
		
		HashMap<String, FavoriteInfo> favoriteInfoMap = getFavoriteInfoMap(microblogIdList);
		// A null result is possible even from a non-empty map when this id has no entry.
		if (favoriteInfoMap != null && !favoriteInfoMap.isEmpty()) {
			return favoriteInfoMap.get(microblogId);
		} else {
			return null;
		}
	}
	
	/**
	 * 根据微博id获取微博收藏信息 
	 * @param microblogIdList 微博id列表
	 * @return Map key:微博id  value:收藏信息
	 */
	public static HashMap<String, FavoriteInfo> getFavoriteInfoMap(List<String> microblogIdList) {
		HashMap<String, FavoriteInfo> map = null;
		
		// A null or empty list gives null, not an empty map, and no event is fired.
		if (microblogIdList == null || microblogIdList.isEmpty()) {
			return map;
		}
		
		MapScriptable<String, Object> params = new MapScriptable<String, Object>();
		// A duplicate microblog id yields the same source id twice and just rewrites the same map
		// entry.
		HashMap<String, String> microblogIdMap = new HashMap<String, String>(); // key:sourceId  value:microblogId
		
		int count = microblogIdList.size();
		List<String> sourceIdList = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
        	String microblogId = microblogIdList.get(i);
        	String sourceId = buildSourceId(microblogId);
        	
        	sourceIdList.add(sourceId);
        	microblogIdMap.put(sourceId, microblogId);
        }
        params.put("source_ids", sourceIdList);
        
        // No context is passed in, so the application context is used for the event.
        Context context = AppFactory.instance().getApplicationContext();
        MapScriptable<String, Object>[] result = AppFactory.instance().triggerEventSync(context, "collection_batch_get_event", params);
        if (result != null && result.length > 0) {
			JSONArray favoriteInfoArray = (JSONArray) result[0].get("items");
			if (favoriteInfoArray != null && favoriteInfoArray.length() > 0) {
				// The map is created only when items is non-empty, so a successful call with no
				// items still returns null.
				map = new HashMap<String, FavoriteInfo>();
				
				count = favoriteInfoArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject favoriteJson = favoriteInfoArray.optJSONObject(i);
					if (favoriteJson == null) {
						continue;
					}
					
					FavoriteInfo favoriteInfo = new FavoriteInfo();
					// optLong yields 0 when fav_id or count is missing.
					favoriteInfo.setFavId(favoriteJson.optLong("fav_id"));
					favoriteInfo.setIsFavorite(FavoriteInfo.isFavorite(favoriteInfo));
					favoriteInfo.setCount(favoriteJson.optLong("count"));
					
					// Items whose source_id is empty or was not requested are skipped and logged
					// at debug level.
					String sourceId = favoriteJson.optString("source_id");
					if (!TextUtils.isEmpty(sourceId)) {
						String microblogId = microblogIdMap.get(sourceId);
						if (!TextUtils.isEmpty(microblogId)) {
							map.put(microblogId, favoriteInfo);
						} else {
							WeiboLog.debug("getFavoriteInfoList", "get microblogId isEmpty");
						}
					} else {
						WeiboLog.debug("getFavoriteInfoList", "get sourceId isEmpty");
					}
				}
			}
		}
        
		return map;
	}
	
	/**
	 * The fixed prefix is concatenated directly with the id; for example, id "42" gives the prefix
	 * followed by "42".
	 */
	private static String buildSourceId(String microblogId) {
	    return "com.nd.social.weibo" + microblogId;
	}
	
	
}
