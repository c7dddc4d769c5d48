/*
 * Builds one CardInfo from several asynchronous sources and reports it through the caller's
 * callback. request() starts the ERP, level and header loads in CardCmd, skipping ERP and level
 * for guests. For the signed-in user's own card it also gathers the bottom items: gold and e-money
 * balances arrive through observers on a payment key-value provider, and a flower count comes over
 * HTTP. Each success handler stores its part in mCardInfo, sets its done flag and calls
 * doCallBackIfCould, which delivers the card, filtered by the header's show flags, once every
 * required flag is true. The flags are never reset, so an instance serves a single request.
 */
package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.home.domain.CardHeaderErpInfo;
import com.nd.pbl.pblcomponent.home.domain.CardHeaderInfo;
import com.nd.pbl.pblcomponent.home.domain.CardHeaderLevelInfo;
import com.nd.pbl.pblcomponent.home.domain.CardInfo;
import com.nd.pbl.pblcomponent.home.domain.FlowerCountOfPackage;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardHeaderGatherCmd {
    private static final String TAG = "CardHeaderGatherCmd";
    private StarCallBack<CardInfo> mFinalResultCallBack;
    private long mlUserId;
    /**
     * Done flags for the three base requests, all required by isPblOriginalDataSuccess. For
     * guests, request() presets the ERP and level flags because those requests are not sent.
     */
    private boolean mbLevelRequestSuccess = false;
    private boolean mbErpRequestSuccess = false;
    private boolean mbCardHeaderRequestSuccess = false;
    private boolean mbIsOtherUser = false;
    private CardInfo mCardInfo = new CardInfo();

    /**
     * Done flags for the bottom items, consulted only when the card belongs to the signed-in,
     * non-guest user.
     */
    private boolean mbGetWalletGoldSuccess = false;
    private boolean mbGetWalletEmoneySuccess = false;
    private boolean mbGetFlowerCountSuccess = false;

    /**
     * These icon resource names also serve as item type tags: filterBottomItem matches items by
     * them against the header's show flags.
     */
    public static final String ID_GOLD_ICON = "starapp_life_gold_parma_icon";
    public static final String ID_EMONEY_ICON = "starapp_life_emoney_parma_icon";
    public static final String ID_FLOWER_ICON = "starapp_life_flower_parma_icon";

    /**
     * When a wallet provider exists, index 0 is gold and index 1 is e-money, and the flower item
     * is always appended last. setGoldBalance and setEmoneyBalance write by those fixed indexes.
     */
    private List<CardInfo.Item> mistItems = new ArrayList<CardInfo.Item>();

    public CardHeaderGatherCmd(StarCallBack<CardInfo> callBack, long lUserId, boolean bIsOtherUser) {
        this.mFinalResultCallBack = callBack;
        mlUserId = lUserId;
        mbIsOtherUser = bIsOtherUser;
    }

    public void request() {
        if (UCManager.getInstance().isGuest()) {
            //游客不需访问erp及等级信息
            mbLevelRequestSuccess = true;
            mbErpRequestSuccess = true;
        } else {
            //首先获取erp信息
            CardCmd.loadCardHeaderErpData(new StarCallBack<CardHeaderErpInfo>() {
                @Override
                public void onSuccess(CardHeaderErpInfo info) {
                    // The data is stored before the flag is set and the check runs, so a delivery
                    // triggered here already includes this part.
                    setErpInfo(info);
                    mbErpRequestSuccess = true;
                    Logger.i(TAG, "loadCardHeaderErpData success");
                    doCallBackIfCould();
                }

                @Override
                public void onFail(Exception ex) {
                    // The failure goes straight to the caller's onFail. This part's done flag
                    // stays false, so doCallBackIfCould can no longer deliver for this instance.
                    super.onFail(ex);
                    ex.printStackTrace();
                    if (mFinalResultCallBack != null) {
                        mFinalResultCallBack.onFail(ex);
                    }
                }
            }, mlUserId);

            //请求等级信息
            CardCmd.loadCardHeaderLevelData(new StarCallBack<CardHeaderLevelInfo>() {
                @Override
                public void onSuccess(CardHeaderLevelInfo info) {
                    setCardUserInfo(info);
                    mbLevelRequestSuccess = true;
                    Logger.i(TAG, "loadCardHeaderLevelData success");
                    doCallBackIfCould();
                }

                @Override
                public void onFail(Exception ex) {
                    super.onFail(ex);
                    ex.printStackTrace();
                    if (mFinalResultCallBack != null) {
                        mFinalResultCallBack.onFail(ex);
                    }
                }
            }, mlUserId);

        }

        //获取common数据
        CardCmd.loadCardHeaderData(new StarCallBack<CardHeaderInfo>() {
            @Override
            public void onSuccess(CardHeaderInfo info) {
                // The header info is needed for the card and also for the show flags that
                // filterBottomItem reads.
                mCardInfo.setmCardHeadInfo(info);
                mbCardHeaderRequestSuccess = true;
                Logger.i(TAG, "loadCardHeaderData success");
                doCallBackIfCould();
            }

            @Override
            public void onFail(Exception ex) {
                super.onFail(ex);
                ex.printStackTrace();
                if (mFinalResultCallBack != null) {
                    mFinalResultCallBack.onFail(ex);
                }
            }
        }, mlUserId, mbIsOtherUser);

        // This is the same condition that isBottomDataSuccess uses. For a guest or another user's
        // card, no bottom items are created and the bottom flags are ignored.
        if (!UCManager.getInstance().isGuest() && (mlUserId == URLParam.getUserId())) {
            getBottomItems();
        }

    }

    private void setCardUserInfo(CardHeaderLevelInfo info) {
        // setErpInfo and setCardUserInfo both write into the same User, so whichever runs first
        // creates it. A null level result still leaves a User in place, just with no fields set.
        CardInfo.User user = mCardInfo.getUser();
        if (user == null) {
            user = new CardInfo.User();
            mCardInfo.setUser(user);
        }
        if (info != null) {
            user.setLevel(info.getCurLevel());
            user.setCexp(info.getCurExp());
            user.setGap(info.getNextLevelExp());
            user.setTitle(info.getLevelName());
        }
    }

    private void setErpInfo(CardHeaderErpInfo info) {
        CardInfo.User user = mCardInfo.getUser();
        if (user == null) {
            user = new CardInfo.User();
            mCardInfo.setUser(user);
        }
        // The level background and medals come only from a non-null ERP result; otherwise the User
        // exists but is left unchanged.
        if (info != null && info.getErpResult() != null) {
            user.setLevelbg(info.getErpResult().getLevelBg());
            mCardInfo.setMedalsList(info.getErpResult().getCardErpMedals());
        }
    }

    private void getBottomItems() {
        //get gold and emoney
        IKvDataProvider providerWallet = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:CurrencyBalance");
        try {
            if (providerWallet != null) {
                // The gold and e-money items are added before their observers are registered, so
                // the balance setters find them at indexes 0 and 1.
                mistItems.add(new CardInfo.Item());
                mistItems.get(0).setStrIconResNmae(ID_GOLD_ICON);
                mistItems.add(new CardInfo.Item());
                mistItems.get(1).setStrIconResNmae(ID_EMONEY_ICON);

                JSONObject paramGold = new JSONObject();
                paramGold.put("payment_channel", "CHANNEL_GOLD");
                // Each observer is registered under its channel key, and the getString request
                // carries that channel as JSON, for example {"payment_channel":"CHANNEL_GOLD"}.
                // The balance is picked up in the observer's onChange, and getString's return
                // value is not used.
                providerWallet.addObserver("CHANNEL_GOLD", new GoldBalanceObserver(this));
                providerWallet.getString(paramGold.toString());

                JSONObject paramEmoney = new JSONObject();
                paramEmoney.put("payment_channel", "CHANNEL_EMONEY");
                providerWallet.addObserver("CHANNEL_EMONEY", new EmoneyBalanceObserver(this));
                providerWallet.getString(paramEmoney.toString());
            } else {
                //no wallet, then set "done" to true
                mbGetWalletGoldSuccess = true;
                mbGetWalletEmoneySuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //get flower
        mistItems.add(new CardInfo.Item());
        CardCmd.loadFlowerCountOfPackage(new StarCallBack<FlowerCountOfPackage>() {
            @Override
            public void onSuccess(FlowerCountOfPackage result) {
                mbGetFlowerCountSuccess = true;
                if (result != null) {
                    mistItems.get(mistItems.size() - 1).setValue(Long.toString(result.getFlowerCount()));
                    mistItems.get(mistItems.size() - 1).setStrIconResNmae(ID_FLOWER_ICON);
                }
                Logger.i(TAG, "loadFlowerCountOfPackage success");
                doCallBackIfCould();
            }

            @Override
            public void onFail(Exception ex) {
                super.onFail(ex);
                ex.printStackTrace();
                if (mFinalResultCallBack != null) {
                    mFinalResultCallBack.onFail(ex);
                }
            }
        }, mlUserId);

        // The items are attached to the card right away; filterBottomItem later replaces them with
        // the filtered list.
        mCardInfo.setItems(mistItems);
    }

    //calls back once base data is done and bottom data is either not needed (guest or other user) or all done
    private void doCallBackIfCould() {
        // Delivery also needs a non-null callback; without one, the parts are gathered but never
        // reported.
        if (isPblOriginalDataSuccess() && isBottomDataSuccess()) {
            if (mFinalResultCallBack != null) {
                // Filtering waits until delivery because the show flags live in the header info,
                // which has arrived by the time every flag is set.
                filterBottomItem();
                mFinalResultCallBack.onSuccess(mCardInfo);
            }
        }
    }

    private boolean isPblOriginalDataSuccess() {
        return mbCardHeaderRequestSuccess && mbErpRequestSuccess && mbLevelRequestSuccess;
    }

    private boolean isBottomDataSuccess() {
        // Mirrors the condition in request(): for a guest or another user's card only the base
        // requests gate delivery.
        return UCManager.getInstance().isGuest() || mlUserId != URLParam.getUserId()
                || (mbGetWalletGoldSuccess && mbGetWalletEmoneySuccess && mbGetFlowerCountSuccess);
    }

    /**
     * Observer for the gold channel that removes itself and passes the parsed balance to
     * setGoldBalance.
     */
    private static class GoldBalanceObserver implements IKvDataObserver {
        private CardHeaderGatherCmd mCmd;

        private GoldBalanceObserver(CardHeaderGatherCmd cmd) {
            mCmd = cmd;
        }

        @Override
        public void onChange(KvDataProviderBase base, String key, String value) {
            // Removal runs on a new thread, apart from this notification call, while the value is
            // handled right away.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    base.removeObserver(GoldBalanceObserver.this);
                }
            }).start();
            Logger.i(TAG, "GoldBalanceObserver returned some value");
            if (mCmd != null) {
                // Every notification reports a value and marks gold as done. The value is "0" when
                // the JSON fails to parse, the value is null or the key differs. Otherwise it is
                // the "balance" field: {"balance":"120"} under CHANNEL_GOLD gives "120".
                String strValue = "0";
                try {
                    JSONObject retValue = new JSONObject(value);
                    if (key.equals("CHANNEL_GOLD")) {
                        strValue = retValue.optString("balance");
                        Logger.i(TAG, "GoldBalanceObserver success of some strValue");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                mCmd.setGoldBalance(strValue);
            }
        }
    }

    void setGoldBalance(String strValue) {
        // Gold is at index 0 because getBottomItems adds it first. Setting the flag and
        // re-checking may complete the card.
        mistItems.get(0).setValue(strValue);
        mbGetWalletGoldSuccess = true;
        doCallBackIfCould();
    }

    //filter bottom items as their setting item list
    private void filterBottomItem() {
        // An item is kept only when its icon name matches a type whose header show flag is true,
        // and the original order is kept. For example, gold shown, e-money hidden and flower shown
        // gives [gold, flower]. Without header info or items, the card ends up with an empty list.
        List<CardInfo.Item> listItems = mCardInfo.getItems();
        List<CardInfo.Item> newListItems = new ArrayList<>();
        if (mCardInfo.getCardHeadInfo() != null && (listItems != null) && (listItems.size() > 0)) {
            for (CardInfo.Item item : listItems) {
                if (ID_GOLD_ICON.equals(item.getStrIconResNmae()) && mCardInfo.getCardHeadInfo().getIsShowGold()) {
                    newListItems.add(item);
                } else if (ID_EMONEY_ICON.equals(item.getStrIconResNmae()) && mCardInfo.getCardHeadInfo().getIsShowEmoney()) {
                    newListItems.add(item);
                } else if (ID_FLOWER_ICON.equals(item.getStrIconResNmae()) && mCardInfo.getCardHeadInfo().getIsShowFlower()) {
                   newListItems.add(item);
                }
            }
        }
        mCardInfo.setItems(newListItems);
    }

    /**
     * Works like the gold observer but for CHANNEL_EMONEY, passing the balance to
     * setEmoneyBalance.
     */
    private static class EmoneyBalanceObserver implements IKvDataObserver {
        private CardHeaderGatherCmd mCmd;

        private EmoneyBalanceObserver(CardHeaderGatherCmd cmd) {
            mCmd = cmd;
        }

        @Override
        public void onChange(KvDataProviderBase base, String key, String value) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    base.removeObserver(EmoneyBalanceObserver.this);
                }
            }).start();
            Logger.i(TAG, "EmoneyBalanceObserver returned some value");

            if (mCmd != null) {
                // Same fallback: the value stays "0" unless the key is CHANNEL_EMONEY and the
                // value parses.
                String strValue = "0";
                try {
                    JSONObject retValue = new JSONObject(value);
                    if (key.equals("CHANNEL_EMONEY")) {
                        strValue = retValue.optString("balance");
                        Logger.i(TAG, "EmoneyBalanceObserver success of strValue");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                mCmd.setEmoneyBalance(strValue);
            }
        }
    }

    void setEmoneyBalance(String strValue) {
        // E-money is at index 1, right after gold; the flag and re-check work as in
        // setGoldBalance.
        mistItems.get(1).setValue(strValue);
        mbGetWalletEmoneySuccess = true;
        doCallBackIfCould();
    }
}
