package com.nd.ele.android.note.pages.search;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.base.NotePresenter;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;

/**
 * The note search page and its presenter.
 */
public interface NoteSearchContract {

    interface View extends BaseView {
        int getPageIndex();

        int getPageSize();

        void showNetError();

        void showAllNotes(PageResult<NoteVo> data, boolean replaceOrAdd);

        void showPraise(String noteId);

        void showCancelPraise(String noteId);

        void showExcerpt(String noteId);
    }

    interface Presenter extends NotePresenter {
        void setKeyWord(String keyWord);

        void fetchNotes();
    }
}
