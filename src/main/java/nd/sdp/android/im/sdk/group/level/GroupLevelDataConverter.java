/*
 * Converts a group level between the server bean and the local database row. The bean-to-row
 * direction copies the ID, number, icon URL and name into columns, and also stores the whole bean
 * as JSON in levelRaw. The row-to-bean direction rebuilds the bean from levelRaw only, so the full
 * bean survives the round trip through the database. Failures are printed and turned into a null
 * result.
 */
package nd.sdp.android.im.sdk.group.level;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelSetting;

/**
 * 群等级数据转换类
 * 
 */
public class GroupLevelDataConverter {

	/**
	 * 转换数据为DB数据
	 * 
	 * @param entity
	 * @return
	 */
	public static GroupLevelInfo convertData(GroupLevelSetting entity) {
		// Stays null for null input or when any step throws, for example when getLevelIcon()
		// returns null.
		GroupLevelInfo info = null;
		if (entity != null) {
			try {
				GroupLevelInfo converted = new GroupLevelInfo();
				converted.setLevelID(entity.getLevelID());
				converted.setLevelNum(entity.getLevelNum());
				converted.setIconUrl(entity.getLevelIcon().getMobileUrl());
				converted.setLevelName(entity.getLevelName());
				converted.setLevelRaw(ClientResourceUtils
						.turnObjectToJsonParams(entity));
				info = converted;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return info;
	}
	
	/**
	 * 转换DB为等级列表对象
	 * 
	 * @param info
	 * @return
	 */
	public static GroupLevelSetting convertData(GroupLevelInfo info) {
		// Returns null for a null row or JSON that cannot be parsed; the separate columns are not
		// consulted.
		GroupLevelSetting entity = null;
		try {
			entity = info == null ? null : ClientResourceUtils
					.stringToObj(info.getLevelRaw(), GroupLevelSetting.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return entity;
	}

}
