package com.nd.android.coresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The IM connection of the IM core component (IMCoreComponent): up after a log-in, up again after
 * the connection drops, down after the log-out; a token the IM server refuses (revoked at the UC)
 * keeps it down.
 */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {
    @Test
    public void loginConnectsDropReconnectsLogoutDisconnects() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        long uid = UcStub.get().uid("zhangsan");
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);

        ImStub.get().dropConnections(uid);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid));

        ImTestSupport.signOut(app);
        ImTestSupport.waitFor(() -> !ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.DISCONNECT);
    }

    @Test
    public void aTokenTheImServerRefusesKeepsTheConnectionDown() throws Exception {
        ImTestSupport.startSignedIn("lisi", "def123456", () -> UcStub.get().revokeTokens("lisi"));
        long refusedBefore = ImStub.get().refusals();
        long uid = UcStub.get().uid("lisi");
        ImTestSupport.waitFor(() -> ImStub.get().refusals() > refusedBefore);
        for (int i = 0; i < 20; i++) {
            ImTestSupport.idle();
            Thread.sleep(20);
        }
        assertFalse(ImStub.get().isOnline(uid));
        assertEquals(IMConnectionStatusConst.DISCONNECT, CoreSdkImpl.getConnectService().getConnectionStatus());
    }
}
