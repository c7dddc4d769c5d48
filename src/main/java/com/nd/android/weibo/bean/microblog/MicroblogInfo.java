/*
 * Describes one microblog post, both as a Jackson-mapped JSON bean and as an ORMLite row. Most
 * fields carry a JSON key and a database column, usually of the same name. A repost holds its
 * source post in mRootMicroblog, which, like mBestPeriod, is read from JSON but never stored in
 * the database. Two helpers classify visibility from the scope type and scope id strings.
 */
package com.nd.android.weibo.bean.microblog;

import android.support.v4.util.ArrayMap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weibo.bean.microblog.attach.MicroblogGeographyInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;

/**
 * 微博详细信息
 */
public class MicroblogInfo extends MicroblogBaseType {
	/**
	 * Category strings for the text, video and audio kinds named on getCategory; setCategory does
	 * not check that a value is one of them.
	 */
	public static final String CATEGORY_TEXT = "text";
	public static final String CATEGORY_VIDEO = "video";
	public static final String CATEGORY_AUDIO = "audio";
	
	// 原创未删除
	public static final int ROOT_STATUS_ORIGINAL = 0;
	// 未删除
	public static final int ROOT_STATUS_NORMAL = 1;
	// 源微博已删除
	public static final int ROOT_STATUS_DELETE = 2;
	// 源微博被屏蔽
	public static final int ROOT_STATUS_SHIELD = 3;
	// 源微博被折叠
	public static final int ROOT_STATUS_FOLD = 4;
	
	/**
	 * Kept fixed so Java serialization of this bean stays compatible when fields are added
	 * compatibly.
	 */
	private static final long serialVersionUID = -6583886172828080888L;
	/**
	 * Numeric mid, kept apart from the string id read from "id"; each has its own column.
	 */
	@JsonProperty("mid")
	@DatabaseField(columnName = "mid")
	private long mMid;
	/**
	 * Jackson parses "created_at" into a Date using the mapper's date settings; the accessors
	 * below copy it on the way in and out.
	 */
	@JsonProperty("created_at")
	@DatabaseField(columnName = "created_at")
	private Date mCreatedAt;
	@JsonProperty("attach_id")
	@DatabaseField(columnName = "attach_id")
	private String mAttachId;
	@JsonProperty("status")
	@DatabaseField(columnName = "status")
	private int mStatus;
	@JsonProperty("uid")
	@DatabaseField(columnName = "uid")
	private long mUid;
	@JsonProperty(value = "root_status")
	@DatabaseField(columnName = "root_status")
	private int mRootStatus;
	@JsonProperty("id")
	@DatabaseField(columnName = "id")
	private String mId;
	
	@JsonProperty("category")
	@DatabaseField(columnName = "category")
	private String mCategory;
	@JsonProperty("glance_num")
	@DatabaseField(columnName = "glance_num")
	private int mGlanceNum;
	@JsonProperty("scope_type")
	@DatabaseField(columnName = "scope_type")
	private String mScopeType;
	@JsonProperty("scope_id")
	@DatabaseField(columnName = "scope_id")
	private String mScopeId;
	@JsonProperty("scope_extend")
	@DatabaseField(columnName = "scope_extend")
	private String mScopeExtend;
	@JsonProperty("content")
	@DatabaseField(columnName = "content")
	private String mContent;
	@JsonProperty("truncated")
	@DatabaseField(columnName = "truncated")
	private boolean mTruncated;
	@JsonProperty("article")
	@DatabaseField(columnName = "article")
	private String mArticle;
	@JsonProperty("source")
	@DatabaseField(columnName = "source")
	private String mSource;
	@JsonProperty("retweet_num")
	@DatabaseField(columnName = "retweet_num")
	private int mRetweetNum;
	/**
	 * Stored as a Java-serialized blob, so MicroblogGeographyInfo must stay Serializable and
	 * compatible with rows already written.
	 */
	@JsonProperty("geo")
	@DatabaseField(columnName = "geo",dataType = DataType.SERIALIZABLE)
	private MicroblogGeographyInfo mGeo;
	@JsonProperty("image_list")
	@DatabaseField(columnName = "image_list")
	private String mImage;
	@JsonProperty("addition")
	@DatabaseField(columnName = "addition")
	private String mAddition;
	@JsonProperty("vote_id")
	@DatabaseField(columnName = "vote_id")
	private String mVoteId;
	@JsonProperty("audio_id")
	@DatabaseField(columnName = "audio_id")
	private String mAudioId;
	/**
	 * JSON key "vcr_id" but database column "video_id"; renaming one side affects only that side.
	 */
	@JsonProperty("vcr_id")
	@DatabaseField(columnName = "video_id")
	private String mVideoId;
	/**
	 * No database column, so a repost's source post comes only from JSON and is null on rows read
	 * back from the database.
	 */
	@JsonProperty("root_microblog")
	private MicroblogInfo mRootMicroblog;
	@JsonProperty("org_id")
	@DatabaseField(columnName = "org_id")
	private String mOrgId;
	/**
	 * Serialized whole into one column like mGeo, so the list is stored and loaded as a single
	 * value.
	 */
	@JsonProperty("forbid_uids")
	@DatabaseField(columnName = "forbid_uids",dataType= DataType.SERIALIZABLE)
	private ArrayList<Long> mForbidtUids;
	@JsonProperty("permit_uids")
	@DatabaseField(columnName = "permit_uids",dataType= DataType.SERIALIZABLE)
	private ArrayList<Long> mPermitUids;
	/**
	 * Read from "cipher_text" and stored as is; this class never reads its content.
	 */
	@JsonProperty("cipher_text")
	@DatabaseField(columnName = "cipher_text")
	private String microBlogCipher;
	
