package com.nd.ele.android.note.pages.detail;

import com.nd.ele.android.note.base.BaseView;
import com.nd.ele.android.note.model.Note;
import com.nd.ele.android.note.model.NoteForCreate;
import com.nd.ele.android.note.model.NoteForUpdate;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NoteVo;

/**
 * A note's page (add, edit or read one) and its presenter.
 */
public interface NoteDetailContract {

    interface View extends BaseView {
        void showNetError();

        void showFetchDetailResult(NoteVo noteVo);

        void showAddOrUpdateResult(Note note, boolean addOrUpdate);

        void showDeleteResult(boolean success);

        void showReportResult(boolean success);

        void showExcerptResult(Note data);

        void showPraiseResult(boolean success);

        void showCancelPraiseResult(boolean success);
    }

    interface Presenter {
        void start();

        void getNoteByNoteId(String noteId);

        void addNote(NoteForCreate note);

        void updateNote(String noteId, NoteForUpdate note);

        void deleteNote(String noteId);

        void report(String noteId);

        void doOrCancelPraise(NoteItemViewModel data);

        void doNoteExcerpt(NoteItemViewModel data);
    }
}
