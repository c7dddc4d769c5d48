package com.gensee.pdu;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a PduPage of a shared document, which the pages only hand on.
 */
public class PduPage {
}
