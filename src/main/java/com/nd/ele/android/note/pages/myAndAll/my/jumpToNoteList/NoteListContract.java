package com.nd.ele.android.note.pages.myAndAll.my.jumpToNoteList;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.base.NotePresenter;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;

/**
 * The notes of one note book and their presenter.
 */
public interface NoteListContract {

    interface View extends BaseView {
        int getPageIndex();

        int getPageSize();

        void showNetError();

        void showNotes(PageResult<NoteVo> data, boolean replaceOrAdd);

        void showPraise(String noteId);

        void showCancelPraise(String noteId);

        void showExcerpt(String noteId);
    }

    interface Presenter extends NotePresenter {
        void fetchNotes();
    }
}
