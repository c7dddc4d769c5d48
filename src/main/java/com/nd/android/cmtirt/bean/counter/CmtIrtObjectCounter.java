/*
 * Holds the counters and current-user flags for one object: comment, praise, favor, tread, thread,
 * floor and share counts, the praised_already and praised_remain values, the owner praise count
 * and two function ids. Jackson maps each field from the key in its annotation. ORMLite stores the
 * fields as columns of cmtirt_objectcounter, with id as the primary key. The accessors only read
 * and write, so any agreement between counts and flags, such as praise against is_praised, is up
 * to the caller.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 对象计数信息
 */
@DatabaseTable(tableName = "cmtirt_objectcounter")
public class CmtIrtObjectCounter extends CmtIrtBaseType {

	private static final long serialVersionUID = 5607117804420986093L;

	/**
	 * id : 评论id comment : 评论数 praise : 点赞数 favor : 喜欢数 owner_praise_num :
	 * 楼主点赞数 thread: 贴数 floor : 楼数 is_thread : 是否贴 is_praised : 是否点赞
	 * is_favored: 是否喜欢 praised_already : 已送赞值 praised_remain : 剩余赞值
	 * is_tread : 是否踩 tread : 踩数 share : 分享数
	 */

	@JsonProperty("id")
	@DatabaseField(id = true)
	private String mId;

	@JsonProperty("comment")
	@DatabaseField
	private int mComment;

	@JsonProperty("praise")
	@DatabaseField
	private int mPraise;

	@JsonProperty("favor")
	@DatabaseField
	private int mFavor;

	/**
	 * tread and thread differ by one letter but are separate keys and columns, so swapping them
	 * moves a count silently from one to the other.
	 */
	@JsonProperty("tread")
	@DatabaseField
	private int tread;

	@JsonProperty("thread")
	@DatabaseField
	private int thread;

	@JsonProperty("floor")
	@DatabaseField
	private int floor;

	@JsonProperty("share")
	@DatabaseField
	private int mShared;

	/**
	 * The flag getters are named isPraised(), isFavored(), isThread() and isTread(). The setters
	 * differ: setPraised and setFavored drop the is prefix, while setIsThread and setIsTread keep
	 * it.
	 */
	@JsonProperty("is_praised")
	@DatabaseField
	private boolean isPraised;

	@JsonProperty("is_thread")
	@DatabaseField
	private boolean isThread;

	@JsonProperty("is_favored")
	@DatabaseField
	private boolean isFavored;

	@JsonProperty("is_tread")
	@DatabaseField
	private boolean isTread;

	/**
	 * praised_already and praised_remain are two independent ints, and neither is derived from the
	 * other here.
	 */
	@JsonProperty("praised_already")
	@DatabaseField
	private int praisedAlready;

	@JsonProperty("praised_remain")
	@DatabaseField
	private int praisedRemain;

	@JsonProperty("owner_praise_num")
	@DatabaseField
	private int ownerPraiseNum;
	
	/**
	 * The two function ids default to null when the JSON omits them, while the numeric fields
	 * default to 0 and the flags to false.
	 */
	@JsonProperty("function_id")
	@DatabaseField
	private String functionId;

	@JsonProperty("user_function_id")
	@DatabaseField
	private String userFunctionId;

	/**
	 * The print is guarded by a false condition, so it never runs and construction only leaves
	 * every field at its default.
	 */
	public CmtIrtObjectCounter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JsonIgnore
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	@JsonIgnore
	public int getComment() {
		return mComment;
	}

	public void setComment(int comment) {
		this.mComment = comment;
	}

	@JsonIgnore
	public int getPraise() {
		return mPraise;
	}

	public void setPraise(int praise) {
		this.mPraise = praise;
	}

	@JsonIgnore
	public int getFavor() {
		return mFavor;
	}

	public void setFavor(int favor) {
		this.mFavor = favor;
	}

	@JsonIgnore
	public boolean isPraised() {
		return isPraised;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	@JsonIgnore
	public boolean isFavored() {
		return isFavored;
	}

	public void setFavored(boolean isFavored) {
		this.isFavored = isFavored;
	}

	@JsonIgnore
	public int getThread() {
		return thread;
	}

	public void setThread(int thread) {
		this.thread = thread;
	}

	@JsonIgnore
	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	@JsonIgnore
	public boolean isThread() {
		return isThread;
	}

	public void setIsThread(boolean isThread) {
		this.isThread = isThread;
	}

	@JsonIgnore
	public int getPraisedAlready() {
		return praisedAlready;
	}

	public void setPraisedAlready(int praisedAlready) {
		this.praisedAlready = praisedAlready;
	}

	@JsonIgnore
	public int getPraisedRemain() {
		return praisedRemain;
	}

	public void setPraisedRemain(int praisedRemain) {
		this.praisedRemain = praisedRemain;
	}

	@JsonIgnore
	public int getShared() {
		return mShared;
	}

	public void setShared(int shared) {
		this.mShared = shared;
	}

	@JsonIgnore
	public int getTread() {
		return tread;
	}

	public void setTread(int tread) {
		this.tread = tread;
	}

	@JsonIgnore
	public boolean isTread() {
		return isTread;
	}

	public void setIsTread(boolean isTread) {
		this.isTread = isTread;
	}

	public int getOwnerPraiseNum() {
		return ownerPraiseNum;
	}

	public void setOwnerPraiseNum(int ownerPraiseNum) {
		this.ownerPraiseNum = ownerPraiseNum;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getUserFunctionId() {
		return userFunctionId;
	}

	public void setUserFunctionId(String userFunctionId) {
		this.userFunctionId = userFunctionId;
	}
}
