package com.nd.sdp.userinfoview.sdk.process;

import android.support.annotation.NonNull;

/**
 * A component's processor: rewrites a user's items (names from other sources, removed items)
 * before the views of that component show them.
 */
public interface IProcessor {
    UserInfo processor(@NonNull UserInfo userInfo);
}
