package com.nd.android.sdp.im.boxparser.library;

/**
 * A view showing a box message: the configuration it was loaded with, and whether its width
 * follows its content.
 */
public interface Configable {

    Config getConfig();

    boolean isAutoWidth();
}
