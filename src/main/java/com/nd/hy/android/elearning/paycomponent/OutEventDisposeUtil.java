/*
 * Registers the outer events this component answers and turns each one into either a sticky
 * EventBus post or a fragment placed in the caller's container. registerEvent, called from the
 * helper's afterInit, registers seven event names against the component id. receiveEvent
 * dispatches six of them by name; EL_PAY_EVENT_CHECK_ENROLL_STATUS has no case and is ignored
 * here. Four handlers read a unit id, target hash code, FragmentActivity and container view id
 * from the event map and replace that container's content with a matching fragment. The refresh
 * handler instead posts an ElPayTargetDate so views tied to that unit and target can reload.
 */
package com.nd.hy.android.elearning.paycomponent;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.module.ElPayTargetDate;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ElPayAdd2CartAndBuyRightNowBtnFragment;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ElPayPriceAndUpgradeVipBtnFragment;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ElPayPriceFragment;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ElPayPromotionAndVipInfoFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 外部事件处理类
 */

public class OutEventDisposeUtil {

    /**
     * 注册event，放在初始化方法中
     */
    public static void registerEvent(ComponentBase componentBase) {
        // The component's own context and id are used for every registration below.
        Context context = componentBase.getContext();
        String componentBaseId = componentBase.getId();

        // Each event is registered with the method name equal to its event name, which is what the
        // switch in receiveEvent matches on.
        AppFactory.instance()
                  .registerEvent(context, "EL_PAY_ADD_PROMOTION_AND_VIP_INFO", componentBaseId, "EL_PAY_ADD_PROMOTION_AND_VIP_INFO", true);

        AppFactory.instance()
                  .registerEvent(context, "EL_PAY_ADD_PRICE_AND_UPDATE_VIP", componentBaseId, "EL_PAY_ADD_PRICE_AND_UPDATE_VIP", true);

        AppFactory.instance()
                  .registerEvent(context, "EL_PAY_ADD_CART_AND_BUY", componentBaseId, "EL_PAY_ADD_CART_AND_BUY", true);

        AppFactory.instance()
                  .registerEvent(context, "EL_PAY_ADD_PRICE", componentBaseId, "EL_PAY_ADD_PRICE", true);

        AppFactory.instance()
                  .registerEvent(context, "EL_PAY_REFRESH", componentBaseId, "EL_PAY_REFRESH", true);

        AppFactory.instance()
                  .registerEvent(context, "EL_PAY_EVENT_CHECK_ENROLL_STATUS", componentBaseId, "EL_PAY_EVENT_CHECK_ENROLL_STATUS", true);

        AppFactory.instance()
                  .registerEvent(context, "ELENROLL_BEFORE_PAY_ENROLL_STATUS", componentBaseId, "ELENROLL_BEFORE_PAY_ENROLL_STATUS", true);

    }

    /**
     * 事件处理方法，所有的外部组件的事件都会调用这个方法
     *
     * @param context
     * @param method
     * @param value
     */
    public static void receiveEvent(Context context, String method, MapScriptable value) {
        // Names without a case fall out of the switch with no effect, because the helper handles
        // the payment events on the same call.
        switch (method) {
            case "EL_PAY_ADD_PROMOTION_AND_VIP_INFO":
                receiveAddPromotionAndVipInfo(value);

                break;
            case "EL_PAY_ADD_PRICE_AND_UPDATE_VIP":
                receiveAddPriceAndUpdateVip(value);
                break;
            case "EL_PAY_ADD_CART_AND_BUY":
                receiveAddCartAndBuy(value);
                break;
            case "EL_PAY_REFRESH":
                receiveRefresh(value);
                break;
            case "EL_PAY_ADD_PRICE":
                receivePrice(value);
                break;
            case "ELENROLL_BEFORE_PAY_ENROLL_STATUS":
                receiveEnrollStatusResult(value);
                break;
        }
    }

    private static void receiveEnrollStatusResult(MapScriptable value) {
        // Posted sticky so a subscriber that registers after the event still gets the enrollment
        // status.
        EventBus.postEventSticky("el_event_get_enroll_status", value);
    }

    /**
     * 客户端当前页面的EL_PAY_REFRESH事件，通知对应组件刷新
     *
     * @param value
     */
    private static void receiveRefresh(MapScriptable value) {
        String unitId = (String) value.get("EL_PAY_SKU_UNIT_ID");
        // The map must hold an Integer under this key; a missing key fails when the value is
        // unboxed to int.
        int targetHashCode = (int) value.get("EL_PAY_KEY_TARGET_HASHCODE");

        // Bundles unit id and hash code so each receiving view can check whether the refresh is
        // meant for its own unit and target.
        ElPayTargetDate targetDate = new ElPayTargetDate(unitId, targetHashCode);
        EventBus.postEventSticky("el_event_refresh_view", targetDate);
    }

