package com.nd.ele.android.note.pages.myAndAll.my.jumpToBookList;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.model.NoteBookVo;

import java.util.List;

/**
 * The note books under a note book (a course's units) and their presenter.
 */
public interface BookListContract {

    interface View extends BaseView {
        int getPageIndex();

        int getPageSize();

        void showNetError();

        void showMyNoteBooks(List<NoteBookVo> data, boolean replaceOrAdd);
    }

    interface Presenter {
        void start();

        void fetchNoteBooks();
    }
}
