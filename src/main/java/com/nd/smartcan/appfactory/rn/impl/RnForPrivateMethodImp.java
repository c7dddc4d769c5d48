package com.nd.smartcan.appfactory.rn.impl;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * The react native scheme's registration. This build holds no react native page host, so no
 * handler is added and react:// addresses stay unknown (isValidPageUrl is false for them).
 */
public class RnForPrivateMethodImp {

    public void addRnProtocol(ProtocolManager protocolManager, AppFactoryConfig config) {
        Logger.i("RnForPrivateMethodImp", "no react native page host in this build");
    }
}
