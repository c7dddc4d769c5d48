package com.nd.ele.android.note.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the note tabs.
 */
public class NoteViewPager extends ViewPager {

    public NoteViewPager(Context context) {
        super(context);
    }

    public NoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
