package com.nd.sdp.star.wallet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.PblTestSupport;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.sdp.star.wallet.module.activity.WalletConfigAbleMainActivity;
import com.nd.sdp.walletpaycommon.cert.PaymentCertHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet from the program's start: the me tab's wallet function opens the wallet's home page,
 * which shows the user's balances from the wallet server (WalletStub).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        // the wallet trusts only the certificate the wallet server gave it; the stand-in's is that
        PaymentCertHelper.saveCertificate(StubServer.caCertificate());
    }

    /** The texts of the view's text views, each followed by "|". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The clickable view that shows that text. */
    static View clickableWithText(View view, String text) {
        if (view.isClickable() && texts(view).contains(text + "|")) {
            View inner = null;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount() && inner == null; i++) {
                    inner = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                }
            }
            return inner != null ? inner : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The wallet's home page, opened by the me tab's wallet function. */
    static WalletConfigAbleMainActivity openWallet() throws Exception {
        final PblMeActivity me = PblTestSupport.openPage("cmp://com.nd.pbl.pblcomponent/me", PblMeActivity.class);
        PblTestSupport.waitFor(() -> texts(me.findViewById(R.id.fragment_func)).contains("Wallet|"));
        clickableWithText(me.findViewById(R.id.fragment_func), "Wallet").performClick();
        // the function's address is made on a worker thread, then opened
        final Intent[] started = new Intent[1];
        PblTestSupport.waitFor(() -> (started[0] = shadowOf(me).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(WalletConfigAbleMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WalletConfigAbleMainActivity.class, intent).setup().get();
    }

    @Test
    public void meTabWalletShowsTheBalance() throws Exception {
        final Activity wallet = openWallet();
        PblTestSupport.waitFor(() -> texts(wallet.findViewById(R.id.wallet_recycleview_coin_list)).contains("100 coins|"));
        assertTrue(texts(wallet.findViewById(R.id.wallet_recycleview_coin_list)).contains("E-money|"));
    }
}
