/*
 * A list of forum tags in which lookup and removal match tags by name rather than by object, and
 * reads by index outside the range return null instead of throwing. setTags replaces the contents
 * through addTag, and the tag adapters read tags by position and test selection with indexOfTag.
 */
package com.nd.schoollife.ui.community.adapter;

import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ForumTagList2 {
    private List<ForumTagInfo> tags = null;

    public ForumTagList2() {
        tags = new ArrayList<ForumTagInfo>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * An index of -1 or one equal to size returns null.
     */
    public ForumTagInfo getTag(int index) {
        return (index >= 0 && index < tags.size()) ? tags.get(index) : null;
    }

    /**
     * Returns the index of the first tag whose name equals the given tag's name, or -1: for names
     * [a, b, a], b gives 1 and a gives 0.
     */
    public int indexOfTag(ForumTagInfo tag) {
        int i = 0, n = tags.size();
        for (i = 0; i < n; ++i) {
            if (tags.get(i).getName().equals(tag.getName())) {
                break;
            }
        }

        // The loop ran past the end without a match.
        if (i >= n) {
            i = -1;
        }

        return i;
    }

    public int indexOfTagByName(String tagName) {
        int i = 0, n = tags.size();
        for (i = 0; i < n; ++i) {
            if (tags.get(i).getName().equals(tagName)) {
                break;
            }
        }

        if (i >= n) {
            i = -1;
        }

        return i;
    }

    /**
     * Returns the new count, not the index: adding to an empty list returns 1.
     */
    public int addTag(ForumTagInfo tag) {
        tags.add(tag);

        return tags.size();
    }

    public int size() {
        return tags.size();
    }

    /**
     * Copies the elements one by one, so later changes to tmpTagInfos itself do not change this
     * list.
     */
    public void setTags(List<ForumTagInfo> tmpTagInfos) {
        int size = tmpTagInfos.size();

        tags.clear();
        for (int i = 0; i < size; ++i) {
            addTag(tmpTagInfos.get(i));
        }
    }

    public boolean removeTagAt(int index) {
        boolean result = true;

        if (index >= 0 && index < tags.size()) {
            tags.remove(index);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Removes only the first tag with the same name.
     */
    public boolean removeTag(ForumTagInfo tag) {
        boolean result = true;
        int find = indexOfTag(tag);

        if (find >= 0) {
            tags.remove(find);
        } else {
            result = false;
        }

        return result;
    }

    public void clear() {
        tags.clear();
    }
}
