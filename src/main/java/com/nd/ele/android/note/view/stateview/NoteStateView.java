package com.nd.ele.android.note.view.stateview;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.ele.exercise.view.widget.CommonStateView;

/**
 * The note lists' loading, empty and failure states: the e-learning state view.
 */
public class NoteStateView extends CommonStateView {

    public NoteStateView(Context context) {
        super(context);
    }

    public NoteStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
