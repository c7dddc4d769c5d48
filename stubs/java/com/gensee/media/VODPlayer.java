package com.gensee.media;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the player of a recording on the site.
 */
public class VODPlayer extends GSOLPlayer {
}