	@JsonProperty("visibility")
	@DatabaseField(columnName = "visibility")
	private String visibility;
	
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	@JsonProperty("publish_type")
	@DatabaseField(columnName = "publish_type")
	private int mPublishType;
	@JsonProperty("display_name")
	@DatabaseField(columnName = "display_name")
	private String mDisplayName;
	
	public String getmDisplayName() {
		return mDisplayName;
	}
	public void setmDisplayName(String mDisplayName) {
		this.mDisplayName = mDisplayName;
	}
	/**
	 * JSON-only map with no column and no setter, so only Jackson fills it, through the field; it
	 * is absent on objects loaded from the database.
	 */
	@JsonProperty("best_period")
	private ArrayMap<String, Object> mBestPeriod;
	
	/**
	 * No-argument constructor, which Jackson and ORMLite both need to create instances before
	 * filling their fields.
	 */
	public MicroblogInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public ArrayMap<String, Object> getBestPeriod() {
		return mBestPeriod;
	}
	
	public String getMicroBlogCipher() {
		return microBlogCipher;
	}
	public void setMicroBlogCipher(String microBlogCipher) {
		this.microBlogCipher = microBlogCipher;
	}
	/**
	 * 获取图片详细字符串
	 * @return 详细图片字符串
	 */
	@JsonIgnore
	public String getAttachId() {
		return mAttachId;
	}
	public void setAttachId(String attachId) {
		mAttachId = attachId;
	}

	@JsonIgnore
	public int getStatus() {
		return mStatus;
	}
	public void setStatus(int status) {
		mStatus = status;
	}
	
	@JsonIgnore
	public int getRootStatus() {
		return mRootStatus;
	}
	public void setRootStatus(int rootStatus) {
		mRootStatus = rootStatus;
	}
	/**
	 * 获取图片字符串
	 * @return 图片字符串
	 */
	@JsonIgnore
	public String getImage() {
		return mImage;
	}
	public void setImage(String image) {
		mImage = image;
	}

	/**
	 * 获取微博作者用户Id
	 * @return 用户Id
	 */
	@JsonIgnore
	public long getUid() {
		return mUid;
	}
	public void setUid(long uid) {
		mUid = uid;
	}
	
