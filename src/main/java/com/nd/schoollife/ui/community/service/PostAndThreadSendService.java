/*
 * Sends forum posts and thread replies in the background and reports progress by broadcast.
 * Callers use startPostSend or startThreadSend, which pack their arguments into intent extras;
 * onHandleIntent reads them back by the same keys and builds a PostSendTask or ThreadSendTask.
 * Each task has hooks that broadcast a sending status, upload images and create the item through
 * the forum service, and broadcast success or failure. Every broadcast uses the one action
 * BROADCAST_SENDPOST_ACTION, so receivers tell posts from threads by service_send_type and match
 * results by INT_POST_ID or INT_THREAD_ID.
 */
package com.nd.schoollife.ui.community.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.google.gson.Gson;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.ui.ImageUploader;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAndThreadSendService extends IntentService {

	private static final String SERVICE_NAME = PostAndThreadSendService.class.getName();

	public PostAndThreadSendService() {
		super(SERVICE_NAME);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// service_send_type: 0 = post, 1 = thread
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			// Defaults to -1 when the extra is absent, which matches neither branch, so the intent
			// is dropped.
			int type = intent.getIntExtra("service_send_type", -1);
			String forumId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
			String postId = intent.getStringExtra("INT_POST_ID");
			ArrayList<String> uploadImgPaths = intent.getStringArrayListExtra("service_image_list");
			if (type == 0) {
				String strTitle = intent.getStringExtra("service_title");
				String strArticle = intent.getStringExtra("service_content");
				PostSendTask task = new PostSendTask(this.getApplicationContext(), forumId, strTitle, strArticle,
						uploadImgPaths, postId);
				task.c();
			} else if (type == 1) {
				String strArticle = intent.getStringExtra("service_content");
				String threadId = intent.getStringExtra("INT_THREAD_ID");
				// The constructor order (threadId, postId, content, forumId, images) differs from
				// startThreadSend's, so the values are matched here by key, not by position.
				ThreadSendTask task = new ThreadSendTask(this.getApplicationContext(), threadId, postId, strArticle,
						forumId, uploadImgPaths);
				task.c();
			}
		}
	}

	/**
	 * Keys written here must match those read in onHandleIntent. postId may be null or empty;
	 * PostSendTask then generates one.
	 */
	public static void startPostSend(Context applicationCtx, String forumId, String pTitle, String content,
			ArrayList<String> uploadImgPaths, String postId) {
		Intent intent = new Intent(applicationCtx, PostAndThreadSendService.class);
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
		intent.putExtra("service_send_type", 0);
		intent.putExtra("service_image_list", uploadImgPaths);
		intent.putExtra("service_title", pTitle);
		intent.putExtra("service_content", content);
		intent.putExtra("INT_POST_ID", postId);
		applicationCtx.startService(intent);
	}

	/**
	 * threadId may be null or empty, in which case ThreadSendTask generates one; postId is passed
	 * into the thread request unchanged.
	 */
	public static void startThreadSend(Context applicationCtx, String threadId, String forumId, String content,
			ArrayList<String> uploadImgPaths, String postId) {
		Intent intent = new Intent(applicationCtx, PostAndThreadSendService.class);
		intent.putExtra("INT_THREAD_ID", threadId);
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
		intent.putExtra("service_send_type", 1);
		intent.putExtra("service_image_list", uploadImgPaths);
		intent.putExtra("service_content", content);
		intent.putExtra("INT_POST_ID", postId);
		applicationCtx.startService(intent);
	}

	// service_send_status: 1 = sending, 0 = succeeded, 2 = failed

	/**
	 * Broadcast post sending.
	 * 
	 * @param ctx
	 *            the ctx
	 */
	public static void broadcastPostSending(Context ctx, String forumId, String postId, String pTitle, String content,
			ArrayList<String> uploadImgPaths) {
		// Status 1 carries the full draft (title, content, image paths), unlike the failure
		// broadcast, which carries only ids.
		Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
		intent.putExtra("service_send_status", 1);
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
		intent.putExtra("INT_POST_ID", postId);
		intent.putExtra("service_send_type", 0);
		intent.putExtra("service_image_list", uploadImgPaths);
		intent.putExtra("service_title", pTitle);
		intent.putExtra("service_content", content);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Broadcast post failed
	 * 
	 * @param ctx
	 *            the ctx.
	 */
	public static void broadcastPostFailed(Context ctx, String forumId, String postId) {
		// Status 2 carries only the forum and post ids, so a receiver pairs it with the earlier
		// sending broadcast through INT_POST_ID.
		Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
		intent.putExtra("service_send_status", 2);
		intent.putExtra("service_send_type", 0);
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
		intent.putExtra("INT_POST_ID", postId);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Broadcast post success.
	 * 
	 * @param ctx
	 *            the ctx
	 */
	public static void broadcastPostSuccess(Context ctx, String forumId, String postId, ForumPostInfo forumPostInfo) {
		Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
		intent.putExtra("service_send_status", 0);
		intent.putExtra("service_send_type", 0);
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
		intent.putExtra("INT_POST_ID", postId);
		// The created post travels as a Gson JSON string, so receivers must parse it back.
		intent.putExtra("service_forum_post", new Gson().toJson(forumPostInfo));
		ctx.sendBroadcast(intent);
	}

	/**
	 * Broadcast Thread sending.
	 * 
	 * @param ctx
	 *            the ctx
	 */
	public static void broadcastThreadSending(Context ctx, String threadId, String forumId, String postId, String content,
			ArrayList<String> uploadImgPaths) {
		Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
		intent.putExtra("service_send_status", 1);
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
		intent.putExtra("INT_THREAD_ID", threadId);
		intent.putExtra("INT_POST_ID", postId);
		intent.putExtra("service_send_type", 1);
		intent.putExtra("service_image_list", uploadImgPaths);
		intent.putExtra("service_content", content);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Broadcast Thread failed
	 * 
	 * @param ctx
	 *            the ctx
	 */
	public static void broadcastThreadFailed(Context ctx, String threadId, String postId) {
		// Unlike the post failure, no forum id is included; only the thread and post ids identify
		// the failed reply.
		Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
		intent.putExtra("service_send_status", 2);
		intent.putExtra("service_send_type", 1);
		intent.putExtra("INT_THREAD_ID", threadId);
		intent.putExtra("INT_POST_ID", postId);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Broadcast Thread success.
	 * 
	 * @param ctx
	 *            the context
	 * @param forumThreadInfo
	 *            the created thread
	 */
	public static void broadcastThreadSuccess(Context ctx, String threadId, ForumThreadInfo forumThreadInfo) {
		// A null thread sends nothing; ThreadSendTask only calls this when createdThread is
		// non-null.
		if (forumThreadInfo != null) {
			Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
			intent.putExtra("service_send_status", 0);
			intent.putExtra("service_send_type", 1);
			intent.putExtra("INT_THREAD_ID", threadId);
			// The post id is taken from the returned thread, not from the task's own postId.
			intent.putExtra("INT_POST_ID", forumThreadInfo.getPostId());
			intent.putExtra("service_forum_thread", new Gson().toJson(forumThreadInfo));
			ctx.sendBroadcast(intent);
		}
	}

	/**
	 * Creates one post. The constructor and createPost2 write the fields and the result hook reads
	 * them; a non-null createdPost means success, and otherwise error holds the reason when one
	 * was recorded.
	 */
	private static class PostSendTask extends NdTinyHttpAsyncTask<Void, Void, Void> {

		private Context context;

		private String title;
		private String forumId;
		private String content;
		private String postId;
		private ArrayList<String> imagePaths;
		private ForumPostInfo createdPost;
		private SquareErrorBean error;

		/**
		 * Instantiates a new post sender.
		 * 
		 * @param context
		 *            the context
		 * @param pTitle
		 *            post title
		 * @param article
		 *            post content
		 * @param uploadImgPaths
		 *            image paths
		 */
		public PostSendTask(Context context, String forumId, String pTitle, String article,
				ArrayList<String> uploadImgPaths, String mPostId) {
			super();
			this.context = context;
			this.forumId = forumId;
			title = pTitle;
			content = article;
			imagePaths = uploadImgPaths;
			// The fallback id is the current time in milliseconds, so the sending, success and
			// failure broadcasts of this post share one INT_POST_ID even when the caller gave
			// none.
			if (TextUtils.isEmpty(mPostId)) {
				this.postId = String.valueOf(System.currentTimeMillis());
			} else {
				postId = mPostId;
			}
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void b() {
			super.b();
			// Uses the possibly generated postId, not the caller's raw value.
			broadcastPostSending(context, forumId, postId, title, content, imagePaths);
		}

		@Override
		protected Void a(Void... args) {
			this.createPost2();
			return null;
		}

		@Override
		protected void a(Void result) {
			super.a(result);
			// A null createdPost covers every failure path in createPost2: an invalid upload, a
			// DaoException, or the service returning null.
			if (createdPost != null) {
				// Only a successful creation records the post time.
				ForumTextUtils.saveCreatePostTime(context);
				broadcastPostSuccess(context, forumId, postId, createdPost);
			} else {
				broadcastPostFailed(context, forumId, postId);
				// error can still be null here when createPost returned null without throwing.
				CommunityHelper.showError(context, error, context.getString(R.string.forum_send_post_fail));
			}
			// With the context dropped, this task cannot broadcast again, so each send needs a new
			// task.
			context = null;
		}

		/**
		 * If has image, upload this, then create the post.
		 */
		private void createPost2() {
			// Comma-joined ids of the uploaded images; for example, ids a1 and b2 give "a1,b2". It
			// stays empty when there are no images.
			StringBuilder imagesComParams = new StringBuilder();

			// Maps each image id to its extension, plus an imageSize entry mapping each id to its
			// width and height, e.g. {"a1":"jpg","imageSize":{"a1":{"width":640,"height":480}}}.
			JSONObject add = new JSONObject();

			JSONObject imageSize = null;
			// With no images the addition stays {} and imageSize is never added.
			if (imagePaths != null && imagePaths.size() > 0) {

				imageSize = new JSONObject();

				ImageUploader uploader = new ImageUploader();
				try {
					for (int i = 0; i < imagePaths.size(); i++) {

						String path = imagePaths.get(i);
						ForumImageInfo resultInfo = uploader.upload(path);

						// Uploading stops at the first invalid result, so the post is never
						// created with only some of its images.
						if (resultInfo != null && resultInfo.isValid()) {

							try {
								// The extension comes from the local path, not from the upload
								// result: gif for GIF paths, jpg for everything else.
								if (ForumTextUtils.isGifUrl(path)) {
									resultInfo.setExt("gif");
								} else {
									resultInfo.setExt("jpg");
								}
								add.put(resultInfo.getId(), resultInfo.getExt());

								JSONObject sizeResTemp = new JSONObject();
								sizeResTemp.put("width", resultInfo.getWidth());
								sizeResTemp.put("height", resultInfo.getHeight());

								imageSize.put(resultInfo.getId(), sizeResTemp);

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Index 0 gets no leading comma. Because a failed upload returns
							// early, every earlier index has already been appended, so no empty
							// slot appears.
							if (i == 0) {
								imagesComParams.append(resultInfo.getId());
							} else {

								imagesComParams.append(",").append(resultInfo.getId());
							}
						} else {
							// The message is a local string, not server text; createdPost stays
							// null, which the result hook treats as failure.
							SquareErrorBean bean = new SquareErrorBean();
							bean.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
							error = bean;
							return;
						}
					}

					try {
						add.put("imageSize", imageSize);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (DaoException e) {
					error = CommunityHelper.toErrorBean(e);
					return;
				}
			}

			ForumPostParam postTemp = new ForumPostParam();
			postTemp.setForumId(forumId);
			postTemp.setContent(content);
			postTemp.setImageList(imagesComParams.toString());
			postTemp.setTitle(title);
			postTemp.setAddition(add.toString());

			try {
				// A thrown DaoException and a null return both leave createdPost null.
				createdPost = ForumServiceFactory.INSTANCE.getForumPostService().createPost(postTemp);
			} catch (DaoException e) {
				error = CommunityHelper.toErrorBean(e);
			}

		}
	}

	/**
	 * Same flow as PostSendTask but for a thread. It differs in the request: the section id goes
	 * into the addition JSON, the category is fixed to TEXT, and the generated fallback is for
	 * threadId rather than postId.
	 */
	private static class ThreadSendTask extends NdTinyHttpAsyncTask<Void, Void, Void> {

		private Context context;
		private ForumThreadInfo createdThread;

		private SquareErrorBean error;

		private String forumId;

		private String content;

		private String threadId;

		private String postId;

		private ArrayList<String> imagePaths;

		public ThreadSendTask(Context context, String threadId, String postId, String content, String forumId,
				ArrayList<String> uploadImgList) {
			super();
			this.context = context;
			this.content = content;
			this.forumId = forumId;
			imagePaths = uploadImgList;
			this.postId = postId;
			// The fallback is the current millisecond time, so the sending and result broadcasts
			// share one INT_THREAD_ID.
			if (TextUtils.isEmpty(threadId)) {
				this.threadId = String.valueOf(System.currentTimeMillis());
			} else {
				this.threadId = threadId;
			}
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void b() {
			super.b();
			broadcastThreadSending(context, threadId, forumId, postId, content, imagePaths);
		}

		@Override
		protected Void a(Void... args) {
			this.createThread2();
			return null;
		}


		@Override
		protected void a(Void result) {
			super.a(result);
			// Unlike posts, no creation time is recorded on success.
			if (createdThread != null) {
				broadcastThreadSuccess(context, threadId, createdThread);
			} else {
				// The failure broadcast uses the task's threadId and the caller's postId, as the
				// sending broadcast did.
				broadcastThreadFailed(context, threadId, postId);
				CommunityHelper.showError(context, error, context.getString(R.string.forum_send_thread_fail));
			}
			// With the context dropped, this task cannot broadcast again.
			context = null;
		}

		/**
		 * If has image, upload this, then create the thread.
		 */
		private void createThread2() {

			try {
				ForumThreadParam threadParam = new ForumThreadParam();

				StringBuilder imgsCommentParams = new StringBuilder();
				JSONObject add = new JSONObject();
				// Unlike createPost2, imageSize is created up front and added whenever imagePaths
				// is non-null, so an empty list yields an empty imageSize object and an empty
				// image list string.
				JSONObject imageSize = new JSONObject();
				if (imagePaths != null) {
					ImageUploader uploader = new ImageUploader();
					for (int i = 0; i < imagePaths.size(); i++) {
						String path = imagePaths.get(i);
						ForumImageInfo resultInfo = uploader.upload(path);

						if (resultInfo != null && resultInfo.isValid()) {
							try {
								if (ForumTextUtils.isGifUrl(path)) {
									resultInfo.setExt("gif");
								} else {
									resultInfo.setExt("jpg");
								}
								add.put(resultInfo.getId(), resultInfo.getExt());
								JSONObject sizeResTemp = new JSONObject();
								sizeResTemp.put("width", resultInfo.getWidth());
								sizeResTemp.put("height", resultInfo.getHeight());

								imageSize.put(resultInfo.getId(), sizeResTemp);

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The comma goes after every id but the last; for three images x, y
							// and z the result is "x,y,z".
							imgsCommentParams.append(resultInfo.getId());

							if (i < imagePaths.size() - 1) {
								imgsCommentParams.append(",");
							}

						} else {
							// Returns before the content is set or the service is called, so
							// createdThread stays null and the result hook broadcasts failure.
							error = new SquareErrorBean();
							error.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
							return;
						}

					}
					try {
						add.put("imageSize", imageSize);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The image list is only set when imagePaths is non-null; otherwise the
					// parameter keeps its default.
					threadParam.setImageList(imgsCommentParams.toString());
				}

				threadParam.setContent(content);
				threadParam.setPostId(postId);
				try {
					// The forum id is sent only inside the addition JSON, under sectionId.
					add.put("sectionId", forumId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				threadParam.setAddition(add.toString());
				threadParam.setCategory("TEXT");
				createdThread = ForumServiceFactory.INSTANCE.getForumThreadService().createThread(threadParam);
			} catch (DaoException e) {
				error = CommunityHelper.toErrorBean(e);
			}
		}
	}

}
