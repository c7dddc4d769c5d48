package com.nd.ele.android.note.service;

import com.nd.ele.android.note.model.Note;
import com.nd.ele.android.note.model.NoteBookAndChildrenVo;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.model.NoteForCreate;
import com.nd.ele.android.note.model.NoteForUpdate;
import com.nd.ele.android.note.model.NotePraise;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.service.manager.GateWayManager;
import com.nd.ele.android.note.service.manager.NoteManager;

import retrofit.client.Response;
import rx.Observable;

/**
 * The note pages' data: the gateway's lists and the note service's changes.
 */
public class NoteDataLayer {

    private static NoteDataLayer sInstance;

    private final GateWayService mGateWayService = new GateWayManager();
    private final NoteService mNoteService = new NoteManager();

    public static synchronized NoteDataLayer getInstance() {
        if (sInstance == null) {
            sInstance = new NoteDataLayer();
        }
        return sInstance;
    }

    public GateWayService getGateWayService() {
        return mGateWayService;
    }

    public NoteService getNoteService() {
        return mNoteService;
    }

    public interface GateWayService {
        Observable<PageResult<NoteBookVo>> getMyNoteBooks(int pageIndex, int pageSize);

        Observable<PageResult<NoteVo>> getMyNotes(String targetId, int pageIndex, int pageSize);

        Observable<PageResult<NoteVo>> getMyAllNotes(int pageIndex, int pageSize);

        Observable<PageResult<NoteVo>> getMyNotes(String apiVersion, String targetId, int pageIndex, int pageSize);

        Observable<PageResult<NoteVo>> getMyNotesNum(int pageIndex, int pageSize);

        Observable<NoteBookAndChildrenVo> getNoteBookAndChildren(String noteBookId, String unitId);

        Observable<PageResult<NoteVo>> getNotesByNoteBookId(String noteBookId, int pageIndex, int pageSize);

        Observable<PageResult<NoteVo>> searchNotes(String targetId, String keyword, int orderBy, int pageIndex, int pageSize);

        Observable<PageResult<NoteVo>> searchNotes(String apiVersion, String targetId, String keyword, int orderBy,
                                                   int pageIndex, int pageSize);

        Observable<NoteVo> getNoteByNoteId(String noteId);

        Observable<UcUserDisplayFacade> getCurrentUserInfo();

        Observable<NoteUserListVo> getNoteUserListVo(String targetId, int courseType, int size);
    }

    public interface NoteService {
        Observable<Note> createNote(NoteForCreate note);

        Observable<Note> updateNote(String noteId, NoteForUpdate note);

        Observable<Response> deleteNote(String noteId);

        Observable<NotePraise> doPraise(String noteId);

        Observable<NotePraise> cancelPraise(String noteId);

        Observable<Note> doNoteExcerpt(String noteId);

        Observable<Response> reportNote(String noteId);
    }
}
