package com.nd.ele.android.exp.wq.model;

import java.io.Serializable;

/**
 * A note saved on a wrong question.
 */
public class NoteReturn implements Serializable {

    private String wrongQuestionId;
    private String noteId;
    private String content;

    public NoteReturn(String wrongQuestionId, String noteId, String content) {
        this.wrongQuestionId = wrongQuestionId;
        this.noteId = noteId;
        this.content = content;
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getContent() {
        return content;
    }
}
