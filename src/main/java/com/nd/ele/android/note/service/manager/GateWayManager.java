/*
 * Forwards each note query to the gateway API object from the inherited getGateWayApi() and hands
 * its Observable straight back to the caller. Paging, search and id arguments pass through
 * unchanged, and this class keeps no state of its own. Because nothing is cached or transformed
 * here, any retry, threading or error mapping has to come from the API object or from the
 * subscriber. The overloads that take apiVersion let callers pick a version per request, while the
 * shorter ones leave that choice to the API object.
 */
package com.nd.ele.android.note.service.manager;

import com.nd.ele.android.note.model.NoteBookAndChildrenVo;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.service.NoteDataLayer;

import rx.Observable;

public class GateWayManager extends BaseManager implements NoteDataLayer.GateWayService {

    @Override
    public Observable<PageResult<NoteBookVo>> getMyNoteBooks(int pageIndex, int pageSize) {
        return getGateWayApi().getMyNoteBooks(pageIndex, pageSize);
    }

    @Override
    public Observable<PageResult<NoteVo>> getMyNotes(String targetId, int pageIndex, int pageSize) {
        return getGateWayApi().getMyNotes(targetId, pageIndex, pageSize);
    }

    @Override
    public Observable<PageResult<NoteVo>> getMyAllNotes(int pageIndex, int pageSize) {
        return getGateWayApi().getMyAllNotes(pageIndex, pageSize);
    }

    /**
     * Same query as the three-argument getMyNotes, with the caller-chosen apiVersion passed
     * through first.
     */
    @Override
    public Observable<PageResult<NoteVo>> getMyNotes(String apiVersion, String targetId, int pageIndex, int pageSize) {
        return getGateWayApi().getMyNotes(apiVersion, targetId, pageIndex, pageSize);
    }

    /**
     * Takes the same paging pair as the list queries and is typed to return a page of notes, not a
     * bare count.
     */
    @Override
    public Observable<PageResult<NoteVo>> getMyNotesNum(int pageIndex, int pageSize) {
        return getGateWayApi().getMyNotesNum(pageIndex, pageSize);
    }

    /**
     * Not paged: the whole notebook together with its children arrives as one
     * NoteBookAndChildrenVo for the given notebook and unit ids.
     */
    @Override
    public Observable<NoteBookAndChildrenVo> getNoteBookAndChildren(String noteBookId, String unitId) {
        return getGateWayApi().getNoteBookAndChildren(noteBookId, unitId);
    }

    @Override
    public Observable<PageResult<NoteVo>> getNotesByNoteBookId(String noteBookId, int pageIndex, int pageSize) {
        return getGateWayApi().getNotesByNoteBookId(noteBookId,pageIndex,pageSize);
    }

    /**
     * orderBy is an int passed through untouched; its meaning is decided by the API object.
     */
    @Override
    public Observable<PageResult<NoteVo>> searchNotes(String targetId, String keyword, int orderBy, int pageIndex,
                                                      int pageSize) {
        return getGateWayApi().searchNotes(targetId, keyword, orderBy, pageIndex, pageSize);
    }

    @Override
    public Observable<PageResult<NoteVo>> searchNotes(String apiVersion, String targetId, String keyword, int orderBy,
                                                      int pageIndex, int pageSize) {
        return getGateWayApi().searchNotes(apiVersion, targetId, keyword, orderBy, pageIndex, pageSize);
    }

    @Override
    public Observable<NoteVo> getNoteByNoteId(String noteId) {
        return getGateWayApi().getNoteByNoteId(noteId);
    }

    @Override
    public Observable<UcUserDisplayFacade> getCurrentUserInfo() {
        return getGateWayApi().getCurrentUserInfo();
    }

    @Override
    public Observable<NoteUserListVo> getNoteUserListVo(String targetId, int courseType, int size) {
        return getGateWayApi().getNoteUserListVo(targetId, courseType, size);
    }
}
