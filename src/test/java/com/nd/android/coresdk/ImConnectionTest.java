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
 * the connection drops, down after the log-out; a login the IM server refuses keeps it down.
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
        long[] uid = new long[1];
        ImTestSupport.startSignedIn("lisi", "def123456", () -> {
            uid[0] = UcStub.get().uid("lisi");
            ImStub.get().refuse(uid[0], true);
        });
        try {
            long refusedBefore = ImStub.get().refusals();
            ImTestSupport.waitFor(() -> ImStub.get().refusals() > refusedBefore);
            for (int i = 0; i < 20; i++) {
                ImTestSupport.idle();
                Thread.sleep(20);
            }
            assertFalse(ImStub.get().isOnline(uid[0]));
            assertEquals(IMConnectionStatusConst.DISCONNECT, CoreSdkImpl.getConnectService().getConnectionStatus());
        } finally {
            ImStub.get().refuse(uid[0], false);
        }
    }
}
