/*
 * Jackson bean for a lottery round: its list of prize combinations, round id, total, section,
 * lottery type and unclaimed count. Unlike the other beans here, it is not Serializable.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class Jackpot {

	@JsonProperty("items")
    private List<PrizeComb> mItems;
	/**
	 * The key here is "turnid" with no underscore, unlike "turn_id" in LotteryRecord.
	 */
	@JsonProperty("turnid")
	private long mTurnId;
	@JsonProperty("total")
	private int mTotal;
	@JsonProperty("section")
	private int mSection;
	@JsonProperty("lottery_type")
	private int mLotteryType;
	/**
	 * Filled from "unclaimed_count"; 0 when the key is absent.
	 */
	@JsonProperty("unclaimed_count")
	private int mUnclaimedCount;

	public Jackpot() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<PrizeComb> getItems() {
		return mItems;
	}

	public void setItems(List<PrizeComb> pItems) {
		mItems = pItems;
	}

	public long getTurnId() {
		return mTurnId;
	}

	public void setTurnId(long pTurnId) {
		mTurnId = pTurnId;
	}

	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int pTotal) {
		mTotal = pTotal;
	}

	public int getSection() {
		return mSection;
	}

	public void setSection(int pSection) {
		mSection = pSection;
	}

	public int getLotteryType() {
		return mLotteryType;
	}

	public void setLotteryType(int pLotteryType) {
		mLotteryType = pLotteryType;
	}

	public int getUnclaimedCount() {
		return mUnclaimedCount;
	}

	public void setUnclaimedCount(int unclaimedCount) {
		mUnclaimedCount = unclaimedCount;
	}
}