	/**
	 * 获取微博Id
	 * @return 微博Id
	 */
	@JsonIgnore
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		mId = id;
	}

	/**
	 * 获取微博类别(文字、视频、音频)
	 * @return 微博类别
	 */
	@JsonIgnore
	public String getCategory() {
		return mCategory;
	}
	public void setCategory(String category) {
		mCategory = category;
	}

	/**
	 * 获取微博阅读量
	 * @return 阅读量
	 */
	@JsonIgnore
	public int getGlanceNum() {
		return mGlanceNum;
	}
	public void setGlanceNum(int glanceNum) {
		mGlanceNum = glanceNum;
	}

	/**
	 * 获取微博Mid
	 * @return 微博Mid
	 */
	@JsonIgnore
	public long getMid() {
		return mMid;
	}
	public void setMid(long mid) {
		mMid = mid;
	}

	@JsonIgnore
	public String getScopeType() {
		return mScopeType;
	}
	public void setScopeType(String scope_type) {
		mScopeType = scope_type;
	}

	@JsonIgnore
	public String getScopeId() {
		return mScopeId;
	}
	public void setScopeId(String scope_id) {
		mScopeId = scope_id;
	}

	@JsonIgnore
	public String getScopeExtend() {
		return mScopeExtend;
	}
	public void setScopeExtend(String scopeExtend) {
		mScopeExtend = scopeExtend;
	}

	@JsonIgnore
	public Date getCreatedAt() {
		// Returns a copy, and setCreatedAt stores a copy, so callers cannot change the stored date
		// through a shared Date; null stays null.
		return null != mCreatedAt ? (Date) mCreatedAt.clone() : null;
	}
	public void setCreatedAt(Date created_at) {
		if (null != created_at) {
			mCreatedAt = (Date) created_at.clone();
		} else {
			mCreatedAt = null;
		}
		
	}

	@JsonIgnore
	public String getContent() {
		return mContent;
	}
	public void setContent(String content) {

		mContent = content;
	}

	@JsonIgnore
	public boolean isTruncated() {
		return mTruncated;
	}
	public void setTruncated(boolean truncated) {
		mTruncated = truncated;
	}

	@JsonIgnore
	public String getArticle() {
		return mArticle;
	}
	public void setArticle(String article) {
		mArticle = article;
	}

	@JsonIgnore
	public String getSource() {
		return mSource;
	}
	public void setSource(String source) {
		mSource = source;
	}

	@JsonIgnore
	public int getRetweetNum() {
		return mRetweetNum;
	}
	public void setRetweetNum(int retweet_num) {
		mRetweetNum = retweet_num;
	}

	@JsonIgnore
	public MicroblogGeographyInfo getGeo() {
		return mGeo;
	}
	public void setGeo(MicroblogGeographyInfo geo) {
		mGeo = geo;
	}

	@JsonIgnore
	public MicroblogInfo getMicroblogRoot() {
		return mRootMicroblog;
	}
	public void setMicroblogRoot(MicroblogInfo microblogRoot) {
		mRootMicroblog = microblogRoot;
	}

	@JsonIgnore
	public String getOrgId() {
		return mOrgId;
	}
	public void setOrgId(String orgId) {
		mOrgId = orgId;
	}

	@JsonIgnore
	public String getAddition() {
		return mAddition;
	}
	public void setAddition(String addition) {
		mAddition = addition;
	}

	@JsonIgnore
	public String getVoteId() {
		return mVoteId;
	}
	public void setVoteId(String voteId) {
		mVoteId = voteId;
	}

	@JsonIgnore
	public String getAudioId() {
		return mAudioId;
	}
	public void setAudioId(String audioId) {
		mAudioId = audioId;
	}

	@JsonIgnore
	public String getVideoId() {
		return mVideoId;
	}
	public void setVideoId(String videoId) {
		mVideoId = videoId;
	}

	/**
	 * 微博是否为圈子可见(范围为某个圈子，圈子分组)
	 * 
	 * @return 为圈子可见则返回true，否则返回false
	 */
	@JsonIgnore
	public boolean isCircleScope() {
		// && binds tighter than ||, so this reads (type "0" and id not "0") or type "2". Type "0"
		// with id "12" gives true, type "0" with id "0" gives false, and type "2" gives true
		// whatever the id. mScopeType must be non-null, and so must mScopeId whenever the type is
		// "0", or equals throws NullPointerException.
		return mScopeType.equals("0") && !mScopeId.equals("0") || mScopeType.equals("2");
	}

	/**
	 * 微博是否为公开(范围可见)
	 * 
	 * @return 为范围可见则返回true，否则返回false
	 */
	@JsonIgnore
	public boolean isPublicScope() {
		// Both fields must be "0". This and isCircleScope never both return true, and both return
		// false for other scope types such as "1"; mScopeType must be non-null.
		return mScopeType.equals("0") && mScopeId.equals("0");
	}
	
	/**
	 * 获取分组不可见的用户列表
	 * @return 分组不可见用户列表
	 */
	@JsonIgnore
	public ArrayList<Long> getForbidtUids() {
		// Returns the stored list itself, not a copy, unlike getCreatedAt.
		return mForbidtUids;
	}
	public void setForbidtUids(ArrayList<Long> mForbidtUids) {
		this.mForbidtUids = mForbidtUids;
	}

	/**
	 * 获取分组可见的类别
	 * @return 分组可见类别
	 */
	@JsonIgnore
	public int getPublishType() {
		return mPublishType;
	}
	public void setPublishType(int mPublishType) {
		this.mPublishType = mPublishType;
	}

	/**
	 * 获取分组可见的用户
	 * @return 分组可见的用户
	 */
	@JsonIgnore
	public ArrayList<Long> getPermitUids() {
		// Like getForbidtUids, hands out the stored list, so changes by a caller show up in this
		// object.
		return mPermitUids;
	}
	public void setPermitUids(ArrayList<Long> mPermitUids) {
		this.mPermitUids = mPermitUids;
	}
	
}
