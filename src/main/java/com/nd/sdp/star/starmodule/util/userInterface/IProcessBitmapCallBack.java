package com.nd.sdp.star.starmodule.util.userInterface;

import com.nd.sdp.star.starmodule.util.cropPhoto.CropHandler;

/** Prepares a picked photo (at the handler's params' uri) and then starts its crop. */
public interface IProcessBitmapCallBack {
    void processBitmap(CropHandler handler, int startActivityRequestCode);
}
