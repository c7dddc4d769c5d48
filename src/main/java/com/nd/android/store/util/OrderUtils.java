/*
 * Static helpers for store order screens. They build order status and action labels, format and
 * join prices by currency, load images, post commands only when online, open chat and profile
 * pages, count words, and map purchase limits. Every price join method goes through
 * formatPriceByCurrency, which picks a formatter per currency channel. Image display methods turn
 * a storage path into a CsManager URL for the requested size, pass it through toUrl, and hand it
 * to ImageLoader with cached options. The only shared state is the four lazily built option
 * objects and roundedRadius, each read and written inside synchronized static getters that lock on
 * the class.
 */
package com.nd.android.store.util;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.StoreComponent;
import com.nd.android.store.businiss.PayWaitOverTimeManager;
import com.nd.android.store.businiss.UserInfoManager;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.exception.CmdException;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.SaleStrategyInfo;
import com.nd.android.storesdk.bean.order.OrderAmountInfo;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderPriceInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.social3.org.UserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import utils.ContentUtils;

public final class OrderUtils {
    // util only
    private OrderUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each cached option set is created once by its synchronized getter, using the context of its
     * first call; contexts passed later are ignored.
     */
    private static DisplayImageOptions defaultOptions;
    private static DisplayImageOptions listOptions;
    private static DisplayImageOptions detailOptions;
    private static DisplayImageOptions roundedOptions;
    /**
     * Radius in dp that roundedOptions was last built with. This is a single shared slot, so
     * callers alternating between two radii rebuild the options on every switch.
     */
    private static int roundedRadius;

    /**
     * 获取订单操作状态标识
     *
     * @param action
     * @return
     */
    public static String getOrderActionLabel(Context context, int action) {
        // Action codes 0, 1 and 2 map to the cancel, return and exchange labels; any other code
        // yields the empty string.
        String label = "";
        switch (action) {
            case 0:
                label = context.getString(R.string.store_cancel_order);
                break;

            case 1:
                label = context.getString(R.string.store_request_return_goods);
                break;

            case 2:
                label = context.getString(R.string.store_request_exchange_goods);
                break;

            default:
                break;
        }
        return label;
    }

    /**
     * 获取订单状态
     *
     * @param context
     * @param goodsType
     * @param uid
     * @param userMap
     * @param orderStatus
     * @param isToDoor
     * @param id
     * @return
     */
    public static String getOrderStatusText(Context context, int goodsType, String uid,
                                            Map<Long, UserInfo> userMap, int orderStatus,
                                            int isToDoor, String id) {
        // result starts empty so that the virtual-goods branch, which may find no sender name,
        // returns an empty string rather than null.
        String result = "";
        ServiceConstants.ORDER_STATUS status = ServiceConstants.getOrderStatus(orderStatus);
        ServiceConstants.GOODS_TYPE type = ServiceConstants.getGoodsType(goodsType);
        switch (status) {
            case WAIT_PAY:
                // An unpaid order that PayWaitOverTimeManager flags for this id is labelled as
                // paid instead of waiting for payment.
                if (PayWaitOverTimeManager.instance().isPayWaitOverTimeStatus(status, id)) {
                    result = context.getString(R.string.store_payed);
                } else {
                    result = context.getString(R.string.store_wait_pay);
                }
                break;

            case WAIT_SEND:
                result = context.getString(R.string.store_wait_send);
                break;

            case WAIT_RECEIVE:
                // An isToDoor value of 1 selects the self-pickup wording; any other value uses the
                // delivery wording.
                if (1 == isToDoor) {
                    result = context.getString(R.string.store_self_take_wait_receive);
                } else {
                    result = context.getString(R.string.store_wait_receive);
                }
                break;

            case FINISH_RECEIVE:
                // Real goods are checked first, split by pickup mode; every remaining branch
                // concerns virtual goods.
                if (type == ServiceConstants.GOODS_TYPE.REAL && 1 == isToDoor) {
                    result = context.getString(R.string.store_self_take_finish_receive);
                } else if (type == ServiceConstants.GOODS_TYPE.REAL) {
                    result = context.getString(R.string.store_finish_receive);
                } else if (TextUtils.isEmpty(uid)) {
                    result = context.getString(R.string.store_virtual_your_recv_tip);
                } else {
                    // A uid that cannot be parsed becomes -1 and is then compared and looked up
                    // like any other id.
                    long senderId = OrderUtils.parseUid(uid);
                    // A sender equal to the current user gets the same "you received" tip as an
                    // empty uid.
                    if (senderId == UserAdapterHelper.getCurrentUserUid()) {
                        result = context.getString(R.string.store_virtual_your_recv_tip);
                    } else if (userMap != null) {
                        UserInfo info = userMap.get(senderId);
                        if (info != null) {
                            String senderStr = UserInfoManager.instance().getDisplayName(info);
                            result = context.getString(R.string.store_virtual_recv_tip, senderStr);
                        }
                    }
                }
                break;

            case REFUND:
                result = context.getString(R.string.store_return);
                break;

            case CLOSED:
                result = context.getString(R.string.store_closed);
                break;

            // Any status not listed above is labelled as closed, the same as CLOSED.
            default:
                result = context.getString(R.string.store_closed);
                break;
        }
        return result;
    }

