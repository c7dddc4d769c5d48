/*
 * Declares a presenter and view pair for a "my notes" page. The presenter fetches user info and
 * the user's notes page by page, and the view supplies paging values and shows the results.
 */
package com.nd.ele.android.note.pages.myAndAll.my;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.base.NotePresenter;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;

public interface NewMyNoteContract {
    interface Presenter  extends NotePresenter {
        void fetchUserInfo();
        void fetchMyAllNotes();
    }
    interface View extends BaseView {
        int getPageIndex();
        int getPageSize();
        void showNetError();
        void showMyNotesNum(int num);
        void showUserInfo(UcUserDisplayFacade info);
        /**
         * replaceOrAdd chooses between replacing the shown notes and appending this page.
         */
        void showMyAllNotes(PageResult<NoteVo> data, boolean replaceOrAdd);

    }
}
