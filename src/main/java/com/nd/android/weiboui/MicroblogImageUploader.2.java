package com.nd.android.weiboui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.weibo.WeiboConfig;
import com.nd.sdp.ele.android.download.mini.DownloadListener;
import com.nd.sdp.ele.android.download.mini.DownloadReq;
import com.nd.sdp.ele.android.download.mini.Downloader;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import utils.CommonSdCardUtils;

/**
 * Uploads images and files through a process-wide image session and blocks the calling thread
 * until the upload listener reports success or failure.
 */
public class MicroblogImageUploader {
    /**
     * Shared by every instance; it is only read or written inside the static synchronized methods,
     * and the failure path resets it so the next upload fetches a fresh session.
     */
    private static MicroblogImageSession cachedImageSession = null;
    private DaoException uploadException;
    private long orgId;
    private long virtualOrgId;

    public static synchronized MicroblogImageSession getImageSession2(
			long orgId,long virtualOrgId)
            throws DaoException {
        // The session is fetched once and reused. If the fetched session is null or has an empty
        // session string, the exception leaves that bad value cached until clearImageSession runs.
        if (cachedImageSession == null) {
            cachedImageSession = MicroblogServiceFactory.INSTANCE
                    .getMicroblogUserService().getImageSession(orgId,virtualOrgId);
            if (cachedImageSession == null || TextUtils.isEmpty(cachedImageSession.getSession())) {
                throw new DaoException(400, "uploadSid is empty");
            }
        }
        return cachedImageSession;
    }

    public static synchronized void clearImageSession() {
        cachedImageSession = null;
    }

    private String uploadedDentryId = "";
    /**
     * Set to null once a wait finishes, so callbacks that arrive later skip notify. Each instance
     * therefore supports a single upload.
     */
    private Object waitLock = new Object();
    private boolean uploadDone = false;

	private String getUploadTempDir(Context context) {
		StringBuilder uploadTempStrBuilder=new StringBuilder();
		if(CommonSdCardUtils.isSdCardExist() && context.getExternalCacheDir()!=null){
			uploadTempStrBuilder.append(context.getExternalCacheDir().getAbsolutePath());
		}else{
			uploadTempStrBuilder.append(context.getCacheDir().getAbsolutePath());
		}

		// The "/uploadTemp" suffix is only appended when a cache path was found, and null is
		// returned otherwise. A failed mkdirs is logged, but the path is still returned.
		String dir =TextUtils.isEmpty(uploadTempStrBuilder.toString())?null:uploadTempStrBuilder.append("/uploadTemp").toString();
		if(!TextUtils.isEmpty(dir)){
			File uploadTemp= new File(dir);
			if(!uploadTemp.exists()){
				if(!uploadTemp.mkdirs()){
					WeiboLog.error("MicroblogUploadCom", "mkdirs failed dir:"+uploadTemp.getAbsolutePath());
				}
			}
			dir =uploadTemp.getAbsolutePath();
		}
		return dir;
	}

    /**
     * Blocks until the upload callback arrives. Returns {dentryId, width, height}, or null if the
     * upload did not produce a dentry id.
     */
    public String[] uploadImage(String filepath, long orgId, long virtualOrgId) throws DaoException {
    	this.orgId=orgId;
    	this.virtualOrgId=virtualOrgId;
        MicroblogImageSession imageSession = getImageSession2(orgId,virtualOrgId);
        return uploadImageWithSession(filepath, imageSession);
    }

