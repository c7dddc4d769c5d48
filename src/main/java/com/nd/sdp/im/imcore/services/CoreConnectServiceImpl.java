/*
 * Process-wide singleton that drives the IM core service. Its ServiceConnection also serves as the
 * operator proxy, so the bind in startIM is what gives getConnectionStatus a remote operator to
 * query. startIM starts and binds CoreService, then enqueues StartIM and an initial
 * connection-status query; stopIM runs StopIM, then clears the proxy's delayed actions and the
 * operating message cache.
 */
package com.nd.sdp.im.imcore.services;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.nd.sdp.im.imcore.connect.CoreServiceConnection;
import com.nd.sdp.im.imcore.connect.IMCoreOperatorProxy;
import com.nd.sdp.im.imcore.operator.GetInitConnectionStatus;
import com.nd.sdp.im.imcore.operator.OperatingMessageCache;
import com.nd.sdp.im.imcore.operator.StartIM;
import com.nd.sdp.im.imcore.operator.StopIM;
import com.nd.sdp.im.transportlayer.core.CoreService;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class CoreConnectServiceImpl implements CoreConnectService {

    private IMCoreOperatorProxy coreOperatorProxy;
    private ServiceConnection serviceConnection;
    private Context appContext;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization guarantees that happens once.
     */
    private static class InstanceHolder {
        private final static CoreConnectServiceImpl instance = new CoreConnectServiceImpl();

        private InstanceHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static CoreConnectServiceImpl getInstance() {
        return InstanceHolder.instance;
    }

    private CoreConnectServiceImpl() {
        Context context = AppFactory.instance().getApplicationContext();
        // AppFactory must already have an application context when getInstance is first called;
        // otherwise this throw surfaces as ExceptionInInitializerError, and later calls fail with
        // NoClassDefFoundError.
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        appContext = context;

        serviceConnection = new CoreServiceConnection(appContext);
        // The cast requires CoreServiceConnection to implement IMCoreOperatorProxy; both fields
        // refer to one object.
        coreOperatorProxy = (IMCoreOperatorProxy) serviceConnection;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动IM通讯层.
     */
    @Override
    public void startIM() {
        // 启动Core Service
        CoreService.start(appContext);

        // 始终调用bind
        CoreService.bind(appContext, serviceConnection);

        // 向Core发送StartIM指令
        StartIM startIM = new StartIM(appContext);
        startIM.enqueue();

        GetInitConnectionStatus getInitConnectionStatus = new GetInitConnectionStatus(appContext);
        getInitConnectionStatus.enqueue();
    }

    @Override
    public void stopIM() {
        new StopIM(appContext).execute();
        coreOperatorProxy.clearDelayedActions();
        OperatingMessageCache.instance.clear();
    }

    @Override
    public IMConnectionLayerStatus getConnectionStatus() {
        // Stays Disconnected when no operator is bound yet or when the remote call throws
        // RemoteException.
        IMConnectionLayerStatus isConnectionStatus = IMConnectionLayerStatus.Disconnected;
        if (coreOperatorProxy != null && coreOperatorProxy.getCoreLayerOperator() != null) {
            try {
                isConnectionStatus = IMConnectionLayerStatus.getType(coreOperatorProxy.getCoreLayerOperator().getConnectionStatus());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isConnectionStatus;
    }

    public IMCoreOperatorProxy getCoreOperatorProxy() {
        return coreOperatorProxy;
    }
}
