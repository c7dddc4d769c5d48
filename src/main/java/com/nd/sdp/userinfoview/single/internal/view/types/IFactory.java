package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;

/**
 * Makes the particle that shows an item, or fills the given one when it is of the item's kind.
 */
public interface IFactory {
    IParticle get(Context context, DBUserInfo info, IParticle reuse);
}
