/*
 * Uploads a local file to a remote path/name using upload tokens, either through a platform
 * adapter when the service config enables direct upload or as chunked form POSTs to the content
 * upload host. processData reads name, path, scope and serviceName from the request map, writes a
 * task row through TaskOrmDao with status 1, and then picks the route. The chunked route asks the
 * server which chunks it already has, gets a token, then copies each byte range to a temporary
 * file and posts it through doUpload. A chunk is retried up to three times in a row, and the token
 * is refreshed on signature or expiry errors. The task row's status moves to 2 on completion, 5 on
 * pause, 6 on stop and 3 on any other failure.
 */
package com.nd.smartcan.content.obj.upload;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.base.utils.IGetFile;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.content.obj.upload.adapter.S3AdapterByToken;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 覆盖上传本地文件并指定路径上传文件的数据处理器
 */
public class UploadCoverPathDataProcessorByToken implements IDataProcessor {
	
	/**
	 * Supplies the tokens for both routes and is also handed to the adapter and to
	 * getUploadStatus; the code calls it without a null check.
	 */
	private IGetToken iGetToken;
	/**
	 * May be null; when set, it is asked once after the final response and can turn a finished
	 * upload into a failure.
	 */
	private INotify iNotify;
	
	private static final String TAG = UploadCoverPathDataProcessorByToken.class
			.getSimpleName();

	/**
	 * Decides whether a file may be uploaded, copies byte ranges into temporary chunk files and
	 * disposes of those files after use.
	 */
	private IGetFile iGetFile = new GetFileImpl();
    /**
     * Builds the taskId key from url and localSrcPath; every later TaskOrmDao lookup uses that key
     * with task type 1.
     */
    private IKeyGenerator keyGenerator = new DefaultKeyGenerator();
	/**
	 * Stored on each TaskRecord this processor writes.
	 */
	private String tag;
	
