/*
 * Holds one goods item's summary as exchanged with the store service. Jackson maps each snake_case
 * key named in @JsonProperty onto the matching private field, and the plain getters and setters
 * read and write those fields unchanged. A key absent from the JSON leaves the Java default:
 * numbers read 0, strings and objects null, and cartable false. The class implements Serializable,
 * so an instance can pass through Java serialization.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品摘要信息
 *
 */
public class GoodsSummaryInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after fields are added; changing it makes
     * earlier serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * 商品ID
     */
    @JsonProperty("id")
    private String id;

    /**
     * 商品名称
     */
    @JsonProperty("name")
    private String name;

    /**
     * 缩略图 URL
     */
    @JsonProperty("thumbnail")
    private String thumbnail;

    /**
     * 商品种类
     */
    @JsonProperty("category")
    private int category;

    /**
     * 商品类型
     */
    @JsonProperty("type")
    private int type;

    /**
     * 是否显示销量
     */
    @JsonProperty("show_volume")
    private int showVolume;

    /**
     * 商品的上下架状态
     */
    @JsonProperty("status")
    private int status;

    /**
     * 是否热门
     */
    @JsonProperty("hot")
    private int hot;

    /**
     * 运费
     */
    @JsonProperty("ship_fee")
    private double shipFee;

    /**
     * vip商品标志
     */
    @JsonProperty("is_vip_only")
    private int isVipOnly;

    /**
     * Kept as a raw string; this class neither parses nor splits it.
     */
    @JsonProperty("tag")
    private String tag;

    @JsonProperty("addition")
    private String addition;

    @JsonProperty("shop_id")
    private String shopId;

    /**
     * Read as text, unlike the numeric rebate_amount beside it; this class does not link the two.
     */
    @JsonProperty("rebate_type")
    private String rebateType;

    /**
     * Stored as a double, so a JSON number such as 12.5 maps directly, and a missing key reads
     * 0.0.
     */
    @JsonProperty("rebate_amount")
    private double rebateAmount;

    @JsonProperty("vip_discount")
    private double vipDiscount;

    /**
     * Null when the JSON has no sku key; getSku returns this same list, so edits made through it
     * change this object.
     */
    @JsonProperty("sku")
    private ArrayList<SkuInfo> sku;

    /**
     * A nested object that Jackson maps into SaleStrategyInfo; it is null when the key is absent.
     */
    @JsonProperty("sale_strategy")
    private SaleStrategyInfo saleStrategy;

    /**
     * 票券包ID
     */
    @JsonProperty("ticket_pack_id")
    private int ticketPackId;

    /**
     * 抵扣额
     */
    @JsonProperty("ticket_deduction")
    private int ticketDeduction;

    /**
     * 票券网址（网页版）
     */
    @JsonProperty("ticket_url_web")
    private String ticketUrlWeb;

    /**
     * 票券网址（cmp 版）
     */
    @JsonProperty("ticket_url_cmp")
    private String ticketUrlCmp;

    /**
     * Unlike the int-coded flags above, this one is a boolean; an absent key reads false.
     */
    @JsonProperty("is_cartable")
    private boolean cartable;

    /**
     * Jackson creates instances through this public no-argument constructor before setting fields.
     * Java deserialization does not call it, since the nearest non-serializable superclass is
     * Object.
     */
    public GoodsSummaryInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getRebateType() {
        return rebateType;
    }

    public void setRebateType(String rebateType) {
        this.rebateType = rebateType;
    }

    public double getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(double rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public double getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(double vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    /**
     * 商品ID
     *
     * @return
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 商品名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 商品缩略图
     *
     * @return
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * 商品所属种类
     *
     * @return
     */
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * 商品类型
     *
     * @return
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 是否展示销量
     *
     * @return
     */
    public int getShowVolume() {
        return showVolume;
    }

    public void setShowVolume(int showVolume) {
        this.showVolume = showVolume;
    }

    /**
     * 商品上下架状态
     *
     * @return
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the raw int from the hot key; this class gives its values no meaning beyond what the
     * caller checks.
     */
    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    /**
     * 运费
     *
     * @return
     */
    public double getShipFee() {
        return shipFee;
    }

    public void setShipFee(double shipFee) {
        this.shipFee = shipFee;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * 商品sku集合
     *
     * @return
     */
    public ArrayList<SkuInfo> getSku() {
        return sku;
    }

    public void setSku(ArrayList<SkuInfo> sku) {
        this.sku = sku;
    }

    /**
     * 商品售卖策略
     *
     * @return
     */
    public SaleStrategyInfo getSaleStrategy() {
        return saleStrategy;
    }

    public void setSaleStrategy(SaleStrategyInfo saleStrategy) {
        this.saleStrategy = saleStrategy;
    }

    /**
     * Returns the int from is_vip_only as received; callers must compare it themselves, since no
     * boolean view is offered here.
     */
    public int getIsVipOnly() {
        return isVipOnly;
    }

    public void setIsVipOnly(int isVipOnly) {
        this.isVipOnly = isVipOnly;
    }

    public int getTicketPackId() {
        return ticketPackId;
    }

    public void setTicketPackId(int ticketPackId) {
        this.ticketPackId = ticketPackId;
    }

    /**
     * Stored as an int, unlike the double money fields above.
     */
    public int getTicketDeduction() {
        return ticketDeduction;
    }

    public void setTicketDeduction(int ticketDeduction) {
        this.ticketDeduction = ticketDeduction;
    }

    public String getTicketUrlWeb() {
        return ticketUrlWeb;
    }

    public void setTicketUrlWeb(String ticketUrlWeb) {
        this.ticketUrlWeb = ticketUrlWeb;
    }

    public String getTicketUrlCmp() {
        return ticketUrlCmp;
    }

    public void setTicketUrlCmp(String ticketUrlCmp) {
        this.ticketUrlCmp = ticketUrlCmp;
    }

    /**
     * Jackson pairs this is-prefixed getter with the cartable field, so the property is written
     * back out under the is_cartable key.
     */
    public boolean isCartable() {
        return cartable;
    }

    public void setCartable(boolean cartable) {
        this.cartable = cartable;
    }

}
