package com.nd.sdp.userinfoview.sdk.internal.name;

/** Users' names for NAME items that the server left empty. */
public interface INameCache {
    String getName(long uid);
}
