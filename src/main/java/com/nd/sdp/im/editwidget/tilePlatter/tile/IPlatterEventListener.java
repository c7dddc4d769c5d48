package com.nd.sdp.im.editwidget.tilePlatter.tile;

/**
 * A listener that a platter's owner may set on it; the platter keeps it and calls nothing on it.
 */
public interface IPlatterEventListener {
}
