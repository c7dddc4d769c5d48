package com.nd.sdp.userinfoview.single.default_params;

/**
 * The name a group view shows before the user's items come (a name the caller already knows).
 */
public final class DefaultNickname {
    private final String mNickname;

    DefaultNickname(String nickname) {
        mNickname = nickname;
    }

    public String getNickname() {
        return mNickname;
    }
}