	public UploadCoverPathDataProcessorByToken(String tag, IGetToken iGetToken,INotify iNotify) {
		this.tag=tag;;
		this.iGetToken = iGetToken;
		this.iNotify = iNotify;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * No setup is needed before processData.
	 */
	@Override
	public final Object onPreExecute() {

		return null;
	}

	/**
	 * Returns the Dentry or adapter result produced by the chosen route, or throws after recording
	 * the failure on the task row.
	 */
	@Override
	public final Object processData(String url, String localSrcPath,
			IDataProcessListenerForAdapter iDataProcessListenerForAdapter,
			Object objPrams, Map<String, Object> requestPropertyHashMap,
			Object dealWith) throws Exception {

		String serviceName = null;
		String name = null;
		String path = null;
		// Stays 0 when the map has no "scope"; serviceName likewise stays null when absent.
		int scope = 0;

		if (requestPropertyHashMap != null) {

			// name and path are required when the map is given; a missing or empty one throws its
			// "must not be null" exception.
			name = requestPropertyHashMap.get("name") == null ? null : requestPropertyHashMap.get("name").toString();
			if (name == null || name.equals("")) {
				throw new Exception("name must not be null");
			}
			path = requestPropertyHashMap.get("path") == null ? null : requestPropertyHashMap.get("path").toString();
			if (path == null || path.equals("")) {
				throw new Exception("path must not be null");
			}
			// A non-numeric scope makes parseInt throw before any task row is written.
			if (requestPropertyHashMap.get("scope") != null) {
				scope = Integer.parseInt(requestPropertyHashMap.get("scope")
						.toString());
			}
			if (requestPropertyHashMap.get("serviceName") != null) {
				serviceName = requestPropertyHashMap.get("serviceName")
						.toString();
			}
		}
		
		final File localFile = new File(localSrcPath);
		// The gate runs before hashing or recording, so a refused file leaves no task row.
		if (!iGetFile.isShouldUpLoad(AppContextUtils.getContext(),
				localFile)) {
			throw new Exception("file is not allow to upload");
		}
		

		// The whole-file MD5 is stored as the task's sign and copied onto the returned Dentry's
		// inode.
		final String md5 = Md5.getFileMD5(localFile);
		//生成taskId
        final String taskId = keyGenerator.generate(url, localSrcPath, false);
        
    	//记录task
    	TaskRecord taskRecord = new TaskRecord();
    	taskRecord.setTaskId(taskId);
    	// Type 1 is the value every queryByTaskId call in this class passes, so later status
    	// updates find this row.
    	taskRecord.setTaskType(1);
    	taskRecord.setServiceName(serviceName);
    	//task表中的dentryId不用赋值
    	taskRecord.setDentryId("");
    	taskRecord.setScope(scope);
    	taskRecord.setRemotePath(url);
    	taskRecord.setLocalFilePath(localSrcPath);
    	taskRecord.setLocalTmpFilePath("");
    	taskRecord.setSignType("md5");
    	taskRecord.setSign(md5);
    	taskRecord.setTotalLength(0);
    	taskRecord.setProcessedLength(0);
    	taskRecord.setThumbSize(0);
    	taskRecord.setTag(tag);
    	// Status 1 is the starting state; the outcomes later write 2, 3, 5 or 6 over it.
    	taskRecord.setStatus(1);
    	taskRecord.setAuthType(2);
    	taskRecord.setErrorInfo("");
    	taskRecord.setLastModify(System.currentTimeMillis());
    	// createOrUpdate writes the row whether or not one already exists for this taskId.
    	TaskOrmDao.createOrUpdate(taskRecord);
		
		
	    //判断服务是否支持S3直传
        UploadRestDAO uploadRestDAO = new UploadRestDAO();
        ServiceConfig mServiceConfig = uploadRestDAO.getServiceConfig(serviceName);
        // A null config, a missing "direct" strategy or an uploadDirect other than 1 all fall
        // through to the chunked upload below.
        if (mServiceConfig != null) {
        	Map strategies = mServiceConfig.getStrategies();
        	if (null != strategies && strategies.containsKey("direct")) {
        		Map<String, Object> direct = (Map<String, Object>) strategies.get("direct");
        		if (direct != null && Integer.parseInt(direct.get("uploadDirect").toString()) == 1) {
        			 try {
        			  return uploadByPlatForm(localFile, serviceName, name, path,iDataProcessListenerForAdapter,taskId,md5,
        					  mServiceConfig,requestPropertyHashMap);
        			 }catch(TaskStopException exception) {
        				 throw exception;
        			 }catch(TaskPauseException pauseException) {
        				 throw pauseException;
        			 }catch(Exception e) {
        					TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
        					if(tmpTaskRecord != null) {
        						tmpTaskRecord.setStatus(3);
        						if(e != null && e.getMessage() != null) {
        						    tmpTaskRecord.setErrorInfo(e.getMessage());
        						}
        						TaskOrmDao.updateData(tmpTaskRecord);
        					}
        				 throw e;
        			 }
        		}
        	}
        }
        // Same handling as the direct route; the chunked loop has already stored status 6 or 5
        // before throwing stop or pause.
        try {
            return   upload(localFile, serviceName, name, path, iDataProcessListenerForAdapter,taskId,md5,scope);
        }catch(TaskStopException exception) {
   		    throw exception;
        }catch(TaskPauseException pauseException) {
		    throw pauseException;
        }catch(Exception exception) {
			TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
			if(tmpTaskRecord != null) {
				tmpTaskRecord.setStatus(3);
				if(exception != null && exception.getMessage() != null) {
				    tmpTaskRecord.setErrorInfo(exception.getMessage());
				}
				TaskOrmDao.updateData(tmpTaskRecord);
			}
			throw exception;
        }
	}

	/**
	 * Gets an UPLOAD_DIRECT token for path + "/" + name, checks that token, policy and date are
	 * non-empty, and builds the direct-upload URL that the adapter posts to.
	 */
	private Object uploadByPlatForm(File localFile, String serviceName,
			String name, String path,
			IDataProcessListenerForAdapter iDataProcessListenerForAdapter,String taskId,String md5,
			ServiceConfig mServiceConfig,Map<String, Object> requestPropertyHashMap)
			throws Exception {
		
		  TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_DIRECT, path + "/"+ name,
		  null, "serviceName=" + serviceName); if (tokenInfo == null) { throw new
		  Exception("tokenInfo must not be null"); } if (tokenInfo.token == null ||
		  tokenInfo.token.equals("")) { throw new
		  Exception("token must not be null"); } if (tokenInfo.policy == null ||
		  tokenInfo.policy.equals("")) { throw new
		  Exception("policy must not be null"); } if (tokenInfo.dateTime == null ||
		  tokenInfo.dateTime.equals("")) { throw new
		  Exception("date must not be null"); } StringBuilder remoteUrl = new
		  StringBuilder();
		  // If the API host still carries the ${ContentBaseUrl} placeholder, it is replaced with
		  // the global ContentBaseUrl argument.
		  remoteUrl.append(HostUtils.getApiHost(serviceName,"${ContentBaseUrl}"))
		  .append("upload/actions/direct?serviceName=") .append(serviceName)
		  .append("&token=") .append(tokenInfo.token) .append("&policy=")
		  .append(tokenInfo.policy) .append("&date=")
		  .append(Utils.urlEncode(tokenInfo.dateTime)); String url =
		  remoteUrl.toString(); if (url.contains("${ContentBaseUrl}")) { url =
		  url.replace("${ContentBaseUrl}",
		  GlobalHttpConfig.getArgument("ContentBaseUrl").toString()); }
		 
		
		// The casts below need the builder to return an S3AdapterByToken for this platform with
		// type TOKEN; any other adapter throws ClassCastException.
		PlatformAdapter mPlatformAdapter = new PlatformAdapterBuilder()
				.builder(mServiceConfig.getPlatform(),
						PlatformAdapterBuilder.Type.TOKEN);
		// Files at or above DEFAULT_MAX_UPLOAD_LENGTH go through the multipart call, and smaller
		// ones through a single-request call.
		if (localFile.length() >= PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH) {
			return ((S3AdapterByToken)mPlatformAdapter).multipartUploadCoverByPath(serviceName, url, iGetToken,
					iNotify, iDataProcessListenerForAdapter, name, path,
					requestPropertyHashMap, localFile, md5,taskId);
		} else {
			return  ((S3AdapterByToken)mPlatformAdapter).uploadCoverByPath(serviceName, url, iGetToken,
					iNotify, name, path, requestPropertyHashMap, localFile, md5,taskId);
		}
	

	}

