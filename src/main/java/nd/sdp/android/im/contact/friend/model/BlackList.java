/*
 * Maps the black_list table, whose only column is the string _fid. That column is the primary key,
 * supplied by the caller rather than auto-incremented, and a unique index on it is created once
 * the table exists.
 */
package nd.sdp.android.im.contact.friend.model;

import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 黑名单,只记录好友id
 */
@Table(name = "black_list",
		execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS black_list_idx ON black_list(_fid ASC)")
public class BlackList {

	/* 好友id */
	@Id(column = "_fid")
	@NoAutoIncrement
	private String fId;


	public BlackList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getfId() {
		return fId;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

}
