/*
 * Stored record of one upload, mapped by ORM annotations to a table indexed on uploadId. Its
 * primary key, uploadKey, is "md5_uploadId", so one row exists per file content per uploader, and
 * equals and hashCode compare only that key. The uploading flag and the md5 field are not stored:
 * a loaded record starts with uploading false, and getMD5 recovers md5 from the key on first use.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;

@Table(name = UploadInfo.TABLE_NAME, execAfterTableCreated = UploadInfo.INDEX_SQL)
public class UploadInfo implements IUploadInfo {
	
	public static final String TABLE_NAME = "UploadInfo";
	public static final String INDEX_SQL = "create index index_%s on %s (uploadId)";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_DENTRY_ID = "dentryId";
	public static final String COLUMN_MD5 = "md5";
	public static final String COLUMN_NOW = "now";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_TOTAL = "total";
	public static final String COLUMN_UPLOAD_ID = "uploadId";
	
	@Column(column=COLUMN_PATH)
	private String path;

	@Column(column=COLUMN_DENTRY_ID)
	private String dentryId;
	@Column(column=COLUMN_NOW)
	private long now;
	@Column(column=COLUMN_TIME)
	private long time;
	@Column(column=COLUMN_TOTAL)
	private long total;

	@Column(column=COLUMN_UPLOAD_ID)
	@NonNull
	private String uploadId = "";
	
	//是否正在上传，不存数据库
	@Transient
	private boolean uploading;
	
	@Column(column=COLUMN_MD5)
	@Id
	@NoAutoIncrement
	@NonNull
	private String uploadKey = "";

	//不存数据库，可以由uploadKey截取
	@Transient
	private String md5;

	
	/**
	 * Leaves uploadKey and uploadId as empty strings until they are set.
	 */
	public UploadInfo() {
		
	}

	/**
	 * 新建一个UploadInfo
	 * @param uploadId 上传者ID
	 * @param md5 上传文件的MD5
     */
	public UploadInfo(@NonNull String uploadId,@NonNull String md5) {
		this.uploadId = uploadId;
		this.md5 = md5;
		this.uploadKey = getId(md5, uploadId);
	}

	@Override
	public String getMD5() {
		// Takes the text before the first underscore, so key "abc_u1" gives "abc"; a key with no
		// underscore is returned whole. The result is cached in md5.
		if (TextUtils.isEmpty(md5)) {
			int pos = uploadKey.indexOf("_");
			if (pos >= 0) {
				md5 = uploadKey.substring(0,pos);
			}else {
				md5 = uploadKey;
			}
		}
		return md5;
	}

	@Override
	public String getPath() {
		return path;
	}
	
	@Override
	public String getDentryId() {
		return dentryId;
	}
	
	@Override
	public long getNow() {
		return now;
	}
	
	@Override
	public long getTotal() {
		return total;
	}

	@Override
	public boolean isUploadSuccess() {
		// An upload counts as successful as soon as it has a dentry id, whatever the byte counts
		// say.
		if (TextUtils.isEmpty(dentryId)) {
			return false;
		}else{
			return true;
		}
	}

    public void setPath(String path) {
 		this.path = path;
 	}

	public void setTotal(long total) {
		this.total = total;
	}
	
	public void setNow(long now) {
		this.now = now;
	}
	
	public void setDentryId(String dentryId) {
		this.dentryId = dentryId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getProgress() {
		int progress = 0;
		if (total > 0){
			// Uses float division and then truncates: now=512 and total=2048 give 25. A total of 0
			// or less gives 0.
			progress = (int)(now/(total*1.0f)*100);
		}
		return progress;
	}
	
	boolean isUploading() {
		return uploading;
	}

	public void setIsUploading(boolean isUploading) {
 		this.uploading = isUploading;
 	}
	
	@Override
	public String toString() {
		return "[UploadInfo:" + uploadKey + ",path=" + path + ",dentryId=" + dentryId + ",md5=" + md5 + ",now=" + now + ",time=" + time
				+ ",total=" + total+ ",uploadId=" + uploadId + "]";
	}

	@NonNull
	public String getUploadId() {
		return uploadId;
	}

    /**
     * Builds the primary key; md5 "abc" and uploadId "u1" give "abc_u1".
     */
    public static String getId(String md5, String uploadId) {
        return md5 + "_" + uploadId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadInfo)) return false;

        UploadInfo that = (UploadInfo) o;

        // Two records for the same md5 and uploader are equal even when their paths differ, which
        // affects list removal in the upload manager.
        return uploadKey.equals(that.uploadKey);
    }

    @Override
    public int hashCode() {
        return uploadKey.hashCode();
    }
}
