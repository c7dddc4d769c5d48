/*
 * Static lookups for group-share transfer settings. The service name and the base URL come
 * straight from EnvironmentConfig. The per-group service name is resolved from the group's tag
 * through a key-value provider that the app factory's data center supplies.
 */
package nd.sdp.android.im.common.transmit.request.groupFile;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 群共享传输服务配置
 *
 */
public class GroupFileTransmitConfig {


	/**
	 * 获取群共享服务名
	 * @return String 服务名
	 */
	public static String getServiceName() {

		return EnvironmentConfig.getImGroupFileService();
	}

	/**
	 * 获取传输的url
	 * @return 传输的url
	 */
	public static String getTransmitUrl() {

		return EnvironmentConfig.getImGroupFileUrl();
	}
	
	/**
	 * 获取该群对应的群共享服务名
	 * @param groupId 群id
	 * @return String 服务名
	 */
	public static String getGroupServiceName(String groupId) {
		
		String serviceName = ""; 
		// The group id string is converted with StringUtils.getLong and looked up only among the
		// groups held locally. An empty string is returned when the group is not found there, or
		// when no provider is registered under the plug-in key.
		Group  group = _IMManager.instance.getMyGroups().getLocalGroupByGid(StringUtils.getLong(groupId));
		if(group == null) {
			serviceName = "";
		} else {
			IKvDataProvider tagServicePlugin = AppFactory
			.instance().getDataCenter().getKvProvider("com.nd.sdp.component.groupshareplug-in.ServiceNameTaker");
			if(tagServicePlugin == null){
				serviceName = "";
			} else {
				// Concatenating the tag with an empty string turns it into the lookup key,
				// whatever its type.
				serviceName = tagServicePlugin.getString(group.getTag() + "");	
			}
		}
		return serviceName;
	}


}
