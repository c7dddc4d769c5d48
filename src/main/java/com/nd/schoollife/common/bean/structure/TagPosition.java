/*
 * Describes a tagged span of text: its start and end offsets, a content string and the kind of tag
 * (AT, SMILEY or URL). compareTo orders instances by start offset, so sorting a list puts tags in
 * the order they appear.
 */
package com.nd.schoollife.common.bean.structure;

import com.nd.sdp.imapp.fix.Hack;

public class TagPosition implements Comparable<TagPosition>{
    public enum TAG_TYPE {
        AT,
        SMILEY,
        URL;

        TAG_TYPE() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private String atContent;
    /**
     * Boxed, so it stays null until setStart is called; compareTo unboxes it and throws
     * NullPointerException for any instance whose start was never set.
     */
    private Integer start;
    private int end;
    private TAG_TYPE type;

    public TagPosition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
		this.atContent = atContent;
	}

	public Integer getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public TAG_TYPE getType() {
        return type;
    }

    public void setType(TAG_TYPE type) {
        this.type = type;
    }

    @Override
    public int compareTo(TagPosition another) {
        // Only start is compared, so two tags with the same start compare as 0 whatever their end
        // or type.
        return this.getStart().compareTo(another.getStart());
    }
}
