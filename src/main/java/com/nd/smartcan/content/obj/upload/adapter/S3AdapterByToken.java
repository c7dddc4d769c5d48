/*
 * Uploads a local file to S3-style object storage for the content service, with every storage
 * request authorised by values the server hands out in token replies. The single-shot methods
 * fetch one token, send the whole file with mS3UpLoader.putObject and then confirm the result with
 * a PUT to dentries/actions/valid. The multipart methods initiate an upload, send the file in
 * chunks of DEFAULT_MAX_UPLOAD_LENGTH bytes, collect one tag per accepted part and complete the
 * upload before the same confirmation. Multipart progress (upload id, init token, tags) is kept in
 * SharedPreferences under a key derived from the md5, chunk count, chunk size and target, so a
 * repeated call resumes after the last accepted part. After confirmation each method writes the
 * finished state into the TaskRecord found by taskId and lets iNotify, when given, decide between
 * returning the Dentry and throwing.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * S3存储基于Token的适配器,用于和服务端联合处理，即S3版本的PlatformAdapterByToken
 */
public class S3AdapterByToken extends PlatformAdapterByToken{
	private static final String TAG = S3AdapterByToken.class.getSimpleName();

	/**
	 * Single-shot upload to name under path. The token reply may already describe a finished
	 * dentry (it has dentry_id, its type is 2 and its valid is not -1); then no bytes are sent,
	 * the task record is finalised and the dentry is returned after notification. Otherwise the
	 * same reply is read as an S3UpLoadToken, the whole file is sent with putObject, and on the
	 * result success the upload is confirmed up to three times. Every other outcome ends in a
	 * plain Exception.
	 */
	@Override
	public Dentry upload(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify, String name,
						 String path, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception {
		// 获取上传Token
		String mUploadTokenStr = getUploadToken(remoteUrl, name, path, md5, localFile.length(), requestPropertyHashMap);
		// The reply is parsed as JSON only to look for dentry_id; a reply that is not JSON is
		// printed and rethrown, so this method makes a single token request with no retry.
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(mUploadTokenStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
			throw e1;
		}
		// When dentry_id is present the reply is also mapped onto Dentry; if that mapping fails
		// (the IOException is only printed) or type and valid do not match, control falls through
		// and the same string is parsed as an upload token below.
		if (jsonResult.has("dentry_id")){//无需补偿
			Dentry dentry = null;
			try {
				dentry = JsonUtils.json2pojo(mUploadTokenStr, Dentry.class);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The task record gets status 2, the file length as both processed and total length,
			// the dentry id and the whole dentry as JSON, the same fields every confirmed path in
			// this class writes.
			if (null!=dentry&&dentry.getType()==2&&dentry.getValid()!=-1){//上传完成需要通知业务服务器
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				if (tmpTaskRecord != null) {
					tmpTaskRecord.setStatus(2);
					tmpTaskRecord.setProcessedLength(localFile.length());
					tmpTaskRecord.setTotalLength(localFile.length());
					tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
					tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				// A missing iNotify counts as success. A false answer turns the result into an
				// exception even though the task record above has already been written.
				boolean notifyResult=true;
				if(iNotify!=null){
					notifyResult=iNotify.toNotify();
				}
				if (!notifyResult){//通知业务服务器返回错误代码
					throw new Exception("上传失败：通知业务服务器返回失败");
				}
				else {
					return dentry;
				}
			}
		}
		// 解析Token字符串
		S3UpLoadToken mUpLoadToken = null;
		try {
			// A reply that cannot be read as an S3UpLoadToken is printed and rethrown as
			// ResourceException; nothing has been sent yet at this point.
			mUpLoadToken = ClientResourceUtils.stringToObj(mUploadTokenStr, S3UpLoadToken.class);
		} catch (ResourceException e) {
			e.printStackTrace();
			throw e;
		}
		// 文件上传
		Map<String, Object> uploadData = new HashMap<String, Object>();
		// The four values Date, Authorization, Url and Host from the token's upload params are
		// handed to mS3UpLoader.putObject under these exact keys together with the file.
		uploadData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
		uploadData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
		uploadData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
		uploadData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
		String result=mS3UpLoader.putObject(uploadData, localFile);
		// Only the exact string success leads to confirmation; any other return skips the block
		// and reaches the final throw.
		if (result.equals("success")){//文件上传成功,通知业务服务器
			// Scope defaults to 1 and is replaced by the scope entry of requestPropertyHashMap,
			// read through toString and Integer.parseInt; a value of "2" or Integer 2 gives 2, and
			// a non-numeric value throws NumberFormatException out of the method.
			int mScope=1;
			if (requestPropertyHashMap != null) {
				if (requestPropertyHashMap.get("scope")!=null)
					mScope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
			}
			// The VALID token is requested once, for the path and inode id taken from the upload
			// token, with a params string that repeats the query fields the confirmation URL
			// sends.
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.VALID, mUpLoadToken.mPath, null, "serviceName="+serviceName+"&inodeId="+mUpLoadToken.mINodeId+"&path="+mUpLoadToken.mPath+"&scope="+mScope);

			// All three attempts reuse the same tokenInfo. With a null tokenInfo or an empty token
			// no request is made; a ResourceException or a null reply moves on to the next
			// attempt.
			for(int i = 0; i < 3; i++){
				if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)) {
					Dentry dentry = null;
					try{
						// Confirmation is a PUT to the content host's dentries/actions/valid with
						// serviceName, inodeId, path and scope plus the token, policy and date in
						// the query; the date is passed through Utils.urlEncode.
						ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/valid?serviceName="+
								serviceName+"&inodeId=" + mUpLoadToken.mINodeId + "&path=" + mUpLoadToken.mPath+
								"&scope="+mScope+"&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+
								Utils.urlEncode(tokenInfo.dateTime));
						// 10 * 1000 ms gives 10 s to connect and 60 * 1000 ms gives 60 s to read
						// the confirmation reply.
						cr.setConnectionTimeout(10 * 1000);
						cr.setReadTimeout(60 * 1000);
						cr.setOptions(UploadRestDAO.getNoAuthOption());
						dentry = cr.put(Dentry.class);
					}catch (ResourceException e){
						if (null != e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
					// A non-null dentry is the confirmed entry; the task record is finalised as in
					// the shortcut above, and notification then decides between returning it and
					// throwing.
					if (dentry!=null){//上传完成需要通知业务服务器
						TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
						if (tmpTaskRecord != null) {
							tmpTaskRecord.setProcessedLength(localFile.length());
							tmpTaskRecord.setTotalLength(localFile.length());
							tmpTaskRecord.setStatus(2);
							tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
							tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
							TaskOrmDao.updateData(tmpTaskRecord);
						}
						boolean notifyResult=true;
						if(iNotify!=null){
							notifyResult=iNotify.toNotify();
						}
						if (!notifyResult){//通知业务服务器返回错误代码
							throw new Exception("上传失败：通知业务服务器返回失败");
						}
						else {
							return dentry;
						}

					}
				}
			}
		}
		// Reached when putObject did not report success or when none of the three confirmation
		// attempts produced a dentry.
		throw new Exception("上传失败");
	}

	/**
	 * Chunked, resumable upload to name under path. It loads or creates the saved S3UploadStatus,
	 * initiates the upload when no init token is saved, then walks the file chunk by chunk,
	 * skipping chunks whose tag is stored and fetching a fresh part token for each chunk it sends.
	 * After the last chunk it fetches a completion token, completes the upload with the tags in
	 * order, clears the saved state and confirms, returning null when three confirmation attempts
	 * give no dentry.
	 */
	@Override
	public Dentry multipartUpload(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify,
			IDataProcessListenerForAdapter listener, String name, String path, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception {
		// 初始化参数信息
		Exception mResultException = new Exception("尝试次数超过三次，返回失败");
		// Start offset of the next chunk; it moves forward by whole chunks, so it equals idx times
		// chunkSize until the last, shorter chunk moves it to fileLength.
		long lastUpFilePos = 0;// 断点续传起始标记
		long fileLength = localFile.length();
		int trying = 0;// 文件重传标记,正常情况必须保证锁定在三次
		// DEFAULT_MAX_UPLOAD_LENGTH comes from PlatformAdapterByToken. Changing it changes
		// chunkNum and the progress key, so progress saved with another size is not found.
		int chunkSize = DEFAULT_MAX_UPLOAD_LENGTH;// 默认分包大小
		int idx = 0;// 分包序号标记
		// With fileLength 12 and chunkSize 5 this is ceil(2.4) = 3, computed in float. An empty
		// file gives 0, the chunk loop never runs and the method goes straight to completion with
		// an empty tag list.
		int chunkNum = (int) Math.ceil(1.0f * fileLength / chunkSize);// 当前文件分包总数
		S3UpLoadToken mUpLoadTokenInit=null;// 分片上传初始化Token

		// 从本地缓存加载分块上传的状态信息数据
		String key = MD5.getMD5(md5+chunkNum+path+name+chunkSize)+"_"+name;
		// The key built above ties saved progress to this content and target: the md5 of md5,
		// chunkNum, path, name and chunkSize joined as text, with an underscore and name appended.
		// The same file sent to another path, or another file under the same name, starts from a
		// fresh S3UploadStatus.
		SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
		String mPlatformStatusJson = mSharedPreferencesUtil.getString(key);
		S3UploadStatus mS3UploadStatus = null;
		// Both null and an empty string mean no saved progress; the empty string is also what each
		// clearing step in this class writes under key.
		if (null!=mPlatformStatusJson&&!mPlatformStatusJson.equals(""))
			mS3UploadStatus = ClientResourceUtils.stringToObj(mPlatformStatusJson, S3UploadStatus.class);
		else
			mS3UploadStatus=new S3UploadStatus();

		//解析初始化本次分块上传Token,uploadId等信息
		String uploadId;
		// Without a saved init token the upload is initiated now; with one, the saved uploadId and
		// init token are reused so objectName and part numbering stay those of the earlier run.
		if (mS3UploadStatus.getInit_token()==null){//如果初始化分块上传信息为空
			Map<String, Object> uploadInitData = new HashMap<String, Object>();
			// Up to three rounds of asking for the initiate token; the first reply that reads as
			// an S3UpLoadToken ends the loop, and a ResourceException while reading it is logged
			// before the next round.
			for(int i=0;i<3;i++){
				// 获取分块上传Token
				String mInitiateMultipartUploadToken = getInitiateMultipartUploadToken(remoteUrl,name,path,md5,localFile.length(),requestPropertyHashMap);
				JSONObject jsonResult = null;
				try {
					jsonResult = new JSONObject(mInitiateMultipartUploadToken);
				} catch (JSONException e1) {
					// A reply that is not JSON is only printed; jsonResult stays null, the
					// shortcut check is skipped and the string still goes to stringToObj below.
					e1.printStackTrace();
				}
				// Same finished-dentry shortcut as in upload: the method returns with no chunk
				// sent and nothing saved under key.
				if (jsonResult != null && jsonResult.has("dentry_id")){//无需补偿
					Dentry dentry = null;
					try {
						dentry = JsonUtils.json2pojo(mInitiateMultipartUploadToken, Dentry.class);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if (null!=dentry&&dentry.getType()==2&&dentry.getValid()!=-1){//上传完成需要通知业务服务器
						TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
						if (tmpTaskRecord != null) {
							tmpTaskRecord.setStatus(2);
							tmpTaskRecord.setProcessedLength(fileLength);
							tmpTaskRecord.setTotalLength(fileLength);
							tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
							tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
							TaskOrmDao.updateData(tmpTaskRecord);
						}
						boolean notifyResult=true;
						if(iNotify!=null){
							notifyResult=iNotify.toNotify();
						}
						if (!notifyResult){//通知业务服务器返回错误代码
							throw new Exception("上传失败：通知业务服务器返回失败");
						}
						else {
							return dentry;
						}
					}
				}
				try {
					mUpLoadTokenInit = ClientResourceUtils.stringToObj(mInitiateMultipartUploadToken, S3UpLoadToken.class);
					// 调用初始化文件分片上传接口
					uploadInitData.put("Date",mUpLoadTokenInit.mUpLoadParams.getmUploadDate());
					uploadInitData.put("Authorization",mUpLoadTokenInit.mUpLoadParams.getmUploadToken());
					uploadInitData.put("Url",mUpLoadTokenInit.mUpLoadParams.getmUploadUrl());
					uploadInitData.put("Host",mUpLoadTokenInit.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}

			//如果到此处mUpLoadTokenInit变量还为空，则不再进行后续操作
			if (mUpLoadTokenInit==null){
				// Three rounds without a readable initiate token end the call before any multipart
				// upload is started.
				throw new Exception("初始化分块上传的Token信息获取异常");
			}

			// 初始化文件分片上传
			uploadId = mS3UpLoader.initiateMultipartUpload(uploadInitData);
			Log.d(TAG, "从接口取初始化分块上传结果：uploadId="+uploadId);
			// initiateMultipartUpload returns the uploadId that every part and the completion must
			// carry; a null or empty id stops here before anything is saved.
			if (uploadId==null||TextUtils.isEmpty(uploadId)){
				throw new Exception("初始化分块上传失败");
			}

			//保存分块上传进度信息
			mS3UploadStatus.setUpload_id(uploadId);
			// The upload id and init token are stored at once, so a pause, stop or crash from here
			// on resumes this multipart upload instead of initiating another.
			mS3UploadStatus.setInit_token(mUpLoadTokenInit);
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));

		}else {
			// Resume branch: no token request and no initiation, just the values stored by an
			// earlier call with the same key.
			mUpLoadTokenInit=mS3UploadStatus.getInit_token();
			uploadId=mS3UploadStatus.getUpload_id();
			Log.d(TAG, "从缓存取初始化的分块上传结果：uploadId="+uploadId);
		}
		// A saved status can hold an init token with an empty uploadId; that state is wiped so the
		// next call initiates afresh, and this call fails.
		if (TextUtils.isEmpty(uploadId)){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,"");
			throw new Exception("初始化分块上传失败");
		}

		//tags的存储信息
		ArrayList<String> tags;
		// tags holds one result per accepted part in part order, so its size is the number of
		// chunks already accepted. A new list is stored immediately so the saved status carries an
		// etags entry from the first chunk on.
		if (mS3UploadStatus.getEtags()==null){
			tags=new ArrayList<String>();
			mS3UploadStatus.setEtags(tags);

			//保存分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
		}else
			tags=mS3UploadStatus.getEtags();

		// 分包上传
		while (lastUpFilePos < fileLength && trying < 3) {// 在未传完之前保持循环

			// 文件读取存储器
			RandomAccessFile wantUpLoadAcc = null;
			// 本地文件
			File wantToUploadFile;
			// 设置分包结束标记
			long nowUpFilePos = lastUpFilePos + chunkSize;
			// The last chunk is clipped to the end of the file: with fileLength 12 and chunkSize 5
			// the chunks are 0 to 5, 5 to 10 and 10 to 12.
			if (nowUpFilePos > fileLength) {
				nowUpFilePos = fileLength;
			}
			Log.d(TAG,"读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + nowUpFilePos);
			// 分包获取上传文件
			try {
				// The source file is reopened read-only for every chunk; a missing file aborts the
				// whole upload with FileNotFoundException and leaves saved progress in place.
				wantUpLoadAcc = new RandomAccessFile(localFile.getPath(), "r");
			} catch (FileNotFoundException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				mResultException=e;
				throw e;
			}
			// mIGetFile receives the open reader and the range lastUpFilePos to nowUpFilePos and
			// returns the File that is sent as this part; the reader is closed right after,
			// whatever the call returned.
			wantToUploadFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), name, wantUpLoadAcc, lastUpFilePos, nowUpFilePos);
			try {
				// A failing close does not stop the loop; the IOException is only kept as the
				// exception for a later third failure.
				wantUpLoadAcc.close();
			} catch (IOException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				mResultException=e;
			}
			Log.d(TAG,"拷贝获取上传的文件");
			// Stop and pause are checked after the chunk copy exists, once per chunk, so a request
			// takes effect at the next chunk boundary.
			if (wantToUploadFile==null){
				throw new Exception("分包失败，本地存储空间不足");
			}
			//是否停止任务
			if (listener != null && listener.isStop()){
				// Stop writes status 6, passes the copy to dealWithAfterUpLoad and throws
				// TaskStopException; the progress saved under key stays as it is.
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				if (tmpTaskRecord != null){
					tmpTaskRecord.setStatus(6);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG, "停止上传,删除临时文件 ");
				throw new TaskStopException("upload task is stop");
			}
			//是否暂停任务
			if (listener != null && listener.isPause()){
				// Pause writes status 5 and throws TaskPauseException without touching the saved
				// status, so the next call with the same inputs resumes after the last stored tag.
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				if (tmpTaskRecord != null){
					tmpTaskRecord.setStatus(5);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				throw new TaskPauseException("upload task is pause");
			}

			// Resume skip: a chunk whose index is below tags.size() was accepted in an earlier
			// run. With two saved tags, idx 0 and 1 are skipped and sending restarts at part 3;
			// the copy made for a skipped chunk is passed to dealWithAfterUpLoad.
			if (idx+1 <= tags.size()) {
				lastUpFilePos = nowUpFilePos;
				idx++;
				trying = 0;// 传送成功重置进度
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx) + "}分块已经上传服务端，无需再次上传");
				continue;
			}

			//获取第N片分块上传Token
			Map<String, Object> multipartUploadPartData = new HashMap<String, Object>();
			// Part request body as JSON text: uploadId, the objectName of the init token and
			// chunkNum set to idx+1, so parts are numbered from 1.
			String multipartUploadPartTokenParams="{\"uploadId\":\""+uploadId+"\",\"objectName\":\""+mUpLoadTokenInit.mUpLoadParams.getmObjectName()+"\",\"chunkNum\":"+(idx+1)+"}";
			S3UpLoadToken mUpLoadToken = null;
			// Up to three fresh part-token requests; only a ResourceException while reading a
			// reply leads to the next one.
			for(int i=0;i<3;i++){
				String multipartUploadPartToken = getMultipartUploadPartToken(remoteUrl,name,path,multipartUploadPartTokenParams,requestPropertyHashMap);
				try {
					mUpLoadToken = ClientResourceUtils.stringToObj(multipartUploadPartToken, S3UpLoadToken.class);
					multipartUploadPartData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
					multipartUploadPartData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
					multipartUploadPartData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
					multipartUploadPartData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
			//如果到此处mUpLoadToken变量还为空，则不再进行后续操作
			if (mUpLoadToken==null){
				// Three unreadable part-token replies end the call; saved progress is kept, so a
				// later call retries this same part number.
				throw new Exception("第N个分块上传的Token信息获取失败："+multipartUploadPartTokenParams);
			}

			//分块上传
			String result = mS3UpLoader.multipartUploadPartByFile(multipartUploadPartData,uploadId,wantToUploadFile);
			// A non-empty result counts as the part's tag; an empty or null result costs one try
			// and the same range is copied and sent again on the next round.
			Log.d(TAG,"第{" + String.valueOf(idx+1) + "}分块上传结果："+result);
			if (!TextUtils.isEmpty(result)) {
				// 更新数据库中对应的上传关键数据
				TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				// Processed length is the end of this chunk, for example 10 of 12 after part 2 in
				// the example above.
				if (tmpTaskRecord != null) {
					tmpTaskRecord.setProcessedLength(nowUpFilePos);
					tmpTaskRecord.setTotalLength(fileLength);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				if (listener != null) {
					listener.onNotifyProgress(nowUpFilePos, fileLength);
				}
				// 记录上传完成的分块结果
				tags.add(result);
				//保存分块上传进度信息
				mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
				// mS3UploadStatus holds the same list as tags, so the newly added tag is saved
				// here after each accepted part and a resume never resends a part that already
				// returned one.
				mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
				// 更新重试次数与断点续传信息
				lastUpFilePos = nowUpFilePos;
				idx++;
				trying = 0;// 传送成功重置进度
				// 删除本地临时分包文件
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx) + "}分块上传成功，并删除第{" + String.valueOf(idx) + "}分块的临时文件");
			} else {
				// A failed part still passes its copy to dealWithAfterUpLoad. Each success resets
				// trying to 0, so the loop only ends early after three failures in a row.
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx+1) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(idx+1) + "}分块的临时文件");
				trying++;
			}

		}
		// 上传循环结束
		// 分块上传文件未传完
		if (trying >= 3) {
			// Progress stays saved, so a later call resumes from the last accepted part rather
			// than from the start.
			throw mResultException;
		}

