package com.velsavan.android.rt.convert.tag;

import android.text.Editable;

import com.velsavan.android.rt.convert.process.ITagProcessor;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * &lt;ul&gt;, &lt;ol&gt; and their &lt;li&gt;: each item on its own line, indented by its depth,
 * after a bullet (ul) or its number (ol).
 */
public class TList implements ITagConverter<TList.Lists> {

    private static final String INDENT = "    ";

    /** The lists still open, innermost last: -1 for ul, else the last number used in the ol. */
    static final class Lists implements ITagHolder {
        final Deque<int[]> open = new ArrayDeque<>();
    }

    @Override
    public boolean interceptTag(String tag) {
        String t = tag.toLowerCase();
        return "ul".equals(t) || "ol".equals(t) || "li".equals(t);
    }

    @Override
    public String markKey() {
        return TList.class.getName();
    }

    @Override
    public Lists onHandleTagOpen(String tag, Editable text, Lists holder) {
        Lists lists = holder == null ? new Lists() : holder;
        String t = tag.toLowerCase();
        if ("ul".equals(t)) {
            lists.open.push(new int[]{-1});
        } else if ("ol".equals(t)) {
            lists.open.push(new int[]{0});
        } else {
            startLine(text);
            int depth = Math.max(lists.open.size(), 1);
            for (int i = 1; i < depth; i++) {
                text.append(INDENT);
            }
            int[] list = lists.open.peek();
            if (list == null || list[0] < 0) {
                text.append("\u2022 ");
            } else {
                list[0]++;
                text.append(String.valueOf(list[0])).append(". ");
            }
        }
        return lists;
    }

    @Override
    public Lists onHandleTagClose(String tag, Editable text, Lists holder) {
        String t = tag.toLowerCase();
        if (("ul".equals(t) || "ol".equals(t)) && holder != null && !holder.open.isEmpty()) {
            holder.open.pop();
            startLine(text);
        }
        return holder;
    }

    private static void startLine(Editable text) {
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append('\n');
        }
    }

    @Override
    public ITagProcessor getTagProcessor() {
        return null;
    }
}
