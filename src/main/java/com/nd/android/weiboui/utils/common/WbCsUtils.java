/*
 * Wraps the content service client CSClient for microblog files: building download URLs by dentry
 * ID and image size, uploading a local file under a session's path, and downloading by ID. Every
 * call goes to the service named by WeiboComponent.getCsDownloadServiceName(). Uploads pass a
 * SessionProvider2 built around the same MicroblogImageSession, from which the client obtains the
 * session UUID.
 */
package com.nd.android.weiboui.utils.common;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.weibo.WeiboComponent;

import java.io.File;
import java.util.UUID;

/**
 * CS使用的工具类 此类封装的是CS对外封装的接口
 * 
 */
public class WbCsUtils
{
	/**
	 * Size values handed to CSClient as its size argument; SIZE_ORIGINAL carries 0, which
	 * getDownloadUrl and downloadFile pass.
	 */
	public enum ImageSize
	{
	    SIZE_80 (80),
	    SIZE_120 (120),
	    SIZE_160 (160),
	    SIZE_240 (240),
	    SIZE_320 (320),
	    SIZE_480 (480),
	    SIZE_640 (640),
	    SIZE_960 (960),
	    SIZE_ORIGINAL(0);
		
		private int mSize;
		ImageSize(int size)
		{
			mSize = size;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public int getSize()
		{
			return mSize;
		}
		
		/**
		 * Returns the number as text, e.g. SIZE_240 gives "240" and SIZE_ORIGINAL gives "0".
		 */
		@Override
		public String toString()
		{
			return ""+mSize;
		}
	}

	public static String getDownloadUrl(String dentryID){
	    return getDownloadUrlBySize(dentryID, ImageSize.SIZE_ORIGINAL);
	}

	/**
	 * Any exception from the client, including a null size, is logged with its message and turned
	 * into an empty string, so callers check for "" rather than catching.
	 */
	public static String getDownloadUrlBySize(String dentryID, ImageSize size){
	    try {
	        return CSClient.getDownloadUrlByDentryId(
	                WeiboComponent.getCsDownloadServiceName(),
	                dentryID, size.getSize(), null, null);

	    } catch (Exception e) {
	        Logger.e("WbCsUtils", e.getMessage());
	        return "";
	    }
	}

	/**
	 * 根据本地路径和要存储的路径上传的CS
	 * 
	 * @param localFilePath
	 *            本地文件的路径
	 * @param remoteFileName
	 *            存储在Cs上的文件名
	 * @param authcode
	 *            上传时附带的标记
	 * @param uploadListener
	 *            上传过程中的监听
	 * @param session	认证session
	 */
	public static void uploadFile(String localFilePath, String remoteFileName, String authcode,
			IUploadProcessListener uploadListener, MicroblogImageSession session){
		
		// session must be non-null here because its path is read directly. The remote name is
		// joined to that path with the platform separator, e.g. path p and name x.jpg give p/x.jpg
		// on Android.
		CSClient.upload(WeiboComponent.getCsDownloadServiceName(), localFilePath, session.getPath() + File.separator + remoteFileName, authcode,
		            1, uploadListener, null, new SessionProvider2(session));
		
	}
	
	/**
	 * 根据本地路径和要存储的路径上传的CS
	 * 
	 * @param localFilePath
	 *            本地图片的路径
	 * @param remoteFileName
	 *            存储在Cs上的文件名
	 * @param uploadListener
	 *            上传图片过程中的监听
	 * @param session	认证session
	 */
	public static void uploadImage(String localFilePath, String remoteFileName,
			IUploadProcessListener uploadListener,  MicroblogImageSession session){
		
		// Images go through uploadFile with an empty authcode.
		uploadFile(localFilePath, remoteFileName, "", uploadListener, session);
	}
	
	public static String downloadFile(UUID dentryId, String localPath, String authcode, IDownLoadProcessListener downloadListener)
	{
		return CSClient.downloadById(WeiboComponent.getCsDownloadServiceName(), dentryId, localPath, authcode, ImageSize.SIZE_ORIGINAL.getSize(),
		    downloadListener, null, null);
		
	}
	
	static class SessionProvider2 implements IGetSession
	{
	    private MicroblogImageSession imageSession;
	    
	    public SessionProvider2(MicroblogImageSession imageSession)
	    {
	        this.imageSession = imageSession;
	        if (Boolean.FALSE) {
	            System.out.println(Hack.class);
	        }
	    }

        @Override
        public UUID getSession()
        {
            // A null session yields a null UUID; otherwise the session string must be in UUID
            // form, or UUID.fromString throws IllegalArgumentException.
            return imageSession != null ? UUID.fromString(imageSession.getSession()) : null;
        }
	    
	}
}
