/*
 * A microblog post model that extends the base MicroblogInfo with the author, the reposted root
 * post, comment and reply counters, favorite state, images, votes, rewards and display text.
 * Jackson fills it from JSON using the short keys on its fields, and ORMLite stores it as a row of
 * tb_weibo_info. copyFromSuper can also load it from a plain MicroblogInfo. Fields with neither
 * annotation, such as the SpannableString texts and the eye-check flag, exist only in memory and
 * are lost on reload. clone copies the root post deeply but shares every other object field.
 */
package com.nd.android.weiboui.bean;

import android.support.v4.util.ArrayMap;
import android.text.SpannableString;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogFoldInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each field stored with DataType.SERIALIZABLE goes into its column as a Java-serialized blob, so
 * those field types must stay Serializable, and changing them can stop rows that are already saved
 * from being read.
 */
@DatabaseTable(tableName = "tb_weibo_info")
public class MicroblogInfoExt extends MicroblogInfo implements Cloneable{

	private static final long serialVersionUID = 1L;

	/** 父微博 */
	@JsonProperty("rt")
	@DatabaseField(columnName = "weibo_root", dataType = DataType.SERIALIZABLE)
	private MicroblogInfoExt mRootBlog;

	/** 评论回复数量 */
	@JsonProperty("oc")
	@DatabaseField(columnName = "weibo_object_count", dataType = DataType.SERIALIZABLE)
	private CmtIrtObjectCounter mObjectCount = new CmtIrtObjectCounter();

	/** 收藏信息 */
	@JsonProperty("fa")
	@DatabaseField(columnName = "weibo_fav_info",dataType = DataType.SERIALIZABLE)
	private FavoriteInfo mFavoriteInfo = new FavoriteInfo();

	/** 微博发布者信息 */
	@JsonProperty("user")
	@DatabaseField(columnName = "weibo_user",dataType = DataType.SERIALIZABLE)
	private MicroblogUser mUser = new MicroblogUser();

	/**
	 * Stored in the database but skipped by Jackson, so it is filled only by setters or by loading
	 * a saved row, never by a server response.
	 */
	@JsonIgnore
	@DatabaseField(columnName = "weibo_shared_link_info", dataType = DataType.SERIALIZABLE)
	private SharedLinkInfo mSharedLinkInfo;

	/** 评论列表 */
	@JsonIgnore
	@DatabaseField(columnName = "weibo_barrage_comment_list", dataType = DataType.SERIALIZABLE)
	private MicroblogCommentExtList mCommentExtList;

	/**
	 * Display text with spans. It has no column and no JSON key, so it must be rebuilt after every
	 * load from the database or the network.
	 */
	@JsonIgnore
	private SpannableString mContentSS;
	@JsonIgnore
	private SpannableString mSourceToSS;
	@JsonProperty("pp")
	@DatabaseField(columnName = "weibo_post_param", dataType = DataType.SERIALIZABLE)
	private PostParam mPostParam;
	private MicroblogVisibility microblogVisibility;

	@DatabaseField(columnName = "weibo_fold_info", dataType = DataType.SERIALIZABLE)
	private MicroblogFoldInfo mFold;

	@DatabaseField(columnName = "weibo_cur_scope", dataType = DataType.SERIALIZABLE)
	private MicroblogScope mCurrentScope;

	private MicroBlogCipher decriptedCipher;

	/**
	 * The map is kept out of ORMLite, out of JSON and, being transient, out of Java serialization.
	 * A root post restored from its serialized column therefore comes back with this map null
	 * until copyFromSuper or setBestPeriod fills it again.
	 */
	@JsonIgnore
	private transient ArrayMap<String, Object> mBestPeriod;

	@DatabaseField(columnName = "weibo_vorg_id")
	@JsonProperty("vid")
	private String vorgId;

	@JsonProperty
	private RewardInfo rewardInfo;

	/** 被需要屏蔽掉的微博 */
	private boolean isDeblocked;