    private IUploadProcessListener uploadListener = new IUploadProcessListener() {

		@Override
		public void onNotifyProgress(String localPath, long current, long total,float speed) {

		}

		@Override
		public void onNotifySuccess(String localPath, Dentry dentry) {
			WeiboLog.debug("MicroblogUploadCom", " onSuccess");
			// This flag is set before taking the lock, so a waiter that times out can see it even
			// if it misses the notify.
			uploadDone = true;
			if (waitLock != null) {
			    synchronized (waitLock) {
			        uploadedDentryId = dentry.getDentryId().toString();
			       uploadException = null;
			       waitLock.notify();
			    }
			}
		}

		@Override
		public void onNotifyFail(String localPath, Exception e) {
			WeiboLog.debug("MicroblogUploadCom", " onFail");
			// Passes null, so no exception is recorded. A failed upload therefore ends with a null
			// return, not a thrown exception.
			finishWithError(null);
		}

	};
	/**
	 *
	 * @param filepath 图片原文件
	 * @param session 图片上传sesson
	 * @return String[0]=dentryId,String[1]=width,String[2]=height
	 * @throws DaoException
	 */
    private  String[] uploadImageWithSession (String filepath, MicroblogImageSession session) throws DaoException{
        if (TextUtils.isEmpty(filepath))
            return null;

        String dentryId;
       	File origialFile=new File(filepath);
       	File uploadFile=origialFile;

        Context context= SdkManager.sharedManager().getApp();
		boolean isGif=false;
       	// GIFs are uploaded as they are, because scaling would not keep the animation. Only scaled
       	// copies in the temp directory are deleted afterwards.
       	if(origialFile.getName().toLowerCase().endsWith("gif")){
       		isGif=true;
       	}
       	else{
           	/**
           	 * 压缩图片到temp目录
           	 */
           	String uploadTempDir=getUploadTempDir(context);

           	if(TextUtils.isEmpty(uploadTempDir))
           		return null;

           	// The copy keeps the original file name, so two uploads of files with the same name
           	// share one temp file.
           	uploadFile=new File(uploadTempDir+ File.separator+origialFile.getName());
           	if(!uploadFile.exists()){
       			try {
       				uploadFile.createNewFile();
       			} catch (IOException e) {
       				e.printStackTrace();
       				return null;
       			}
           	}

       		try {
       			Utils.scaleImage(context, filepath, uploadFile.getAbsolutePath());
       		} catch (ScaleException e1) {
       			if(!uploadFile.delete()){
       				WeiboLog.error("MicroblogUploadCom", "delete file failed filepath:"+uploadFile.getAbsolutePath());
       			}
       			return null;
       		}
       	}


       	String wh[]= new String[3];
       	final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so width and height come from the uploaded file without
        // decoding pixels. If decoding fails, the values are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uploadFile.toString(), options);
        final int BitmapWidth = options.outWidth;
        final int BitmapHeight = options.outHeight;
        wh[1]=String.valueOf(BitmapWidth);
        wh[2]=String.valueOf(BitmapHeight);


        try{
	        WbCsUtils.uploadImage(uploadFile.getAbsolutePath(),uploadFile.getName(), uploadListener,session);
        }
        catch(Exception e){
        	e.printStackTrace();
        	if(!isGif){
            	if(!uploadFile.delete()){
    				WeiboLog.error("MicroblogUploadCom", "delete file failed filepath:"+uploadFile.getAbsolutePath());
            	}
        	}
        	return null;
        }

        synchronized (waitLock) {
            try {
            	WeiboLog.debug("MicroblogUploadCom", "before wait in loop");
                // Rechecks the flag every 3000 ms in case the notify arrived before this wait
                // began. There is no overall timeout.
                while (!uploadDone) {
                    waitLock.wait(3000);
                }
                WeiboLog.debug("MicroblogUploadCom", "after wait in loop");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // After this, the callbacks skip the synchronized block.
            waitLock = null;
        }

    	if(!isGif){
        	if(!uploadFile.delete()){
				WeiboLog.error("MicroblogUploadCom", "delete file failed filepath:"+uploadFile.getAbsolutePath());
        	}
    	}
        // uploadException is only set by finishWithError when it receives a DaoException.
        if (uploadException != null)
            throw uploadException;
        if (TextUtils.isEmpty(uploadedDentryId))
            return null;
        dentryId = uploadedDentryId;
        wh[0]=dentryId;
        return wh;
    }

    /**
     * Uploads the file unchanged with the image session. When isNeedDel is true, the source file
     * is deleted only if a dentry id was returned.
     */
    public String uploadFile(String filepath, JSONObject meta ,long orgId, long virtualOrgId,boolean isNeedDel) throws DaoException {
        if (TextUtils.isEmpty(filepath))
            return null;
        String dentryId;

        this.orgId=orgId;
    	this.virtualOrgId=virtualOrgId;
        MicroblogImageSession session = getImageSession2(this.orgId,this.virtualOrgId);

        File file =new File(filepath);
        WbCsUtils.uploadImage(filepath,file.getName(), uploadListener,session);

        synchronized (waitLock) {
            try {
            	WeiboLog.debug("MicroblogUploadCom", "before wait in loop");
                while (!uploadDone) {
                    waitLock.wait(3000);
                }
                WeiboLog.debug("MicroblogUploadCom", "after wait in loop");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            waitLock = null;
        }

        if(isNeedDel && !TextUtils.isEmpty(uploadedDentryId))
		    file.delete();
        if (uploadException != null)
            throw uploadException;
        dentryId = uploadedDentryId;
        return dentryId;
    }

    private void finishWithError(Exception e) {
        uploadDone = true;
        if (waitLock != null) {
            synchronized (waitLock) {
            	uploadedDentryId="";
                if (e instanceof DaoException) {
                    uploadException = (DaoException) e;
                }
                // Drops the cached session so the next call requests a new one, in case the
                // failure came from an expired session.
                MicroblogImageUploader.clearImageSession();
                waitLock.notify();
            }
        }
    }

    /**
     * Downloads the image to a file in the cache directory named by the current time in
     * milliseconds and blocks until it finishes. Returns that path, or "" on failure.
     */
    public static String downloadAndSavePic(String shareImgURL) {

		if(!WeiboViewUtils.isHttpUrl(shareImgURL)){
			WeiboLog.error("downloadAndSavePic", "shareImgURL is not a valid http url");
			return "";
		}

    	String parentDir ="";
    	String tmpPicDir ="";

    	StringBuilder cacheDirBuilder = new StringBuilder();

    	if(CommonSdCardUtils.isSdCardExist() && WeiboConfig.appContext.getExternalCacheDir()!=null){
    		cacheDirBuilder.append(WeiboConfig.appContext.getExternalCacheDir().getAbsolutePath());
    	}else{
    		cacheDirBuilder.append(WeiboConfig.appContext.getCacheDir().getAbsolutePath());
    	}

		parentDir=cacheDirBuilder.toString();
		if(TextUtils.isEmpty(parentDir)){
			WeiboLog.error("downloadAndSavePic", "cannot save file on SdCard");
			return "";
		}

		tmpPicDir = parentDir + "/weiboTmpPic";

		final File tmpFile = new File(tmpPicDir);
		if(!tmpFile.exists()){
			tmpFile.mkdir();
		}

		String savePath = tmpPicDir + "/" + System.currentTimeMillis();

		final Object o1 = new Object();

		// [0] is set when the download has finished, and [1] is set when it succeeded. The flags
		// are checked under o1, so a callback that fires before the wait is not lost.
		final boolean[] bResult = new boolean[] { false, false };

		Uri source = Uri.parse(shareImgURL);
		Uri destination = Uri.parse(savePath);
		Downloader downloadMgr = new Downloader();
		DownloadReq downloadItem = new DownloadReq(source, destination);
		DownloadListener listener = new DownloadListener() {

			@Override
			public void onStart(DownloadReq downloadReq) {
			}

			@Override
			public void onProgress(DownloadReq downloadReq, long progress,long total,int percentage) {
			}

			@Override
			public void onComplete(DownloadReq downloadReq) {
				synchronized (o1) {
					bResult[0] = true;
					bResult[1] = true;
					o1.notify();
				}
			}

			@Override
			public void onFailed(DownloadReq downloadReq, Throwable throwable) {
				synchronized (o1) {
					bResult[0] = true;
					o1.notify();
				}
			}
		};
		downloadItem.listener(listener);
		downloadMgr.add(downloadItem);

		synchronized (o1) {
			if (!bResult[0]) {
				try {
					// This is a single wait with no loop. An interrupt returns with [1] still
					// false, so the result is "".
					o1.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if(!bResult[1]){
			savePath = "";
		}

		return savePath;
	}
}
