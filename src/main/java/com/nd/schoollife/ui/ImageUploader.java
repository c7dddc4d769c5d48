/*
 * Uploads one local image to the content service and blocks until the upload's callbacks report
 * back, returning the new id and the pixel size. upload takes a static session that is fetched
 * once from the forum user service and cached, copies and scales non-GIF images into a cache
 * directory, then starts ContentService_Upload with this object as listener. It waits on
 * uploadLock until onSuccess or onFail sets uploadFinished and notifies. onFail and
 * onRefreshSession drop the cached session so that the next obtainSession fetches a new one.
 */
package com.nd.schoollife.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;

import utils.CommonSdCardUtils;

/**
 * webposter上传图片类
 * 
 */
public class ImageUploader implements ContentServiceTransmitListener {
	/**
	 * webpost 图片上传session
	 */
	private static ForumImageSession cachedSession = null;
	/**
	 * Id reported by onSuccess, or reset to "" by onFail; copied into the result once the wait
	 * ends.
	 */
	private String uploadedId = "";
	private Object uploadLock = new Object();
	/**
	 * Reset at the start of each upload and set by either callback, so upload can tell whether it
	 * still has to wait.
	 */
	private boolean uploadFinished = false;

	public ImageUploader() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取session
	 */
	public static ForumImageSession obtainSession() throws DaoException {
		// Only the first call, or the first call after clearSession, goes to the forum service;
		// later calls return the cached session.
		if (cachedSession == null) {
			cachedSession = ForumServiceFactory.INSTANCE.getForumUserService().getImageSession();
			// A null session, or one whose text is empty, is reported as DaoException with code
			// 400.
			if(cachedSession == null || TextUtils.isEmpty(cachedSession.getSession())){
				throw new DaoException(400,"uploadSid is empty");
			}
		}
		return cachedSession;
	}

	/**
	 * 清除session
	 */
	public static void clearSession() {
		cachedSession = null;
	}

	/**
	 * 获取上传时缓存图片的路径
	 */
	public static String getUploadTempDir(Context ctx) {
		StringBuilder cacheDirPath = new StringBuilder();
		// Uses the external cache when an SD card exists and the directory is available; otherwise
		// it falls back to the internal cache.
		if (CommonSdCardUtils.isSdCardExist() && ctx.getExternalCacheDir() != null) {
			cacheDirPath.append(ctx.getExternalCacheDir().getAbsolutePath());
		} else {
			cacheDirPath.append(ctx.getCacheDir().getAbsolutePath());
		}
		if (TextUtils.isEmpty(cacheDirPath.toString())) {
			return null;
		}

		// The uploadTemp directory is created on demand; getAbsolutePath returns the path without
		// the trailing separator.
		cacheDirPath.append("/uploadTemp/");
		File cacheDir = new File(cacheDirPath.toString());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		return cacheDir.getAbsolutePath();
	}

	/**
	 * 上传图片
	 */
	public ForumImageInfo upload(String imagePath) throws DaoException {
		ForumImageInfo imageInfo = new ForumImageInfo();
		// Reset before any early return. An empty imagePath skips everything and yields a
		// ForumImageInfo with no id set.
		uploadFinished = false;
		if (!TextUtils.isEmpty(imagePath)) {
			ForumImageSession session = obtainSession();
			File file = new File(imagePath);
			Context ctx = SdkManager.sharedManager().getApp();
			// gif图片不需要压缩
			boolean isGif = file.getName().toLowerCase().endsWith("gif");
			if (!isGif) {
				String cacheDirPath = getUploadTempDir(ctx);
				// With no temp directory the caller gets null, whereas scaling and upload failures
				// return the empty ForumImageInfo.
				if (TextUtils.isEmpty(cacheDirPath)) {
					return null;
				}
				file = new File(cacheDirPath + file.getName());
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				try {
					// Writes a scaled copy of the original into the temp file; on ScaleException
					// the copy is removed and the empty result is returned.
					Utils.scaleImage(ctx, imagePath, file.getAbsolutePath());
				} catch (ScaleException ex) {
					file.delete();
					return imageInfo;
				}
			}
			ContentService_Upload uploader = new ContentService_Upload();
			ContentServiceUploadEntity uploadEntity = new ContentServiceUploadEntity();
			uploadEntity.fileName = file.getName();
			uploadEntity.file = file;
			// Session text and path both come from the cached session, so a refreshed session
			// changes where later uploads go.
			uploadEntity.session = session.getSession();
			uploadEntity.path = session.getPath();
			// public: the posts and replies show their pictures by a download address with no session
			uploadEntity.scope = 1;
			uploadEntity.isNeedFlashSend = false;

			try {
				uploader.doUpload(ctx, uploadEntity, this);
			} catch (Exception e) {
				e.printStackTrace();
				// Only the temp copy is deleted; for a GIF the file is the caller's original.
				if (!isGif) {
					file.delete();
				}
				return imageInfo;
			}

			// Skips the wait when a callback already ran during doUpload. The flag is read inside
			// the lock, so a callback on another thread either comes before this check or
			// notifies after wait() has begun.
			synchronized (uploadLock) {
				if (!uploadFinished) {
					try {
						uploadLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// inJustDecodeBounds reads only the dimensions, without allocating pixels. It must run
			// before the delete below because it reads the uploaded file; on a decode error
			// Android sets both dimensions to -1.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.toString(), options);
			imageInfo.setHeight(options.outHeight);
			imageInfo.setWidth(options.outWidth);
			
			if(!isGif){
				file.delete();
			}

			// After onFail this is "", so callers see a failed upload as an empty id.
			imageInfo.setId(uploadedId);
		}
		return imageInfo;
	}

	@Override
	public void onSuccess(String name, String id, String path) {
		// Setting this lets upload skip the wait when the callback runs before upload reaches its
		// synchronized block.
		uploadFinished = true;
		if (uploadLock != null) {
			synchronized (uploadLock) {
				uploadedId = id;
				uploadLock.notify();
			}
		}
	}

	@Override
	public void onFail(String name, String message, int i) {
		uploadFinished = true;
		if (uploadLock != null) {
			synchronized (uploadLock) {
				uploadedId = "";
				// Dropping the session makes the next obtainSession fetch a fresh one.
				clearSession();
				uploadLock.notify();
			}
		}
	}

	@Override
	public void onProgressed(String s, long l, long l1) {

	}

	@Override
	public boolean isCancelled(String s) {
		// Uploads are never cancelled from here.
		return false;
	}

	@Override
	public void onRefreshSession(ContentServiceUploadEntity contentServiceUploadEntity) throws ResourceException {
		// Replaces the entity's session with a freshly fetched one. If fetching fails, the error
		// is only printed and the entity keeps its old session.
		try {
			clearSession();
			contentServiceUploadEntity.session = obtainSession().getSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
