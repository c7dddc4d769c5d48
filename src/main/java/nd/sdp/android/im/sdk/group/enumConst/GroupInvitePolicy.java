/*
 * Defines the two invite policies, each carrying an int code that is the only thing sent over the
 * wire. writeToParcel writes the code and CREATOR reads it back. toValue and forValue map the same
 * code to and from Jackson JSON through valueMap, which the static block fills once. Both
 * createFromParcel and forValue return null for a code that no constant carries.
 */
package nd.sdp.android.im.sdk.group.enumConst;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 群成员邀请他人入群的策略
 */

public enum GroupInvitePolicy implements Parcelable{
	/**
         * 只有管理员可以邀请
         */
        ONLY_MANAGER(0),
        /**
         * 所有成员都可以邀请
         */
        ALL_MEMBER(1);

	/**
	 * Reads one int and compares it against each constant's code, so 1 gives ALL_MEMBER and an
	 * unknown code such as 7 gives null rather than throwing.
	 */
	public static final Parcelable.Creator<GroupInvitePolicy> CREATOR = new Parcelable.Creator<GroupInvitePolicy>() {		
		@Override
		public GroupInvitePolicy createFromParcel(Parcel in) {
			int value = in.readInt();
			if(value == GroupInvitePolicy.ONLY_MANAGER.getValue()){
				return GroupInvitePolicy.ONLY_MANAGER;
			}else if(value == GroupInvitePolicy.ALL_MEMBER.getValue()){
				return GroupInvitePolicy.ALL_MEMBER;
			}else{
				return null;
			}
		}
		
		@Override
		public GroupInvitePolicy[] newArray(int size) {
			return new GroupInvitePolicy[size];
		}
	};
	
	/**
	 * Immutable per-constant code (ONLY_MANAGER is 0, ALL_MEMBER is 1), used by both the Parcel
	 * path and the JSON path.
	 */
	private final int value;
        
        private GroupInvitePolicy(int value) {
	                this.value = value;
	            }
	            
	            public int getValue() {
	                return value;
	            }
	            
	           @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.value);
	}

	            
	            /**
	             * Static block below fills this code-to-constant index once; the codes are
	             * distinct, so no entry overwrites another.
	             */
	            private static Map<Integer, GroupInvitePolicy> valueMap = new HashMap<Integer, GroupInvitePolicy>();
	            
	            static {
	                for (GroupInvitePolicy enumObj : GroupInvitePolicy.values()) {
	                    valueMap.put(enumObj.getValue(), enumObj);
	                }
	            }
	            
	            /**
	             * JSON deserialization entry point: a plain map lookup, so an unmapped code such
	             * as 5 comes back as null.
	             */
	            @JsonCreator
	            public static GroupInvitePolicy forValue(int value) {
	                return valueMap.get(value);
	            }
	            
	            /**
	             * Serializes by scanning the map for this constant. Every constant is put into the
	             * map, so the scan always finds it and the trailing 0 is not reached.
	             */
	            @JsonValue
	            public int toValue() {
	                for (Map.Entry<Integer, GroupInvitePolicy> entry : valueMap.entrySet()) {
	                    if (entry.getValue() == this)
	                        return entry.getKey();
	                }
	            
                    return 0;
                }
}
