/*
 * Ordered list of quick replies with helpers to move one item to another position, write each
 * item's index back as its order, and check whether a text already exists.
 */
package com.nd.module_im.im.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 快捷回复集合
 */
public class QuickReplyList extends ArrayList<QuickReply> {
    private static final long serialVersionUID = 1L;

    public QuickReplyList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 重新排序
     */
    public boolean move(int from, int to) {
        // Removes the item and then inserts it at to, so it lands exactly at index to: in the list
        // a, b, c, move(0, 2) gives b, c, a. An index at or past the size, or exactly one negative
        // index, returns false and leaves the list unchanged.
        int length = size();
        if (length <= from || length <= to || from * to < 0) {
            return false;
        } else {
            QuickReply item = get(from);
            remove(from);
            add(to, item);
            return true;
        }
    }

    /**
     * 更新变更后的排序值
     */
    public void refreshOrder() {
        // Call after move so that each item's stored order equals its list index, counting from 0.
        for (int i = 0, size = size(); i < size; i++) {
            get(i).setOrder(i);
        }
    }

    /**
     * Case-sensitive match against each item's text, stopping at the first hit.
     */
    public boolean containsText(String text) {
        for (QuickReply item : this) {
            if (item.getText().equals(text)) {
                return true;
            }
        }
        return false;
    }
}
