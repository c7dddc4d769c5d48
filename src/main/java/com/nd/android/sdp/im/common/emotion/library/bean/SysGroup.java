package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/** The system emotions (group "sys", type 2), typed into the text. */
public class SysGroup extends Group {

    public SysGroup(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
