package com.nd.sdp.userinfoview.single.default_params;

/**
 * Builds a DefaultNickname.
 */
public final class DefaultNicknameBuilder {
    private String mNickname;

    public DefaultNicknameBuilder setNickname(String nickname) {
        mNickname = nickname;
        return this;
    }

    public DefaultNickname build() {
        return new DefaultNickname(mNickname);
    }
}
