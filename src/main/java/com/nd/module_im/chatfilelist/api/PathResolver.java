/*
 * Maps one path string to another path string.
 */
package com.nd.module_im.chatfilelist.api;

public interface PathResolver {

    String resolvePath(String original);
}
