package com.velsavan.android.rt.convert.process;

import android.text.Spanned;

/**
 * Rewrites a rich text around its HTML parsing: the HTML before (onPreProcess) and the parsed
 * text after (onSufProcess).
 */
public interface ITagProcessor {

    String onPreProcess(String input);

    Spanned onSufProcess(Spanned spanned);
}
