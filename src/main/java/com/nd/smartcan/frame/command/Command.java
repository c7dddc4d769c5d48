package com.nd.smartcan.frame.command;

/**
 * A piece of work whose result is handed to a {@link CommandCallback} (see
 * {@link CommandHandler#postCommand(Command, CommandCallback)}).
 */
public interface Command<T> {

    T execute() throws Exception;
}
