package com.nd.social.rbac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.manager.RabcGetResourceListener;
import com.nd.social.rbacsdk.RBACConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RbacManagerTest {

    /**
     * The configured program has the RBAC component without "enable": a page's registered
     * resources are all allowed, and a resource the page did not register is refused.
     */
    @Test
    public void aPageGetsItsRegisteredResourcesWhileRbacIsOff() throws Exception {
        TestProgram.start();
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.rbaccmp") instanceof RBACComponent);
        RbacManager.instance().getResourceManager().registerCmpPageResources(Collections.<String, Set<String>>singletonMap(
                "me", new HashSet<>(Arrays.asList("pbl_me_head_card", "pbl_me_head_flower"))));
        final Set<String>[] got = new Set[1];
        RbacManager.instance().getResourceManager().getResourcesWithCmpPageAsync("me", new RabcGetResourceListener() {
            @Override
            public void onGetResourceSuccess(Set<String> resources) {
                got[0] = resources;
            }

            @Override
            public void onGetResourceFailed(Throwable e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://rbac.platform.example/v0.1", RBACConfigManager.INSTANCE.getBaseUrl());
        assertFalse(RbacCheckManager.instance().isNeedRbacCheck());

        assertTrue(RbacCheckManager.instance().hasRbac(got[0], "pbl_me_head_card"));
        assertFalse(RbacCheckManager.instance().hasRbac(got[0], "pbl_me_head_params"));
    }
}
