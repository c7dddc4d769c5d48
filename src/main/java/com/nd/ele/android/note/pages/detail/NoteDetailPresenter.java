package com.nd.ele.android.note.pages.detail;

import com.nd.ele.android.note.model.Note;
import com.nd.ele.android.note.model.NoteForCreate;
import com.nd.ele.android.note.model.NoteForUpdate;
import com.nd.ele.android.note.model.NoteItemViewModel;
import com.nd.ele.android.note.model.NotePraise;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.service.NoteDataLayer;

import retrofit.client.Response;
import rx.Observable;
import rx.Subscriber;

/**
 * Loads, saves, deletes, reports, praises and excerpts the note of the page; each answer goes to
 * the page, a failure as an empty or false result.
 */
public class NoteDetailPresenter implements NoteDetailContract.Presenter {

    private final NoteItemViewModel mViewModel;
    private final NoteDataLayer.NoteService mNoteService;
    private final NoteDataLayer.GateWayService mGateWayService;
    private final Observable.Transformer mTransformer;
    private final NoteDetailContract.View mView;

    public NoteDetailPresenter(NoteItemViewModel viewModel, NoteDataLayer.NoteService noteService,
                               NoteDataLayer.GateWayService gateWayService, Observable.Transformer transformer,
                               NoteDetailContract.View view) {
        mViewModel = viewModel;
        mNoteService = noteService;
        mGateWayService = gateWayService;
        mTransformer = transformer;
        mView = view;
    }

    @Override
    public void start() {
        getNoteByNoteId(mViewModel.getNoteId());
    }

    @Override
    public void getNoteByNoteId(String noteId) {
        subscribe(mGateWayService.getNoteByNoteId(noteId), new Answer<NoteVo>() {
            @Override
            void on(NoteVo note, boolean success) {
                mView.showFetchDetailResult(note);
            }
        });
    }

    @Override
    public void addNote(NoteForCreate note) {
        subscribe(mNoteService.createNote(note), new Answer<Note>() {
            @Override
            void on(Note saved, boolean success) {
                mView.showAddOrUpdateResult(saved, true);
            }
        });
    }

    @Override
    public void updateNote(String noteId, NoteForUpdate note) {
        subscribe(mNoteService.updateNote(noteId, note), new Answer<Note>() {
            @Override
            void on(Note saved, boolean success) {
                mView.showAddOrUpdateResult(saved, false);
            }
        });
    }

    @Override
    public void deleteNote(String noteId) {
        subscribe(mNoteService.deleteNote(noteId), new Answer<Response>() {
            @Override
            void on(Response response, boolean success) {
                mView.showDeleteResult(success);
            }
        });
    }

    @Override
    public void report(String noteId) {
        subscribe(mNoteService.reportNote(noteId), new Answer<Response>() {
            @Override
            void on(Response response, boolean success) {
                mView.showReportResult(success);
            }
        });
    }

    @Override
    public void doOrCancelPraise(NoteItemViewModel data) {
        if (data.isIPraised()) {
            subscribe(mNoteService.cancelPraise(data.getNoteId()), new Answer<NotePraise>() {
                @Override
                void on(NotePraise praise, boolean success) {
                    mView.showCancelPraiseResult(success);
                }
            });
        } else {
            subscribe(mNoteService.doPraise(data.getNoteId()), new Answer<NotePraise>() {
                @Override
                void on(NotePraise praise, boolean success) {
                    mView.showPraiseResult(success);
                }
            });
        }
    }

    @Override
    public void doNoteExcerpt(NoteItemViewModel data) {
        subscribe(mNoteService.doNoteExcerpt(data.getNoteId()), new Answer<Note>() {
            @Override
            void on(Note note, boolean success) {
                mView.showExcerptResult(note);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void subscribe(Observable<T> request, final Answer<T> answer) {
        ((Observable<T>) request.compose(mTransformer)).subscribe(new Subscriber<T>() {
            private boolean mAnswered;

            @Override
            public void onCompleted() {
                if (!mAnswered) {
                    answer.on(null, true);
                }
                mView.setViewStatusCompleted();
            }

            @Override
            public void onError(Throwable e) {
                answer.on(null, false);
                mView.setViewStatusCompleted();
            }

            @Override
            public void onNext(T data) {
                mAnswered = true;
                answer.on(data, true);
            }
        });
    }

    private abstract static class Answer<T> {
        abstract void on(T data, boolean success);
    }
}
