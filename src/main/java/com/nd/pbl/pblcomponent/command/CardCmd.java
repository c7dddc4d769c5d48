/*
 * Static loaders that each build a one-off BaseRequest and pass it with the caller's callback to
 * doHttpCommand. Each request's execute() fills its URL parameters from URLParam.getGlobalParam(),
 * calls getDao() for a GET or POST, and turns the response into a domain object. Most loaders put
 * the target user id under "_userId", which matches the ${_userId} placeholder in their URL
 * templates. loadCardData hands off to CardHeaderGatherCmd, which chains several of these loaders
 * into one CardInfo. loadVipIcon does not use HTTP: it reads an icon name from a key-value data
 * provider and keeps one self-removing observer per ImageView.
 */
package com.nd.pbl.pblcomponent.command;

import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.home.domain.CardHeaderErpInfo;
import com.nd.pbl.pblcomponent.home.domain.CardHeaderInfo;
import com.nd.pbl.pblcomponent.home.domain.CardHeaderLevelInfo;
import com.nd.pbl.pblcomponent.home.domain.CardInfo;
import com.nd.pbl.pblcomponent.home.domain.DynamicInfo;
import com.nd.pbl.pblcomponent.home.domain.FlowerCountOfPackage;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.pbl.pblcomponent.home.domain.MascotInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardCmd extends BaseCmd {

    public CardCmd() {
    }

    /**
     * Header, ERP and level data are merged into one CardInfo by CardHeaderGatherCmd, and so are
     * wallet and flower data when the card is the signed-in user's own; the gathering starts at
     * once.
     */
    public static void loadCardData(final StarCallBack<CardInfo> mCallBack, long lUserId, boolean bIsOtherUser) {
        CardHeaderGatherCmd cmd = new CardHeaderGatherCmd(mCallBack, lUserId, bIsOtherUser);
        cmd.request();
    }

    public static void loadCardHeaderLevelData(final StarCallBack<CardHeaderLevelInfo> mCallBack, final long userId) {
        BaseRequest request = new BaseRequest<CardHeaderLevelInfo>() {

            @Override
            public CardHeaderLevelInfo execute() throws Exception {
                // The body names the user twice, as "uid" and as the only element of the "bizid"
                // array; "level_type" is fixed at 0.
                Map<String, Object> mapParam = new HashMap<>();
                mapParam.put("uid", userId);
                mapParam.put("level_type", 0);
                Long[] lids = new Long[]{userId};
                mapParam.put("bizid", lids);
                Map<String, Object> mapGlobalParam = URLParam.getGlobalParam();
                mapGlobalParam.put("_userId", userId);
                String strRet = getDao().doPost(
                        "${_cultureUrl}/v0.1/levels/actions/other_query",
                        mapParam, mapGlobalParam, String.class);
                // The response is a JSON object keyed by the user id as text, so for userId 42 the
                // level data sits under "42". A missing key gives null rather than an exception,
                // and null is what the callback receives.
                JSONObject jsonRet = new JSONObject(strRet);
                JSONObject objLevel = jsonRet.optJSONObject(Long
                        .toString(userId));
                if (objLevel == null) {
                    return null;
                }
                // Only the per-user sub-object is mapped to CardHeaderLevelInfo, by way of its
                // JSON string.
                CardHeaderLevelInfo levelInfo = ClientResourceUtils.stringToObj(objLevel.toString(),
                        CardHeaderLevelInfo.class);
                return levelInfo;
            }
        };
        doHttpCommand(request, mCallBack);
    }

    public static void loadCardHeaderErpData(final StarCallBack<CardHeaderErpInfo> mCallBack, final long userId) {
        BaseRequest request = new BaseRequest<CardHeaderErpInfo>() {

            @Override
            public CardHeaderErpInfo execute() throws Exception {
                // The "_userId" entry fills the ${_userId} placeholder in the query URL, and the
                // response maps straight to CardHeaderErpInfo.
                Map<String, Object> mapGlobalParam = URLParam.getGlobalParam();
                mapGlobalParam.put("_userId", userId);
                CardHeaderErpInfo info = getDao().doGet("${_personalUrl}/v0.1/c/erp/query?uid=${_userId}",
                        mapGlobalParam, CardHeaderErpInfo.class);
                return info;
            }
        };
        doHttpCommand(request, mCallBack);
    }

    public static void loadCardHeaderData(final StarCallBack<CardHeaderInfo> cb,
                                          final long userId, final boolean bIsOtherUser) {
        BaseRequest request = new BaseRequest<CardHeaderInfo>() {

            @Override
            public CardHeaderInfo execute() throws Exception {
                Map<String, Object> mapGlobalParam = URLParam.getGlobalParam();
                mapGlobalParam.put("_userId", userId);
                String strUrl = "";
                // A request for another user's card, or any request from a guest session, sends
                // the uid query parameter. A signed-in user viewing their own card gets the bare
                // endpoint, with no uid in the URL.
                if (bIsOtherUser || UCManager.getInstance().isGuest()) {
                    strUrl = "${_personalUrl}/v0.1/c/cards/query?uid=${_userId}";
                } else {
                    strUrl = "${_personalUrl}/v0.1/c/cards/query";
                }
                CardHeaderInfo info = getDao().doGet(strUrl,
                        mapGlobalParam, CardHeaderInfo.class);
                return info;
            }

        };
        doHttpCommand(request, cb);
    }

    public static void loadFuncData(final StarCallBack<FunctionInfo> mCallBack, long userId, boolean bIsOtherUser) {
        BaseRequest request = new BaseRequest<FunctionInfo>() {

            @Override
            public FunctionInfo execute() throws Exception {
                Map<String, Object> mapGlobalParam = URLParam.getGlobalParam();
                mapGlobalParam.put("_userId", userId);
                String strUrl = "";
                // Same URL choice as in loadCardHeaderData: the uid goes into the URL only for
                // another user or a guest.
                if (bIsOtherUser || UCManager.getInstance().isGuest()) {
                    strUrl = "${_personalUrl}/v0.1/c/funcs/query?uid=${_userId}";
                } else {
                    strUrl = "${_personalUrl}/v0.1/c/funcs/query";
                }
                return getDao().doGet(strUrl, mapGlobalParam, FunctionInfo.class);
            }
        };
        doHttpCommand(request, mCallBack);
    }

    public static void loadDynamicData(final StarCallBack<DynamicInfo> mCallBack, final long userId) {
        BaseRequest request = new BaseRequest<DynamicInfo>() {

            @Override
            public DynamicInfo execute() throws Exception {
                // Unlike the header and function loaders, this one always queries by uid,
                // whoever's card it is.
                Map<String, Object> mapGlobalParam = URLParam.getGlobalParam();
                mapGlobalParam.put("_userId", userId);
                DynamicInfo info = getDao().doGet("${_personalUrl}/v0.1/c/dynamics/query?uid=${_userId}",
                        mapGlobalParam, DynamicInfo.class);
                return info;
            }
        };
        doHttpCommand(request, mCallBack);
    }


    /**
     * 获取当前用户的鲜花数量
     *
     * @param lUserId  调用时的当前用户id
     */
    public static void loadFlowerCountOfPackage(final StarCallBack<FlowerCountOfPackage> callBack, final long lUserId) {
        BaseRequest request = new BaseRequest<FlowerCountOfPackage>() {

            @Override
            public FlowerCountOfPackage execute() throws Exception {
                // CardHeaderGatherCmd reads getFlowerCount() from this result to fill the bottom
                // flower item.
                Map<String, Object> mapGlobalParam = URLParam.getGlobalParam();
                mapGlobalParam.put("_userId", lUserId);
                FlowerCountOfPackage info = getDao().doGet("${_personalUrl}/v0.1/c/pack/query?uid=${_userId}",
                        mapGlobalParam, FlowerCountOfPackage.class);
                return info;
            }
        };
        doHttpCommand(request, callBack);
    }


    public static void requestHttpBadge(final StarCallBack<HashMap> mCallBack,
                                        final String url) {
        BaseRequest request = new BaseRequest<HashMap>() {

            @Override
            public HashMap execute() throws Exception {
                // Only the global parameters are supplied, so any placeholder in the caller's url
                // must be one that the global map can fill; the JSON comes back as a raw HashMap.
                Map<String, Object> mapGlobalParam = URLParam.getGlobalParam();
                HashMap mr = getDao().doGet(url,
                        mapGlobalParam, HashMap.class);
                return mr;
            }
        };
        doHttpCommand(request, mCallBack);
    }

    /**
     * Observer that detaches from the VIP icon provider on its first change and then applies the
     * new icon. The ImageView is held only weakly, so a pending observer does not keep the view
     * reachable.
     */
    private static class OnceIconObserver implements IKvDataObserver {

        private final WeakReference<ImageView> view;

        private OnceIconObserver(ImageView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void onChange(KvDataProviderBase base, String key, String value) {
            // The observer removes itself before it applies the icon, so each observer reacts to
            // at most one change.
            final IKvDataProvider iconProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-icon-provider");
            if (iconProvider != null) {
                iconProvider.removeObserver(this);
            }
            setIcon(value);
        }

        /**
         * Only values of the form "[drawable/<name>]" are handled. For "[drawable/vip_gold]" the
         * name "vip_gold" is looked up as a drawable in the app package, and an unknown name (id
         * 0) clears the image. A null value, a view that is gone or any other format leaves the
         * view as it was.
         */
        public void setIcon(String icon) {
            final ImageView image = view.get();
            if (image != null && icon != null) {
                if (icon.startsWith("[drawable/") && icon.endsWith("]")) {
                    int resId = AppContextUtils.getContext().getResources().getIdentifier(
                            icon.substring("[drawable/".length(), icon.length() - 1), "drawable", AppContextUtils.getContext().getPackageName());
                    if (resId != 0) {
                        image.setImageResource(resId);
                    } else {
                        image.setImageBitmap(null);
                    }
                }
            }
        }
    }

    public static void loadVipIcon(ImageView view, long uid) {
        final IKvDataProvider iconProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-icon-provider");
        if (iconProvider != null) {
            // The observer from an earlier call is kept in the view's tag so it can be removed
            // here. Without this, a reused ImageView would gather one observer per call, and
            // observers for older user ids could overwrite the icon.
            OnceIconObserver iconObserver = (OnceIconObserver) view.getTag(R.id.starapp_life_vip_observe);
            if (iconObserver != null) {
                // 移除监听
                iconProvider.removeObserver(iconObserver);
            }
            iconObserver = new OnceIconObserver(view);
            view.setTag(R.id.starapp_life_vip_observe, iconObserver);

            // A uid of 0 or below means the current user, so loadVipIcon(view, 0) observes the key
            // made from URLParam.getUserId().
            String key = String.valueOf(uid <= 0 ? URLParam.getUserId() : uid);
            // The observer is registered before the current value is read, and that value is then
            // applied directly. The view shows the stored icon at once, and the observer covers
            // one later change.
            iconProvider.addObserver(key, iconObserver);
            String icon = iconProvider.getString(key);
            iconObserver.setIcon(icon);
        }
    }

    public static void getMascot(final StarCallBack<MascotInfo> callBack) {
        BaseRequest request = new BaseRequest<MascotInfo>() {

            @Override
            public MascotInfo execute() throws Exception {
                // Unlike the other loaders, it adds no "_userId" entry, so ${_userId} is filled
                // only from what URLParam.getGlobalParam() returns; it also uses the ${_url} base.
                Map<String, Object> mapGlobalParam = URLParam.getGlobalParam();
                return getDao().doGet("${_url}/v0.8/0/data/mascot?uid=${_userId}",
                        mapGlobalParam, MascotInfo.class);
            }
        };
        doHttpCommand(request, callBack);
    }

}
