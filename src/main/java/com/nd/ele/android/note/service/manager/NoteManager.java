package com.nd.ele.android.note.service.manager;

import com.nd.ele.android.note.model.Note;
import com.nd.ele.android.note.model.NoteForCreate;
import com.nd.ele.android.note.model.NoteForUpdate;
import com.nd.ele.android.note.model.NotePraise;
import com.nd.ele.android.note.service.NoteDataLayer;

import java.util.HashMap;

import retrofit.client.Response;
import rx.Observable;

public class NoteManager extends BaseManager implements NoteDataLayer.NoteService {

    @Override
    public Observable<Note> createNote(NoteForCreate note) {
        return getNoteApi().createNote(note);
    }

    @Override
    public Observable<Note> updateNote(String noteId, NoteForUpdate note) {
        return getNoteApi().updateNote(noteId, note);
    }

    @Override
    public Observable<Response> deleteNote(String noteId) {
        return getNoteApi().deleteNote(noteId);
    }

    @Override
    public Observable<NotePraise> doPraise(String noteId) {
        return getNoteApi().doPraise(noteId, new HashMap<String, Object>());
    }

    @Override
    public Observable<NotePraise> cancelPraise(String noteId) {
        return getNoteApi().cancelPraise(noteId);
    }

    @Override
    public Observable<Note> doNoteExcerpt(String noteId) {
        return getNoteApi().doNoteExcerpt(noteId, new HashMap<String, Object>());
    }

    @Override
    public Observable<Response> reportNote(String noteId) {
        return getNoteApi().reportNote(noteId, new HashMap<String, Object>());
    }
}
