/*
 * Labels the kind of a group, each with an int code; the codes skip 2 and 3. getByValue returns
 * GROUP for every input, while getTag matches the stored code and returns null for a code that no
 * constant has, such as 2.
 */
package nd.sdp.android.im.sdk.group.enumConst;

public enum GroupTag {
	GROUP(0), DISCUSSION(1), DEPARTMENT(4), RECOMMEND(5), COURSE(6), AiService(7);
	
	private int	value;

	private GroupTag(int value) {
		this.value = value;
	}
	
	public static GroupTag getByValue(int value) {
		switch (value) {
		case 0:
			return GROUP;
		case 1:
			return GROUP;
		case 2:
			return GROUP;
		case 3:
			return GROUP;
		case 4:
			return GROUP;
		case 5:
			return GROUP;
		default:
			break;
		}
		return GROUP;
	}
	
	/**
	 * 根据value取tag
	 *
	 * @param value 类型value
	 * @return tag
	 */
	public static GroupTag getTag(int value) {
		for (GroupTag tag : values()) {
			if (tag.value == value)
				return tag;
		}
		return null;
	}
	/**
	 * 根据tag取getValue
	 * <p/>
	 *
	 * @return value
	 */
	public int getValue() {
		return value;
	}

}
