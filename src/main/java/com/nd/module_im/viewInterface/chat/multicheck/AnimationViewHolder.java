package com.nd.module_im.viewInterface.chat.multicheck;

/**
 * A chat item view that gets ready for its message animation before it is bound
 * (SDPMessageAdapter calls prepareAnimation on each such view it creates).
 */
public interface AnimationViewHolder {
    /** Ready the view's animation; a view with nothing to ready keeps this default. */
    default void prepareAnimation() {
    }
}
