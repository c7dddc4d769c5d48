/*
 * Static helpers for a cloud office service whose base address comes from CloudConfigManager.
 * upload hashes a file, keeps the MD5 in a ".md5" file next to it, and may ask the server through
 * checkUpload where to resume. It then posts the file as a multipart form whose result arrives
 * through the callbacks. checkUpload reads the reply body with retrieveInputStream, using the
 * charset that getEncoding finds. The remaining methods build an endpoint with getUrl and call it
 * through HttpRequest.
 */
package com.erp.service.bz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.erp.service.common.CloudConfigManager;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.entity.CloudPersonIdInfo;
import com.erp.service.entity.OrgListData;
import com.erp.service.entity.SessionEntity;
import com.erp.service.entity.SessionRequest;
import com.erp.service.util.IOHelper;
import com.erp.service.util.JSONHelper;
import com.erp.service.util.net.NDJSONRequest;
import com.erp.service.util.net.ResponsedResult;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import http.HTTPException;
import http.HTTPMethod;
import http.HttpMultipartPost;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BzPost {
	public static final String BUG_UPLOAD_MENUCODE = "181911";
	public static boolean DEBUG = true;
	/**
	 * Not final, so the value held when upload runs decides where files are posted.
	 */
	public static String	FILE_UPLOAD_SERVER_URL = "http://files.example/UploadDealD.aspx";

	/**
	 * Computed once when the class loads, so a later change to the configured base address is not
	 * seen here.
	 */
	public static String	CLOUD_OFFICE_URL	= CloudConfigManager.getInstance().getwork() + "api/cloudoffice";
	
    /**
     * Keeps the literal {personId} token; nothing in this class replaces it.
     */
    public static String headerBaseUrl =  CloudConfigManager.getInstance().getwork() + "officephoto/{personId}/80";
	
	/**
	 * One shared instance with an empty header map, used by checkUpload for every resume check.
	 */
	private static NDJSONRequest sHttpRequest = new NDJSONRequest(new HashMap<String, String>());
	
	/**
	 * get url with menu and method
	 * @param menu
	 * @param method
	 * @return
	 */
	public static String getUrl(String menu,String method){
		// File.separator is "/" on Android, so getUrl("UserApi","GetMyOrgListV2") gives
		// CLOUD_OFFICE_URL + "/UserApi/GetMyOrgListV2.ashx".
		return CLOUD_OFFICE_URL + File.separator + menu + File.separator + method + ".ashx" ;
	}
	/**
	 * 上传文件
	 * 
	 * @param url
	 *            断点续传查询地址
	 * @param file
	 * @param isForceOverwrite
	 * @param notifyId
	 * @param callBack
	 * @param callBackMsg
	 * @param isBreak
	 *            是否断点续传
	 * @param menuCode
	 */
	public static void upload(final String url,final File file, boolean isForceOverwrite, int notifyId,
			HttpMultipartPost.CallBack callBack, HttpMultipartPost.CallBackMsg callBackMsg, boolean isBreak, String menuCode) {
		// Stays 0 unless a resume check runs and returns an offset, so by default the whole file
		// is sent.
		int offset = 0;
		// folderPath + md5File.getName() names the same file as md5File, the file path with ".md5"
		// added.
		String folderPath = file.getParent() + "/";
		File md5File = new File(file.getAbsolutePath() + ".md5");
		String md5 = "";
		boolean userMd5 = md5File.exists();
		if (userMd5) {
			md5 = IOHelper.readStringFromFile((folderPath + md5File.getName()));
		} else {
			try {
				// On failure md5 stays "" and no sidecar is written, so a later upload hashes the
				// file again.
				md5 = IOHelper.getFileMD5(file);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(md5)) {
				IOHelper.writeStringToFile((folderPath + md5File.getName()), md5);
			}
		}

		// Resumes only when isBreak is set, overwrite is not forced, and the MD5 file existed
		// before this call. A file hashed just now starts at 0, and any exception from the check
		// also leaves the offset at 0.
		if (isBreak && !isForceOverwrite && userMd5) {// 断点续传
			try {
				offset = checkUpload(url,file, md5, null);
			} catch (InvalidParameterException e) {
				e.printStackTrace();
			} catch (AuthenticationException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// All ten slots 0–9 are filled when every StringBody succeeds. An
		// UnsupportedEncodingException stops the filling, and the parts not yet built stay null.
		FormBodyPart[] fileParts = new FormBodyPart[10];
		try {
			fileParts[0] = new FormBodyPart("file_dna", new StringBody(md5));
			fileParts[1] = new FormBodyPart("file_name", new StringBody(file.getName()));
			// The offset comes from the server, while file_len and file_size both carry the full
			// file length.
			fileParts[2] = new FormBodyPart("file_offset", new StringBody(String.valueOf(offset)));
			fileParts[3] = new FormBodyPart("file_len", new StringBody(String.valueOf(file.length())));
			fileParts[4] = new FormBodyPart("file_size", new StringBody(String.valueOf(file.length())));
			fileParts[5] = new FormBodyPart("company", new StringBody("100"));
			fileParts[9] = new FormBodyPart("file_path", new StringBody("1E44415D5E50551E7E435554431E"));

			fileParts[8] = new FormBodyPart("MenuCode", new StringBody(menuCode));
			fileParts[6] = new FormBodyPart("action", new StringBody("fileupload"));
			fileParts[7] = new FormBodyPart("filename", new StringBody(file.getName()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String fileTagString = file.getAbsolutePath();

		// Posts to FILE_UPLOAD_SERVER_URL; the url argument is used only for the resume check. The
		// file itself is sent under the field "erp_com_file".
		HttpMultipartPost post = new HttpMultipartPost(FILE_UPLOAD_SERVER_URL, "UTF-8", "erp_com_file",
				new String[] { fileTagString }, fileParts);
		post.setCallBack(callBack);
		post.setCallBackMsg(callBackMsg);
		post.execute();
	}

	/**
	 * 获取断点续传偏移量
	 * 
	 * @param url
	 * @param file
	 * @param md5
	 * @param helper
	 * @return
	 * @throws IOException
	 */
	private static int checkUpload(String url,File file, String md5, IOHelper helper)
			throws InvalidParameterException, AuthenticationException, ClientProtocolException, IOException {
		// Sends a GET with action=checkupload and reads the int "file_offset" from the JSON reply.
		// A JSON error returns 0, while network and auth exceptions reach the caller.
		int uploadFileOffset = 0;
		List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
		keyValues.add(new BasicNameValuePair("file_dna",md5));
		keyValues.add(new BasicNameValuePair("file_name",file.getName()));
		keyValues.add(new BasicNameValuePair("file_size",String.valueOf(file.length())));
		keyValues.add(new BasicNameValuePair("file_path","1E44415D5E50551E7E435554431E"));
		keyValues.add(new BasicNameValuePair("action","checkupload"));
		ResponsedResult result = sHttpRequest.send(url, keyValues, "GET", null);
		String responseText = retrieveInputStream(result.getHttpResponse().getEntity(), getEncoding(result.getHttpResponse().getEntity()));
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			uploadFileOffset = jsonObject.getInt("file_offset");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return uploadFileOffset;

	}

	private static String retrieveInputStream(HttpEntity entity, String encode) {
		// The content length sizes the buffer. When it is unknown (-1), a 10000-char buffer is
		// used instead.
		int length = (int) entity.getContentLength();
		if (length < 0) {
			length = 10000;
		}
		StringBuffer stringBuffer = new StringBuffer(length);
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(entity.getContent(), encode);
			char[] buffer = new char[length];
			int count;
			// A length of 0 skips reading and returns "". The loop stops when read returns -1. IO
			// errors are swallowed, so only the text read so far is returned.
			if (length > 0)
				while ((count = inputStreamReader.read(buffer, 0, length)) > 0) {
					stringBuffer.append(buffer, 0, count);
				}
		} catch (IllegalStateException e) {

		} catch (IOException e) {
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
				}
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * "text/html; charset=GBK" gives "GBK", and "a/b;charset=utf-8;x" gives "utf-8". With no
	 * charset, or an empty one, the result is "UTF-8".
	 */
	static String getEncoding(HttpEntity entity) {
		String charset = "UTF-8";
		// A response without a Content-Type header keeps the default charset.
		String strContentType = entity.getContentType() == null ? null : entity.getContentType().getValue();
		if (!TextUtils.isEmpty(strContentType)) {
			// Searching in the lower-cased copy still gives valid indexes into the original
			// string, so the charset keeps its original case.
			int start = strContentType.toLowerCase().indexOf("charset=");
			if (-1 != start) {
				start = start + "charset=".length();
				int end = strContentType.toLowerCase().indexOf(";", start);
				if (-1 == end) {
					end = strContentType.length();
				}
				charset = strContentType.substring(start, end);
				if (!TextUtils.isEmpty(charset)) {
					return charset.trim();
				} else {
					charset = "";
				}
			}
		}
		if (!TextUtils.isEmpty(charset)) {
			return charset;
		}
		return "UTF-8";
	}
	
	/**
	 * 获取sessionkey
	 * @param uid
	 * @param pro
	 * @return
	 */
	public  static SessionEntity getSession(String uid, ProtocolConstant.ENV_TYPE pro){
		String url = getUrl("UploadApi","Sessions");
		HttpRequest httpRequest = new HttpRequest();
		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		SessionRequest request = new SessionRequest();
		// FORMAL and FORMAL_B share one path and service id, and AWS has its own. Every other
		// environment gets the test values. Expires, role and uid are the same in every branch.
		if(pro == ProtocolConstant.ENV_TYPE.FORMAL || pro == ProtocolConstant.ENV_TYPE.FORMAL_B){
			request.setExpires("2000");
			request.setPath("/cocs3");
			request.setRole("user");
			request.setService_id("<formal-service-id>");
			request.setUid(uid);
		}else if(pro == ProtocolConstant.ENV_TYPE.AWS){
			request.setExpires("2000");
			request.setPath("/cocsaws3");
			request.setRole("user");
			request.setService_id("<aws-service-id>");
			request.setUid(uid);
		}else {
			request.setExpires("2000");
			//测试环境
			request.setPath("/dev_content_cocs3");
			request.setRole("user");
			request.setService_id("<dev-service-id>");
			request.setUid(uid);
		}
		
		param.setBodyData(JSONHelper.serialize(request));
		SessionEntity result = null;
		try {
			// An HTTPException is printed and null is returned, so callers must check for null.
			result = httpRequest.sendPostRequestForEntity(param, SessionEntity.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The org id goes in the Nd-CompanyOrgId header and the UC id as the mUcId query parameter. A
	 * failed request returns "".
	 */
	public static String getPersonIdByUCID(String mUcId, String orgId){
		String url = getUrl("OrganizationApi", "GetPersonIdByUCID");
		HttpRequest httpRequest = new HttpRequest();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mUcId", mUcId);
		Map<String, String> header = new HashMap<String, String>();
		header.put("Nd-CompanyOrgId", orgId);
		CloudPersonIdInfo result = null;
		try {
			result = httpRequest.sendRequestForEntity(url, params, header, CloudPersonIdInfo.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result != null? result.getData() :"";

	}
	
	/**
	 * Returns the raw response text and lets HTTPException reach the caller, unlike getSession.
	 */
	public static String GetUserRule(String uid, String sItems) throws HTTPException {

		String url = getUrl("OrganizationApi","GetUserRule");

		HttpRequest httpRequest = new HttpRequest();

		Map<String, String> params = new HashMap<String, String>();

		params.put("mUID", uid);
		params.put("sItems", sItems);

		String result = httpRequest.sendRequest(HTTPMethod.GET, url, params, "", new HashMap<String, String>());

		return result;
	}
	
	public static OrgListData GetMyOrgList(String uid, String userItems) throws HTTPException {

		String url = getUrl("UserApi","GetMyOrgListV2");

		HttpRequest httpRequest = new HttpRequest();
		Map<String, String> params = new HashMap<String, String>();

		params.put("sItems", userItems);

		// Headers come from CloudPersonInfoBz.getCloudOfficeHeader, and only sItems is sent as a
		// parameter.
		OrgListData orgData = httpRequest.sendRequestForEntity(url, params, CloudPersonInfoBz.getCloudOfficeHeader(), OrgListData.class);

		return orgData;
	}
}
