package com.nd.module_im.chatfilelist.model;

/**
 * A conversation's session on the content service: the session id that signs its requests and
 * the root path of its files.
 */
public class SessionInfo {
    public String session;
    public String path;
}