		// 完成分块上传
		Map<String, Object> uploadCompleteData = new HashMap<String, Object>();
		// Completion body carries only uploadId and objectName; the part list itself goes to
		// completeMultipartUpload as tags.
		String completeMultipartUploadTokenParams="{\"uploadId\":\""+uploadId+"\",\"objectName\":\""+mUpLoadTokenInit.mUpLoadParams.getmObjectName()+"\"}";
		S3UpLoadToken mUpLoadToken = null;
		// Up to three completion-token requests, each retried only on a ResourceException while
		// reading the reply.
		for(int i=0;i<3;i++){
			String completeMultipartUploadToken = getCompleteMultipartUploadToken(remoteUrl,name,path,completeMultipartUploadTokenParams,requestPropertyHashMap);
			try {
				mUpLoadToken = ClientResourceUtils.stringToObj(completeMultipartUploadToken, S3UpLoadToken.class);
				uploadCompleteData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
				uploadCompleteData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
				uploadCompleteData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
				uploadCompleteData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
				break;
			} catch (ResourceException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		}

		//如果到此处mUpLoadToken变量还为空，则不再进行后续操作
		if (mUpLoadToken==null){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			// Without a completion token the saved state is wiped, so the next call initiates a
			// new multipart upload and sends every part again.
			mSharedPreferencesUtil.putString(key,"");
			throw new Exception("完成分块上传的Token信息获取失败："+completeMultipartUploadTokenParams);
		}
		try{
			// tags goes in the order the parts were accepted, which matches part numbers 1 to n;
			// if completion throws, the saved state is wiped before the exception is rethrown.
			mS3UpLoader.completeMultipartUpload(uploadCompleteData,uploadId,tags);
		}catch (Exception e){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,"");
			throw e;
		}


