package com.nd.hy.android.elearning.paycomponent.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderListVo_Table;
import com.nd.smartcan.accountclient.TestProgram;
import com.raizlabs.android.dbflow.config.ElePayComponentGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The payment component's database (elePayDatabase), loaded as ElPaycomponentInitHelper loads it:
 * the first page of a user's orders is kept per user, as GetOrdersListStore keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ElePayDatabaseTest {

    @Test
    public void ordersPageIsKeptPerUserWithItsItems() throws Exception {
        Application app = TestProgram.start();
        FlowManager.init(new FlowConfig.Builder(app).build());
        FlowManager.initModule(ElePayComponentGeneratedDatabaseHolder.class);
        new DbflowBrite();
        for (String user : new String[] {"1001", "1002"}) {
            OrderListItemVoV2 item = new OrderListItemVoV2();
            item.setId("order-" + user);
            OrderListVo page = new OrderListVo();
            page.setUserId(user);
            page.setTotal(1);
            page.setItems(Collections.singletonList(item));
            DbflowBrite.save(page, new OrderListVo[0]);
        }

        OrderListVo stored = new Select().from(OrderListVo.class).where(OrderListVo_Table.user_id.eq("1002")).querySingle();
        assertEquals(1, stored.getTotal());
        assertEquals("order-1002", stored.getItems().get(0).getId());
        assertEquals(2, new Select().from(OrderListVo.class).queryList().size());
    }
}
