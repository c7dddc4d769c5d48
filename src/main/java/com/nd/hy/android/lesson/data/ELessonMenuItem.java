/*
 * Pairs an icon resource id with a text resource id for one menu entry. Both are fixed by the
 * constructor and there are no setters, so an item never changes after it is created.
 */
package com.nd.hy.android.lesson.data;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 网课 MenuItem 的实体类
 *
 */

public class ELessonMenuItem {
    private int iconResId;

    private int textResId;

    public ELessonMenuItem(int iconResId, int textResId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
