package com.velsavan.android.rt.convert.tag;

import android.text.Editable;
import android.text.Spanned;

import com.velsavan.android.rt.convert.process.ITagProcessor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LaTeX formulas written between single dollar signs: before parsing, each $formula$ becomes an
 * image with the address "latex://formula", which the rich text view draws as the formula.
 */
public class TLatex implements ITagConverter<ITagHolder> {

    public static final String LATEX_SCHEME = "latex://";

    private static final Pattern FORMULA = Pattern.compile("\\$([^$]+)\\$");

    private final ITagProcessor mProcessor = new ITagProcessor() {
        @Override
        public String onPreProcess(String input) {
            if (input == null || input.indexOf('$') < 0) {
                return input;
            }
            Matcher matcher = FORMULA.matcher(input);
            StringBuffer out = new StringBuffer();
            while (matcher.find()) {
                String formula = matcher.group(1);
                if (formula.trim().isEmpty()) {
                    matcher.appendReplacement(out, Matcher.quoteReplacement(matcher.group()));
                } else {
                    matcher.appendReplacement(out, Matcher.quoteReplacement(
                            "<img src=\"" + LATEX_SCHEME + escapeAttribute(formula) + "\">"));
                }
            }
            matcher.appendTail(out);
            return out.toString();
        }

        @Override
        public Spanned onSufProcess(Spanned spanned) {
            return spanned;
        }
    };

    private static String escapeAttribute(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public boolean interceptTag(String tag) {
        return false;
    }

    @Override
    public String markKey() {
        return TLatex.class.getName();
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
        return mProcessor;
    }
}
