package com.nd.sdp.android.addressmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.nd.sdp.android.addressmanager.presenter.imp.AddressListPresenter;
import com.nd.sdp.android.addressmanager.presenter.imp.AddressPresenter;
import com.nd.sdp.android.addressmanager.view.IRenderView;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.AreaList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Receipt addresses from the program's start, signed in, for the business that asks for them
 * (the lottery's cmp://com.nd.social.component.address-manage/getDefaultAddress?biz.type=lottery):
 * added, edited, listed, and the default one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressPresenterTest {

    private Address mAddress;
    private AddressList mList;

    private final IRenderView mView = new IRenderView() {
        @Override
        public void refreshView(int operate, Address address) {
            mAddress = address;
        }

        @Override
        public void refreshList(int operate, AddressList addressList) {
            mList = addressList;
        }

        @Override
        public void refreshAreaList(int operate, AreaList areaList) {
        }
    };

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            TestProgram.assertNoCrash();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void signInAndAskForTheLotteryAddresses() throws Exception {
        Application app = TestProgram.start();
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        // an account whose password no other test changes (the password tests change zhaoliu's)
        UCManager.getInstance().login("lisi", "def123456", "", session.getSessionId(), session.getSessionKey(), null, null);
        AppFactory.instance().getIApfPage().goPageForResult(
                new PageUri("cmp://com.nd.social.component.address-manage/getDefaultAddress?biz.type=lottery&country=100000"),
                new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return 1;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return null;
                    }
                });
        waitFor(() -> "lottery".equals(Constants.getBizTypeVaule()));
    }

    private Address add(AddressPresenter presenter, String consignee) throws Exception {
        Address address = new Address();
        address.setConsignee(consignee);
        address.setMobile("13800000009");
        address.setArea_name1("Fujian");
        address.setAddress("1 Harbour Road");
        mAddress = null;
        presenter.addAddressPresenter(address);
        waitFor(() -> mAddress != null);
        return mAddress;
    }

    @Test
    public void addressesAreAddedEditedListedAndTheDefaultPicked() throws Exception {
        AddressPresenter presenter = new AddressPresenter(mView);
        Address first = add(presenter, "Zhao Liu");
        Address second = add(presenter, "Zhao Liu's office");
        assertTrue(first.getIs_default());

        second.setConsignee("Front desk");
        mAddress = null;
        presenter.modifyAddressPresenter(second);
        waitFor(() -> mAddress != null);
        assertEquals("Front desk", mAddress.getConsignee());

        new AddressListPresenter(mView).start();
        waitFor(() -> mList != null);
        assertEquals(2, mList.getList().size());

        mAddress = null;
        presenter.modifyAddressDefaultPresenter(second.getId());
        waitFor(() -> mAddress != null && mAddress.getIs_default());
        mAddress = null;
        presenter.getAddressDetailPresenter();
        waitFor(() -> mAddress != null);
        assertEquals(second.getId(), mAddress.getId());
    }
}
