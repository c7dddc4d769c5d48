package com.nd.module_birthdaywishes.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.cache.UserCache2;
import com.nd.module_birthdaywishes.model.redenvelope.BirthdayRedEnvelopeDetail;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.view.activity.BirthdayRedEnvelopeDetailsActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 红包相关，对接外部红包组件。
 */
public class RedEnvelopeHelper {
    public static String coinName = "星河币";

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断红包组件是否可用。
     *
     * @return true：红包组件可用，false：红包组件不可用。
     */
    public static boolean isRedEnvelopeComponentAvailable() {
        boolean isComponentAvailable = false;
        try {
            // Any exception from the component lookup is treated as unavailable.
            isComponentAvailable = AppFactory.instance().getComponent("com.nd.social.redenvelope") != null;
        } catch (Exception ignored) {
            // ignored
        }

        return isComponentAvailable;
    }

    /**
     * 红包功能是否可用。
     *
     */
    public static boolean isRedEnvelopeEnabled() {
        return isRedEnvelopeComponentAvailable() && UserCache2.isSynced();
    }

    /**
     * Does nothing for a null surprise or for a surprise with no gather id, because the URL is
     * then empty.
     */
    @SuppressWarnings("unused")
    public static void openRedEnvelope(Context context, BirthdayWishesSurprise surprise) {
        if (surprise == null || TextUtils.isEmpty(buildOpenPageUrl(surprise))) {
            return;
        }

        AppFactory.instance().goPage(context, buildOpenPageUrl(surprise));
    }

    /**
     * 打开领取单个人红包页面，并返回红包组件路由参数。
     *
     * @param context                 {@link Context}
     * @param uid                     对方用户的UID
     * @param beAccompaniedMerchantId 被祝贺人的生日
     * @param callBackListener        红包组件路由回调
     */
    public static void openSingleRedEnvelopePage(Context context, String uid, String beAccompaniedMerchantId, ICallBackListener callBackListener) {
        // Does not navigate when an argument is missing; the component page's result is delivered
        // to callBackListener.
        String url = buildSinglePageUrl(context, uid, beAccompaniedMerchantId);
        if (!TextUtils.isEmpty(url)) {
            AppFactory.instance().goPageForResult(new PageUri(url), callBackListener);
        }
    }

    private static String buildSinglePageUrl(Context context,
                                             String senderUid,
                                             String sdpMerchantId) {
        // Returns "" if the context is null or either id is empty; the values are appended as-is,
        // without URL encoding.
        if (context == null || TextUtils.isEmpty(senderUid) || TextUtils.isEmpty(sdpMerchantId)) {
            return "";
        }

        StringBuilder uri = new StringBuilder("cmp://com.nd.social.redenvelope/redenvelope_single_page");
        uri.append("?");
        uri.append("peerUid").append("=").append(senderUid);
        uri.append("&");
        uri.append("remark").append("=").append(context.getString(R.string.birthdaywishes_happy_birthday));
        uri.append("&");
        uri.append("channel").append("=").append("birthday");
        uri.append("&");
        uri.append("birthday").append("=").append(sdpMerchantId);

        return uri.toString();
    }

    private static String buildOpenPageUrl(BirthdayWishesSurprise surprise) {
        // The gather id is resolved first; an empty one, which includes the null-surprise case,
        // yields "".
        String gatherId = getGatherId(surprise);
        if (surprise == null || TextUtils.isEmpty(gatherId)) {
            return "";
        }

        StringBuilder uri = new StringBuilder("cmp://com.nd.social.redenvelope/redenvelope_open_page");
        uri.append("?");
        uri.append("gather_id").append("=").append(gatherId);
        uri.append("&");
        // The uid and convid values come straight from the surprise getters, and type is fixed to
        // NORMAL.
        uri.append("uid").append("=").append(surprise.getUser_id());
        uri.append("&");
        uri.append("convid").append("=").append(surprise.getConv_id());
        uri.append("&");
        uri.append("type").append("=").append("NORMAL");

        return uri.toString();
    }

    private static String buildDetailPageUrl(String sdpGatherId) {
        if (TextUtils.isEmpty(sdpGatherId)) {
            return "";
        }

        StringBuilder uri = new StringBuilder("cmp://com.nd.social.redenvelope/redenvelope_detail_page");
        uri.append("?");
        uri.append("gather_id").append("=").append(sdpGatherId);

        return uri.toString();
    }

