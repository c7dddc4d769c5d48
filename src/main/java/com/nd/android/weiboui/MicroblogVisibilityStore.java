/*
 * Stores two lists of group-id lists as JSON strings in WeiboPrefs, one under an allow key and one
 * under a forbid key, chosen by isAllow. Saving serializes with JsonUtils; loading parses with a
 * shared static ObjectMapper into List<List<Long>>.
 */
package com.nd.android.weiboui;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weiboui.utils.weibo.WeiboPrefs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.util.List;

public class MicroblogVisibilityStore {

	/**
	 * Shared by every instance; ObjectMapper can be reused for reads across calls.
	 */
	private static ObjectMapper mapper = new ObjectMapper();
	/**
	 * 保存可见分组权限列表
	 * @param visibilityList 权限列表
	 */
	public void saveVisibilityList(List<List<Long>> visibilityList,boolean isAllow) {
		// If serialization throws an IOException, it is printed and nothing is stored.
		try {
			if(isAllow){
				WeiboPrefs.putString(AppFactory.instance().getApplicationContext(),
						"microblog_visibility_permission_new",
						true,
						JsonUtils.list2jsonStr(visibilityList));
			}else{
			WeiboPrefs.putString(AppFactory.instance().getApplicationContext(),
					"microblog_visibility_forbid_new",
					true,
					JsonUtils.list2jsonStr(visibilityList));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取可见分组权限列表
	 */
	public List<List<Long>> loadVisibilityList(boolean isAllow) {
		// Returns null when the stored string can't be parsed or any step throws.
		try {
			if(isAllow){
				return parseJson(WeiboPrefs.getString(
						AppFactory.instance().getApplicationContext(),
						"microblog_visibility_permission_new",
						true),
						new TypeReference<List<List<Long>>>(){});
			}else{
				return parseJson(WeiboPrefs.getString(
						AppFactory.instance().getApplicationContext(),
						"microblog_visibility_forbid_new",
						true),
						new TypeReference<List<List<Long>>>(){});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析可见分组权限列表串
	 */
	private static <T> T parseJson(String keyToJson, TypeReference<T> valueTypeRef){
			// Parse failures are printed and give null rather than an exception.
			T resultValue = null;
			try {
				resultValue = mapper.readValue(keyToJson, valueTypeRef);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultValue;
	}
}
