package com.nd.hy.android.enroll;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.paycomponent.payment.PayLoadingActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ShoppingCartActivity;
import com.nd.hy.android.enroll.activity.EnrollActivity;
import com.nd.hy.android.enroll.activity.EnrollTestActivity;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.EnrollStub;
import stubserver.PayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The enrol buttons a page embeds through the enrolment's events (its test page), their refresh
 * when the enrolment's state changes, and the payment widgets a priced unit's button embeds
 * through the payment component's events; zhangsan enrols in these units in no other test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnrollEventTest {
    private long uid;

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startInProject("zhangsan", "abc123456");
        uid = UCManager.getInstance().getCurrentUserId();
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /**
     * The whole and the simple button show the unit's state; enrolling from the whole one changes
     * the state, and the page refreshes both buttons (ELENROLL_STATE_CHANGE, ELENROLL_ENROLL_REFRESH).
     */
    @Test
    public void embeddedButtonsEnrolAndShowTheNewState() throws Exception {
        EnrollTestActivity page = embed("unit-audit");
        EleTestSupport.waitFor(() -> shows(page, page.getString(R.string.e_enroll_enroll)));
        MainTestSupport.tap(button(page, R.id.e_enroll_whole, R.id.e_enroll_btn_enroll));
        EleTestSupport.started(EnrollActivity.class);
        EleTestSupport.waitFor(() -> shows(page, page.getString(R.string.e_enroll_status_pending_audit)));
        assertEquals(0, EnrollStub.status("unit-audit", uid));
    }

    /**
     * A payment of the enrolment answered (unpaid: billing) reaches the enrolment as its state
     * change (payment_event_pay_result, payct_event_pay_result): the page shows the enrolment made
     * elsewhere meanwhile.
     */
    @Test
    public void payResultOfTheEnrolmentRefreshesTheButtons() throws Exception {
        EnrollTestActivity page = embed("unit-open");
        EleTestSupport.waitFor(() -> shows(page, page.getString(R.string.e_enroll_enroll)));
        EnrollStub.enroll("unit-open", uid);

        MapScriptable<String, Object> confirm = new MapScriptable<>();
        confirm.put("source_component_id", EnrollLaunchUtil.VALUE_ENROLL_COMPONENT_ID);
        confirm.put("unit_id", "course-one");
        confirm.put("context_id", "");
        int before = PayStub.orders(uid).size();
        AppFactory.instance().triggerEvent(page, "payct_event_pay_confirm", confirm);
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        EleTestSupport.started(PayLoadingActivity.class);
        EleTestSupport.waitFor(() -> PayStub.orders(uid).size() > before);
        String order = PayStub.orders(uid).get(before).getString("id");
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // the payment's order page, whose pay SDK answers (billing, a stand-in: unpaid)
        EleTestSupport.started(PaymentOrderDetailAcvitity.class);
        PayResultNotifier.notifyPayFail(page, "PAYMENT/PAY_FAIL", null, order);
        EleTestSupport.waitFor(() -> shows(page, page.getString(R.string.e_enroll_status_enrolled)));
    }

    /**
     * A priced unit's whole button embeds the payment's widgets (EL_PAY_ADD_PROMOTION_AND_VIP_INFO,
     * EL_PAY_ADD_PRICE, EL_PAY_ADD_CART_AND_BUY) and shows once they have the goods
     * (EL_EVENT_REQUEST_SKU_SUCCESS); "buy now" asks the enrolment (EL_PAY_EVENT_CHECK_ENROLL_STATUS,
     * ELENROLL_BEFORE_PAY_ENROLL_STATUS), which enrols the user, then the goods go to the cart:
     * course-two, which the promotion sells for 20.
     */
    @Test
    public void pricedUnitShowsThePaymentWidgetsAndBuysThroughTheEnrolment() throws Exception {
        EnrollTestActivity page = embed("course-two");
        EleTestSupport.waitFor(() -> page.findViewById(R.id.e_enroll_main).getVisibility() == View.VISIBLE);
        // the unit's price and its buy button lie in the window
        MainTestSupport.shownRow(page.findViewById(R.id.e_enroll_whole), "\u00a520");
        View buy = MainTestSupport.shownRow(page.findViewById(R.id.e_enroll_whole), page.getString(R.string.el_payct_buy_now));
        MainTestSupport.shownRow(page.findViewById(R.id.e_enroll_whole), page.getString(R.string.el_payct_add_shopping_cart));
        assertEquals("[]", MainTestSupport.idWords(page.findViewById(R.id.e_enroll_whole)).toString());

        MainTestSupport.tap(buy);
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ShoppingCartActivity cart = EleTestSupport.started(ShoppingCartActivity.class);
        assertEquals(4, EnrollStub.status("course-two", uid));
        MainTestSupport.shownRow(cart.findViewById(R.id.rv_list), "Course two");
    }

    /**
     * A priced unit whose goods the goods service refuses (off sale): the payment's widget reports
     * it (EL_EVENT_REQUEST_SKU_FAILED) and the whole button shows its reload view, not its content.
     */
    @Test
    public void refusedGoodsShowTheReloadView() throws Exception {
        EnrollTestActivity page = embed("course-three");
        EleTestSupport.waitFor(() -> button(page, R.id.e_enroll_whole, R.id.e_enroll_reload).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, button(page, R.id.e_enroll_whole, R.id.e_enroll_main).getVisibility());
    }

    /**
     * A price widget a page adds after the goods came (EL_PAY_ADD_PRICE_AND_UPDATE_VIP) shows the
     * price once the button refreshes the payment's widgets (EL_PAY_REFRESH).
     */
    @Test
    public void priceWidgetAddedLaterShowsThePriceOnRefresh() throws Exception {
        EnrollTestActivity page = embed("course-one");
        EleTestSupport.waitFor(() -> "\u00a510".equals(text(page, R.id.e_enroll_add_price, R.id.tv_original_price)));
        Fragment whole = page.getSupportFragmentManager().findFragmentById(R.id.e_enroll_whole);

        MapScriptable<String, Object> add = new MapScriptable<>();
        add.put("EL_PAY_SKU_UNIT_ID", "course-one");
        add.put("EL_PAY_KEY_TARGET_HASHCODE", whole.hashCode());
        add.put("EL_KEY_CONTAINER", page);
        add.put("EL_PAY_KEY_CONTAINER_ID", R.id.e_enroll_simple);
        AppFactory.instance().triggerEvent(page, "EL_PAY_ADD_PRICE_AND_UPDATE_VIP", add);
        EleTestSupport.waitFor(() -> text(page, R.id.e_enroll_simple, R.id.tv_original_price) != null);
        assertNotEquals("\u00a510", text(page, R.id.e_enroll_simple, R.id.tv_original_price));

        MapScriptable<String, Object> refresh = new MapScriptable<>();
        refresh.put(EnrollLaunchUtil.KEY_ELENROLL_UNIT_ID, "course-one");
        refresh.put(EnrollLaunchUtil.KEY_ELENROLL_TARGET_HASHCODE, page.hashCode());
        AppFactory.instance().triggerEvent(page, EnrollLaunchUtil.ELENROLL_ENROLL_REFRESH, refresh);
        EleTestSupport.waitFor(() -> "\u00a510".equals(text(page, R.id.e_enroll_simple, R.id.tv_original_price)));
    }

    /** The enrolment's test page with the buttons of the unit typed in, added anew. */
    private static EnrollTestActivity embed(String unitId) throws Exception {
        EnrollTestActivity page = EleTestSupport.openGivenPage("cmp://com.nd.sdp.component.elearn-enroll/enrolltest", EnrollTestActivity.class);
        ((EditText) page.findViewById(R.id.e_enroll_unitid)).setText(unitId);
        MainTestSupport.tap(MainTestSupport.shownRow(page.getWindow().getDecorView(), "Add again"));
        EleTestSupport.idle();
        return page;
    }

    /** Both buttons shown with the text. */
    private static boolean shows(EnrollTestActivity page, String text) {
        return text.equals(text(page, R.id.e_enroll_whole, R.id.e_enroll_btn_enroll))
                && text.equals(text(page, R.id.e_enroll_simple, R.id.e_enroll_enroll));
    }

    private static View button(EnrollTestActivity page, int container, int id) {
        return page.getSupportFragmentManager().findFragmentById(container).getView().findViewById(id);
    }

    /** The text of a shown view of the fragment in the container, or null. */
    private static String text(EnrollTestActivity page, int container, int id) {
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(container);
        View view = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
        return view == null || !view.isShown() ? null : ((TextView) view).getText().toString();
    }
}
