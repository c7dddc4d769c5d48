/*
 * Uploads a local file over an existing directory entry's content, authenticating with a session
 * UUID and tracking the job in a persisted task record. processData validates the request
 * properties, saves the record and fetches the service configuration. Direct-upload configs go to
 * a session S3 adapter; otherwise upload slices the file into fixed-size chunks posted through
 * doUpload. Chunks the server already holds are skipped, and three consecutive failures on one
 * chunk abort. Listener stop or pause requests raise their own exceptions; other failures mark the
 * record status 3 with the message.
 */
package com.nd.smartcan.content.obj.upload;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.base.utils.IGetFile;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.content.obj.upload.adapter.S3AdapterBySession;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCoverDataProcessorBySession implements IDataProcessor{
	private static final String TAG = UploadCoverDataProcessorBySession.class.getSimpleName();
	/**
	 * Written into the tag field of each task record this processor creates.
	 */
	private String tag;
	private IGetSession iGetSession; 
	private INotify iNotify;
	/**
	 * Decides whether a file may be uploaded, and creates and disposes of the temporary chunk
	 * files.
	 */
	private IGetFile iGetFile;
	/**
	 * Builds the task id from the dentry id and the local path.
	 */
	private IKeyGenerator keyGenerator;
	
	public UploadCoverDataProcessorBySession(String tag, IGetSession iGetSession, INotify iNotify) {
		this.iGetFile = new GetFileImpl();
		this.keyGenerator = new DefaultKeyGenerator();
		this.tag = tag;
		this.iGetSession = iGetSession; 
		this.iNotify = iNotify;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public final Object onPreExecute() {
		return null;
	}

	@Override
	public final Object onPostExecute(Object result) {
		return result;
	}

	@Override
	public final Object processData(String remotePath, String localFilePath, IDataProcessListenerForAdapter listener, Object extra, Map<String, Object> requestPropertyHashMap, Object lastDealWith	) throws Exception {
		String serviceName = null; 
		String dentryId = null;
		int scope = 0;
		if (requestPropertyHashMap != null) {
			serviceName = requestPropertyHashMap.get("serviceName") == null ? null : requestPropertyHashMap.get("serviceName").toString();
			if (serviceName == null || serviceName.equals("")) {
				throw new Exception("serviceName must not be null");
			}
			dentryId = requestPropertyHashMap.get("dentryId") == null ? null : requestPropertyHashMap.get("dentryId").toString();
			if (dentryId == null || dentryId.equals("")) {
				throw new Exception("dentryId must not be null");
			}
			if(requestPropertyHashMap.get("scope") != null) {
				// A non-numeric scope makes parseInt throw NumberFormatException before any record
				// is written.
				scope = Integer.parseInt(requestPropertyHashMap.get("scope").toString());
			}
		}
		
		File localFile = new File(localFilePath);
		// The eligibility check runs before hashing, so a rejected file is never read.
		if (!iGetFile.isShouldUpLoad(AppContextUtils.getContext(), localFile)) {
			throw new Exception("file is not allow to upload");
		}
		// The whole-file MD5 is stored as the task sign and later copied onto the returned
		// Dentry's inode.
		String md5 = Md5.getFileMD5(localFile);
		String taskId = keyGenerator.generate(dentryId, localFilePath, false);
		UUID session = iGetSession.getSession();
		if (session == null || session.equals("")) {
			throw new Exception("session must not be null");
		}
		
		// A new task of type 1 starts at status 1 with zero lengths. Later steps set status 2 on
		// completion, 3 on error, 5 on pause and 6 on stop.
		TaskRecord taskRecord = new TaskRecord();
		taskRecord.setTaskId(taskId);
		taskRecord.setTaskType(1);
		taskRecord.setServiceName(serviceName);
		taskRecord.setDentryId(dentryId);
		taskRecord.setScope(scope);
		taskRecord.setRemotePath("");
		taskRecord.setLocalFilePath(localFilePath);
		taskRecord.setLocalTmpFilePath("");
		taskRecord.setSignType("md5");
		taskRecord.setSign(md5);
		taskRecord.setTotalLength(0);
		taskRecord.setProcessedLength(0);
		taskRecord.setThumbSize(0);
		taskRecord.setTag(this.tag);
		taskRecord.setStatus(1);
		taskRecord.setAuthType(1);
		taskRecord.setErrorInfo("");
		taskRecord.setLastModify(System.currentTimeMillis());
		
		// The record is saved before any network call, so the failure, pause and stop paths below
		// can find it by task id.
		TaskOrmDao.createOrUpdate(taskRecord);
		
		UploadRestDAO dao = new UploadRestDAO();
		ServiceConfig mServiceConfig = dao.getServiceConfig(serviceName);
		
		if (mServiceConfig != null) {
			Map map = mServiceConfig.getStrategies();
			if (map != null) {
				// Direct upload is used only when the strategies hold a direct map whose
				// uploadDirect value parses to 1. Any other outcome falls through to the chunked
				// upload.
				if (map.containsKey("direct")) {
					Map tempMap = (Map) map.get("direct");
					if (tempMap != null) {
						if (Integer.parseInt(tempMap.get("uploadDirect").toString()) == 1) {
							try {
								return uploadByPlatForm(session, localFile,serviceName, dentryId, listener, taskId, md5, mServiceConfig,requestPropertyHashMap);
							} catch(TaskStopException taskStopException) {
								throw taskStopException;
							} catch(TaskPauseException taskPauseException){
								throw taskPauseException;
							} catch (Exception e) {
								TaskRecord tempTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
								if (tempTaskRecord != null) {
									tempTaskRecord.setStatus(3);
									if (e != null && e.getMessage() != null) {
										tempTaskRecord.setErrorInfo(e.getMessage());
									}
									TaskOrmDao.updateData(tempTaskRecord);
								}
								throw e;
							}
						} 
					} 
				} 
			} 
		}

		try {
			// Reached when there is no config or no strategies, or when direct upload is off.
			return upload(session, localFile, serviceName, dentryId, listener, taskId, md5, scope);
		} catch(TaskStopException taskStopException) {
			// The chunk loop has already stored status 6 or 5 for these, so they are rethrown
			// without overwriting it.
			throw taskStopException;
		} catch(TaskPauseException taskPauseException){
			throw taskPauseException;
		} catch (Exception e) {
			TaskRecord tempTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
			if (tempTaskRecord != null) {
				tempTaskRecord.setStatus(3);
				if (e != null && e.getMessage() != null) {
					tempTaskRecord.setErrorInfo(e.getMessage());
				}
				TaskOrmDao.updateData(tempTaskRecord);
			}
			throw e;
		}		
	}

	private Object uploadByPlatForm(UUID session,File localFile, String serviceName,
			String dentryId, IDataProcessListenerForAdapter listener, String taskId, String md5, ServiceConfig mServiceConfig, Map<String, Object> requestPropertyHashMap) throws Exception {
		StringBuffer remoteUrl=new StringBuffer();
	    // The session goes into the query string. If the host lookup left the ${ContentBaseUrl}
	    // placeholder in the URL, it is replaced with the global ContentBaseUrl argument.
	    remoteUrl.append(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}")).append("upload/actions/direct").append("?serviceName=").append(serviceName).append("&session=").append(session);
	    if(remoteUrl.toString().contains("${ContentBaseUrl}")) {
			remoteUrl = new StringBuffer(
					remoteUrl.toString().replace(
							"${ContentBaseUrl}",
							GlobalHttpConfig.getArgument("ContentBaseUrl")
									.toString()));
		}
		PlatformAdapterBuilder mPlatformAdapterBuilder = new PlatformAdapterBuilder();
		// The builder result is cast to S3AdapterBySession, so any other adapter type would throw
		// ClassCastException here.
		S3AdapterBySession mPlatformAdapter = (S3AdapterBySession)mPlatformAdapterBuilder.builder(mServiceConfig.getPlatform(),PlatformAdapterBuilder.Type.SESSION);
		
		//如果文件长度大于等于分段长度，以断点续传的形式上传
		if(localFile.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH){
			return mPlatformAdapter.multipartUploadCoverById(serviceName,remoteUrl.toString(), session, this.iNotify,listener, dentryId, requestPropertyHashMap, localFile, md5,taskId);
		}else{ //以整包的形式进行上传
			return mPlatformAdapter.uploadCoverById(serviceName,remoteUrl.toString(), session, this.iNotify,dentryId, requestPropertyHashMap, localFile, md5,taskId);
		}
			
		
	}

	/**
	 * Returns the Dentry parsed from a reply carrying dentry_id, or null when the loop ends
	 * without one. An empty file, for example, gives 0 chunks, never enters the loop and returns
	 * null.
	 */
	private Object upload(UUID session, File localFile, String serviceName, String dentryId, IDataProcessListenerForAdapter listener, String taskId, String md5, int scope) throws Exception{
		String result = null;
		// Default error thrown after three failures in a row; any exception caught later replaces
		// it.
		Exception result_exception = new Exception("尝试次数超过三次，返回失败");
		long filesize = localFile.length();
		int chunks = 0;
		long lastUpFilePos = 0;
		int retryTime = 0;    //重试次数
		int i = 0;
		// Ceiling division: with a chunk length of 5 and a file length of 12, (12 + 5 - 1) / 5 = 3
		// chunks.
		chunks = (int) ((filesize + PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH - 1) / PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH);
		Log.d(TAG,"开始获取分块的状态");
		Map<String, Object> uploadStatsMap = new HashMap<String, Object>();
		// Asks the server which chunks it already holds. A failure here is only logged and leaves
		// the map empty, so every chunk is sent.
		try {
			UploadRestDAO dao = new UploadRestDAO();
			Map<String, Object> tempMap = dao.getUploadStatusById(serviceName,
					dentryId, chunks, session);
			if (tempMap != null && !tempMap.isEmpty()) {
				uploadStatsMap.putAll(tempMap);
			}
		} catch (Exception e) {
			Log.e(TAG,"获取分块的状态失败，异常信息："+e.getMessage());
		}
		
		// retryTime counts consecutive failures on the current chunk and is reset after each
		// accepted chunk, so three failures in a row on one chunk end the loop.
		while((lastUpFilePos <  filesize ) && retryTime < 3){//开始断点，续传
			// With a chunk length of 5 and a file length of 12, the chunks start at 0, 5 and 10,
			// and their chunkSize values are 5, 5 and 2.
			long endPos = lastUpFilePos + PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH;//分段的结束位置
			if(endPos > filesize){//如果超过文件长度
				endPos = filesize;
			}
			Log.d(TAG,"读取分块位置 lastUpFilePos="+lastUpFilePos + " endPos="+endPos);
			RandomAccessFile wantUpLoadAcc = null;
			try {
				wantUpLoadAcc = new RandomAccessFile(localFile.getAbsolutePath(),  "r");
			} catch (FileNotFoundException e1) {
				Log.e(TAG, e1.getMessage());
				result_exception = e1;
				throw e1;
			}
			// The byte range is copied into a temporary file tied to the dentry id; a null result
			// is reported as lack of local storage.
			File tempFile = iGetFile.getCopyFileWithName(AppContextUtils.getContext(), dentryId, wantUpLoadAcc, lastUpFilePos, endPos);
			try {
				wantUpLoadAcc.close();
			} catch (IOException e1) {
				Log.e(TAG, e1.getMessage());
				result_exception = e1;
			}
			Log.d(TAG,"拷贝分块文件");
			if (tempFile == null) {
				Exception exception = new Exception("分包失败，本地存储空间不足");
				throw exception;
			}
			// Stop is checked after the chunk has been copied, so its temporary file is disposed
			// of here and status 6 is stored before throwing.
			if (listener != null && listener.isStop()) {
				Log.d(TAG,"停止上传,删除临时文件 ");
				TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				if (taskRecord != null) {
					taskRecord.setStatus(6);
					TaskOrmDao.updateData(taskRecord);
				}
				iGetFile.dealWithAfterUpLoad(tempFile);				
				TaskStopException taskStopException = new TaskStopException("upload task is stop");
				throw taskStopException;
			}
			if (listener != null && listener.isPause()) {
				Log.d(TAG,"暂停上传");
				TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				if (taskRecord != null) {
					taskRecord.setStatus(5);
					TaskOrmDao.updateData(taskRecord);
				}
				TaskPauseException taskPauseException = new TaskPauseException("upload task is pause");
				throw taskPauseException;
			}
			// Form fields for this chunk: scope, the file, dentry id, chunk index i, total chunks,
			// this chunk's byte count, the full file size and the start offset.
			Map<String, Object> requestParameterMap4Get = new HashMap<String, Object>();
			requestParameterMap4Get.put("scope", scope);
			requestParameterMap4Get.put("file", tempFile);
			requestParameterMap4Get.put("dentryId", dentryId);
			requestParameterMap4Get.put("chunks", String.valueOf(chunks));
			requestParameterMap4Get.put("chunk", String.valueOf(i));
			requestParameterMap4Get.put("chunkSize", String.valueOf((endPos - lastUpFilePos)));
			requestParameterMap4Get.put("size", String.valueOf(filesize));
			requestParameterMap4Get.put("pos", String.valueOf(lastUpFilePos));

			boolean flag4Listener_onNotifyProgress = true;
			
			try {
				// A chunk already on the server reuses the stored reply instead of being resent,
				// and the flag suppresses the per-chunk progress call for it.
				if(uploadStatsMap.containsKey(String.valueOf(i))){
					result = uploadStatsMap.get(String.valueOf(i)).toString();
					flag4Listener_onNotifyProgress = false;
				}else{	
					result = doUpload(serviceName, requestParameterMap4Get,retryTime,session);
					flag4Listener_onNotifyProgress = true;
				}
			} catch (Exception e1) {
				Log.e(TAG, e1.getMessage());
				result_exception = e1;
				result = null;
			}
			
			try {
				// An empty result, a reply without size and pos, or unparsable JSON each add one
				// retry of the same chunk.
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject = new JSONObject(result);
					// A reply with dentry_id is taken as the finished entry and ends the loop with
					// a Dentry.
					if(jsonObject.has("dentry_id")){
						Dentry dentry = null;
						try {
							ObjectMapper mapper = new ObjectMapper();
							// Unknown JSON fields are ignored so that extra server fields do not
							// fail the mapping.
							mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
							dentry = mapper.readValue(result.toString(),  Dentry.class);
							if(dentry != null){
								if (dentry.getINode() != null) {
									dentry.getINode().setMd5(md5);
								}
								TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
								if (taskRecord != null) {
									// Status 2 together with the serialized Dentry marks the task
									// complete in the record.
									taskRecord.setStatus(2);
									taskRecord.setProcessedLength(endPos);
									taskRecord.setTotalLength(filesize);
									taskRecord.setDentryId(dentry.getDentryId().toString());
									taskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
									TaskOrmDao.updateData(taskRecord);
								}
								
								boolean notifyFlag = true;
								if(iNotify != null){
									// The notifier runs after the record is marked complete. If it
									// returns false, the method throws, and processData then
									// overwrites the status with 3.
									notifyFlag = iNotify.toNotify();
								}
								if(listener != null){
									listener.onNotifyProgress(endPos, filesize);
								}
								Log.d(TAG,"完整文件上传成功，删除第{"+ String.valueOf(i) + "}分块的临时文件");
								if (!notifyFlag) {
									Exception notifyException = new Exception("上传失败：通知业务服务器返回失败");
									throw notifyException;
								}
								return dentry;
							}
						} catch (IOException e) {
							Log.e(TAG,e.getMessage());
							throw e;
						}finally{
							// The temporary file is disposed of whether the mapping succeeds,
							// fails or the notification is rejected.
							iGetFile.dealWithAfterUpLoad(tempFile);
						}
					}
					// 未解析出完整文件信息时，按分块结果处理
					if(result.contains("size") && result.contains("pos")){//返回数据包含已接收的size和pos ，成功
						
						// Progress is saved for each chunk, so the record shows endPos processed
						// out of filesize.
						TaskRecord taskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
						if (taskRecord != null) {
							taskRecord.setProcessedLength(endPos);
							taskRecord.setTotalLength(filesize);
							TaskOrmDao.updateData(taskRecord);
						}
						
						// Skipped chunks still advance the record but do not notify the listener.
						if(listener != null && flag4Listener_onNotifyProgress){
							listener.onNotifyProgress(endPos, filesize);
						}
						// The next chunk starts where this one ended and uses the next index.
						lastUpFilePos  = endPos;
						i++;
						retryTime = 0; //重试次数清0
						iGetFile.dealWithAfterUpLoad(tempFile);
						Log.d(TAG,"第{"+ String.valueOf(i) +"}分块上传成功，并删除第{"+ String.valueOf(i) + "}分块的临时文件");

					}else{//返回数据未包含已接收的size和pos ,失败重传
						iGetFile.dealWithAfterUpLoad(tempFile);
						Log.d(TAG,"第{"+ String.valueOf(i) +"}分块上传失败，尝试重新上传...同时删除第{"+ String.valueOf(i) + "}分块的临时文件");
						retryTime ++;
					}
				}else{
					retryTime ++;
				}
			} catch (JSONException e) {
				
				Log.e(TAG,e.getMessage());
				result_exception = e;
				retryTime ++;
			}
		}
		// Reached only after three consecutive failures; throws the last caught error, or the
		// default one.
		if(retryTime >= 3) {
			throw result_exception;
		}
		// The loop finished without any reply carrying dentry_id, or the file was empty.
		return null;
	}

	private String doUpload(String serviceName,
			Map<String, Object> requestParameterMap, int retryTime, UUID session) throws Exception{
		StringBuffer uploadUrl = new StringBuffer();
		// Chunks go to the upload host rather than the API host, with the session in the query
		// string.
		uploadUrl.append(HostUtils.getUploadHost(serviceName, "${ContentUploadBaseUrl}")).append("upload").append("?serviceName=").append(serviceName).append("&session=").append(session);
		ClientResource cr = new ClientResource(uploadUrl.toString());
		// 10 seconds to connect and 60 seconds to read each chunk's response.
		cr.setConnectionTimeout(10000);
		cr.setReadTimeout(60000);
		
		if (requestParameterMap != null) {
			Iterator iter = requestParameterMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				// File values become file parts; every other value, including the integer scope,
				// is sent in its string form.
				if (entry.getValue() instanceof File) {
					cr.addField((String)entry.getKey(), (File)entry.getValue());
				}else{
					cr.addField((String)entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		try {
			cr.setOptions(UploadRestDAO.getNoAuthOption());
			// Returns the raw response body, which upload parses.
			return cr.post();
		} catch (ResourceException e) {
			Log.e(TAG,"upload, message=" + e.getMessage());
			// The failure, with its retry count, is reported through LogUtil. Any error in that
			// reporting is swallowed, so the original ResourceException is what propagates.
			try {
				LogUtil.sendErrorLog(cr.getTraceId(),
						cr.getURI(),
						String.valueOf(requestParameterMap),
						cr.getHeader(), null, retryTime,
						"failure",
						Log.getStackTraceString(e), session);
			} catch (Exception e1) {
				// 上报错误日志失败时忽略
			}
			throw e;
		} 
	}
}
