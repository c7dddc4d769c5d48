/*
 * Data-access object for registering a group-share file. Its resource URI is the configured
 * transfer URL followed by the group's files collection path.
 */
package nd.sdp.android.im.common.transmit.request.groupFile.dao;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.message.file.FileInfo;

import nd.sdp.android.im.common.transmit.request.groupFile.GroupFileTransmitConfig;

/**
 *
 * 注册群共享文件dao
 */
public class RegisterGroupShareFileDao extends SimpleDao<FileInfo> {

	private String groupId;
	
	public RegisterGroupShareFileDao(String groupId) {
		super();
		this.groupId = groupId;
	}


	@Override
	protected String getResourceUri() {
		
		// For group 42 the path ends in /groups/42/files. A null id is formatted as the text null.
		return String.format(GroupFileTransmitConfig.getTransmitUrl() + "/groups/%s/files", groupId);
	}

}
