package com.nd.module_im.content;

import android.support.v4.util.Pair;

import rx.Observable;

/**
 * Supplies a system message's text as flagged raw pairs or final text, plus an optional listener.
 */
public interface ContentSupplier {
    public Observable<Pair<Boolean, CharSequence>> getRawContent();
    public ContentListener getPresenterListener();
    public Observable<CharSequence> getContent();
}
