package com.nd.smartcan.frame.command;

/**
 * A {@link Command} (usually a server request) that can post itself.
 */
public abstract class RequestCommand<T> implements Command<T> {

    /** Runs this command in the background; the callback gets the result on the main thread. */
    public void post(CommandCallback<T> callback) {
        CommandHandler.postCommand(this, callback);
    }
}
