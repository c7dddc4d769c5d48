package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;

/**
 * The address schemes' handlers.
 */
public interface IApfProtocol {

    IResourceProtocol getProtocol(String protocol);

    IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL schema);

    boolean existProtocol(String schemaPrefix);
}