	/**
	 * Returns the Dentry parsed from the response that carries dentry_id. It returns null when the
	 * loop ends without one, for example with an empty file, where mPartNumber is 0 and the loop
	 * never runs.
	 */
	private Object upload(File localFile, String serviceName, String name,
			String path,
			IDataProcessListenerForAdapter iDataProcessListenerForAdapter,String taskId,String md5,int scope)
			throws Exception {
		
		
		// Thrown when three attempts fail with no caught exception; any caught failure replaces
		// it, so the most recent one is rethrown.
		Exception exception = new Exception("尝试次数超过三次，返回失败");
		Dentry dentry = null;
		long lastUpFilePos = 0;
		long wantUploadSize = localFile.length();
		long endPos = 0l;
		RandomAccessFile wantUpLoadAcc = null;
		File copyFile = null;
		// Counts consecutive failed attempts on the current chunk and resets to 0 when a chunk is
		// accepted.
		int sum = 0;// 超过三次就不再尝试
		// Ceiling division by the chunk limit L: a size of 2.5L gives (2.5L + L - 1) / L = 3
		// chunks, and exactly 2L gives 2.
		int mPartNumber = (int) ((wantUploadSize + PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH - 1)
				/ PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH);
		// Zero-based index of the chunk being sent; it is the "chunk" field and also the key into
		// uploadStatsMap.
		int mStartPartNumber = 0;
		String result = null;
		Log.d(TAG, "开始获取分块的状态");
		
		Map<String,Object> uploadStatsMap = new HashMap<String,Object>();
		
		UploadRestDAO uploadRestDAO = new UploadRestDAO();
		try{
			// Results for chunks the server already holds, keyed by chunk index; if the query
			// fails, the error is only logged and every chunk is posted.
			Map<String,Object> tempStatus = uploadRestDAO.getUploadStatus(serviceName, name, path,mPartNumber,
					iGetToken);
			if(tempStatus != null && !tempStatus.isEmpty()) {
				uploadStatsMap.putAll(tempStatus);
			}
		}catch(Exception e) {
			Log.e(TAG, "获取分块的状态失败，异常信息："+e.getMessage());
		}
		
		// One UPLOAD_NORMAL token serves all chunks until a signature or expiry error forces a new
		// one.
		TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, path + "/"+ name,
				  null, "serviceName=" + serviceName);
		
