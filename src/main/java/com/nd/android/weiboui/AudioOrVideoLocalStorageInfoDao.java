/*
 * Keeps one local audio or video record per dentry id. Saving looks up an existing row with that
 * id, removes it with a raw SQL delete on the local storage table, then inserts the new record.
 */
package com.nd.android.weiboui;

import com.nd.android.weiboui.bean.AudioOrVideoLocalStorageInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

import org.apache.http.util.TextUtils;

public class AudioOrVideoLocalStorageInfoDao  extends OrmDao<AudioOrVideoLocalStorageInfo, Integer> {

	
	public AudioOrVideoLocalStorageInfoDao() {
		super();
	}
	private static final String tag =  AudioOrVideoLocalStorageInfoDao.class.getSimpleName();
	
	/**
	 * Returns the first matching row, or null when the id is null or empty or no row matches.
	 */
	public AudioOrVideoLocalStorageInfo findByDentryId(String dentry_id) {
		AudioOrVideoLocalStorageInfo uploadInfo = null;
		if (!TextUtils.isEmpty(dentry_id)) {
			List<AudioOrVideoLocalStorageInfo> list = query("dentry_id", dentry_id);
			if (list != null && list.size() !=0) {
				uploadInfo = list.get(0);
			}
		}
		return uploadInfo;
	}
	public void saveInfo(AudioOrVideoLocalStorageInfo vid) {

		if (vid != null) {
			// The delete runs before the insert so only one row per dentry id remains. A failed
			// delete is only logged, so the insert still runs.
			if(findByDentryId(vid.getDentryId())!=null)

				deleteByDentryId(vid.getDentryId());
			
			insert(vid);
			Logger.d(tag, "数据插入完成.");
		}
	}
	
	public void deleteByDentryId(String dentryId) {
		if (!TextUtils.isEmpty(dentryId)) {
			StringBuilder builder = new StringBuilder();
			builder.append("delete from ").append("tb_weibo_video_local_storage_info")
					.append(" where dentry_id = ?");
			try {
				executeRaw(builder.toString(), dentryId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.d(tag, "delete video local storage info err: " + e.getMessage());
			}
		}
	}

}
