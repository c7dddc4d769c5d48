package com.nd.ele.android.note.base;

import android.content.Context;

/**
 * A tab of the note pages (my notes, all notes): its title, and its load when it is selected.
 */
public abstract class AbsNoteTabFragment extends BaseFragment {

    public abstract String getTitle(Context context);

    public abstract void onTabSelected();
}
