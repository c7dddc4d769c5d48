/*
 * Sends HTTP requests with an object serialized to JSON as the body, and turns the reply text into
 * a typed object, a typed list, a JSONObject or a JSONArray. Each send method builds an optional
 * string entity from its entity argument. It passes that entity with the URL, pairs and method
 * name to the inherited send, then parses the text of the result. upload reads the reply of the
 * inherited upload as a byte count.
 */
package com.erp.service.util.net;

import android.text.TextUtils;
import android.util.Log;

import com.erp.service.util.JSONHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class NDJSONRequest extends NDHttpRequest implements IEntityRequest {

	private static final String TAG="NDHttpRequest";
	
	/**
	 * The constructors only forward headers, client and encoding to NDHttpRequest; this class
	 * keeps no state of its own.
	 */
	public NDJSONRequest(Map<String,String > defaultHeader) {
		super(defaultHeader);
	}
	public NDJSONRequest(Map<String,String > defaultHeader,HttpClient httpClient) {
		super(defaultHeader,httpClient);
	}
	public NDJSONRequest(Map<String,String > defaultHeader,HttpClient httpClient,String encoding) {
		super(defaultHeader,httpClient,encoding);
	}
	
	/**
	 * Returns null when entity is null or the UTF-8 charset is not supported, so the request then
	 * goes out with no body.
	 */
	public StringEntity getStringEntity(Object entity)
	{
		StringEntity stringEntity=null;
		try {
			if (entity!=null)
			{
				String str= JSONHelper.serialize(entity);
				Log.i(TAG, str);
				stringEntity   = new   StringEntity(str, HTTP.UTF_8);
				stringEntity.setContentEncoding(HTTP.UTF_8); 
				stringEntity.setContentType("application/json");
			}
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		return stringEntity;
	}

	

	/**
	 * 发送请求，并将返回的 JSON 反序列化为指定类型
	 * 
	 * @return 返回内容为空时为 null
	 * @throws Exception
	 */
	@Override
	public <T> T sendForEntity(String url, List<NameValuePair> params,Object entity,String method,Class<T> clazz)
			throws Exception{
		
		
		
		// A null entity gives a null HttpEntity, so the request goes out without a body.
		HttpEntity httpEntity=getStringEntity(entity);
		String str=send(url,params,method,httpEntity).toString();
		return TextUtils.isEmpty(str)?null:JSONHelper.deserialize(clazz, str);
	}
	
	@Override
	public <T> List<T> sendForEntityList(String url, List<NameValuePair> params,Object entity,String method,Class<T> clazz)
			throws Exception{
		
		
		
		HttpEntity httpEntity=getStringEntity(entity);
		String str=send(url,params,method,httpEntity).toString();
		// Same path as sendForEntity, but the text is read as a JSON array of clazz elements, and
		// an empty reply also gives null.
		return TextUtils.isEmpty(str)?null:JSONHelper.deserializeArray(clazz, str);
	}
	
	


	public JSONObject sendForJSONObject(String url, List<NameValuePair> params,Object entity,String method)
			throws Exception{
		
		HttpEntity httpEntity=null;
		if (entity!=null)
		{
			String str = JSONHelper.serialize(entity);
			// Like getStringEntity, this body is sent as UTF-8 with a JSON content type.
			StringEntity stringEntity=new StringEntity(str, HTTP.UTF_8);
			stringEntity.setContentType("application/json");
			httpEntity=stringEntity;
		}
		
		// There is no empty check here: an empty reply reaches the JSONObject constructor, which
		// throws a JSONException.
		return new JSONObject(send(url,params,method,httpEntity).toString());
	}
	
	
	public JSONArray sendForJSONArray(String url, List<NameValuePair> params,Object entity,String method)
			throws Exception{
		
		
		HttpEntity httpEntity=null;
		if (entity!=null)
		{
			String str = JSONHelper.serialize(entity);
			// This body gets only the UTF-8 charset; no application/json content type is set on
			// it, unlike the other send methods.
			httpEntity=new StringEntity(str, HTTP.UTF_8);
		}
		return new JSONArray(send(url,params,method,httpEntity).toString());
	}
	
	

	/**
	 * Returns the number the reply text parses to, or -1 when the upload throws or the reply is
	 * not a whole number. For example, a reply of "4096" gives 4096 and a reply of "ok" gives -1.
	 * Exceptions are logged and not rethrown.
	 */
	public  long upload(String uri, HttpParams params,File file,long startPosition,UploadProgressListener listener ) throws ClientProtocolException, IOException,
	AuthenticationException
	{
		long fileLength=-1;
		try {
			
			String uploadLength=upload(uri,params.toNameValuePairs(),file,startPosition,listener).toString();
			fileLength=Long.parseLong(uploadLength);
			
		} catch (Exception e) {
			Log.e(TAG, e.getStackTrace().toString());
			e.printStackTrace();
		}
		
		return fileLength;
	}
	
}