		if(tokenInfo ==null){
			throw new Exception("tokenInfo must not be null");
		}
		
		if(tokenInfo.token==null|| tokenInfo.token.equals("")){
			throw new Exception("token must not be null");
		}
		
		if(tokenInfo.policy==null|| tokenInfo.policy.equals("")){
			throw new Exception("policy must not be null");
		}
		
		if(tokenInfo.dateTime==null|| tokenInfo.dateTime.equals("")){
			throw new Exception("date must not be null");
		}
		
		
		// Ends when every byte has been accepted or after three consecutive failures on one chunk.
		while (lastUpFilePos < wantUploadSize && sum < 3) {

			// With limit L and size 2.5L, the third pass starts at 2L, computes 3L and clamps it
			// to 2.5L, making a final chunk of 0.5L.
			endPos = (lastUpFilePos + PlatformAdapter.DEFAULT_MAX_UPLOAD_LENGTH);
			if (endPos > wantUploadSize) {
				endPos = wantUploadSize;
			}
			Log.d(TAG, "读取分块位置 lastUpFilePos=" + lastUpFilePos + " endPos="
					+ endPos);
			wantUpLoadAcc = null;
			try {
				// The file is opened fresh for each chunk and closed right after the copy.
				wantUpLoadAcc = new RandomAccessFile(
						localFile.getAbsolutePath(), "r");
			} catch (FileNotFoundException e) {
				Log.e(TAG, e.getMessage());
				exception = e;
				throw e;
			}
			// Copies bytes lastUpFilePos..endPos into a temporary file; null means the copy
			// failed.
			copyFile = iGetFile.getCopyFileWithName(
					AppContextUtils.getContext(), name, wantUpLoadAcc,
					lastUpFilePos, endPos);
			try {
				wantUpLoadAcc.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				exception = e;
			}
			Log.d(TAG, "拷贝分块文件");
			
			if (copyFile == null) {
				throw new Exception("分包失败，本地存储空间不足");
			}
			
			// Checked after copying, so a stop deletes the temporary chunk file and records status
			// 6 before throwing.
			if(iDataProcessListenerForAdapter!=null && iDataProcessListenerForAdapter.isStop()){
				Log.d(TAG, "停止上传,删除临时文件 " );
				
				TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				if(tmpTaskRecord != null) {
					tmpTaskRecord.setStatus(6);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				
				iGetFile.dealWithAfterUpLoad(copyFile);
				throw new TaskStopException("upload task is stop");
			}
			
			// A pause records status 5 and throws, and processData passes the exception through
			// unchanged.
			if(iDataProcessListenerForAdapter!=null && iDataProcessListenerForAdapter.isPause()){
				Log.d(TAG, "暂停上传" );
				TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
				if(tmpTaskRecord != null) {
					tmpTaskRecord.setStatus(5);
					TaskOrmDao.updateData(tmpTaskRecord);
				}
				throw new TaskPauseException("upload task is pause");
			}

			
			// "chunk" is zero-based, "chunkSize" is this piece's byte count, "pos" its offset and
			// "size" the whole file length.
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("scope", scope);
			params.put("file", copyFile);
			params.put("filePath", path + "/" + name);
			params.put("chunks", String.valueOf(mPartNumber));
			params.put("chunk", String.valueOf(mStartPartNumber));
			params.put("chunkSize", String.valueOf((endPos - lastUpFilePos)));
			params.put("size", String.valueOf(wantUploadSize));
			params.put("pos", String.valueOf(lastUpFilePos));

			boolean isOnNotifyProgress =true;
			
			try {
				// A chunk the server already reported reuses the stored response instead of
				// posting again, and no progress is reported for it.
				if (uploadStatsMap.containsKey(String.valueOf(mStartPartNumber))) {
					result = uploadStatsMap.get(String.valueOf(mStartPartNumber)).toString();
					isOnNotifyProgress = false;
				} else {
					result = doUpload(serviceName, params, sum,
							tokenInfo);
					isOnNotifyProgress =true;
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				// On CS/SIGNATURE_INVALID or CS/TOKEN_EXPIRED, a new token is fetched only while
				// sum < 2, so a third such failure ends the loop; the attempt still counts as
				// failed and the chunk is retried.
				if(e instanceof ResourceException &&((ResourceException)e).getExtraErrorInfo()!=null &&
						(((ResourceException)e).getExtraErrorInfo().getCode().equals("CS/SIGNATURE_INVALID") || 
								((ResourceException)e).getExtraErrorInfo().getCode().equals("CS/TOKEN_EXPIRED"))){
					
					if (sum < 2) {// token过期录制，重新再连接一次
						Log.d(TAG, "第{" + String.valueOf(mStartPartNumber)+ "}分块上传失败，重新获取token，原因:"+((ResourceException)e).getExtraErrorInfo().getCode());
						
						  tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, path + "/"+ name,
								  null, "serviceName=" + serviceName);
									
									if(tokenInfo ==null){
										throw new Exception("tokenInfo must not be null");
									}
									
									if(tokenInfo.token==null || tokenInfo.token.equals("")){
										throw new Exception("token must not be null");
									}
									
									if(tokenInfo.policy==null|| tokenInfo.policy.equals("")){
										throw new Exception("policy must not be null");
									}
									
									if(tokenInfo.dateTime==null || tokenInfo.dateTime.equals("")){
										throw new Exception("date must not be null");
									}
					}
					
				}
				exception = e;
				result = null;
			}
		
			try {
				// An empty response counts as a failed attempt on the same chunk.
				if (TextUtils.isEmpty(result)) {
					sum++;
				} else {
					JSONObject resultJsonObject = new JSONObject(result);
					// A response with dentry_id means the whole file is complete: it is parsed
					// into a Dentry, ignoring unknown fields, and the task is marked done.
					if (resultJsonObject.has("dentry_id")) {
						try {
							ObjectMapper mapper = new ObjectMapper();
							mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
							dentry = mapper.readValue(result.toString(),Dentry.class);
							if (dentry != null) {
								if (dentry.getINode() != null) {
									dentry.getINode().setMd5(md5);
								}
								TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
								if(tmpTaskRecord != null) {
									//修改降为OK，并保存dentryInfo
									tmpTaskRecord.setStatus(2);
									tmpTaskRecord.setProcessedLength(endPos);
									tmpTaskRecord.setTotalLength(wantUploadSize);
									tmpTaskRecord.setDentryId(dentry.getDentryId().toString());
									tmpTaskRecord.setDentryInfo(JsonUtils.obj2json(dentry));
									TaskOrmDao.updateData(tmpTaskRecord);
								}
								
								
								boolean isContinue = true;
								if (iNotify != null) {
									// A false reply throws after status 2 and progress are already
									// recorded; processData then overwrites the stored status with
									// 3.
									isContinue = iNotify.toNotify();
								}
								if (iDataProcessListenerForAdapter != null) {// 通知进度
									iDataProcessListenerForAdapter.onNotifyProgress(endPos,wantUploadSize);
								}
								Log.d(TAG, "完整文件上传成功，删除第{" + String.valueOf(mStartPartNumber)+ "}分块的临时文件");
								if (!isContinue) {
									throw new Exception("上传失败：通知业务服务器返回失败");
								}
							} else {
								// A null Dentry re-sends the same chunk without counting an
								// attempt, after the finally block has deleted its temporary file.
								continue;
							}

						} catch (IOException e) {
							Log.e(TAG, e.getMessage());
							throw e;
						} finally {
							iGetFile.dealWithAfterUpLoad(copyFile);
						}
						// An IOException from parsing is rethrown, so this is reached only with a
						// parsed dentry.
						return dentry;
					} else {
						// An intermediate acknowledgment containing "size" and "pos" advances to
						// the next byte range, records progress and resets the retry count.
						if (result.contains("size") && result.contains("pos")) {
							TaskRecord tmpTaskRecord = TaskOrmDao.queryByTaskId(taskId, 1);
							if(tmpTaskRecord != null) {
								tmpTaskRecord.setProcessedLength(endPos);
								tmpTaskRecord.setTotalLength(wantUploadSize);
								TaskOrmDao.updateData(tmpTaskRecord);
							}
							
							
							if (iDataProcessListenerForAdapter != null &&isOnNotifyProgress) {// 通知进度
								iDataProcessListenerForAdapter.onNotifyProgress(
										endPos, wantUploadSize);
							}
							lastUpFilePos = endPos; // 上传下一个部分
							mStartPartNumber++;
							sum = 0;
							
							iGetFile.dealWithAfterUpLoad(copyFile);
							Log.d(TAG, "第{" + String.valueOf(mStartPartNumber)+ "}分块上传成功，并删除第{"+ String.valueOf(mStartPartNumber) + "}分块的临时文件");
						} else {
							// Any other response discards the temporary file and counts a failed
							// attempt, so the same range is copied again on the next pass.
							iGetFile.dealWithAfterUpLoad(copyFile);
							Log.d(TAG, "第{" + String.valueOf(mStartPartNumber)+ "}分块上传失败，尝试重新上传...同时删除第{"+ String.valueOf(mStartPartNumber) + "}分块的临时文件");
							sum++;
						}
					}
				}
			} catch (JSONException e) {
				// A response that is not valid JSON counts as a failed attempt and becomes the
				// exception thrown if retries run out.
				Log.e(TAG, e.getMessage());
				exception = e;
				sum++;
			}

		}
		// Three consecutive failures on one chunk rethrow the last recorded exception.
		if (sum >= 3) {
			throw exception;
		}
		return dentry;
	}

	
	/**
	 * Posts one chunk as a multipart form to the upload host, with the token and policy appended
	 * as given and the date URL-encoded in the query.
	 */
	private String doUpload(String serviceName,
			Map<String, Object> params, int mTryCount,TokenInfo tokenInfo) throws Exception {
		String result = null;
		
		 StringBuilder remoteUrl= new StringBuilder();
		 remoteUrl.append(HostUtils.getUploadHost(serviceName,"${ContentUploadBaseUrl}"))
				.append("upload?serviceName=")
				.append(serviceName)
				.append("&token=")
				.append(tokenInfo.token)
				.append("&policy=")
				.append(tokenInfo.policy)
				.append("&date=")
				.append(Utils.urlEncode(tokenInfo.dateTime));
		
		ClientResource cr = new ClientResource(remoteUrl.toString());
		// 10-second connect timeout and 60-second read timeout for each chunk POST.
		cr.setConnectionTimeout(10000);
		cr.setReadTimeout(60000);
		
		if (params != null) {
			Iterator entries = params.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				// The chunk File is sent as a file part; every other value is sent as its string
				// form.
				if (entry.getValue() instanceof File) {
					cr.addField(entry.getKey().toString(), (File)entry.getValue());
					
				} else {
					cr.addField(entry.getKey().toString(), String.valueOf(entry.getValue()));
					
				}
			}
		}

		try {
			cr.setOptions(UploadRestDAO.getNoAuthOption());
			result = cr.post();
		} catch (ResourceException e) {
			Log.e(TAG, "upload, message=" + e.getMessage());
			
			try {
				LogUtil.sendErrorLog(cr.getTraceId(), cr.getURI(),String.valueOf(params), cr.getHeader(), null, mTryCount, "failure",Log.getStackTraceString(e),tokenInfo.token,tokenInfo.policy,Utils.urlEncode(tokenInfo.dateTime));
			} catch (Exception ex) {
			
			}
			
			throw e;
		}
		return result;
	}

	/**
	 * Passes the processData result through unchanged.
	 */
	@Override
	public final Object onPostExecute(Object prama) {

		return prama;
	}

}
