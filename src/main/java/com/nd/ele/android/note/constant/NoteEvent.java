package com.nd.ele.android.note.constant;

import com.nd.ele.android.note.model.NoteVo;

/**
 * A change of a note that the note pages tell each other (type: add, edit or delete).
 */
public class NoteEvent {

    private NoteVo note;
    private String type;

    public NoteVo getNote() {
        return note;
    }

    public NoteEvent setNote(NoteVo note) {
        this.note = note;
        return this;
    }

    public String getType() {
        return type;
    }

    public NoteEvent setType(String type) {
        this.type = type;
        return this;
    }
}