    /**
     * 添加价格组件
     *
     * @param value
     */
    private static void receivePrice(MapScriptable value) {

        String unitId = (String) value.get("EL_PAY_SKU_UNIT_ID");
        int targetHashCode = (int) value.get("EL_PAY_KEY_TARGET_HASHCODE");
        // The host puts the activity itself in the map, and its support fragment manager is used
        // to place the fragment.
        FragmentActivity fragmentActivity = (FragmentActivity) value.get("EL_KEY_CONTAINER");
        int KeyContainerId = (int) value.get("EL_PAY_KEY_CONTAINER_ID");

        // A null activity skips the fragment, but the int keys above were already read, so they
        // must still be present.
        if (fragmentActivity != null) {
            ElPayPriceFragment elPayPriceFragment = ElPayPriceFragment.newInstance(unitId, targetHashCode);
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes whatever fragment already fills that container, so repeated events
            // swap the view and do not stack copies.
            ft.replace(KeyContainerId, elPayPriceFragment);
            // commit only schedules the transaction, so the fragment is attached later on the main
            // thread, not before this method returns.
            ft.commit();
        }

    }

    /**
     * 添加购物车、立即购买组件
     *
     * @param value
     */
    private static void receiveAddCartAndBuy(MapScriptable value) {
        String unitId = (String) value.get("EL_PAY_SKU_UNIT_ID");
        int targetHashCode = (int) value.get("EL_PAY_KEY_TARGET_HASHCODE");
        // Same map keys as receivePrice; only the fragment type differs.
        final FragmentActivity fragmentActivity = (FragmentActivity) value.get("EL_KEY_CONTAINER");
        int KeyContainerId = (int) value.get("EL_PAY_KEY_CONTAINER_ID");

        if (fragmentActivity != null) {
            ElPayAdd2CartAndBuyRightNowBtnFragment add2CartAndBuyBtnFragment = ElPayAdd2CartAndBuyRightNowBtnFragment.newInstance(
                    unitId,

                    targetHashCode);
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(KeyContainerId, add2CartAndBuyBtnFragment);
            ft.commit();
        }
    }

    /**
     * 添加开通会员、价格组件
     *
     * @param value
     */
    private static void receiveAddPriceAndUpdateVip(MapScriptable value) {
        String unitId = (String) value.get("EL_PAY_SKU_UNIT_ID");
        int targetHashCode = (int) value.get("EL_PAY_KEY_TARGET_HASHCODE");
        // Same keys and container handling again, with the price and VIP-upgrade fragment placed
        // in the container.
        FragmentActivity fragmentActivity = (FragmentActivity) value.get("EL_KEY_CONTAINER");
        int KeyContainerId = (int) value.get("EL_PAY_KEY_CONTAINER_ID");


        if (fragmentActivity != null) {
            ElPayPriceAndUpgradeVipBtnFragment priceAndUpdateVipBtnFragment = ElPayPriceAndUpgradeVipBtnFragment.newInstance(unitId,

                    targetHashCode);
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(KeyContainerId, priceAndUpdateVipBtnFragment);
            ft.commit();
        }
    }


    /**
     * 接收事件，填充优惠信息组件
     *
     * @param value
     */
    private static void receiveAddPromotionAndVipInfo(MapScriptable value) {
        String componentId=(String)value.get("source_component_id");
        // The sender's id is saved before the fragment is built; the helper's result branch later
        // reads it back through the paired getter before rebroadcasting.
        Constant.setSourceComponentValueFromLoc(componentId);

        String unitId = (String) value.get("EL_PAY_SKU_UNIT_ID");
        int targetHashCode = (int) value.get("EL_PAY_KEY_TARGET_HASHCODE");
        final FragmentActivity fragmentActivity = (FragmentActivity) value.get("EL_KEY_CONTAINER");
        int KeyContainerId = (int) value.get("EL_PAY_KEY_CONTAINER_ID");

        if (fragmentActivity != null) {
            // The fragment gets the same unit id and target hash code, so a later EL_PAY_REFRESH
            // for this pair can reach it.
            ElPayPromotionAndVipInfoFragment promotionAndVipInfoFragment = ElPayPromotionAndVipInfoFragment.newInstance(
                    unitId,

                    targetHashCode);
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(KeyContainerId, promotionAndVipInfoFragment);
            ft.commit();
        }
    }
}
