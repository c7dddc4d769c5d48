package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/** The emoji (group "e", type 4), typed into the text. */
public class EmojiGroup extends Group {

    public EmojiGroup(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
