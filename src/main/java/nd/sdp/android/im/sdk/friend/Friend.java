/*
 * Friend holds one contact record. It is mapped to the "friend" table, which has a unique index on
 * _uri, and to server JSON, and it is passed between components as a Parcelable. Identity rests
 * only on userId: it is the table id, the JSON "uri" and the only field used by equals and
 * hashCode. Group moves and remark changes go to the server first and change local fields only
 * when that call returns a result. intimacy is a bit set read through the three INTIMACY_ flags.
 */
package nd.sdp.android.im.sdk.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * 好友信息
 */

@Table(execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS friend_idx ON friend(_uri ASC)", name = "friend")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Friend implements Parcelable {

    /**
     * The flags are single bits that combine in intimacy; for intimacy 5 (1 | 4),
     * isIntimacyFollowed and isIntimacyFriend return true and isIntimacyBeFollowed returns false.
     */
    public static final int INTIMACY_FOLLOWED = 1;// 关注

    public static final int INTIMACY_BE_FOLLOWED = 1 << 1;// 被关注

    public static final int INTIMACY_FRIEND= 1 << 2;// 是否是好友

	@Id(column = "_uri")
    @NoAutoIncrement
    @JsonProperty("uri")
	String userId;	        // im_id

	@Column(column = "_note")
    @JsonProperty("description")
	String remarkName;	    // 备注名

	/**
	 * Transient, so it is neither stored in the table nor written to a parcel; it has to be set
	 * again after loading or unparcelling.
	 */
	@Transient
	private String nameSimpleSequencer;//用户名+备注名简拼

	@Column(column = "_conv_id")
    @JsonProperty("conv_id")
	String convId;          // 会话Id

	/**
	 * Group id read by getFriendGroup and replaced by moveToFriendGroup.
	 */
	@Column(column = "_tag_id")
    @JsonProperty("tag_id")
	long friendGroupId;	    // 分组ID

	@Column(column = "_full_sequencer")
    @JsonProperty("full_sequencer")
	String fullSequencer;	//备注名全拼

	@Column(column = "_simple_sequencer")
    @JsonProperty("simple_sequencer")
	String simpleSequencer;	//备注名简拼


	@JsonProperty("intimacy")
	@Column(column = "_intimacy")
	int intimacy;// 关注状态 参见是否关注与好友标签标识

    public Friend() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemarkName() {
		return remarkName;
	}

	public String getNameSimpleSequencer() {
		return nameSimpleSequencer;
	}

	public void setNameSimpleSequencer(String mNameSimpleSequencer) {
		this.nameSimpleSequencer = mNameSimpleSequencer;
	}

	public String getConvId() {
        return convId;
    }

    /**
     * Looks the group up in local storage on every call, using the global context and the current
     * friendGroupId.
     */
    public FriendGroup getFriendGroup() {
        return FriendFactory.getFriendGroupDbOperator(IMSDKGlobalVariable.getContext()).get(this.friendGroupId);
    }

    public long getFriendGroupId() {
        return friendGroupId;
    }

	public String getFullSequencer() {
		return fullSequencer;
	}

	public String getSimpleSequencer() {
		return simpleSequencer;
	}

	/**
	 * The local id changes only when the server call returns non-null, and then the result is
	 * whatever the local db update reports; a null server result gives false, and a DaoException
	 * propagates before any local change.
	 */
	public boolean moveToFriendGroup(long iFriendGroupId) throws DaoException{
        boolean ret = false;
        if (FriendDaoManager.moveFriendTag(userId, iFriendGroupId) != null){
            this.friendGroupId = iFriendGroupId;
            ret = FriendFactory.getFriendDbOperator(IMSDKGlobalVariable.getContext()).updateFriendGroupId(this);
        }
        return ret;
    }

	/**
	 * Fields are replaced only when the module returns a Friend, and both sequencers come from
	 * that result, so they match the new remark name.
	 */
	public void updateRemarkName(String noteName) throws DaoException {
		Friend mFriend = MyFriendsImpl.getInstance().getFriendModule().updateRemarkName(userId, noteName);
		if(mFriend != null){
			remarkName = mFriend.remarkName;
			fullSequencer = mFriend.fullSequencer;
			simpleSequencer = mFriend.simpleSequencer;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel exactly.
        dest.writeString(userId);
        dest.writeLong(friendGroupId);
        dest.writeString(remarkName);
        dest.writeString(fullSequencer);
        dest.writeString(simpleSequencer);
        dest.writeString(convId);
        // nameSimpleSequencer is not written, so an unparcelled Friend has it null.
        dest.writeInt(intimacy);
    }

	public static final  Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public Friend createFromParcel(Parcel source) {

            // Fields are read in the order writeToParcel writes them: userId, friendGroupId,
            // remarkName, fullSequencer, simpleSequencer, convId, intimacy.
            Friend friend = new Friend();

            friend.userId = source.readString();
            friend.friendGroupId = source.readLong();
            friend.remarkName = source.readString();
            friend.fullSequencer = source.readString();
            friend.simpleSequencer = source.readString();
            friend.convId = source.readString();
            friend.intimacy = source.readInt();

            return friend;
		}

		@Override
		public Friend[] newArray(int size) {
			return new Friend[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Friend friend = (Friend) o;
		// Only userId is compared, so two Friends with the same id are equal even if their remark
		// or group differ; userId must be set before equals or hashCode is called.
		return userId.equals(friend.userId);
	}

	@Override
	public int hashCode() {
		return userId.hashCode();
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public boolean isIntimacyFollowed() {
		return (intimacy & INTIMACY_FOLLOWED) != 0;
	}

	public boolean isIntimacyBeFollowed() {
		return (intimacy & INTIMACY_BE_FOLLOWED) != 0;
	}

	public boolean isIntimacyFriend() {
		return (intimacy & INTIMACY_FRIEND) != 0;
	}

}
