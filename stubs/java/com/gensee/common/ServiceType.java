package com.gensee.common;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the kinds of room a site serves.
 */
public enum ServiceType {
    TRAINING, ST_TRAINING
}
