package com.nd.module_collections.ui.widget.searchView;

import android.text.TextUtils;

/**
 * 搜索框里的一个条件：显示的文字、条件种类（1 为收藏类型，0 为标签）、类型条件对应的收藏类型（如 "LINK"），
 * 以及标签在标签列表里的位置
 */
public class TagWrap {
    private String tag;
    private final int tagType;
    private final String realType;
    private final int indexInNormalTags;

    public TagWrap(String tag, int tagType, String realType) {
        this.tag = tag;
        this.tagType = tagType;
        this.realType = realType;
        this.indexInNormalTags = -1;
    }

    public TagWrap(String tag, int tagType) {
        this(tag, tagType, (String) null);
    }

    public TagWrap(String tag, int indexInNormalTags, int tagType) {
        this.tag = tag;
        this.tagType = tagType;
        this.realType = null;
        this.indexInNormalTags = indexInNormalTags;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTagType() {
        return tagType;
    }

    public String getRealType() {
        return realType;
    }

    public int getIndexInNormalTags() {
        return indexInNormalTags;
    }

    /** 类型条件按收藏类型相等，标签按文字相等 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagWrap)) {
            return false;
        }
        TagWrap other = (TagWrap) o;
        return tagType == other.tagType
                && (realType != null || other.realType != null ? TextUtils.equals(realType, other.realType)
                : TextUtils.equals(tag, other.tag));
    }

    @Override
    public int hashCode() {
        return 31 * tagType + (realType != null ? realType.hashCode() : tag != null ? tag.hashCode() : 0);
    }
}
