package com.nd.ele.collection.service.protocol;

/**
 * The collection server's general client; the pages call nothing on it.
 */
public interface ClientApi {
}
