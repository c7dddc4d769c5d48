package com.nd.ele.android.note.base;

import android.widget.TextView;

import com.nd.ele.android.note.model.NoteItemViewModel;

/**
 * A note list page's presenter: loads the page, praises a note of it or takes the praise back,
 * and excerpts a note.
 */
public interface NotePresenter {

    void start();

    void doOrCancelPraise(NoteItemViewModel data, TextView textView);

    void doNoteExcerpt(NoteItemViewModel data);

    void doPraise(String noteId);

    void cancelPraise(String noteId);
}