		//清除分块上传进度信息
		mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
		// State is cleared before confirmation, so a failure in the steps below never causes
		// chunks to be sent again on the next call.
		mSharedPreferencesUtil.putString(key,"");

		// Scope is read from requestPropertyHashMap as in upload, defaulting to 1.
		int mScope=1;
		if (requestPropertyHashMap != null) {
			if (requestPropertyHashMap.get("scope")!=null)
				mScope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
		}
		// Confirmation uses the path and inode id of the init token, which on a resumed upload is
		// the token saved by the earlier run.
		TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.VALID, mUpLoadTokenInit.mPath, null, "serviceName="+serviceName+"&inodeId="+mUpLoadTokenInit.mINodeId+"&path="+mUpLoadTokenInit.mPath+"&scope="+mScope);
		// Up to three PUTs with one tokenInfo; unlike upload, the method returns null rather than
		// throwing when none yields a dentry.
		for(int i = 0; i < 3; i++){
			Dentry dentry = null;
			if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)) {

				try{
					ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/valid?serviceName="+
							serviceName+"&inodeId=" + mUpLoadTokenInit.mINodeId + "&path=" + mUpLoadTokenInit.mPath+
							"&scope="+mScope+"&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+
							Utils.urlEncode(tokenInfo.dateTime));
					cr.setConnectionTimeout(10 * 1000);
					cr.setReadTimeout(60 * 1000);
					cr.setOptions(UploadRestDAO.getNoAuthOption());
					dentry = cr.put(Dentry.class);
				}catch (ResourceException e){
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
			// A null dentry, whether from an empty token, a ResourceException or an empty reply,
			// just moves on to the next attempt.
			if (dentry==null)
				continue;

			//上传完成需要通知业务服务器
			TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
			// Processed and total length are both set to fileLength, marking the whole file done.
			if (tmpTaskRecord != null) {
				tmpTaskRecord.setProcessedLength(fileLength);
				tmpTaskRecord.setTotalLength(fileLength);
				tmpTaskRecord.setStatus(2);
				tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
				tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
				TaskOrmDao.updateData(tmpTaskRecord);
			}
			boolean notifyResult=true;
			if(iNotify!=null){
				notifyResult=iNotify.toNotify();
			}
			if (!notifyResult){//通知业务服务器返回错误代码
				throw new Exception("上传失败：通知业务服务器返回失败");
			}
			else {
				return dentry;
			}
		}
		// Reached after completeMultipartUpload returned normally but all three confirmation
		// attempts failed; the caller gets null.
		return null;
	}

	/**
	 * Single-shot upload that covers the existing entry dentryId, which must be a UUID string
	 * since UUID.fromString throws IllegalArgumentException otherwise. There is no finished-dentry
	 * shortcut: the reply goes straight to S3UpLoadToken, the file is sent with putObject and the
	 * result is confirmed by dentry id instead of path, up to three times.
	 */
	@Override
	public Dentry uploadCoverById(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify, String dentryId,
								  Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception{
		// 获取上传Token
		String mUploadTokenStr = getUploadTokenById(remoteUrl, UUID.fromString(dentryId), md5, localFile.length(), requestPropertyHashMap);
		// 解析Token字符串
		S3UpLoadToken mUpLoadToken = null;
		// An unreadable token reply is printed and rethrown before any byte is sent.
		try {
			mUpLoadToken = ClientResourceUtils.stringToObj(mUploadTokenStr, S3UpLoadToken.class);
		} catch (ResourceException e) {
			e.printStackTrace();
			throw e;
		}
		// 文件上传
		Map<String, Object> uploadData = new HashMap<String, Object>();
		// The same four upload params as in upload are handed to putObject under the same keys.
		uploadData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
		uploadData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
		uploadData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
		uploadData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
		String result=mS3UpLoader.putObject(uploadData, localFile);
		// Only the exact string success leads to confirmation; anything else reaches the final
		// throw.
		if (result.equals("success")){//文件上传成功,通知业务服务器
			// Scope defaults to 1 and follows the scope entry of requestPropertyHashMap when
			// present.
			int mScope=1;
			if (requestPropertyHashMap != null) {
				if (requestPropertyHashMap.get("scope")!=null)
					mScope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
			}

			// The VALID token is requested by dentryId with a null path. The confirmation URL
			// below sends mUpLoadToken.mDentryId from the token reply, while this params string
			// uses the caller's dentryId.
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.VALID, null, dentryId, "serviceName="+serviceName+"&inodeId="+mUpLoadToken.mINodeId+"&dentryId="+dentryId+"&scope="+mScope);
			// All three attempts share one tokenInfo; an empty token or a failed PUT moves on, and
			// after three the plain exception at the end is thrown.
			for(int i = 0; i < 3; i++){
				Dentry dentry = null;
				if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)) {

					try{
						ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/valid?serviceName="+
								serviceName+"&inodeId=" + mUpLoadToken.mINodeId + "&dentryId=" + mUpLoadToken.mDentryId+
								"&scope="+mScope+"&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+
								Utils.urlEncode(tokenInfo.dateTime));
						cr.setConnectionTimeout(10 * 1000);
						cr.setReadTimeout(60 * 1000);
						cr.setOptions(UploadRestDAO.getNoAuthOption());
						dentry = cr.put(Dentry.class);
					}catch (ResourceException e){
						if (null != e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				}
				if (dentry==null)
					continue;

				//上传完成需要通知业务服务器
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				// The dentry returned by confirmation, not the caller's dentryId, is written into
				// the task record.
				if (tmpTaskRecord != null) {
					tmpTaskRecord.setProcessedLength(localFile.length());
					tmpTaskRecord.setTotalLength(localFile.length());
					tmpTaskRecord.setStatus(2);
					tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
					tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				boolean notifyResult=true;
				if(iNotify!=null){
					notifyResult=iNotify.toNotify();
				}
				if (!notifyResult){//通知业务服务器返回错误代码
					throw new Exception("上传失败：通知业务服务器返回失败");
				}
				else {
					return dentry;
				}
			}
		}
		// Reached when putObject did not report success or no confirmation attempt produced a
		// dentry.
		throw new Exception("上传失败");
	}

	/**
	 * Chunked, resumable cover of entry dentryId, following multipartUpload with id-based token
	 * calls and without the finished-dentry shortcut on initiation. Saved progress and chunk
	 * copies are keyed and named by dentryId, so only later calls for the same id, md5 and chunk
	 * size resume this upload.
	 */
	@Override
	public Dentry multipartUploadCoverById(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify,
										   IDataProcessListenerForAdapter listener, String dentryId, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId) throws Exception{
		// 初始化参数信息
		Exception mResultException=new Exception("尝试次数超过三次，返回失败");
		// Start offset of the next chunk, moved forward only after a chunk is accepted or skipped.
		long lastUpFilePos = 0;// 断点续传起始标记
		long fileLength = localFile.length();
		int trying = 0;// 文件重传标记,正常情况必须保证锁定在三次
		int chunkSize = DEFAULT_MAX_UPLOAD_LENGTH;// 默认分包大小
		int idx = 0;// 分包序号标记
		// Same count as in multipartUpload: 12 bytes in chunks of 5 give 3 parts, and an empty
		// file gives 0.
		int chunkNum = (int) Math.ceil(1.0f * fileLength / chunkSize);// 当前文件分包总数
		S3UpLoadToken mUpLoadTokenInit=null;// 分片上传初始化Token

		//从本地缓存加载分块上传的状态信息数据
		String key = MD5.getMD5(md5+chunkNum+dentryId+chunkSize)+"_"+dentryId;
		// The key above is the md5 of md5, chunkNum, dentryId and chunkSize followed by an
		// underscore and dentryId; name and path play no part.
		SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
		String mPlatformStatusJson = mSharedPreferencesUtil.getString(key);
		S3UploadStatus mS3UploadStatus = null;
		if (null!=mPlatformStatusJson&&!mPlatformStatusJson.equals(""))
			mS3UploadStatus = ClientResourceUtils.stringToObj(mPlatformStatusJson, S3UploadStatus.class);
		else
			mS3UploadStatus=new S3UploadStatus();

		//解析初始化本次分块上传Token,uploadId等信息
		String uploadId;
		// A saved init token means resume with its uploadId; otherwise the upload is initiated
		// here.
		if (mS3UploadStatus.getInit_token()==null){//如果初始化分块上传信息为空
			Map<String, Object> uploadInitData = new HashMap<String, Object>();
			// Each round parses the initiate reply directly as an S3UpLoadToken and retries only
			// on ResourceException. UUID.fromString runs on every round, so a dentryId that is not
			// a UUID throws IllegalArgumentException out of the method.
			for(int i=0;i<3;i++){
				// 获取分块上传Token
				String mInitiateMultipartUploadToken = getInitiateMultipartUploadTokenById(remoteUrl,UUID.fromString(dentryId),md5,localFile.length(),requestPropertyHashMap);
				try {
					mUpLoadTokenInit = ClientResourceUtils.stringToObj(mInitiateMultipartUploadToken, S3UpLoadToken.class);
					// 调用初始化文件分片上传接口
					uploadInitData.put("Date",mUpLoadTokenInit.mUpLoadParams.getmUploadDate());
					uploadInitData.put("Authorization",mUpLoadTokenInit.mUpLoadParams.getmUploadToken());
					uploadInitData.put("Url",mUpLoadTokenInit.mUpLoadParams.getmUploadUrl());
					uploadInitData.put("Host",mUpLoadTokenInit.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}

			//如果到此处mUpLoadTokenInit变量还为空，则不再进行后续操作
			if (mUpLoadTokenInit==null){
				// Three rounds without a readable initiate token end the call before initiation.
				throw new Exception("初始化分块上传的Token信息获取异常");
			}

			// 初始化文件分片上传
			uploadId = mS3UpLoader.initiateMultipartUpload(uploadInitData);
			Log.d(TAG, "从接口取初始化分块上传结果：uploadId="+uploadId);
			// An empty uploadId from initiation stops here, before anything is saved.
			if (uploadId==null||TextUtils.isEmpty(uploadId)){
				throw new Exception("初始化分块上传失败");
			}

			//保存分块上传进度信息
			mS3UploadStatus.setUpload_id(uploadId);
			// Saving immediately makes later pauses and failures resumable against this uploadId.
			mS3UploadStatus.setInit_token(mUpLoadTokenInit);
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));

		}else {
			mUpLoadTokenInit=mS3UploadStatus.getInit_token();
			uploadId=mS3UploadStatus.getUpload_id();
			Log.d(TAG, "从缓存取初始化的分块上传结果：uploadId="+uploadId);
		}
		// A saved status without an uploadId is wiped so the next call starts clean.
		if (TextUtils.isEmpty(uploadId)){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,"");
			throw new Exception("初始化分块上传失败");
		}

		//tags的存储信息
		ArrayList<String> tags;
		// The first call creates and stores an empty tag list; later calls continue the stored
		// one.
		if (mS3UploadStatus.getEtags()==null){
			tags=new ArrayList<String>();
			mS3UploadStatus.setEtags(tags);

			//保存分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
		}else
			tags=mS3UploadStatus.getEtags();

		// 分包上传
		while (lastUpFilePos < fileLength && trying < 3) {// 在未传完之前保持循环

			// 文件读取存储器
			RandomAccessFile wantUpLoadAcc = null;
			// 本地文件
			File wantToUploadFile;
			// 设置分包结束标记
			long nowUpFilePos = lastUpFilePos + chunkSize;
			// The final chunk ends at fileLength instead of lastUpFilePos plus chunkSize.
			if (nowUpFilePos > fileLength) {
				nowUpFilePos = fileLength;
			}
			Log.d(TAG,"读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + nowUpFilePos);
			// 分包获取上传文件
			try {
				// Reopened per chunk; a missing file ends the upload with FileNotFoundException
				// while saved progress remains.
				wantUpLoadAcc = new RandomAccessFile(localFile.getPath(), "r");
			} catch (FileNotFoundException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				mResultException=e;
				throw e;
			}
			// The chunk copy is named from dentryId in this variant.
			wantToUploadFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), dentryId, wantUpLoadAcc, lastUpFilePos, nowUpFilePos);
			try {
				wantUpLoadAcc.close();
			} catch (IOException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				mResultException=e;
			}
			Log.d(TAG,"拷贝获取上传的文件");
			if (wantToUploadFile==null){
				throw new Exception("分包失败，本地存储空间不足");
			}
			//是否停止任务
			if (listener != null && listener.isStop()){
				// Stop: status 6, the copy goes to dealWithAfterUpLoad, TaskStopException is
				// thrown and saved progress is kept.
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				if (tmpTaskRecord != null){
					tmpTaskRecord.setStatus(6);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG, "停止上传,删除临时文件 ");
				throw new TaskStopException("upload task is stop");
			}
			//是否暂停任务
			if (listener != null && listener.isPause()){
				// Pause: status 5 and TaskPauseException; the next call resumes after the stored
				// tags.
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				if (tmpTaskRecord != null){
					tmpTaskRecord.setStatus(5);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				throw new TaskPauseException("upload task is pause");
			}

			// Chunks with an index below tags.size() were accepted earlier and are skipped without
			// a part request.
			if (idx+1 <= tags.size()) {
				lastUpFilePos = nowUpFilePos;
				idx++;
				trying = 0;// 传送成功重置进度
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx) + "}分块已经上传服务端，无需再次上传");
				continue;
			}

			//获取第N片分块上传Token
			Map<String, Object> multipartUploadPartData = new HashMap<String, Object>();
			// chunkNum is idx+1, so the first part sent is number 1, or tags.size()+1 on a resume.
			String multipartUploadPartTokenParams="{\"uploadId\":\""+uploadId+"\",\"objectName\":\""+mUpLoadTokenInit.mUpLoadParams.getmObjectName()+"\",\"chunkNum\":"+(idx+1)+"}";
			S3UpLoadToken mUpLoadToken = null;
			for(int i=0;i<3;i++){
				// Part tokens are requested by dentryId, again through UUID.fromString.
				String multipartUploadPartToken = getMultipartUploadPartTokenById(remoteUrl,UUID.fromString(dentryId),multipartUploadPartTokenParams,requestPropertyHashMap);
				try {
					mUpLoadToken = ClientResourceUtils.stringToObj(multipartUploadPartToken, S3UpLoadToken.class);
					multipartUploadPartData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
					multipartUploadPartData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
					multipartUploadPartData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
					multipartUploadPartData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
			//如果到此处mUpLoadToken变量还为空，则不再进行后续操作
			if (mUpLoadToken==null){
				throw new Exception("第N个分块上传的Token信息获取失败："+multipartUploadPartTokenParams);
			}

			//分块上传
			String result = mS3UpLoader.multipartUploadPartByFile(multipartUploadPartData,uploadId,wantToUploadFile);
			// An empty result is a failed try; a non-empty one becomes the tag of part idx+1.
			Log.d(TAG,"第{" + String.valueOf(idx+1) + "}分块上传结果："+result);
			if (!TextUtils.isEmpty(result)) {
				// 更新数据库中对应的上传关键数据
				TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				// Processed length advances to the end of the accepted chunk.
				if (tmpTaskRecord != null) {
					tmpTaskRecord.setProcessedLength(nowUpFilePos);
					tmpTaskRecord.setTotalLength(fileLength);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				if (listener != null) {
					listener.onNotifyProgress(nowUpFilePos, fileLength);
				}
				// 记录上传完成的分块结果
				tags.add(result);
				//保存分块上传进度信息
				mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
				// The new tag is saved through mS3UploadStatus right after the part is accepted.
				mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
				// 更新重试次数与断点续传信息
				lastUpFilePos = nowUpFilePos;
				idx++;
				trying = 0;// 传送成功重置进度
				// 删除本地临时分包文件
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx) + "}分块上传成功，并删除第{" + String.valueOf(idx) + "}分块的临时文件");
			} else {
				// The failed copy goes to dealWithAfterUpLoad and the same range is tried again;
				// three failures in a row end the loop.
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx+1) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(idx+1) + "}分块的临时文件");
				trying++;
			}

		}
		// 上传循环结束
		// 分块上传文件未传完
		if (trying >= 3) {
			// Progress stays saved so a later call can resume after the last accepted part.
			throw mResultException;
		}

		// 请求合并服务端分片
		Map<String, Object> uploadCompleteData = new HashMap<String, Object>();
		// Completion body carries uploadId and the init token's objectName.
		String completeMultipartUploadTokenParams="{\"uploadId\":\""+uploadId+"\",\"objectName\":\""+mUpLoadTokenInit.mUpLoadParams.getmObjectName()+"\"}";
		S3UpLoadToken mUpLoadToken = null;
		for(int i=0;i<3;i++){
			// Completion tokens are requested by dentryId, up to three times.
			String completeMultipartUploadToken = getCompleteMultipartUploadTokenById(remoteUrl,UUID.fromString(dentryId),completeMultipartUploadTokenParams,requestPropertyHashMap);
			try {
				mUpLoadToken = ClientResourceUtils.stringToObj(completeMultipartUploadToken, S3UpLoadToken.class);
				uploadCompleteData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
				uploadCompleteData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
				uploadCompleteData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
				uploadCompleteData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
				break;
			} catch (ResourceException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		}

		//如果到此处mUpLoadToken变量还为空，则不再进行后续操作
		if (mUpLoadToken==null){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			// Without a completion token all saved state is wiped and the next call starts from
			// part 1.
			mSharedPreferencesUtil.putString(key,"");
			throw new Exception("完成分块上传的Token信息获取失败："+completeMultipartUploadTokenParams);
		}
		try{
			// If completion throws, the saved state is wiped before the exception is rethrown.
			mS3UpLoader.completeMultipartUpload(uploadCompleteData,uploadId,tags);
		}catch (Exception e){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,"");
			throw e;
		}


		//清除分块上传进度信息
		mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
		// Cleared before confirmation, so a failed confirmation does not cause parts to be resent.
		mSharedPreferencesUtil.putString(key,"");

		// Scope defaults to 1 unless requestPropertyHashMap supplies one.
		int mScope=1;
		if (requestPropertyHashMap != null) {
			if (requestPropertyHashMap.get("scope")!=null)
				mScope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
		}
		// Confirmation is requested by the caller's dentryId and the init token's inode id, with a
		// null path.
		TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.VALID, null, dentryId, "serviceName="+serviceName+"&inodeId="+mUpLoadTokenInit.mINodeId+"&dentryId="+dentryId+"&scope="+mScope);
		// Three PUTs with one tokenInfo; a null dentry moves on to the next attempt.
		for(int i = 0; i < 3; i++){
			Dentry dentry = null;
			if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)) {

				try{
					ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/valid?serviceName="+
							serviceName+"&inodeId=" + mUpLoadTokenInit.mINodeId + "&dentryId=" + dentryId+
							"&scope="+mScope+"&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+
							Utils.urlEncode(tokenInfo.dateTime));
					cr.setConnectionTimeout(10 * 1000);
					cr.setReadTimeout(60 * 1000);
					cr.setOptions(UploadRestDAO.getNoAuthOption());
					dentry = cr.put(Dentry.class);
				}catch (ResourceException e){
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
			if (dentry==null)
				continue;

			//上传完成需要通知业务服务器
			TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
			// The task record is marked finished with the confirmed dentry's id and JSON.
			if (tmpTaskRecord != null) {
				tmpTaskRecord.setProcessedLength(fileLength);
				tmpTaskRecord.setTotalLength(fileLength);
				tmpTaskRecord.setStatus(2);
				tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
				tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
				TaskOrmDao.updateData(tmpTaskRecord);
			}
			boolean notifyResult=true;
			if(iNotify!=null){
				notifyResult=iNotify.toNotify();
			}
			if (!notifyResult){//通知业务服务器返回错误代码
				throw new Exception("上传失败：通知业务服务器返回失败");
			}
			else {
				return dentry;
			}
		}
		// Completion succeeded but confirmation did not; the caller gets null.
		return null;
	}

	/**
	 * Single-shot cover of the entry at name under path: token from getUploadTokenByPath, no
	 * finished-dentry shortcut, whole-file putObject, then confirmation by the path and inode id
	 * of the token reply, tried up to three times with one tokenInfo.
	 */
	@Override
	public Dentry uploadCoverByPath(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify, String name, String path, Map<String, Object> requestPropertyHashMap,
			File localFile, String md5, String taskId) throws Exception{
		// 获取上传Token
		String mUploadTokenStr = getUploadTokenByPath(remoteUrl, name, path, md5, localFile.length(), requestPropertyHashMap);
		// 解析Token字符串
		S3UpLoadToken mUpLoadToken = null;
		// An unreadable token reply is printed and rethrown before any byte is sent.
		try {
			mUpLoadToken = ClientResourceUtils.stringToObj(mUploadTokenStr, S3UpLoadToken.class);
		} catch (ResourceException e) {
			e.printStackTrace();
			throw e;
		}
		// 文件上传
		Map<String, Object> uploadData = new HashMap<String, Object>();
		uploadData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
		uploadData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
		uploadData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
		uploadData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
		String result=mS3UpLoader.putObject(uploadData, localFile);
		// Only the exact string success leads to confirmation.
		if (result.equals("success")){//文件上传成功,通知业务服务器
			int mScope=1;
			if (requestPropertyHashMap != null) {
				if (requestPropertyHashMap.get("scope")!=null)
					mScope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
			}
			// The VALID token is built from the token reply's path, not the caller's path
			// argument.
			TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.VALID, mUpLoadToken.mPath, null, "serviceName="+serviceName+"&inodeId="+mUpLoadToken.mINodeId+"&path="+mUpLoadToken.mPath+"&scope="+mScope);
			// All three attempts share one tokenInfo; only a returned dentry ends the loop.
			for(int i = 0; i < 3; i++){
				Dentry dentry = null;
				if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)) {

					try{
						ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/valid?serviceName="+
								serviceName+"&inodeId=" + mUpLoadToken.mINodeId + "&path=" + mUpLoadToken.mPath+
								"&scope="+mScope+"&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+
								Utils.urlEncode(tokenInfo.dateTime));
						cr.setConnectionTimeout(10 * 1000);
						cr.setReadTimeout(60 * 1000);
						cr.setOptions(UploadRestDAO.getNoAuthOption());
						dentry = cr.put(Dentry.class);
					}catch (ResourceException e){
						if (null != e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				}
				if (dentry==null)
					continue;

				//上传完成需要通知业务服务器
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				// The task record is finalised with the full file length and the confirmed dentry.
				if (tmpTaskRecord != null) {
					tmpTaskRecord.setProcessedLength(localFile.length());
					tmpTaskRecord.setTotalLength(localFile.length());
					tmpTaskRecord.setStatus(2);
					tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
					tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				boolean notifyResult=true;
				if(iNotify!=null){
					notifyResult=iNotify.toNotify();
				}
				if (!notifyResult){//通知业务服务器返回错误代码
					throw new Exception("上传失败：通知业务服务器返回失败");
				}
				else {
					return dentry;
				}
			}
		}
		// Reached when putObject did not report success or no attempt produced a dentry.
		throw new Exception("上传失败");
	}

	/**
	 * Chunked, resumable cover of the entry at name under path, following multipartUpload with
	 * path-based token calls and without the finished-dentry shortcut. Its progress key leaves out
	 * name, so saved progress is found again by path, md5 and chunk size.
	 */
	@Override
	public Dentry multipartUploadCoverByPath(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify,
			IDataProcessListenerForAdapter listener, String name, String path, Map<String, Object> requestPropertyHashMap, File localFile, String md5, String taskId)
					throws Exception {
		// 初始化参数信息
		Exception mResultException=new Exception("尝试次数超过三次，返回失败");
		// Start offset of the next chunk; reaching fileLength ends the loop.
		long lastUpFilePos = 0;// 断点续传起始标记
		long fileLength = localFile.length();
		int trying = 0;// 文件重传标记,正常情况必须保证锁定在三次
		int chunkSize = DEFAULT_MAX_UPLOAD_LENGTH;// 默认分包大小
		int idx = 0;// 分包序号标记
		// Part count in float, for example 12 bytes in chunks of 5 give 3.
		int chunkNum = (int) Math.ceil(1.0f * fileLength / chunkSize);// 当前文件分包总数
		S3UpLoadToken mUpLoadTokenInit=null;// 分片上传初始化Token

		//从本地缓存加载分块上传的状态信息数据
		String key = MD5.getMD5(md5+chunkNum+path+chunkSize)+"_"+path;
		// The key above is the md5 of md5, chunkNum, path and chunkSize followed by an underscore
		// and path, so two names under one path with the same md5 share saved progress.
		SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
		String mPlatformStatusJson = mSharedPreferencesUtil.getString(key);
		S3UploadStatus mS3UploadStatus = null;
		if (null!=mPlatformStatusJson&&!mPlatformStatusJson.equals(""))
			mS3UploadStatus = ClientResourceUtils.stringToObj(mPlatformStatusJson, S3UploadStatus.class);
		else
			mS3UploadStatus=new S3UploadStatus();

		//解析初始化本次分块上传Token,uploadId等信息
		String uploadId;
		// Without a saved init token the upload is initiated; otherwise the saved one and its
		// uploadId are reused.
		if (mS3UploadStatus.getInit_token()==null){//如果初始化分块上传信息为空
			Map<String, Object> uploadInitData = new HashMap<String, Object>();
			// Up to three initiate-token requests by name and path, retried only on
			// ResourceException.
			for(int i=0;i<3;i++){
				// 获取分块上传Token
				String mInitiateMultipartUploadToken = getInitiateMultipartUploadTokenByPath(remoteUrl,name,path,md5,localFile.length(),requestPropertyHashMap);
				try {
					mUpLoadTokenInit = ClientResourceUtils.stringToObj(mInitiateMultipartUploadToken, S3UpLoadToken.class);
					// 调用初始化文件分片上传接口
					uploadInitData.put("Date",mUpLoadTokenInit.mUpLoadParams.getmUploadDate());
					uploadInitData.put("Authorization",mUpLoadTokenInit.mUpLoadParams.getmUploadToken());
					uploadInitData.put("Url",mUpLoadTokenInit.mUpLoadParams.getmUploadUrl());
					uploadInitData.put("Host",mUpLoadTokenInit.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}

			//如果到此处mUpLoadTokenInit变量还为空，则不再进行后续操作
			if (mUpLoadTokenInit==null){
				// No readable initiate token after three rounds ends the call before initiation.
				throw new Exception("初始化分块上传的Token信息获取异常");
			}

			// 初始化文件分片上传
			uploadId = mS3UpLoader.initiateMultipartUpload(uploadInitData);
			Log.d(TAG, "从接口取初始化分块上传结果：uploadId="+uploadId);
			// An empty uploadId ends the call before anything is saved.
			if (uploadId==null||TextUtils.isEmpty(uploadId)){
				throw new Exception("初始化分块上传失败");
			}

			//保存分块上传进度信息
			mS3UploadStatus.setUpload_id(uploadId);
			// Stored immediately so that any later interruption resumes this uploadId.
			mS3UploadStatus.setInit_token(mUpLoadTokenInit);
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));

		}else {
			mUpLoadTokenInit=mS3UploadStatus.getInit_token();
			uploadId=mS3UploadStatus.getUpload_id();
			Log.d(TAG, "从缓存取初始化的分块上传结果：uploadId="+uploadId);
		}
		// A saved status with no uploadId is wiped and the call fails.
		if (TextUtils.isEmpty(uploadId)){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,"");
			throw new Exception("初始化分块上传失败");
		}

		//tags的存储信息
		ArrayList<String> tags;
		// The first call stores an empty tag list; a resumed call continues the saved list.
		if (mS3UploadStatus.getEtags()==null){
			tags=new ArrayList<String>();
			mS3UploadStatus.setEtags(tags);

			//保存分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
		}else
			tags=mS3UploadStatus.getEtags();

		// 分包上传
		while (lastUpFilePos < fileLength && trying < 3) {// 在未传完之前保持循环

			// 文件读取存储器
			RandomAccessFile wantUpLoadAcc = null;
			// 本地文件
			File wantToUploadFile;
			// 设置分包结束标记
			long nowUpFilePos = lastUpFilePos + chunkSize;
			// The last chunk is clipped to fileLength.
			if (nowUpFilePos > fileLength) {
				nowUpFilePos = fileLength;
			}
			Log.d(TAG,"读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + nowUpFilePos);
			// 分包获取上传文件
			try {
				// The source file is opened read-only for each chunk.
				wantUpLoadAcc = new RandomAccessFile(localFile.getPath(), "r");
			} catch (FileNotFoundException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				mResultException=e;
				throw e;
			}
			// The chunk copy is named from name, as in multipartUpload.
			wantToUploadFile = mIGetFile.getCopyFileWithName(AppContextUtils.getContext(), name, wantUpLoadAcc, lastUpFilePos, nowUpFilePos);
			try {
				wantUpLoadAcc.close();
			} catch (IOException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
				mResultException=e;
			}
			Log.d(TAG,"拷贝获取上传的文件");
			if (wantToUploadFile==null){
				throw new Exception("分包失败，本地存储空间不足");
			}
			//是否停止任务
			if (listener != null && listener.isStop()){
				// Stop writes status 6 and throws TaskStopException after passing the copy to
				// dealWithAfterUpLoad; saved progress is kept.
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				if (tmpTaskRecord != null){
					tmpTaskRecord.setStatus(6);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG, "停止上传,删除临时文件 ");
				throw new TaskStopException("upload task is stop");
			}
			//是否暂停任务
			if (listener != null && listener.isPause()){
				// Pause writes status 5 and throws TaskPauseException; the saved status is
				// untouched for a later resume.
				TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
				if (tmpTaskRecord != null){
					tmpTaskRecord.setStatus(5);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				throw new TaskPauseException("upload task is pause");
			}

			// Chunks already represented in tags are skipped; the count of stored tags fixes where
			// sending restarts.
			if (idx+1 <= tags.size()) {
				lastUpFilePos = nowUpFilePos;
				idx++;
				trying = 0;// 传送成功重置进度
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx) + "}分块已经上传服务端，无需再次上传");
				continue;
			}

			//获取第N片分块上传Token
			Map<String, Object> multipartUploadPartData = new HashMap<String, Object>();
			// Part number is idx+1, counted from 1.
			String multipartUploadPartTokenParams="{\"uploadId\":\""+uploadId+"\",\"objectName\":\""+mUpLoadTokenInit.mUpLoadParams.getmObjectName()+"\",\"chunkNum\":"+(idx+1)+"}";
			S3UpLoadToken mUpLoadToken = null;
			for(int i=0;i<3;i++){
				// Part tokens come from getMultipartUploadPartTokenByPath, requested afresh for
				// every part.
				String multipartUploadPartToken = getMultipartUploadPartTokenByPath(remoteUrl,name,path,multipartUploadPartTokenParams,requestPropertyHashMap);
				try {
					mUpLoadToken = ClientResourceUtils.stringToObj(multipartUploadPartToken, S3UpLoadToken.class);
					multipartUploadPartData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
					multipartUploadPartData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
					multipartUploadPartData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
					multipartUploadPartData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
			//如果到此处mUpLoadToken变量还为空，则不再进行后续操作
			if (mUpLoadToken==null){
				throw new Exception("第N个分块上传的Token信息获取失败："+multipartUploadPartTokenParams);
			}

			//分块上传
			String result = mS3UpLoader.multipartUploadPartByFile(multipartUploadPartData,uploadId,wantToUploadFile);
			// A non-empty result is the part's tag; an empty one costs a try.
			Log.d(TAG,"第{" + String.valueOf(idx+1) + "}分块上传结果："+result);
			if (!TextUtils.isEmpty(result)) {
				// 更新数据库中对应的上传关键数据
				TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				// Processed length follows the end of the accepted chunk.
				if (tmpTaskRecord != null) {
					tmpTaskRecord.setProcessedLength(nowUpFilePos);
					tmpTaskRecord.setTotalLength(fileLength);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				if (listener != null) {
					listener.onNotifyProgress(nowUpFilePos, fileLength);
				}
				// 记录上传完成的分块结果
				tags.add(result);
				//保存分块上传进度信息
				mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
				// Saved after each accepted part so a resume never resends it.
				mSharedPreferencesUtil.putString(key,ClientResourceUtils.turnObjectToJsonParams(mS3UploadStatus));
				// 更新重试次数与断点续传信息
				lastUpFilePos = nowUpFilePos;
				idx++;
				trying = 0;// 传送成功重置进度
				// 删除本地临时分包文件
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx) + "}分块上传成功，并删除第{" + String.valueOf(idx) + "}分块的临时文件");
			} else {
				// A failed part is retried with a fresh copy of the same range next round.
				mIGetFile.dealWithAfterUpLoad(wantToUploadFile);
				Log.d(TAG,"第{" + String.valueOf(idx+1) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(idx+1) + "}分块的临时文件");
				trying++;
			}

		}
		// 上传循环结束
		// 分块上传文件未传完
		if (trying >= 3) {
			// Three failures in a row end here with saved progress left in place.
			throw mResultException;
		}

		// 请求合并服务端分片
		Map<String, Object> uploadCompleteData = new HashMap<String, Object>();
		// Completion body holds uploadId and objectName; the tags go separately to
		// completeMultipartUpload.
		String completeMultipartUploadTokenParams="{\"uploadId\":\""+uploadId+"\",\"objectName\":\""+mUpLoadTokenInit.mUpLoadParams.getmObjectName()+"\"}";
		S3UpLoadToken mUpLoadToken = null;
		for(int i=0;i<3;i++){
			// Completion tokens come from getCompleteMultipartUploadTokenByPath, up to three
			// requests.
			String completeMultipartUploadToken = getCompleteMultipartUploadTokenByPath(remoteUrl,name,path,completeMultipartUploadTokenParams,requestPropertyHashMap);
			try {
				mUpLoadToken = ClientResourceUtils.stringToObj(completeMultipartUploadToken, S3UpLoadToken.class);
				uploadCompleteData.put("Date",mUpLoadToken.mUpLoadParams.getmUploadDate());
				uploadCompleteData.put("Authorization",mUpLoadToken.mUpLoadParams.getmUploadToken());
				uploadCompleteData.put("Url",mUpLoadToken.mUpLoadParams.getmUploadUrl());
				uploadCompleteData.put("Host",mUpLoadToken.mUpLoadParams.getmUploadHost());
				break;
			} catch (ResourceException e) {
				if (null != e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}

		}

		//如果到此处mUpLoadToken变量还为空，则不再进行后续操作
		if (mUpLoadToken==null){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			// No completion token wipes the saved state, so the next call begins again from part
			// 1.
			mSharedPreferencesUtil.putString(key,"");
			throw new Exception("完成分块上传的Token信息获取失败："+completeMultipartUploadTokenParams);
		}
		try{
			// A throwing completion also wipes the saved state before the exception is rethrown.
			mS3UpLoader.completeMultipartUpload(uploadCompleteData,uploadId,tags);
		}catch (Exception e){
			//清除分块上传进度信息
			mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
			mSharedPreferencesUtil.putString(key,"");
			throw e;
		}


		//清除分块上传进度信息
		mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
		// State is cleared before confirmation so later failures do not trigger a resend.
		mSharedPreferencesUtil.putString(key,"");

		// Scope defaults to 1 unless requestPropertyHashMap supplies one.
		int mScope=1;
		if (requestPropertyHashMap != null) {
			if (requestPropertyHashMap.get("scope")!=null)
				mScope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
		}

		// Confirmation uses the init token's path and inode id, which is the saved token on a
		// resumed upload.
		TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.VALID, mUpLoadTokenInit.mPath, null, "serviceName="+serviceName+"&inodeId="+mUpLoadTokenInit.mINodeId+"&path="+mUpLoadTokenInit.mPath+"&scope="+mScope);
		// Up to three PUTs with the same tokenInfo; the first returned dentry is recorded and,
		// after notification, returned.
		for(int i = 0; i < 3; i++){
			Dentry dentry = null;
			if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)) {

				try{
					ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/valid?serviceName="+
							serviceName+"&inodeId=" + mUpLoadTokenInit.mINodeId + "&path=" + mUpLoadTokenInit.mPath+
							"&scope="+mScope+"&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+
							Utils.urlEncode(tokenInfo.dateTime));
					cr.setConnectionTimeout(10 * 1000);
					cr.setReadTimeout(60 * 1000);
					cr.setOptions(UploadRestDAO.getNoAuthOption());
					dentry = cr.put(Dentry.class);
				}catch (ResourceException e){
					if (null != e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
			if (dentry==null)
				continue;

			//上传完成需要通知业务服务器
			TaskRecord tmpTaskRecord =  TaskOrmDao.queryByTaskId(taskId, 1);
			if (tmpTaskRecord != null) {
				tmpTaskRecord.setProcessedLength(fileLength);
				tmpTaskRecord.setTotalLength(fileLength);
				tmpTaskRecord.setStatus(2);
				tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
				tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
				TaskOrmDao.updateData(tmpTaskRecord);
			}
			boolean notifyResult=true;
			if(iNotify!=null){
				notifyResult=iNotify.toNotify();
			}
			if (!notifyResult){//通知业务服务器返回错误代码
				throw new Exception("上传失败：通知业务服务器返回失败");
			}
			else {
				return dentry;
			}
		}
		// Completion succeeded but no confirmation produced a dentry; the caller receives null.
		return null;
	}
}
