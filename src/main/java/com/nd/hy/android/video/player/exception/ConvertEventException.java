package com.nd.hy.android.video.player.exception;

/**
 * A play request whose parameters make no play data.
 */
public class ConvertEventException extends Exception {

    public ConvertEventException(String message) {
        super(message);
    }
}
