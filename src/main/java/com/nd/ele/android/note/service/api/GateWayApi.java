package com.nd.ele.android.note.service.api;

import com.nd.ele.android.note.model.NoteBookAndChildrenVo;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The note gateway (ele_note_gate_way_host): the notes and note books as the pages list them.
 */
public interface GateWayApi {

    @GET("/v1/note_books/mine")
    Observable<PageResult<NoteBookVo>> getMyNoteBooks(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("/v1/notes/mine")
    Observable<PageResult<NoteVo>> getMyNotes(@Query("target_id") String targetId, @Query("page_index") int pageIndex,
                                              @Query("page_size") int pageSize);

    @GET("/v1/notes/mine")
    Observable<PageResult<NoteVo>> getMyAllNotes(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("/v1/notes/mine")
    Observable<PageResult<NoteVo>> getMyNotes(@Query("api_version") String apiVersion, @Query("target_id") String targetId,
                                              @Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("/v1/notes/mine")
    Observable<PageResult<NoteVo>> getMyNotesNum(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("/v1/note_books/{note_book_id}/children")
    Observable<NoteBookAndChildrenVo> getNoteBookAndChildren(@Path("note_book_id") String noteBookId, @Query("unit_id") String unitId);

    @GET("/v1/note_books/{note_book_id}/notes")
    Observable<PageResult<NoteVo>> getNotesByNoteBookId(@Path("note_book_id") String noteBookId, @Query("page_index") int pageIndex,
                                                        @Query("page_size") int pageSize);

    @GET("/v1/notes/search")
    Observable<PageResult<NoteVo>> searchNotes(@Query("target_id") String targetId, @Query("keyword") String keyword,
                                               @Query("order_by") int orderBy, @Query("page_index") int pageIndex,
                                               @Query("page_size") int pageSize);

    @GET("/v1/notes/search")
    Observable<PageResult<NoteVo>> searchNotes(@Query("api_version") String apiVersion, @Query("target_id") String targetId,
                                               @Query("keyword") String keyword, @Query("order_by") int orderBy,
                                               @Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("/v1/notes/{note_id}")
    Observable<NoteVo> getNoteByNoteId(@Path("note_id") String noteId);

    @GET("/v1/users/me")
    Observable<UcUserDisplayFacade> getCurrentUserInfo();

    @GET("/v1/notes/users")
    Observable<NoteUserListVo> getNoteUserListVo(@Query("target_id") String targetId, @Query("course_type") int courseType,
                                                 @Query("size") int size);
}
