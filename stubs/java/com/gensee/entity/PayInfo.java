package com.gensee.entity;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a PayInfo, which the pages only hand on.
 */
public class PayInfo {
}
