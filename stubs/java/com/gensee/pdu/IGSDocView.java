package com.gensee.pdu;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a view that shows a document's page.
 */
public interface IGSDocView {
    /** 1 when the page fills the view, 0 when it fits in it. */
    int getShowMode();
}
