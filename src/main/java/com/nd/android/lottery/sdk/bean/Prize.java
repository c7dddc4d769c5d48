/*
 * Serializable Jackson bean for one prize, used as the optional prizes of LotteryRecord and
 * LotteryResult. It holds ids, names, category, rank, image, texts and a post flag, and its type
 * code is compared with the TYPE_ constants.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Prize implements Serializable {

	/**
	 * Codes for mType (JSON "flag"): 1 real goods, 2 virtual, 3 nurturance, 4 ERP experience
	 * reward.
	 */
	public static final int TYPE_REAL = 1;	//实物
	public static final int TYPE_VIRTUAL = 2; //虚拟
	public static final int TYPE_NURTURANCE = 3;	//培育
	public static final int TYPE_ERP_EXP = 4;	//ERP经验奖励
	
	private static final long serialVersionUID = -959533700733868252L;

	/**
	 * 奖品ID
	 */
	@JsonProperty("id")
	private long mId;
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
	 * Category id; cate_name supplies the matching name in mPrizeCombName.
	 */
	@JsonProperty("cate_id")
	private long mCateId;
	
	/**
	 * 备注
	 */
	@JsonProperty("comment")
	private String comment;
	
	/**
	 * 奖品类型，见 TYPE_ 常量
	 */
	@JsonProperty("flag")
	private int mType;
	
	/**
	 * 中奖等级
	 */
	@JsonProperty("rank")
	private int mRank;
	
	/**
	 * Filled from "short_name" and read through getShortName.
	 */
	@JsonProperty("short_name")
	private String mShortName;
	
	@JsonProperty("imgfile_id")
	private String mImageId;
	
	/**
	 * The JSON key "cate_name" fills mPrizeCombName, read through getPrizeCombName.
	 */
	@JsonProperty("cate_name")
	private String mPrizeCombName;
	
	/**
	 * The JSON key "description" fills claimMessage.
	 */
	@JsonProperty("description")
	private String claimMessage;
	
	@JsonProperty("select_description")
	private String selectDesc;
	
	/**
	 * A primitive, so it is false when "post_enable" is missing.
	 */
	@JsonProperty("post_enable")
	private boolean postEnable;

	public Prize() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getClaimMessage() {
		return claimMessage;
	}

	public void setClaimMessage(String claimMessage) {
		this.claimMessage = claimMessage;
	}

	public String getSelectDesc() {
		return selectDesc;
	}

	public void setSelectDesc(String selectDesc) {
		this.selectDesc = selectDesc;
	}

    public String getImageId() {
        return mImageId;
    }

    public void setImageId(String imageId) {
    	this.mImageId = imageId;
    }
    
    /**
     * mId comes from "id" and is separate from mPrizeId, which comes from "prize_id", though both
     * are documented as the prize ID.
     */
    public long getId() {
		return mId;
	}
    
    public void setId(long pId) {
		mId = pId;
	}
    
    public int getType() {
		return mType;
	}
    
    public void setType(int pType) {
		mType = pType;
	}
    
    public int getRank() {
		return mRank;
	}
    
    public void setRank(int pRank) {
		mRank = pRank;
	}
    
    public long getCateId() {
		return mCateId;
	}
    
    public void setCateId(long pCateId) {
		mCateId = pCateId;
	}
    
    /**
     * Gives the category name taken from "cate_name".
     */
    public String getPrizeCombName() {
		return mPrizeCombName;
	}
    
    public void setPrizeCombName(String pPrizeCombName) {
		mPrizeCombName = pPrizeCombName;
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

	public String getShortName() {
		return mShortName;
	}

	public void setShortName(String pShortName) {
		mShortName = pShortName;
	}

	public boolean isPostEnable() {
		return postEnable;
	}

	public void setPostEnable(boolean postEnable) {
		this.postEnable = postEnable;
	}
	
}
