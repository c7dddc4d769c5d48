/*
 * Serializable Jackson bean for one draw in a user's history: the prize won, its delivery state,
 * any prizes still to choose from and its delivery data. needPickPrize tells callers whether a
 * choice among the optional prizes is pending. Most fields come from snake_case JSON keys and some
 * map to differently named fields, such as "description" into the claim message and "flag" into
 * the type.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class LotteryRecord implements Serializable {
	private static final long serialVersionUID = 4654921666544874548L;
	
	/**
	 * Codes held in mStatus; the numbers are not in workflow order, since 2 is confirmed and 3 is
	 * shipped.
	 */
	public static final int STATUS_UNCONFIRMED = 0;	//未确认
	public static final int STATUS_UNSEND = 1;		//待发货
	public static final int STATUS_RECEIVED = 2;	//已确认
	public static final int STATUS_SEND_OUT = 3;	//已发货

	/**
	 * 抽奖ID
	 */
	@JsonProperty("id")
	private long mId;
	/**
	 * 用户ID
	 */
	@JsonProperty("uid")
	private long mUid;
	
	/**
	 * 抽奖点数
	 */
	@JsonProperty("sale")
	private int mSale;
	
	/**
	 * 奖品ID
	 */
	@JsonProperty("prize_id")
	private long mPrizeId;
	
	/**
	 * 奖品名称
	 */
	@JsonProperty("prize_name")
	private String mPrizeName;
	
	/**
	 * 奖品描述
	 */
	@JsonProperty("description")
	private String mClaimMessage;
	
	/**
	 * 抽奖批次ID
	 */
	@JsonProperty("turn_id")
	private int mTurnId;
	
	/**
	 * 奖品分类ID
	 */
	@JsonProperty("cate_id")
	private long mCateId;
	
	/**
	 * 奖品类型
	 */
	@JsonProperty("flag")
	private int mType;
	
	/**
	 * 备注
	 */
	@JsonProperty("comment")
	private String comment;
	
	/**
	 * 中奖等级
	 */
	@JsonProperty("rank")
	private int mRank;
	
	/**
	 * 创建时间
	 */
	@JsonProperty("create_dt")
	private long mCreateDate;
	
	/**
	 * Holds one of the STATUS_ codes as sent in JSON.
	 */
	@JsonProperty("status")
	private int mStatus;
	
	@JsonProperty("imgfile_id")
	private String mImageId;
	
	/**
	 * 可选奖品
	 */
	@JsonProperty("select_prizes")
	private List<Prize> mOptionalPrizes;
	
	/**
	 * 可选描述
	 */
	@JsonProperty("select_description")
	private String mSelectDesc;
	
	/**
	 * 收件信息
	 */
	@JsonProperty("delivery_info")
	private String delivery;
	
	/**
	 * 物流信息
	 */
	private DeliveryInfo deliveryInfo;
	
	public LotteryRecord() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * True only for a non-null, non-empty list; null and empty both give false.
	 */
	public boolean needPickPrize() {
		return mOptionalPrizes != null && mOptionalPrizes.size() > 0;
	}
	
	public String getSelectDesc() {
		return mSelectDesc;
	}

	public void setSelectDesc(String desc) {
		this.mSelectDesc = desc;
	}

	
    /**
     * An int here, read from "turn_id", while LotteryResult keeps a long.
     */
    public int getTurnId() {
		return mTurnId;
	}
    
    public void setTurnId(int turnId) {
		this.mTurnId = turnId;
	}

	public long getCateId() {
		return mCateId;
	}
	
	public void setCateId(long cateId) {
		this.mCateId = cateId;
	}
    
	public List<Prize> getOptionalPrizes() {
    	return mOptionalPrizes;
    }
    
    public void setOptionalPrizes(List<Prize> optionalPrizes) {
		mOptionalPrizes = optionalPrizes;
	}

    /**
     * Backed by the JSON "description" key.
     */
    public String getClaimMessage() {
        return mClaimMessage;
    }

    public void setClaimMessage(String message) {
    	this.mClaimMessage = message;
    }

    public String getImageId() {
        return mImageId;
    }

    public void setImageId(String imageId) {
    	this.mImageId = imageId;
    }
    
    public int getRank() {
		return mRank;
	}
    
    public void setRank(int pRank) {
		mRank = pRank;
	}

    public String getComment() {
		return comment;
	}
    
    public void setComment(String pComment) {
		comment = pComment;
	}

    public long getId() {
		return mId;
	}
    
    public void setId(long pId) {
		mId = pId;
	}
    
    public long getUid() {
		return mUid;
	}
    
    public void setUid(long pUid) {
		mUid = pUid;
	}
    
    public long getCreateDate() {
		return mCreateDate;
	}
    
    public void setCreateDate(long pCreateDt) {
		mCreateDate = pCreateDt;
	}
    
    public int getStatus() {
		return mStatus;
	}
    
    public void setStatus(int pStatus) {
		mStatus = pStatus;
	}
    
    public int getSale() {
		return mSale;
	}
    
    public void setSale(int pSale) {
		mSale = pSale;
	}
    
    public long getPrizeId() {
		return mPrizeId;
	}
    
    public void setPrizeId(long pPrizeId) {
		mPrizeId = pPrizeId;
	}
    
    public String getPrizeName() {
		return mPrizeName;
	}
    
    public void setPrizeName(String pPrizeName) {
		mPrizeName = pPrizeName;
	}
    
    /**
     * Read from the JSON "flag" key.
     */
    public int getType() {
		return mType;
	}
    
    public void setType(int pType) {
		mType = pType;
	}

	/**
	 * The raw "delivery_info" text; this class does not parse it into deliveryInfo.
	 */
	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	/**
	 * The field has no JsonProperty, so Jackson binds it through these public accessors under the
	 * name "deliveryInfo", separate from the raw delivery string.
	 */
	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}
	
}
