package com.nd.sdp.common.ui.gallery.widget.progress;

/**
 * The loading progress of a gallery page, in percent; implementations are views.
 */
public interface IProgressView {

    void setProgress(int progress);

    void setVisibility(int visibility);
}
