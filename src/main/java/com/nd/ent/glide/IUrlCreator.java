package com.nd.ent.glide;

/**
 * Makes the address of an image of the content service.
 */
public interface IUrlCreator {
    String getUrl();
}
