package com.nd.sdp.cq.commonres.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.social3.org.internal.bean.UserInfoInternal;

/**
 * A user as a guest sees it (the user center's public user).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoGuestMode extends UserInfoInternal {
}