	/** 是否已闭眼 */
	private boolean isEyeChecked;
	/** 请求来源 */
	@DatabaseField(columnName = "weibo_request_from")
	@JsonProperty("rf")
	private int mRequestFrom;
	/** 用户id */
	@DatabaseField(columnName = "weibo_cur_uid")
	@JsonProperty("cuid")
	private long mCurUid;
	/** 评论回复id */
	@DatabaseField(columnName = "weibo_irtid")
	@JsonProperty("iid")
	private long mIrtId;
	/** 发表微博时间戳 */
	@DatabaseField(columnName = "long_timestamp")
	@JsonProperty("ts")
	private long mTimestamp;
	/** 图片列表 */
	@DatabaseField(columnName = "weibo_image_list", dataType = DataType.SERIALIZABLE)
	@JsonProperty("img")
	private ArrayList<MicroblogImage> mMicroblogImages;
	/** scope名称 */
	@JsonProperty("sn")
	private String mScopeName;
	/** 是否需要分区 */
	@JsonProperty("up")
	private boolean mUsePartition;

	/** 投票详细内容 */
	@DatabaseField(columnName = "weibo_vote_res_info", dataType = DataType.SERIALIZABLE)
	@JsonProperty("vr")
	private VoteResInfo mVoteResInfo;