    //格式化现金价格
    private static String formatCashPrice(Context context, double newPrice) {
        StringBuilder sb = new StringBuilder();
        // Cash puts the configured prefix and a space before the number, whereas the gold, emoney
        // and generic formatters put a unit after it.
        String prefix = WalletConfigManager.getInstance().getPrefix("CHANNEL_CASH");
        sb.append(prefix + " ")
                .append(String.format(context.getString(R.string.store_price_format), newPrice));

        return sb.toString();
    }

    /**
     * 体验价格格式化
     */
    public static String formatExperiencePrice(Context context, double newPrice) {
        StringBuilder sb = new StringBuilder();
        // Uses the same number format as gold, followed by the fixed experience label instead of a
        // wallet unit.
        sb.append(String.format(context.getString(R.string.store_gold_price_format), newPrice))
                .append(context.getString(R.string.store_experience));
        return sb.toString();
    }

    //格式化金币价格
    public static String formatGoldPrice(Context context, double newPrice) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(context.getString(R.string.store_gold_price_format), newPrice))
                .append(WalletConfigManager.getInstance().getUnit("CHANNEL_GOLD"));
        return sb.toString();
    }

    //电子货币
    public static String formatEmoneyPrice(Context context, double newPrice) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(context.getString(R.string.store_gold_price_format), newPrice))
                .append(WalletConfigManager.getInstance().getUnit("CHANNEL_EMONEY"));
        return sb.toString();
    }

    //根据货币加数量
    public static String formatPriceWithUnit(Context context, String unit, double newPrice) {
        StringBuilder sb = new StringBuilder();
        // unit is a channel key that WalletConfigManager resolves to the displayed unit; it is not
        // printed as given.
        sb.append(String.format(context.getString(R.string.store_gold_price_format), newPrice))
                .append(WalletConfigManager.getInstance().getUnit(unit));
        return sb.toString();
    }

    /**
     * 填充图片
     *
     * @param context 上下文
     * @param path    图片地址
     * @param imgView 图片显示View
     */
    public static void displayImage2(Context context, String path, CsManager.CS_FILE_SIZE size, ImageView imgView) {
        // If toUrl fails it returns an empty string, and the default options then show their
        // placeholder drawable for an empty URI.
        String fileUrl = CsManager.getDownCsUrlByRangeDen(path, size);
        String imageUrl = toUrl(fileUrl);
        ImageLoader.getInstance().displayImage(imageUrl, imgView, getDefaultOptions(context));
    }

    /**
     * 填充详情图片
     *
     * @param context 上下文
     * @param path    图片地址
     * @param imgView 图片显示View
     */
    public static void displayDetailImage(Context context, String path, CsManager.CS_FILE_SIZE size, ImageView imgView) {
        String fileUrl = CsManager.getDownCsUrlByRangeDen(path, size);
        String imageUrl = toUrl(fileUrl);
        // Same flow as displayImage2, but uses the detail options with their own placeholder
        // drawable.
        ImageLoader.getInstance().displayImage(imageUrl, imgView, getDetailOptions(context));
    }

    /**
     * 填充图片
     *
     * @param context 上下文
     * @param path    图片地址
     * @param imgView 图片显示View
     * @param radius  圆角半径
     */
    public static void displayRoundedImage(Context context, String path, CsManager.CS_FILE_SIZE size, ImageView imgView, int radius) {
        String fileUrl = CsManager.getDownCsUrlByRangeDen(path, size);
        String imageUrl = toUrl(fileUrl);
        // The radius is in dp; getRoundedOptions converts it and may rebuild the shared rounded
        // options if it differs from the last call.
        ImageLoader.getInstance().displayImage(imageUrl, imgView, getRoundedOptions(context, radius));
    }

    /**
     * 获取圆角图片加载选项
     *
     * @param radius  圆角半径
     * @param context 上下文
     * @return 图片加载选项
     */
    private synchronized static DisplayImageOptions getRoundedOptions(Context context, int radius) {
        // Options are rebuilt when the radius changes; otherwise the cached options, built with an
        // earlier context, are reused.
        if (roundedOptions == null || roundedRadius != radius) {
            roundedRadius = radius;
            // The dp radius is converted to pixels with this call's context, and the new options
            // replace the single cached set.
            roundedOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.social_mall_picture_default_usual) // 正在加载中显示的图片
                    .showImageForEmptyUri(R.drawable.social_mall_picture_default_usual) // 传入空地址或一个无效地址时显示的图片
                    .showImageOnFail(R.drawable.social_mall_picture_default_usual) // 加载失败时显示的图片
                    .cacheInMemory(true) // 是否把图片缓存到内存
                    .cacheOnDisk(true) // 是否把图片缓存到磁盘
                    .imageScaleType(ImageScaleType.NONE_SAFE)
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数(旋转,翻转)
                    .displayer(new RoundedBitmapDisplayer(DimenUtils.dpToPx(context, radius)))
                    .discCache(
                            new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(
                                    context, "store"), 67108864)).build();

        }

        return roundedOptions;
    }

    /**
     * 获取图片加载选项
     *
     * @param context 上下文
     * @return 图片加载选项
     */
    public synchronized static DisplayImageOptions getDefaultOptions(Context context) {
        if (defaultOptions == null) {
            // All four option sets share one "store" directory under the individual cache
            // directory, with the same total size limit on the disc cache.
            defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.social_mall_picture_default_usual) // 正在加载中显示的图片
                    .showImageForEmptyUri(R.drawable.social_mall_picture_default_usual) // 传入空地址或一个无效地址时显示的图片
                    .showImageOnFail(R.drawable.social_mall_picture_default_usual) // 加载失败时显示的图片
                    .cacheInMemory(true) // 是否把图片缓存到内存
                    .cacheOnDisk(true) // 是否把图片缓存到磁盘
                    .imageScaleType(ImageScaleType.NONE_SAFE)
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数(旋转,翻转)
                    .discCache(
                            new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(
                                    context, "store"), 67108864)).build();

        }

        return defaultOptions;
    }

    /**
     * 获取详情图片加载选项
     *
     * @param context 上下文
     * @return 图片加载选项
     */
    public synchronized static DisplayImageOptions getDetailOptions(Context context) {
        if (detailOptions == null) {
            // Identical to the default options except for the detail placeholder drawable.
            detailOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.social_mall_picture_default_details) // 正在加载中显示的图片
                    .showImageForEmptyUri(R.drawable.social_mall_picture_default_details) // 传入空地址或一个无效地址时显示的图片
                    .showImageOnFail(R.drawable.social_mall_picture_default_details) // 加载失败时显示的图片
                    .cacheInMemory(true) // 是否把图片缓存到内存
                    .cacheOnDisk(true) // 是否把图片缓存到磁盘
                    .imageScaleType(ImageScaleType.NONE_SAFE)
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数(旋转,翻转)
                    .discCache(
                            new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(
                                    context, "store"), 67108864)).build();

        }

        return detailOptions;
    }

    /**
     * 填充图片并添加监听
     *
     * @param context
     * @param path
     * @param cover
     * @param listener
     */
    public static void displayImageWithListener(Context context, String path,
                                                CsManager.CS_FILE_SIZE size, ImageView cover, ImageLoadingListener listener) {
        String fileUrl = CsManager.getDownCsUrlByRangeDen(path, size);
        String imageUrl = toUrl(fileUrl);
        // The list options leave in-memory caching unset, so only the disc cache is used; loading
        // events are forwarded to listener.
        ImageLoader.getInstance().displayImage(imageUrl, cover, getListOptions(context), listener);
    }

    /**
     * 获取图片加载选项（不缓存到内存）
     *
     * @param context 上下文
     * @return 图片加载选项
     */
    public static synchronized DisplayImageOptions getListOptions(Context context) {
        if (listOptions == null) {
            // This set omits cacheInMemory, so the loader's default of no memory caching applies.
            listOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.social_mall_picture_default_usual) // 正在加载中显示的图片
                    .showImageForEmptyUri(R.drawable.social_mall_picture_default_usual) // 传入空地址或一个无效地址时显示的图片
                    .showImageOnFail(R.drawable.social_mall_picture_default_usual) // 加载失败时显示的图片
                    .cacheOnDisk(true) // 是否把图片缓存到磁盘
                    .imageScaleType(ImageScaleType.NONE_SAFE)
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数(旋转,翻转)
                    .discCache(
                            new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(
                                    context, "store"), 67108864)).build();

        }

        return listOptions;
    }

    public static String formatPriceByCurrency(Context context, String currency, double newPrice) {
        String result = null;
        // currency must be non-null because equals is called on it. The three known channels get
        // their own formatters; any other string is treated as a wallet unit key.
        if (currency.equals("CHANNEL_EMONEY")) {
            result = formatEmoneyPrice(context, newPrice);
        } else if (currency.equals("CHANNEL_GOLD")) {
            result = formatGoldPrice(context, newPrice);
        } else if (currency.equals("CHANNEL_CASH")) {
            result = formatCashPrice(context, newPrice);
        } else {
            result = formatPriceWithUnit(context, currency, newPrice);
        }
        return result;

    }


    /**
     * 格式化价格字符串
     *
     * @return 格式化后的价格字符串
     */
    public static String joinPrices(Context context, List<OrderPriceInfo> priceList, String separator) {
        // priceList must be non-null. An empty list returns an empty string because the trim is
        // skipped. Example: formatted prices A and B with separator " / " build "A / B / ", and
        // cutting the last three characters leaves "A / B".
        StringBuffer sbPriceText = new StringBuffer();
        for (OrderPriceInfo priceInfo : priceList) {
            sbPriceText.append(formatPriceByCurrency(context, priceInfo.getCurrency(),
                    priceInfo.getNewPrice()));
            sbPriceText.append(separator);
        }
        // 如果价格字符串长度大于0，则去掉末尾的分隔符
        if (sbPriceText.length() > 0) {
            // Removes the whole trailing separator, whatever its length.
            sbPriceText.delete(sbPriceText.length() - separator.length(), sbPriceText.length());
        }
        return sbPriceText.toString();
    }

    /**
     * 格式化金额字符串
     *
     * @param amountList 金额列表
     * @param separator  分隔符
     * @return 金额字符串
     */
    public static String joinAmounts(Context context, List<OrderAmountInfo> amountList, String separator) {
        // Same join-and-trim steps as joinPrices, using each entry's amount; the list must be
        // non-null.
        StringBuffer sbPriceText = new StringBuffer();
        for (OrderAmountInfo amountInfo : amountList) {
            sbPriceText.append(formatPriceByCurrency(context, amountInfo.getCurrency(),
                    amountInfo.getAmount()));
            sbPriceText.append(separator);
        }
        // 如果价格字符串长度大于0，则去掉末尾的分隔符
        if (sbPriceText.length() > 0) {
            sbPriceText.delete(sbPriceText.length() - separator.length(), sbPriceText.length());
        }
        return sbPriceText.toString();
    }

    /**
     * 格式化商品金额字符串
     *
     * @param amountList 金额列表
     * @param separator  分隔符
     * @return 金额字符串
     */
    public static String joinNewGoodsAmounts(Context context, List<OrderAmountInfo> amountList,
                                             String separator) {

        // This is the only join method here that accepts a null list; it returns an empty string
        // for it.
        if (amountList == null) {
            return "";
        }
        StringBuffer sbPriceText = new StringBuffer();
        for (OrderAmountInfo amountInfo : amountList) {
            sbPriceText.append(formatPriceByCurrency(context, amountInfo.getCurrency(),
                    amountInfo.getNewGoodsAmount()));
            sbPriceText.append(separator);
        }
        // 如果价格字符串长度大于0，则去掉末尾的分隔符
        if (sbPriceText.length() > 0) {
            sbPriceText.delete(sbPriceText.length() - separator.length(), sbPriceText.length());
        }
        return sbPriceText.toString();
    }

    /**
     * 格式化节省金额字符串
     *
     * @param amountList 金额列表
     * @param separator  分隔符
     * @return 金额字符串
     */
    public static String joinSaveAmounts(Context context, List<OrderAmountInfo> amountList,
                                         String separator) {
        // Joins each entry's saved amount with the same trailing-separator trim; a null list is
        // not accepted.
        StringBuffer sbPriceText = new StringBuffer();
        for (OrderAmountInfo amountInfo : amountList) {
            sbPriceText.append(formatPriceByCurrency(context, amountInfo.getCurrency(),
                    amountInfo.getSaveAmount()));
            sbPriceText.append(separator);
        }
        // 如果价格字符串长度大于0，则去掉末尾的分隔符
        if (sbPriceText.length() > 0) {
            sbPriceText.delete(sbPriceText.length() - separator.length(), sbPriceText.length());
        }
        return sbPriceText.toString();
    }


    /**
     * 执行Command,在无网络的情况下回调onFail()
     *
     * @param cmd
     * @param callback
     */

    public static <T> void postCommandSafely(RequestCommand<T> cmd, CommandCallback<T> callback) {
        // Connectivity is checked against the application context. When offline, the callback's
        // onFail runs immediately on the calling thread with a CmdException holding the localized
        // message, and cmd is never posted.
        boolean isConnected = NetworkUtil2.isNetworkAvailable(AppFactory.instance().getApplicationContext());
        if (!isConnected) {
            String text = AppFactory.instance().getApplicationContext().getString(R.string.store_network_unavailable);
            CmdException e = new CmdException(text, null, null, null);
            callback.onFail(e);
        } else {
            CommandHandler.postCommand(cmd, callback);
        }
    }

    /**
     * 从字符串中格式化出long型，失败时返回-1
     *
     * @param strFrom
     * @return
     */
    public static long parseUid(String strFrom) {
        // -1 is the failure value. Every exception from parsing, including for null or non-numeric
        // input, is swallowed. Example: "123" gives 123 and "12a" gives -1.
        long l = -1L;
        try {
            l = Long.parseLong(strFrom);
        } catch (Exception e) {

        }
        return l;
    }

    /**
     * 打开聊天界面
     *
     * @param context
     * @param uid
     */
    public static void openChat(Context context, String uid) {
        // An empty or null uid is logged and nothing opens; otherwise the uid is appended as the
        // id query parameter without encoding.
        if (TextUtils.isEmpty(uid)) {
            Logger.e("ToolUtils", "uid is empty");
            return;
        }
        String url = "cmp://com.nd.social.im/chat?id=" + uid;
        AppFactory.instance().goPage(context, url);
    }

    /**
     * 打开个人用户详情页面
     *
     * @param context
     * @param uid
     */

    public static void openUserProfile(Context context, long uid) {
        // 进入用户详情
        String profileHost = StoreComponent.URL_ON_CLICK_AVATOR;
        String url = null;
        // Placeholders take precedence, ${uid} first and then #uid#. Without either, uid becomes a
        // query parameter, joined with & when the template already contains ? and with ?
        // otherwise; uid 42 on a bare template gets "?uid=42" appended.
        if (profileHost.contains("${uid}")) {
            url = profileHost.replace("${uid}", String.valueOf(uid));
        } else if (profileHost.contains("#uid#")) {
            url = profileHost.replace("#uid#", String.valueOf(uid));
        } else if (profileHost.contains("?")) {
            url = profileHost + "&uid=" + uid;
        } else {
            url = profileHost + "?uid=" + uid;
        }
        AppFactory.instance().goPage(context, url);
    }


    public static void updateWordCount(Context context,
                                       String inputText, int wordsCap, int colorResourceWordOk,
                                       int colorResourceWordOver,
                                       TextView textViewWordCount) {
        // wordsCap is passed both as the limit and as getWordCount's multiple argument. count is
        // the remaining allowance: with wordsCap 100, a count of 105 gives -5, so the over-limit
        // text shows 5, while a count of 80 shows 80 against 100.
        int i = getWordCount(inputText, wordsCap);
        int count = wordsCap - i;
        boolean tooLong = count < 0;
        if (tooLong) {
            // The colour arguments are passed to setTextColor as they are, so they are treated as
            // colour values.
            textViewWordCount.setTextColor(colorResourceWordOver);
            textViewWordCount.setText(context.getString(R.string.store_words_limit, ""
                    + (0 - count)));
        } else {
            textViewWordCount.setTextColor(colorResourceWordOk);
            textViewWordCount.setText(context.getString(R.string.store_edit_count_number_format,
                    i, wordsCap));
        }
    }


    /**
     * 获取文本字数
     *
     * @param inputStr
     * @param charCountMultiple 传给ContentUtils.getWordCount的计数参数
     * @return
     */
    public static int getWordCount(String inputStr, int charCountMultiple) {
        // Only the first element of ContentUtils' result is used, rounded to the nearest int, with
        // halves going up; 10.5 becomes 11.
        float returnSize = ContentUtils.getWordCount(inputStr, false, charCountMultiple)[0];
        int newSize = Math.round(returnSize);

        return newSize;
    }

    public static CsManager.CS_FILE_SIZE toCsSize(String sizeStr) {
        int size;
        try {
            // A non-numeric or null string is logged and falls back to SIZE_480.
            size = Integer.parseInt(sizeStr);
        } catch (NumberFormatException e) {
            Logger.e(OrderUtils.class, e.getMessage());
            return CsManager.CS_FILE_SIZE.SIZE_480;
        }

        // Picks the smallest bucket not below the request: 200 gives SIZE_240, 480 gives SIZE_480,
        // and anything above 640 gives SIZE_960. Zero and negative values give SIZE_80.
        if (size <= 80) {
            return CsManager.CS_FILE_SIZE.SIZE_80;
        } else if (size <= 120) {
            return CsManager.CS_FILE_SIZE.SIZE_120;
        } else if (size <= 160) {
            return CsManager.CS_FILE_SIZE.SIZE_160;
        } else if (size <= 240) {
            return CsManager.CS_FILE_SIZE.SIZE_240;
        } else if (size <= 320) {
            return CsManager.CS_FILE_SIZE.SIZE_320;
        } else if (size <= 480) {
            return CsManager.CS_FILE_SIZE.SIZE_480;
        } else if (size <= 640) {
            return CsManager.CS_FILE_SIZE.SIZE_640;
        }

        return CsManager.CS_FILE_SIZE.SIZE_960;
    }

    /**
     * 判断是否为阿拉伯语言，且系统版本为API 17及以上
     *
     * @return 是阿拉伯语言返回true，不是返回false
     */
    public static boolean isArabicLocale() {
        boolean isArabic = false;
        String language = Locale.getDefault().getLanguage();
        // Matches any language code that contains "ar", and only on API 17 or later.
        if (language != null && language.contains("ar")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isArabic = true;
        }
        return isArabic;
    }

    /**
     * 按指定字符分割字符串
     *
     * @param content 内容
     * @param sep     分割符
     * @return String[] 分割后的内容
     */
    public static String[] splitText(String content, String sep) {
        String[] str = null;
        // sep is a regular expression for String.split, which also drops trailing empty pieces.
        // null is returned when either argument is null or empty, so callers must check for it.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(sep)) {
            str = content.split(sep);
        }
        return str;
    }

    public static String toUrl(String relativePath) {
        return toSizedUrl(relativePath, 0);
    }

    public static String toSizedUrl(String relativePath, int size) {
        String url;
        try {
            // A size of 0 requests no size segment. An IllegalArgumentException from the URL
            // factory is logged as a warning and turned into an empty string.
            if (size == 0) {
                url = ImageUrlFactory.appendUpon(relativePath).ext().url();
            } else {
                url = ImageUrlFactory.appendUpon(relativePath).size(size).ext().url();
            }
        } catch (IllegalArgumentException e) {
            Logger.w("AppUtils", e.getMessage());
            url = "";
        }
        return url;
    }

    public static boolean isListEmpty(List list) {
        // A null list and an empty list both count as empty.
        return list == null || list.isEmpty();
    }

    public static SkuInfo findCartSku(ShopCartItemInfo cartItemInfo) {

        // The cart item must carry cart info with goods and a sku list. The result is the first
        // sku whose id equals the cart's skuId, or null when none matches.
        long cartSkuId = cartItemInfo.getCartInfo().getSkuId();

        for (SkuInfo skuInfo : cartItemInfo.getCartInfo().getGoodsInfo().getSku()) {
            if (skuInfo.getId() == cartSkuId) {
                return skuInfo;
            }
        }

        return null;

    }

    //获取当前最大允许购买数量
    public static HashMap<String, Integer> getBuyNumStrategy(SkuInfo skuInfo, int quantity) {
        // The two public wrappers differ only in the hint string used when the sales limit, rather
        // than the inventory, is the cap.
        return buildStrategyMap(skuInfo, quantity, R.string.store_buy_num_reach_strategy);
    }

    public static HashMap<String, Integer> getShopCartStrategy(SkuInfo skuInfo, int quantity) {
        return buildStrategyMap(skuInfo, quantity, R.string.store_shopcart_reach_strategy);
    }

    /**
     * Returns a map with keys "max" and "resId". A quantity of -1 or below means no sales limit:
     * max is the inventory and resId is null, so no hint is shown. With inventory 5 and quantity
     * 3, the result is max 3 with tpl. With inventory 2 and quantity 3, it is max 2 with the
     * inventory-reached string, which is also chosen when the two values are equal.
     */
    private static HashMap<String, Integer> buildStrategyMap(SkuInfo skuInfo, int quantity, int tpl) {
        HashMap<String, Integer> map = new HashMap<>();
        int inventory = skuInfo.getInventory();
        // 没有策略，最大个数就是库存，无需提示
        int max = quantity > -1 ? quantity : inventory;
        Integer resId = quantity > -1 ? tpl : null;
        // 策略有个数是库存少，最大个数是库存，需要提示
        if (quantity > -1 && inventory <= quantity) {
            max = inventory;
            resId = R.string.store_buy_num_reach_inventory;
        }
        map.put("max", max);
        map.put("resId", resId);
        return map;
    }

    /**
     * 当无策略时，返回-1.否则返回非-1；
     *
     * @param saleStrategyInfo
     * @return
     */
    public static int getStrategyQuantity(SaleStrategyInfo saleStrategyInfo) {
        int quantity = -1;
        // A null strategy or a pattern of 0 means no limit, reported as -1 so that
        // buildStrategyMap uses the inventory.
        if (saleStrategyInfo != null && saleStrategyInfo.getPattern() != 0) {
            quantity = saleStrategyInfo.getMyQuantity();
        }
        return quantity;
    }

    public static GoodsDetailInfo toGoodsDetail(GoodsSummaryInfo summaryInfo) {
        GoodsDetailInfo goodsDetailInfo = null;
        try {
            // Fields are copied by serializing the summary to JSON and parsing that as a
            // GoodsDetailInfo. A ResourceException is logged and null is returned.
            String s = ClientResourceUtils.turnObjectToJsonParams(summaryInfo);
            goodsDetailInfo = ClientResourceUtils.stringToObj(s, GoodsDetailInfo.class);
        } catch (ResourceException e) {
            Logger.e(OrderUtils.class, e.getMessage());
        }
        return goodsDetailInfo;
    }

    public static SpannableString highlightText(Context context, String text, String highlightText, int colorResId, int dimensionResId) {
        SpannableString spannableString = new SpannableString(text);
        // text and highlightText must be non-null, and only the first occurrence is styled. For
        // text "Total 30" and highlight "30", the spans cover indexes 6 to 8. A resource id of 0
        // or less skips that span, and no match returns the text unstyled.
        int startIndex = text.indexOf(highlightText);
        int endIndex = startIndex + highlightText.length();
        if (startIndex != -1) {
            if (colorResId > 0) {
                //设置颜色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(colorResId));
                spannableString.setSpan(redSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (dimensionResId > 0) {
                //设置大小
                AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dimensionResId), false);
                spannableString.setSpan(spanSize, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static boolean hasCommentable(List<OrderGoodsInfo> goodsInfoList) {
        Boolean commentable = false;
        // goodsInfoList must be non-null. The result is true as soon as one item has commentFlag
        // 1, and false for an empty list.
        for (OrderGoodsInfo goods : goodsInfoList) {
            if (goods.getCommentFlag() == 1) {
                commentable = true;
                break;
            }
        }
        return commentable;
    }

    public static OrderGoodsInfo findMatchingGoods(List<OrderGoodsInfo> orderGoodsInfoList, OrderListUpdateEvent event) {
        OrderGoodsInfo goodsInfo = null;
        for (OrderGoodsInfo orderGoods : orderGoodsInfoList) {
            // equals is called on each item's goods id and sku id, so those must be non-null. The
            // first item matching both ids is returned, or null if none does.
            if (orderGoods.getGoodsId().equals(event.getGoodId()) && orderGoods.getSkuId().equals(event.getSkuId())) {
                goodsInfo = orderGoods;
                break;
            }
        }
        return goodsInfo;
    }

    public static int getColorCompat(Context context, int colorResId) {
        // Context.getColor exists from API 23 onward; older versions fall back to the Resources
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorResId);
        } else {
            return context.getResources().getColor(colorResId);
        }
    }
}
