/*
 * Defines the join-request policies, each with an int code used both for Parcel transport and for
 * Jackson JSON. writeToParcel writes the code and CREATOR compares it against the four constants
 * to read it back. forValue and toValue do the same mapping for JSON through valueMap, which the
 * static block builds once. Unknown codes come back as null on both paths.
 */
package nd.sdp.android.im.sdk.group.enumConst;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes run 1 to 3 for the documented policies, plus 0 for NEW_POLICY_NEED.
 */
public enum GroupJoinRequestPolicy implements Parcelable{

	/**
	 * 自动批准
	 */
	AUTOMATIC_GRANT(1),
	/**
	 * 需要人工批准
	 */
	MANUAL_GRANT(2),
	/**
	 * 禁止申请
	 */
	AUTOMATIC_REJECT(3),
	/**
	 * Code 0 belongs to this constant, so a peer that sends 0 is read back as NEW_POLICY_NEED and
	 * not as null.
	 */
	NEW_POLICY_NEED(0);
	
	/**
	 * Tries each constant in turn: 3 gives AUTOMATIC_REJECT, 0 gives NEW_POLICY_NEED, and 4 gives
	 * null.
	 */
	public static final Parcelable.Creator<GroupJoinRequestPolicy> CREATOR = new Parcelable.Creator<GroupJoinRequestPolicy>() {
		@Override
		public GroupJoinRequestPolicy createFromParcel(Parcel in) {
			int value = in.readInt();
			if(value == GroupJoinRequestPolicy.AUTOMATIC_GRANT.getValue()){
				return GroupJoinRequestPolicy.AUTOMATIC_GRANT;
			}else if(value == GroupJoinRequestPolicy.MANUAL_GRANT.getValue()){
				return GroupJoinRequestPolicy.MANUAL_GRANT;
			}else if(value == GroupJoinRequestPolicy.AUTOMATIC_REJECT.getValue()){
				return GroupJoinRequestPolicy.AUTOMATIC_REJECT;
			}else if(value == GroupJoinRequestPolicy.NEW_POLICY_NEED.getValue()){
				return GroupJoinRequestPolicy.NEW_POLICY_NEED;
			}else{
				return null;
			}
		}
		
		@Override
		public GroupJoinRequestPolicy[] newArray(int size) {
			return new GroupJoinRequestPolicy[size];
		}
	};
	
	private final int value;
	
	private GroupJoinRequestPolicy(int value) {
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
         * Filled once in the static block below with all four codes; the keys are unique, so each
         * constant has exactly one entry.
         */
        private static Map<Integer, GroupJoinRequestPolicy> valueMap = new HashMap<Integer, GroupJoinRequestPolicy>();
        
        static {
            for (GroupJoinRequestPolicy enumObj : GroupJoinRequestPolicy.values()) {
                valueMap.put(enumObj.getValue(), enumObj);
            }
        }
        
        /**
         * Map lookup used by Jackson; an unmapped code yields null instead of an exception.
         */
        @JsonCreator
        public static GroupJoinRequestPolicy forValue(int value) {
            return valueMap.get(value);
        }
        
        /**
         * Finds this constant's key by scanning the map; every constant is mapped, so the fallback
         * 0 is not reached.
         */
        @JsonValue
        public int toValue() {
            for (Map.Entry<Integer, GroupJoinRequestPolicy> entry : valueMap.entrySet()) {
                if (entry.getValue() == this)
                    return entry.getKey();
            }
        
            return 0;
        }
}
