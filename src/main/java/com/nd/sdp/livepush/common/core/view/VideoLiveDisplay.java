/*
 * Wraps a view of type T given at construction and hands back that same view.
 */
package com.nd.sdp.livepush.common.core.view;

import android.view.View;

public abstract class VideoLiveDisplay<T extends View> {
    protected T t;
    public VideoLiveDisplay (T t){
        this.t = t;
    }
    public T getDisplayView(){
        return t;
    }
}
