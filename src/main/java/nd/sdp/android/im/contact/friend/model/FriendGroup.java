/*
 * Holds one friend group, stored in friend_group keyed by tag_id, read from JSON and passed
 * between Android components as a Parcelable. updateFriendGroupName sends the rename through the
 * friend module of the MyFriendsImpl singleton and copies the returned group's fields into this
 * object. equals and hashCode use the id alone, so a group with stale names or sequencers still
 * matches its fresh copy in hashed collections. The friend count and both sequencers are kept as
 * strings.
 */
package nd.sdp.android.im.contact.friend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * @brief 好友分组
 */

@Table(name = "friend_group",
		execAfterTableCreated = "CREATE UNIQUE INDEX friend_group_idx ON friend_group(tag_id ASC);")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendGroup implements Parcelable{
	/** 分组id*/
	@Id(column = "tag_id")
	@NoAutoIncrement
	@JsonProperty(value = "tag_id")
	public long friendGroupId;

	/** 分组名*/
	@Column(column = "title")
	@JsonProperty(value = "title")
	public String friendGroupName;

	/**
	 * 分组好友总数
	 */
	@Column(column = "_friend_sum")
	@JsonProperty(value = "friend_sum")
	public String friendSum;

	/**
	 * 全属性序列号
	 */
	@Column(column = "_full_sequencer")
	@JsonProperty(value = "full_sequencer")
	public String fullSequencer;

	/**
	 * 简单属性序列号
	 */
	@Column(column = "_simple_sequencer")
	@JsonProperty(value = "simple_sequencer")
	public String simpleSequencer;

	public FriendGroup() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getFriendGroupName() {
		return friendGroupName;
	}

	public long getFriendGroupId() {
		return friendGroupId;
	}

    /**
     * setName and setId change only this object; renaming through the friend module is done by
     * updateFriendGroupName.
     */
    public void setName(String name) {
        this.friendGroupName = name;
    }

    public void setId(long id) {
        this.friendGroupId = id;
    }

	/**
	 * 编辑分组名。
	 * @param name 新分组名
	 * @return 编辑成功返回true，失败返回false
	 * @throws DaoException
	 */
	public boolean updateFriendGroupName(String name) throws DaoException
	{
		// The id is sent with the new name, and the returned group's name, count and sequencers
		// replace the local ones; friendGroupId is not touched. A null return gives false, and a
		// DaoException propagates; in both cases this object is left as it was.
		FriendGroup friendGroup = MyFriendsImpl.getInstance().getFriendModule().editFriendGroup(friendGroupId,name);
		if (friendGroup != null) {
			friendGroupName = friendGroup.friendGroupName;
			friendSum = friendGroup.friendSum;
			fullSequencer = friendGroup.fullSequencer;
			simpleSequencer = friendGroup.simpleSequencer;
			return true;
		}
		return false;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// All fields are written, in the order CREATOR reads them back.
		parcel.writeLong(friendGroupId);
		parcel.writeString(friendGroupName);
		parcel.writeString(friendSum);
		parcel.writeString(fullSequencer);
		parcel.writeString(simpleSequencer);
	}

	public static final Parcelable.Creator<FriendGroup> CREATOR = new Parcelable.Creator<FriendGroup>() {
		@Override
		public FriendGroup createFromParcel(Parcel in) {
			// Reads a long and then four strings in writeToParcel's order. Changing one side's
			// order without the other would put values into the wrong fields.
			FriendGroup group = new FriendGroup();
			group.friendGroupId = in.readLong();
			group.friendGroupName = in.readString();
			group.friendSum = in.readString();
			group.fullSequencer = in.readString();
			group.simpleSequencer = in.readString();
			return group;
		}

		@Override
		public FriendGroup[] newArray(int size) {
			return new FriendGroup[size];
		}
	};

    @Override
    public int hashCode() {
        int result;
        // Folds the 64-bit id into an int, matching equals, which compares ids only.
        result = (int) (friendGroupId ^ (friendGroupId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object object) {
        // Two groups are equal when their ids match, even if names or sequencers differ.
        if(object != null && object instanceof FriendGroup){
            long id = ((FriendGroup) object).getFriendGroupId();

            return id == friendGroupId;
        }
        // Reached only when object is null or not a FriendGroup, where Object.equals compares
        // identity and so returns false.
        return super.equals(object);
    }

    @Override
    public String toString(){
        StringBuffer stringBuffer = new StringBuffer();
        // There is no separator between the parts, so id 3 named Work prints
        // "friendGroupId:3friendGroupName:Work".
        stringBuffer.append("friendGroupId:").append(friendGroupId);
        stringBuffer.append("friendGroupName:").append(friendGroupName);
        return stringBuffer.toString();
    }
}
