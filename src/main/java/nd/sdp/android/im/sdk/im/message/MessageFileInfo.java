/*
 * Holds a file's metadata in public, mutable fields, and the getters return those fields unchanged
 * to IMessageFileInfo consumers. MessageFactory passes an instance to
 * FileMessageCreator.fromFileInfo to build a file message from existing file data. The audio and
 * picture subclasses extend it.
 */
package nd.sdp.android.im.sdk.im.message;

import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageFileInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件信息
 */
public class MessageFileInfo implements IMessageFileInfo{
	/**
	 * 文件id 
	 */
	public String dentryId = "";
	
	/**
	 * 文件路径
	 */
	public String path = "";
	
	/**
	 * 文件md5
	 */
	public String md5 = "";

	/**
	 * mime
	 */
	public String mime = "";
	
	/**
	 * 文件名称
	 */
	public String name = "";
	
	/**
	 * 文件大小
	 */
	public long size = 0;

    /**
     * 文件加密信息
     */
	public String encryption = "";

	/**
	 * Every string field starts as an empty string and size starts at zero, so the getters return
	 * null only if a caller assigns null.
	 */
	public MessageFileInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
    /**
     * 获取文件存储系统中的id
     * @return
     */
	public String getDentryId() {
		return dentryId;
	}
	
	/**
	 * 获取文件路径
	 * @return
	 */
	public String getPath(){
		return path;
	}

	/**
	 * 获取文件md5
	 */
	public String getMd5(){
		return md5;
	}

	/**
	 * 获取mime类型
	 */
	public String getMime(){
		return mime;
	}

	/**
	 * 获取名称
	 */
	public String getName(){
		return name;
	}
	
	/**
	 *  获取文件大小
	 */
	public long getSize() {
		return size;
	}

    /**
     * 获取文件加密信息
     */
	@Override
	public String getEncryption() {
		return encryption;
	}
}
