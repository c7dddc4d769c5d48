package com.velsavan.android.rt.convert.tag;

import android.text.Editable;

import com.velsavan.android.rt.convert.process.ITagProcessor;

/**
 * Turns the HTML tags that Android's Html does not know into spans, as the parser meets their
 * openings and closings. Each converter keeps its state of a text in a holder stored under its
 * markKey().
 */
public interface ITagConverter<T extends ITagHolder> {

    /** Leaves unknown tags as Html leaves them: their text stays, unstyled. */
    ITagConverter<ITagHolder> DEFAULT = new ITagConverter<ITagHolder>() {
        @Override
        public boolean interceptTag(String tag) {
            return false;
        }

        @Override
        public String markKey() {
            return "default";
        }

        @Override
        public ITagHolder onHandleTagOpen(String tag, Editable text, ITagHolder holder) {
            return holder;
        }

        @Override
        public ITagHolder onHandleTagClose(String tag, Editable text, ITagHolder holder) {
            return holder;
        }

        @Override
        public ITagProcessor getTagProcessor() {
            return null;
        }
    };

    boolean interceptTag(String tag);

    String markKey();

    /** Returns the holder to keep (the one given, or a new one when it was null). */
    T onHandleTagOpen(String tag, Editable text, T holder);

    T onHandleTagClose(String tag, Editable text, T holder);

    /** The rewriting this converter needs around the parsing, or null. */
    ITagProcessor getTagProcessor();
}