	/**
	 * Gives a new instance a non-null id before JSON, copyFromSuper or a setter replaces it.
	 */
	public MicroblogInfoExt() {
		this.setId("");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JsonIgnore
	public long getIrtId() {
		return mIrtId;
	}

	public void setIrtId(long irtId) {
		this.mIrtId = irtId;
	}

	@JsonIgnore
	public long getCurUid() {
		return mCurUid;
	}

	public void setCurUid(long curUid) {
		this.mCurUid = curUid;
	}

	@JsonIgnore
	public int getRequestFrom() {
		return mRequestFrom;
	}

	public void setRequestFrom(int requestFrom) {
		this.mRequestFrom = requestFrom;
	}

	@JsonIgnore
	public long getLTimestamp() {
		return mTimestamp;
	}

	public void setLTimestamp(long timestamp) {
		this.mTimestamp = timestamp;
	}

	@JsonIgnore
	public MicroblogUser getUser() {
		return mUser;
	}

	public void setUser(MicroblogUser user) {
		this.mUser = user;
	}

	@JsonIgnore
	public MicroblogInfoExt getMicroblogRootExt() {
		return mRootBlog;
	}

	public void setMicroblogRootExt(MicroblogInfoExt root) {
		this.mRootBlog = root;
	}

	@JsonIgnore
	public CmtIrtObjectCounter getObjectCount() {
		return mObjectCount;
	}

	public void setObjectCount(CmtIrtObjectCounter objectCount) {
		this.mObjectCount = objectCount;
	}

	@JsonIgnore
	public SpannableString getContentSS() {
		return mContentSS;
	}

	public void setContentSS(SpannableString contentSS) {
		this.mContentSS = contentSS;
	}

	@JsonIgnore
	public SpannableString getSourceToSS() {
		return mSourceToSS;
	}

	public void setSourceToSS(SpannableString tosourceSS) {
		this.mSourceToSS = tosourceSS;
	}

	@JsonIgnore
	public boolean isUsePartition() {
		return mUsePartition;
	}

	public void setUsePartition(boolean isUerPartition) {
		this.mUsePartition = isUerPartition;
	}

	@JsonIgnore
	public ArrayList<MicroblogImage> getMicroblogImages() {
		return mMicroblogImages;
	}

	public void setMicroblogImages(ArrayList<MicroblogImage> microblogImages) {
		this.mMicroblogImages = microblogImages;
	}

	@JsonIgnore
	public String getScopeName() {
		return mScopeName;
	}

	public void setScopeName(String scopeName) {
		this.mScopeName = scopeName;
	}

	@JsonIgnore
	public VoteResInfo getVoteResInfo() {
		return mVoteResInfo;
	}

	public void setVoteResInfo(VoteResInfo voteResInfo) {
		this.mVoteResInfo = voteResInfo;
	}

	/**
	 * Lazily recreates the object when it was set to null or came back null from JSON or the
	 * database, so callers never get null here.
	 */
	@JsonIgnore
	public FavoriteInfo getFavoriteInfo() {
		if(mFavoriteInfo==null){
			mFavoriteInfo=new FavoriteInfo();
		}
		return mFavoriteInfo;
	}

	public void setFavoriteInfo(FavoriteInfo favoriteInfo) {
		this.mFavoriteInfo = favoriteInfo;
	}

	@JsonIgnore
	public PostParam getPostParam() {
		return mPostParam;
	}

	public void setPostParam(PostParam postParam) {
		this.mPostParam = postParam;
	}

	@JsonIgnore
	public String getVorgId() {
		return vorgId;
	}

	public void setVorgId(String vorgId) {
		this.vorgId = vorgId;
	}

	@JsonIgnore
	public RewardInfo getRewardInfo() {
		return rewardInfo;
	}

	public void setRewardInfo(RewardInfo rewardInfo) {
		this.rewardInfo = rewardInfo;
	}

	@JsonIgnore
	public boolean isEyeChecked() {
		return isEyeChecked;
	}

	/**
	 * Takes a boxed Boolean so a missing value can be passed in; null is stored as false.
	 */
	public void setEyeChecked(Boolean eyeChecked) {
		if(eyeChecked == null){
			this.isEyeChecked = false;
		}else{
			this.isEyeChecked = eyeChecked;
		}
	}

	public MicroblogFoldInfo getFold() {
		return mFold;
	}

	@JsonIgnore
	public void setFold(MicroblogFoldInfo mFold) {
		this.mFold = mFold;
	}

	public MicroblogScope getCurrentScope() {
		return mCurrentScope;
	}

	@JsonIgnore
	public void setCurrentScope(MicroblogScope mCurrentScope) {
		this.mCurrentScope = mCurrentScope;
	}

	public MicroBlogCipher getDecriptedCipher() {
		return decriptedCipher;
	}

	public void setDecriptedCipher(MicroBlogCipher decriptedCipher) {
		this.decriptedCipher = decriptedCipher;
	}

	public MicroblogVisibility getMicroblogVisibility() {
		return microblogVisibility;
	}

	public void setMicroblogVisibility(MicroblogVisibility microblogVisibility) {
		this.microblogVisibility = microblogVisibility;
	}

	public SharedLinkInfo getSharedLinkInfo() {
		return mSharedLinkInfo;
	}

	public void setSharedLinkInfo(SharedLinkInfo sharedLinkInfo) {
		this.mSharedLinkInfo = sharedLinkInfo;
	}

	/**
	 * Copies only the fields of the base class, and a null argument does nothing. Fields added by
	 * this class, such as user, root post, counters and images, keep their values. setBestPeriod
	 * here is this class's setter, so the map lands in mBestPeriod, which the overridden
	 * getBestPeriod reads.
	 */
	@JsonIgnore
	public void copyFromSuper(MicroblogInfo info) {

		if (info != null) {
			setId(info.getId());
			setMid(info.getMid());
			setScopeType(info.getScopeType());
			setScopeId(info.getScopeId());
			setScopeExtend(info.getScopeExtend());
			setUid(info.getUid());

			setCreatedAt(info.getCreatedAt());
			setContent(info.getContent());
			setTruncated(info.isTruncated());
			setArticle(info.getArticle());
			setCategory(info.getCategory());
			setAttachId(info.getAttachId());
			setImage(info.getImage());
			setSource(info.getSource());
			setRetweetNum(info.getRetweetNum());
			setGlanceNum(info.getGlanceNum());
			setGeo(info.getGeo());
			setRootStatus(info.getRootStatus());
			setMicroblogRoot(info.getMicroblogRoot());
			setStatus(info.getStatus());
			setOrgId(info.getOrgId());
			setAddition(info.getAddition());
			setAudioId(info.getAudioId());
			setVoteId(info.getVoteId());
			setVideoId(info.getVideoId());
			setPublishType(info.getPublishType());
			setForbidtUids(info.getForbidtUids());
			setPermitUids(info.getPermitUids());
			setMicroBlogCipher(info.getMicroBlogCipher());
			setVisibility(info.getVisibility());
			setmDisplayName(info.getmDisplayName());
			setBestPeriod(info.getBestPeriod());
		}
	}

	// 转换成MicroblogScope
	@JsonIgnore
	public MicroblogScope createMicroblogScope() {
		// A new scope is built on each call. scopeName comes from mScopeName, which only the "sn"
		// key or setScopeName fill (copyFromSuper does not), so it can be null even when type and
		// id are set.
		MicroblogScope scope = new MicroblogScope();
		scope.scopeType = this.getScopeType();
		scope.scopeId = this.getScopeId();
		scope.scopeName = this.getScopeName();
		return scope;
	}

	/**
	 * 评论列表，随微博存进数据库
	 * @return the mCommentExtList
	 */
	@JsonIgnore
	public MicroblogCommentExtList getCommentExtList() {
		return mCommentExtList;
	}

	/**
	 * 评论列表，随微博存进数据库
	 * @param commentExtList to set
	 */
	public void setCommentExtList(MicroblogCommentExtList commentExtList) {
		this.mCommentExtList = commentExtList;
	}

	@JsonIgnore
	public boolean isDeblocked() {
		return isDeblocked;
	}

	public void setDeblocked(boolean deblocked) {
		isDeblocked = deblocked;
	}

	@Override
	public MicroblogInfoExt clone() {
		MicroblogInfoExt mb = null;
		try {
			// super.clone makes a shallow copy, so counters, user, favorites, images and other
			// object fields stay shared with the original.
			mb = (MicroblogInfoExt) super.clone();
			if (mb != null && mRootBlog != null) {
				// The root post is cloned in turn, so editing the copy's root post, or the root's
				// root, does not change the original's.
				mb.mRootBlog = mRootBlog.clone();
			}
		} catch (CloneNotSupportedException e) {
			// After the exception is printed, the method returns null (or a partly built copy), so
			// callers should check the result.
			e.printStackTrace();
		}
		return mb;
	}

	/**
	 * Reads the local transient map instead of the superclass's storage.
	 */
	@Override
	public ArrayMap<String, Object> getBestPeriod() {
		return mBestPeriod;
	}

	public void setBestPeriod(ArrayMap<String, Object> bestPeriod) {
		this.mBestPeriod = bestPeriod;
	}

	/**
	 * 状态类型
	 */
	public static enum MicroblogState {
		/**
		 * 未删除的微博
		 */
		NORMAL(0),
		/**
		 * 管理员删除的微博
		 */
		ADMIN_DELETE(1),
		/**
		 * 系统屏蔽的微博
		 */
		SYSTEM_SHIELD(2),
		/**
		 * 待审核微博
		 */
		CHECK_PENDING(3),
		/**
		 * 自己删除的微博
		 */
		AUTHOR_DELETE(4);

		// 成员变量
		private int mState;
		// 构造函数
		private MicroblogState(int state) {
			this.mState = state;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public int getState() {
			return mState;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code matches, for
		 * example 3 gives CHECK_PENDING and 4 gives AUTHOR_DELETE.
		 */
		public static MicroblogState getState(int state) {
			MicroblogState[] types = MicroblogState.values();
			for (MicroblogState type : types) {
				if (type.getState() == state) {
					return type;
				}
			}
			// Any code outside 0 to 4, such as 5 or -1, ends up here as an unchecked exception, so
			// callers passing server values must expect it.
			throw new IllegalArgumentException("");
		}
	};

	/**
	 * Reward data for a post, nested inside the post's serialized blob. personIds, times, persons
	 * and objectId come from JSON by field name. isAwarded and myAwardeds are filled only through
	 * their setters or through Jackson's use of their public accessors.
	 */
	public static class RewardInfo implements Serializable{

		@JsonProperty
		private List<String> personIds;

		@JsonProperty
		private int times;


		@JsonProperty
		private List<String> persons;

		@JsonProperty
		private String objectId;

		private static final long serialVersionUID = 1L;

		private boolean isAwarded;

		private List<MyAward> myAwardeds;

		public RewardInfo() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@JsonIgnore
		public String getObjectId() {
			return objectId;
		}

		public void setObjectId(String objectId) {
			this.objectId = objectId;
		}



		@JsonIgnore
		public List<String> getPersons() {
			return persons;
		}

		public void setPersons(List<String> persons) {
			this.persons = persons;
		}

		@JsonIgnore
		public List<String> getPersonIds() {
			return personIds;
		}

		public void setPersonIds(List<String> personIds) {
			this.personIds = personIds;
		}

		@JsonIgnore
		public int getTimes() {
			return times;
		}

		public void setTimes(int times) {
			this.times = times;
		}

		public boolean isAwarded() {
			return isAwarded;
		}

		public void setAwarded(boolean awarded) {
			isAwarded = awarded;
		}

		public List<MyAward> getMyAwardeds() {
			return myAwardeds;
		}

		public void setMyAwardeds(List<MyAward> myAwardeds) {
			this.myAwardeds = myAwardeds;
		}
	}
}
