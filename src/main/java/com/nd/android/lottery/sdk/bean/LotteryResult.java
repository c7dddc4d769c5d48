/*
 * Serializable Jackson bean for the outcome of a draw: the prize won, its rank and type, any
 * prizes to choose from and whether posting is enabled. needPickPrize follows the same rule as in
 * LotteryRecord.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class LotteryResult implements Serializable {

	private static final long serialVersionUID = 5696503300799222953L;

	/**
	 * Not annotated, so Jackson binds it through its accessors under "turnId", unlike the
	 * "turn_id" key in LotteryRecord.
	 */
	private long turnId;

	/**
	 * 抽奖ID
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
	
	@JsonProperty("imgfile_id")
	private String mImageId;
	
	/**
	 * Options come from the key "prizes" here, while LotteryRecord reads "select_prizes".
	 */
	@JsonProperty("prizes")
	private List<Prize> mOptionalPrizes;
	
	@JsonProperty("post_enable")
	private boolean postEnable;
	
	public LotteryResult() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * True only for a non-null, non-empty list.
	 */
	public boolean needPickPrize() {
		return mOptionalPrizes != null && mOptionalPrizes.size() > 0;
	}
	
	/**
	 * 0 unless the payload or a caller sets it.
	 */
	public long getTurnId() {
		return turnId;
	}

	public void setTurnId(long turnId) {
		this.turnId = turnId;
	}

    public String getComment() {
		return comment;
	}
    
    public void setComment(String comment) {
		this.comment = comment;
	}

    public String getImageId() {
        return mImageId;
    }

    public void setImageId(String imageId) {
    	this.mImageId = imageId;
    }
    
    public long getId() {
		return mId;
	}
    
    public void setId(long pId) {
		mId = pId;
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
    
    public int getRank() {
		return mRank;
	}
    
    public void setRank(int pRank) {
		mRank = pRank;
	}

	public long getCateId() {
		return mCateId;
	}
	
	public void setCateId(long cateId) {
		this.mCateId = cateId;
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

	public List<Prize> getOptionalPrizes() {
		return mOptionalPrizes;
	}

	public void setOptionalPrizes(List<Prize> prizes) {
		this.mOptionalPrizes = prizes;
	}

	/**
	 * Defaults to false when "post_enable" is absent.
	 */
	public boolean isPostEnable() {
		return postEnable;
	}

	public void setPostEnable(boolean postEnable) {
		this.postEnable = postEnable;
	}

}
