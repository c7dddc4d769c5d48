package com.nd.module_cloudalbum.sdk.bean;

/**
 * Whose albums a request reads or writes: a user, a group or an organisation, by its URI and its
 * type ("OWNER_TYPE_USER", "OWNER_TYPE_GROUP", "OWNER_TYPE_ORG").
 */
public class AlbumOwner {
    private String uri;
    private String type;

    public AlbumOwner() {
    }

    public AlbumOwner(String uri, @AlbumOwnerTypeDef String type) {
        this.uri = uri;
        this.type = type;
    }

    public static AlbumOwner build(String uri, @AlbumOwnerTypeDef String type) {
        return new AlbumOwner(uri, type);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(@AlbumOwnerTypeDef String type) {
        this.type = type;
    }

    /**
     * The owner as the server's "u" parameter names it: "G:uri" for a group, "O:uri" for an
     * organisation, the bare uri for a user.
     */
    public String getCompletedOwner() {
        if ("OWNER_TYPE_GROUP".equals(type)) {
            return "G:" + uri;
        }
        if ("OWNER_TYPE_ORG".equals(type)) {
            return "O:" + uri;
        }
        return uri;
    }
}
