package com.nd.ele.android.note.service.api;

import com.nd.ele.android.note.model.Note;
import com.nd.ele.android.note.model.NoteForCreate;
import com.nd.ele.android.note.model.NoteForUpdate;
import com.nd.ele.android.note.model.NotePraise;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import rx.Observable;

/**
 * The note service (ele_note_api_host): a note made, changed, deleted, praised, excerpted or
 * reported.
 */
public interface NoteApi {

    @POST("/v1/notes")
    Observable<Note> createNote(@Body NoteForCreate note);

    @PUT("/v1/notes/{note_id}")
    Observable<Note> updateNote(@Path("note_id") String noteId, @Body NoteForUpdate note);

    @DELETE("/v1/notes/{note_id}")
    Observable<Response> deleteNote(@Path("note_id") String noteId);

    @POST("/v1/notes/{note_id}/praises")
    Observable<NotePraise> doPraise(@Path("note_id") String noteId, @Body Map<String, Object> body);

    @DELETE("/v1/notes/{note_id}/praises")
    Observable<NotePraise> cancelPraise(@Path("note_id") String noteId);

    @POST("/v1/notes/{note_id}/excerpts")
    Observable<Note> doNoteExcerpt(@Path("note_id") String noteId, @Body Map<String, Object> body);

    @POST("/v1/notes/{note_id}/reports")
    Observable<Response> reportNote(@Path("note_id") String noteId, @Body Map<String, Object> body);
}
