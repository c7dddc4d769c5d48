package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): taps and swipes on a document view.
 */
public interface OnDocViewEventListener {
    boolean onSingleClicked(IGSDocView view);

    boolean onDoubleClicked(IGSDocView view);

    boolean onEndHDirection(IGSDocView view, int direction, int offset);
}
