package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfProtocol;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;

/**
 * Looks the address schemes' handlers up in the ProtocolManager.
 */
public class ApfProtocolImp implements IApfProtocol {

    @Override
    public IResourceProtocol getProtocol(String protocol) {
        ProtocolManager manager = AppFactory.instance().getProtocolManager();
        return manager == null ? null : manager.getProtocol(protocol);
    }

    @Override
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL schema) {
        return schema == null ? null : getProtocol(schema.toString());
    }

    @Override
    public boolean existProtocol(String schemaPrefix) {
        return getProtocol(schemaPrefix) != null;
    }
}
