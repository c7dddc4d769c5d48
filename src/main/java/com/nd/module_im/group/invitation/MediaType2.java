/*
 * Media kinds an invitation can carry, each paired with the name matched against the allow-content
 * setting.
 */
package com.nd.module_im.group.invitation;

public enum MediaType2 {
    Image("picture"),
    Video("video"),
    ;

    private String typeName = "";

    MediaType2(String alias) {
        typeName = alias;
    }

    public String getTypeName() {
        return typeName;
    }
}
