/*
 * Keeps one set of global key/value arguments in step across the data-source layer, ClientResource
 * and a private map. bindArgument and unBindArgument write to all three stores, while getArgument
 * reads only the private map. loadGlobalConfig fills them from an optional classpath properties
 * file.
 */
package com.nd.smartcan.frame.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.DataSourceGlobalArgument;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * @description HTTP全局配置
 * 
 */

public final class GlobalHttpConfig {

	/**
	 * 构造函数，禁止直接使用，直接调用或继承，构造出来的实例
	 */
	private GlobalHttpConfig() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 静态参数MAP
	 */
	private static Map<String, Object> mParamMap = new HashMap<String, Object>();

	/**
	 * 绑定一个透传的全局变量
	 * 
	 * @param strKey
	 *            要设置的全局变量的KEY值
	 * @param obj
	 *            对应的值
	 */
	public static void bindArgument(String strKey, Object obj) {
		DataSourceGlobalArgument.bindArgument(strKey, obj);
		ClientResource.bindGlobalArgument(strKey, obj);
		mParamMap.put(strKey, obj);
	}

	/**
	 * 删除一个透传的参数
	 * 
	 * @param strKey
	 *            要删除的参数
	 */
	public static void unBindArgument(String strKey) {
		DataSourceGlobalArgument.unBindArgument(strKey);
		ClientResource.delbindGlobalArgument(strKey);
		mParamMap.remove(strKey);
	}

	/**
	 * 获取绑定的透传的参数KEY对应的值
	 * 
	 * @param key
	 *            要获取的KEY值
	 * @return 返回对应的值(如果没有绑定则返回null)
	 */
	public static Object getArgument(String key) {
		return mParamMap.get(key);
	}

	/**
	 * Loads http_global_param.properties from the classpath and binds every
	 * property in it as a global argument.
	 */
	public static void loadGlobalConfig() {
		InputStream in = null;
		try {
			Properties pro = new Properties();

			in = GlobalHttpConfig.class.getResourceAsStream("/http_global_param.properties");
			pro.load(in);

			Enumeration<?> enu = pro.propertyNames();

			// Each property is bound as a String through bindArgument, so it reaches all three
			// stores; Properties gives no fixed enumeration order.
			while (enu.hasMoreElements()) {
				String tmp = (String) enu.nextElement();
				bindArgument(tmp, pro.getProperty(tmp));
			}
		} catch (Exception e) {
			Logger.i(GlobalHttpConfig.class, "http_global_param.properties not found , ignore");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

}
