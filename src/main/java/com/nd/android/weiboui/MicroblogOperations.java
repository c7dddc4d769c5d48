/*
 * Turns UI actions on microblogs into calls on the microblog, comment and interaction services,
 * and converts the returned beans to MicroblogInfoExt or MicroblogInfoExtList through
 * MicroblogExtProxy. The upload methods send local files one at a time through a new
 * MicroblogImageUploader and return server file ids. Along the way they write image, audio or
 * video metadata into the caller's expandProperty JSON, which the caller can then publish with the
 * ids. Most methods take organisation ids from the caller. The auto-comment after a repost, the
 * at-me list and refreshPartition read them from WeiboConfig instead. The class keeps no instance
 * state, so calls need no order.
 */
package com.nd.android.weiboui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogSearchList;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.utils.common.BitmapFileSaver;
import com.nd.android.weiboui.utils.common.FileHashUtils;
import com.nd.android.weiboui.utils.common.FileUtils2;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 公共操作
 *
 */
public class MicroblogOperations {
	/**
	 * Tag passed to WeiboLog.error; it is the fully qualified class name.
	 */
	public static final String LOG_TAG = MicroblogOperations.class
			.getName();

	public MicroblogOperations() {
		// 热修复所需的类引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/***
	 * 删除微博
	 * @param id 微博id
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt deleteMicroblog(String id, long orgId, long vOrgId)
			throws DaoException {

		// The service result is ignored and an empty MicroblogInfoExt is returned; failures reach
		// the caller only as DaoException.
		MicroblogServiceFactory.INSTANCE.getMicroblogService().deleteMicroblog(id, orgId, vOrgId);

		// 构造返回值
		return new MicroblogInfoExt();
	}

	/***
	 * 上传图片
	 * @param imgPaths 图片路径
	 * @param expandProperty json属性
	 * @return
	 * @throws DaoException
	 */
	public String uploadImages(ArrayList<String> imgPaths,
			JSONObject expandProperty, long orgId, long vOrgId) throws DaoException {

		// An empty or null list gives "", while a failed upload below gives null, so callers can
		// tell "no images" from "upload failed".
		if (imgPaths == null || imgPaths.size() == 0) {
			return "";
		}

		String images = "";

		int imgCount = 0;

		StringBuilder imgsBuilder = new StringBuilder();

		JSONObject imageSizeObj = new JSONObject();

		if (expandProperty == null) {
			expandProperty = new JSONObject();
		}

		// Paths are uploaded in list order, and the first failure returns null at once; files
		// uploaded before it, and the type entries already written to expandProperty, stay as they
		// are.
		for (String imgPath : imgPaths) {
			MicroblogImageUploader microblogImageUploader = new MicroblogImageUploader();
			// 获得组织的file id
			String[] results = microblogImageUploader.uploadImage(imgPath, orgId,
					vOrgId);
			// A null result from the uploader marks a failed upload.
			if (results == null) {
				WeiboLog.error(LOG_TAG,
						"createMicroblog uploadImage result is null");
				return null;
			} else {
				// The uploader result holds the file id at index 0, and width and height as
				// decimal strings at indexes 1 and 2.
				String fileId = results[0];
				if (!TextUtils.isEmpty(fileId)) {
					// A comma goes only before the second and later ids, so ids "a", "b", "c" give
					// "a,b,c".
					if (imgCount > 0) {
						imgsBuilder.append(",");
					}
					imgsBuilder.append(fileId);

					try {
						// expandProperty maps each file id directly to its image type, beside the
						// "imageSize" entry added after the loop.
						String imageType = FileUtils2.getImageType(imgPath);
						expandProperty.put(fileId, imageType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// A size entry is made only when both dimensions came back, so imageSizeObj
					// can lack some ids or be empty.
					if(results[1] != null && results[2] != null) {
						JSONObject imageSize = new JSONObject();
						try {
							imageSize.put("width", Integer.valueOf(results[1]));
							imageSize.put("height", Integer.valueOf(results[2]));
							// The MD5 is computed from the local file, not from anything the
							// server returned.
							String md5 = FileHashUtils.computeMd5(imgPath);
							imageSize.put("md5", md5);
							imageSizeObj.put(fileId, imageSize);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					imgCount++;

				} else {
					WeiboLog.error(LOG_TAG,
							"createMicroblog fileId is empty,path:" + imgPath);
					return null;
				}
			}

		}

		// "imageSize" is written after every image has uploaded, even when it is an empty object.
		try {
			expandProperty.put("imageSize", imageSizeObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		images = imgsBuilder.toString();

		return images;
	}
	/**
	 * 上传默认图片
	 * @return
	 */
	public String uploadDefaultImage(long orgId, long vOrgId){
		// The cast below needs the bundled default picture to be a bitmap drawable.
		Resources res = AppFactory.instance().getApplicationContext().getResources();
		Drawable imgDrawable = res.getDrawable(R.drawable.jurisdictionl_weibo_pic_default);
		BitmapDrawable bitmapDrawable = (BitmapDrawable)imgDrawable;
		Bitmap imgBitmap = bitmapDrawable.getBitmap();
		// The bitmap is written to a file because uploadImages works only with file paths.
		String imgPath = BitmapFileSaver.saveBitmap(imgBitmap);
		ArrayList<String> imgPaths = new ArrayList<String>();
		imgPaths.add(imgPath);
		String images = null;
		try {
			// The image metadata is dropped because expandProperty is null, and a DaoException is
			// printed and turned into a null return; with one path in the list, "" cannot come
			// back.
			images = uploadImages(imgPaths, null, orgId, vOrgId);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		
		return images;
	}

	/***
	 * 传音频
	 */
	public String uploadAudio(AttachInfo audioInfo, JSONObject expandProperty, long orgId, long vOrgId)
			throws DaoException {

		// "" is returned both when there is no audio and when the upload gives no id.
		String audio = "";
		if (audioInfo != null) {

			// 上传音频文件
			if (expandProperty == null) {
				expandProperty = new JSONObject();
			}
			MicroblogImageUploader microblogImageUploader = new MicroblogImageUploader();
			// Duration, MD5 and MIME type are sent with the upload, and are copied into
			// expandProperty under "audio" only if the upload succeeds.
			JSONObject propertyObj = new JSONObject();
			try {
				propertyObj.put("duration", audioInfo.duration);
				String md5 = FileHashUtils.computeMd5(audioInfo.getUri());
				propertyObj.put("md5", md5);
				String mimeType = FileUtils2.getMimeType(audioInfo.getUri());
				propertyObj.put("mime", mimeType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			audio = microblogImageUploader.uploadFile(audioInfo.getUri(), propertyObj, orgId, vOrgId, false);
			if (TextUtils.isEmpty(audio)) {
				WeiboLog.error(LOG_TAG,
						"createMicroblog uploadAudio result is null");
				audio = "";
			} else {
				// The returned id and the local uri go to the same saveVideoInfo call that
				// uploadVideo uses.
				WeiboViewUtils.saveVideoInfo(audio, audioInfo.getUri());
				try {
					expandProperty.put("audio", propertyObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		return audio;
	}

	/***
	 * 传视频
	 */
	public String uploadVideo(AttachInfo videoInfo, JSONObject expandProperty, long orgId, long vOrgId)
			throws DaoException {

		// Like uploadAudio, this returns "" for no video or a failed video upload, but returns
		// null when the thumbnail step fails.
		String video = "";
		if (videoInfo != null) {

			// 上传视频文件
			if (expandProperty == null) {
				expandProperty = new JSONObject();
			}
			// Besides duration and MD5, the video properties carry its size and, further down, a
			// nested "image" object for the thumbnail.
			JSONObject propertyObj = new JSONObject();

			try {
				propertyObj.put("duration", videoInfo.duration);
				propertyObj.put("size", videoInfo.size);
				String md5 = FileHashUtils.computeMd5(videoInfo.getUri());
				propertyObj.put("md5", md5);
				String mimeType = FileUtils2.getMimeType(videoInfo.getUri());
                propertyObj.put("mime", mimeType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String thumbId = "";
			String path = videoInfo.videoThumbUri;
			MicroblogImageUploader microblogImageUploader = new MicroblogImageUploader();
			// The thumbnail is uploaded first, so a thumbnail failure stops the method before the
			// video file is sent.
			String[] results = microblogImageUploader.uploadImage(path, orgId, vOrgId);
			if (results == null) {
				WeiboLog.error(LOG_TAG,
						"createMicroblog uploadImage result is null");
				return null;
			} else {
				thumbId = results[0];
				if (!TextUtils.isEmpty(thumbId)) {
					JSONObject imageObj = new JSONObject();
					try {
						// The nested object always carries the thumbnail id; width, height and MD5
						// are added only when both dimensions came back.
						imageObj.put("imageid", thumbId);
						if(results[1] != null && results[2] != null) {
							imageObj.put("width", Integer.valueOf(results[1]));
							imageObj.put("height", Integer.valueOf(results[2]));
							String md5 = FileHashUtils.computeMd5(path);
							imageObj.put("md5", md5);							
						}
						propertyObj.put("image", imageObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					WeiboLog.error(LOG_TAG,
							"createMicroblog fileId is empty,path:" + path);
					return null;
				}
			}

			// The video upload comes after the thumbnail step so that the properties it sends
			// already contain the "image" entry.
			MicroblogImageUploader videoUploader = new MicroblogImageUploader();
			video = videoUploader.uploadFile(videoInfo.getUri(),
					propertyObj, orgId, vOrgId, false);

			if (TextUtils.isEmpty(video)) {
				WeiboLog.error(LOG_TAG,
						"createMicroblog uploadVideo result is null");
				video = "";
			} else {
				// The properties go into expandProperty under "video" only after a non-empty id is
				// returned.
				WeiboViewUtils.saveVideoInfo(video, videoInfo.getUri());
				try {
					expandProperty.put("video", propertyObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		return video;
	}

	/***
	 * 创建微博
	 * @param microblogPublishInfo
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt createMicroblog2(
			MicroblogPublishInfo microblogPublishInfo, long orgId, long vOrgId)
			throws DaoException {

		// The created blog is converted with the force-network, no-count option, not an option
		// from the caller.
		MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(
				microblogPublishInfo, orgId, vOrgId);

		// 构造返回值
		MicroblogInfoExt microblogInfoExt = MicroblogExtProxy.convertWithRoot(microblogInfo,
				MicroblogExtOption.createForceNetworkNoCountOption());
		
		return microblogInfoExt;
	}

	/***
	 * 转发微博
	 * @param originalOwnerId
	 * @param refId
	 * @param content
	 * @param scope
	 * @param isAutoComment
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt forwardMicroblog(long originalOwnerId,
			String refId, String content, MicroblogScope scope, boolean isAutoComment, long orgId, long vOrgId) throws DaoException {

		// The repost is tagged with PostTweetService's source name; the optional comment on the
		// original is handled by addCommentIfRequested.
		MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService()
				.repostMicroblog(refId, content,
						PostTweetService.getSourceName(), scope, orgId,
						vOrgId);

		return addCommentIfRequested(microblogInfo, originalOwnerId, refId, content, isAutoComment);
	}
	
	/**
	 * Takes a prepared repost bean; its id and content become the target and text of the optional
	 * auto-comment.
	 */
	public MicroblogInfoExt repostMicroblog3(long originalOwnerId,
			MicroblogRepostInfo microblogRepostInfo, boolean isAutoComment, long orgId, long vOrgId) throws DaoException {

		MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService()
				.repostMicroblog(microblogRepostInfo, orgId,
						vOrgId);
		return addCommentIfRequested(microblogInfo, originalOwnerId, microblogRepostInfo.getId(), microblogRepostInfo.getContent(), isAutoComment);
	}
	
	/**
	 * 转发成功后按需给原微博添加同样内容的评论
	 * @param microblogInfo
	 * @return
	 * @throws DaoException 
	 */
	private MicroblogInfoExt addCommentIfRequested(MicroblogInfo microblogInfo, long originalOwnerId, String refId, String content, boolean isAutoComment) throws DaoException {
		// A comment with the repost text is posted only when the repost returned a blog and the
		// caller asked for it; it targets refId and its owner uid, as biz type "MICROBLOG" and
		// object type "OBJECT".
		if(microblogInfo != null && isAutoComment) { //转发成功并且需要带自动评论
			CmtIrtPostComment cmt = new CmtIrtPostComment();
			cmt.setContent(content);
			cmt.setObjectUid(originalOwnerId);
			cmt.setObjectId(refId);
			cmt.setBizType("MICROBLOG");
			cmt.setObjectType("OBJECT");
			// The comment uses the organisation ids from WeiboConfig, not the ones passed to the
			// repost.
			long orgId = WeiboConfig.getOrgId();
			long vOrgId = WeiboConfig.getVOrgId();
			// If this throws, the exception reaches the caller even though the repost was already
			// made, and no converted result is returned.
			CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(cmt, orgId, vOrgId);
		}
		
		// 构造返回值
		MicroblogInfoExt microblogInfoExt = MicroblogExtProxy.convertWithRoot(microblogInfo,
				MicroblogExtOption.createForceNetworkNoCountOption());
		return microblogInfoExt;
	}

	/***
	 * 获取微博详情
	 * @param id
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt getMicroblogDetail(String id,
			MicroblogExtOption mBlogExtOption, long orgId, long vOrgId) throws DaoException {

		// Unlike the create and repost methods, the conversion option here comes from the caller.
		MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService()
				.getMicroblogDetail(id, orgId, vOrgId);

		// 构造返回值
		MicroblogInfoExt microblogInfoExt = MicroblogExtProxy.convertWithRoot(microblogInfo,
				mBlogExtOption);

		return microblogInfoExt;
	}
	
	/**
	 * Lists microblogs in which the user was mentioned, as interaction records of biz type
	 * "MICROBLOG" and object type "OBJECT", read from curTimestamp for count items.
	 */
	public MicroblogInfoExtList getAtMeMicroblogs(long curTimestamp, int count, MicroblogExtOption mBlogExtOption) throws DaoException {
		List<String> objectTypeList = new ArrayList<String>();
		objectTypeList.add("OBJECT");
		
		long orgId = WeiboConfig.getOrgId();
		long vOrgId = WeiboConfig.getVOrgId();
		CmtIrtInterActionList list = CmtIrtServiceFactory.INSTANCE
				.getCmtIrtInterActionService().getAtMeObjectList("MICROBLOG",
						objectTypeList, curTimestamp, count, false, orgId, vOrgId);
		
		// The interaction records are mapped to extended blogs with the caller's option.
		return MicroblogExtProxy.toInfoExtListFromInterActions(list, mBlogExtOption);
	}


	/***
	 * 获取转发列表
	 * @param id
	 * @param curTimestamp
	 * @param count
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExtList getRepostList(String id, long curTimestamp,
			int count, long orgId, long vOrgId) throws DaoException {

		// Repost pages are read from curTimestamp for count items and converted with an empty
		// option.
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogService()
				.getMicroblogRepostList(id, curTimestamp, count, true, orgId,
						vOrgId);

		// 构造返回值
		MicroblogInfoExtList microblogInfoExtList = MicroblogExtProxy.toInfoExtList(microblogInfoList
				, MicroblogExtOption.createEmptyOption());

		return microblogInfoExtList;
	}
	
	/***
	 * 获取微博详情列表
	 * @param idList
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExtList getMicroblogsByIds(List<String> idList,
			MicroblogExtOption mBlogExtOption, long orgId, long vOrgId) throws DaoException {

		// The details of all ids are fetched in one service call and converted with the caller's
		// option.
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogService()
				.getMicroblogDetailList(idList, orgId, vOrgId);

		// 构造返回值
		MicroblogInfoExtList microblogInfoExtList = MicroblogExtProxy.toInfoExtList(microblogInfoList,
				mBlogExtOption);

		return microblogInfoExtList;
	}
	
	/***
	 * 添加微博短暂浏览
	 * @param id
	 * @return
	 * @throws DaoException
	 */
	public MicroblogGlanceInfo addMicroblogGlance2 (String id, long orgId, long vOrgId) throws DaoException {
		// Records a glance at one blog and passes back the service result unchanged.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().addMicroblogGlance(id, orgId, vOrgId);
	}
	
	/**
	 * A microblog of the partition (the part of a list the server orders by views) was opened:
	 * the server counts the view, by which it orders the partition when the list is read again.
	 */
	public void refreshPartition(String id) throws DaoException {
		// Records a glance with the WeiboConfig organisation ids and discards the returned glance
		// info.
		addMicroblogGlance2(id, WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
	}

	/***
	 * 获取热点话题
	 * @return
	 * @throws DaoException
	 */
	public MicroblogTopicList getTopicList(int curPage, int count, boolean needCount, long orgId, long vOrgId) throws DaoException {
		// Hot topics are read by page; needCount is passed straight through to the service.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().getHotTopicList(curPage, count, needCount, orgId, vOrgId);
	}
	public MicroblogTopicList getScopeTopicList(MicroblogScope microblogScope, int curPage, int count, boolean needCount, long orgId, long vOrgId) throws DaoException {
		// The same hot-topic query, limited to the given scope.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().getHotTopicList(microblogScope, curPage, count, needCount, orgId, vOrgId);
	}

	/***
	 * 获取广场话题
	 * @return
	 * @throws DaoException
	 */
	public MicroblogTopicList getTopicList(int curPage, int count, boolean needCount, String scopeType, String scopeId) throws DaoException {
		// Square topics are selected by scope type and id, and no organisation ids are passed.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().getSquareTopicList(curPage, count, needCount, scopeType, scopeId);
	}
	
	/***
	 * 标记已阅读
	 * @return
	 * @throws DaoException
	 */
	public MicroblogTopicList markTopicRead(String topicId) throws DaoException {
		// Marks the topic's top microblogs as read and passes back the topic list the service
		// returns.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().markTopicTopMircroblagRead(topicId);
	}

	
	/***
	 * 搜索微博
	 * @param keyword
	 * @param limit
	 * @param offset
	 * @return
	 * @throws DaoException
	 */
	public MicroblogSearchList searchMicroblogs(String keyword, boolean isNeedCount, int limit,
			int offset, boolean isCountOnly) throws DaoException {

		// Search arguments go straight through to the search service, with no conversion of the
		// result.
		MicroblogSearchList microblogSearchList = MicroblogServiceFactory.INSTANCE.getMicroblogSearchService()
				.getSearchMicroblogList(keyword, isNeedCount,
						limit, offset, isCountOnly);

		return microblogSearchList;		

	}

}