    /**
     * Sends gather_id through the synchronous "event_get_red_envelope_details" event and reads
     * "red_envelope_detail" from the first returned map; that value's toString is parsed as JSON
     * into the detail model. An empty id, a null response, a missing key or a parse failure each
     * give null.
     */
    private static BirthdayRedEnvelopeDetail fetchRedEnvelopeDetail(Context context, String gatherId) {
        if (TextUtils.isEmpty(gatherId)) {
            return null;
        }

        MapScriptable<String, Object> scriptable = new MapScriptable<>();
        scriptable.put("gather_id", gatherId);
        MapScriptable<String, Object>[] scriptables = AppFactory.instance().triggerEventSync(context, "event_get_red_envelope_details", scriptable);
        if (scriptables == null) {
            return null;
        }
        Object mapObj = scriptables[0].get("red_envelope_detail");
        BirthdayRedEnvelopeDetail redEnvelopeDetail = null;
        if (mapObj != null) {
            try {
                redEnvelopeDetail = JsonUtils.json2pojo(mapObj.toString(), BirthdayRedEnvelopeDetail.class);
            } catch (IOException e) {
                Log.e("RedEnvelopeHelper", "triggerRedenvelopeDetails: ", e);
            }
        }

        return redEnvelopeDetail;

    }

    /**
     * Returns "" whenever any link from surprise through content and bonus is null or the id is
     * empty, so callers only need to check for emptiness.
     */
    private static String getGatherId(BirthdayWishesSurprise surprise) {
        return surprise == null
                || surprise.getContent() == null
                || surprise.getContent().getBonus() == null
                || TextUtils.isEmpty(surprise.getContent().getBonus().getGathId()) ?
                "" :
                surprise.getContent().getBonus().getGathId();
    }

    /**
     * Opens the component's native detail page; does nothing when there is no gather id.
     */
    private static void openDetailPage(Context context, BirthdayWishesSurprise surprise) {
        String url = buildDetailPageUrl(getGatherId(surprise));
        if (!TextUtils.isEmpty(url)) {
            AppFactory.instance().goPage(context, url);
        }
    }

    /**
     * 打开红包详情页。流程如下：
     * 1. 调用红包组件事件获取红包详情
     * 2. 若正常返回红包状态，判断红包是否为"已领完"或"已过期"，跳转红包组件内的原生红包详情页
     * 3. 若获取红包详情失败或返回其他红包状态，打开{@link BirthdayRedEnvelopeDetailsActivity}，用来展示红包数据
     *
     * @param context  {@link Context}
     * @param surprise 推送的红包消息
     * @return 订阅对象。
     */
    public static Subscription openRedEnvelopeDetails(final Context context, final BirthdayWishesSurprise surprise) {
        return Observable.create(new Observable.OnSubscribe<BirthdayRedEnvelopeDetail>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super BirthdayRedEnvelopeDetail> subscriber) {
                // This source emits at most one detail or one error and never calls onCompleted; a
                // missing gather id and a null detail both become errors.
                if (!TextUtils.isEmpty(getGatherId(surprise))) {
                    BirthdayRedEnvelopeDetail detail = fetchRedEnvelopeDetail(context, getGatherId(surprise));
                    if (detail != null) {
                        subscriber.onNext(detail);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } else {
                    subscriber.onError(new Throwable());
                }
            }
        }).compose(RxUtil2.<BirthdayRedEnvelopeDetail>applyIoMainSchedulers())
                .subscribe(new Subscriber<BirthdayRedEnvelopeDetail>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure falls back to this module's detail activity.
                        BirthdayRedEnvelopeDetailsActivity.start(context, surprise);
                    }

                    @Override
                    public void onNext(BirthdayRedEnvelopeDetail detail) {
                        // The status strings compared are EXPIRED and FINISHED; a null status
                        // opens the activity.
                        if (detail != null && ("EXPIRED".equals(detail.getStatus()) ||
                                "FINISHED".equals(detail.getStatus())))
                            openDetailPage(context, surprise);
                        else
                            BirthdayRedEnvelopeDetailsActivity.start(context, surprise);

                    }
                });
    }
}
