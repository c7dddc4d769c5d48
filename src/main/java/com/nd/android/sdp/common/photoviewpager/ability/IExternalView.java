package com.nd.android.sdp.common.photoviewpager.ability;

/**
 * A view laid over the photo viewer's pages.
 */
public interface IExternalView {
}
