/*
 * Combines the internal user-info view contract with IVision, adding a string that names the item
 * type a view shows.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewInternal;

public interface IParticle extends IUserInfoViewInternal, IVision {

    String getDbUserInfoType();
}
