package com.velsavan.android.rt.convert.tag;

import android.text.Editable;
import android.text.Spanned;

import com.velsavan.android.rt.convert.process.ITagProcessor;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * A converter that covers the text between an opening and its closing tag with one span; nested
 * tags each get theirs.
 */
abstract class SpanTagConverter implements ITagConverter<SpanTagConverter.Starts> {

    /** The start offsets of the tags still open, innermost last. */
    static final class Starts implements ITagHolder {
        final Deque<Integer> offsets = new ArrayDeque<>();
    }

    private final List<String> mTags;

    SpanTagConverter(String... tags) {
        mTags = Arrays.asList(tags);
    }

    protected abstract Object newSpan();

    @Override
    public boolean interceptTag(String tag) {
        return mTags.contains(tag.toLowerCase());
    }

    @Override
    public String markKey() {
        return getClass().getName();
    }

    @Override
    public Starts onHandleTagOpen(String tag, Editable text, Starts holder) {
        Starts starts = holder == null ? new Starts() : holder;
        starts.offsets.push(text.length());
        return starts;
    }

    @Override
    public Starts onHandleTagClose(String tag, Editable text, Starts holder) {
        if (holder != null && !holder.offsets.isEmpty()) {
            int start = holder.offsets.pop();
            if (start < text.length()) {
                text.setSpan(newSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return holder;
    }

    @Override
    public ITagProcessor getTagProcessor() {
        return null;
    }
}
