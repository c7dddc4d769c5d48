package com.nd.ele.android.note.pages.myAndAll.my;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;

/**
 * The "my notes" tab (the user, the number of their notes, their note books) and its presenter.
 */
public interface MyNoteContract {

    interface View extends BaseView {
        int getPageIndex();

        int getPageSize();

        void showNetError();

        void showMyNotesNum(int num);

        void showUserInfo(UcUserDisplayFacade info);

        void showMyNoteBooks(PageResult<NoteBookVo> data, boolean replaceOrAdd);
    }

    interface Presenter {
        void start();

        void fetchMyNoteBooks();
    }
}
