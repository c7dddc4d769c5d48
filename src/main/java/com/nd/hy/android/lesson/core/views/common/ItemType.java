/*
 * Kinds of rows in the catalog list. Each kind carries a fixed integer index that can be converted
 * back with valueOfIndex.
 */
package com.nd.hy.android.lesson.core.views.common;

import com.nd.sdp.imapp.fix.Hack;

public enum ItemType {
    
    HEADER(2000),
    
    CHAPTER(0), 
    PART(1),
    RESOURCE(2),
    PLACEHOLDER(1000);
    
    private int index; 
    
    private ItemType(int index) {
        this.index = index;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Maps a tree level to a row kind. Level 1 or less, including 0 and negatives, gives CHAPTER;
     * any deeper level gives PART. It never returns RESOURCE.
     */
    public static ItemType valueOfLevel(int level) {
        return level <= 1 ? CHAPTER : PART;
    }
    
    public int getIndex() {
        return index;
    }
    
    /**
     * The inverse of getIndex. Only 0, 1, 2, 1000 and 2000 are accepted; any other value, such as
     * 3, throws IllegalArgumentException.
     */
    public static ItemType valueOfIndex(int index) {
        switch (index) {
        case 0: return CHAPTER;
        case 1: return PART; 
        case 2: return RESOURCE;
        case 1000: return PLACEHOLDER;
        case 2000: return HEADER;
        default: throw new IllegalArgumentException("error index:" + index);
        }
    }
    
}
