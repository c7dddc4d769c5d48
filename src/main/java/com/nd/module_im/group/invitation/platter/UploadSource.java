/*
 * Where a tile's media came from; video tiles skip transcoding when it is FromRecord.
 */
package com.nd.module_im.group.invitation.platter;

import com.nd.sdp.imapp.fix.Hack;

public enum  UploadSource {
    FromPicker(0), FromContentService(1), FromRecord(2);

    private int value;
    UploadSource(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
