package com.nd.cloudoffice.library.rxbus;

/**
 * An event of the cloud office's bus: its code and content.
 */
public class Events<T> {
    public int code;
    public T content;

    public <C> C getContent() {
        return (C) content;
    }
}
