package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.dao.StarRequest;

/**
 * A request of the life component; its parameters come from URLParam.getGlobalParam (hosts, user
 * and the component's headers).
 */
public abstract class BaseRequest<T> extends StarRequest<T> {
}
