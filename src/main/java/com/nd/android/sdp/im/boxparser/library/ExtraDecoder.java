package com.nd.android.sdp.im.boxparser.library;

import android.text.Spannable;

/**
 * Decorates the text of a box once it is rendered.
 */
public interface ExtraDecoder {

    Spannable decode(Spannable data);
}
