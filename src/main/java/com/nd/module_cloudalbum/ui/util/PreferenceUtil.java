package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 偏好设置是一个轻量级的存取机制。<br/>
 * 不适合大量数据存取，数据被存放到xml文件中，因此不要存取复杂类型的数据和大量数据。
 */
public class PreferenceUtil {
	/**
	 * All reads and writes share this one file, so keys must be unique across callers.
	 */
	private static final String CLOUDALBUM_MEET_SP_FILE_NAME = "cloudalbum_portrait_sp_file";

	/**
	 * 存放boolean数据
	 * @param context 上下文 
	 * @param key 键值
	 * @param value boolean
	 */
	public static void writeBoolean(Context context, String key, boolean value){
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes to disk synchronously on the calling thread; its result is ignored.
        editor.putBoolean(key, value).commit();
	}
	
	/**
	 * 读取boolean数据
	 * @param context 上下文 
	 * @param key 键值
	 * @param defValue 默认值 读取数据的时候数据不存在使用默认值
	 * @return boolean
	 */
	public static boolean readBoolean(Context context, String key, boolean defValue){
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}
	
	/**
	 * 存放String数据
	 * @param context 上下文 
	 * @param key 键值
	 * @param value 数据
	 */
	public static void writeString(Context context, String key, String value){
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value).commit();
	}
	
	/**
	 * 读取String数据
	 * @param context 上下文 
	 * @param key 键值
	 * @param defValue 默认值 读取数据的时候数据不存在使用默认值
	 * @return
	 */
	public static String readString(Context context, String key, String defValue){
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
	
	private PreferenceUtil(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
