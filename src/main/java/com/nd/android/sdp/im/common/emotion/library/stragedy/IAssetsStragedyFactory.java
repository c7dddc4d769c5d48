package com.nd.android.sdp.im.common.emotion.library.stragedy;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/** Gives the file strategy that the built-in (assets) groups are read with. */
public interface IAssetsStragedyFactory {

    IFileStragedy getFileStragedy();
}
