/*
 * Models one forum post as shown in a list: the main ForumPostInfo plus its images, heat, praise
 * users, counters, section, appended replies and reward data. ORMLite maps the annotated fields to
 * the post_info table. There, current_uid and post_type separate cached rows per user and tab, and
 * the image list, counter and main post are stored as serialized blobs. Fields without annotations
 * live only in memory. RewardInfo records who rewarded the post and whether the current user
 * already has.
 */
package com.nd.schoollife.bussiness.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.ui.post.bean.MyAward;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "post_info")
public class PostInfoBean {
	@DatabaseField(columnName = "current_uid")
	private String currentUid;
	@DatabaseField(columnName = "post_type")
	private String postType;
	/**
	 * Stored with Java serialization, so ForumImageInfo must stay compatible for old rows to load.
	 */
	@DatabaseField(columnName = "image_list", dataType = DataType.SERIALIZABLE)
	private ArrayList<ForumImageInfo> mImageList;// 图片列表
	/**
	 * Starts at -1 rather than 0, so a heat that was never set can be told apart from a real zero.
	 */
	@DatabaseField(columnName = "heat")
	private float mHeat = -1;
	/**
	 * Not annotated, so it is neither written to post_info nor restored from it; the same holds
	 * for the section and reply fields below.
	 */
	private List<Long> mPraiseUserList;// 点赞用户列表
	@DatabaseField(columnName = "counter", dataType = DataType.SERIALIZABLE)
	private CmtIrtObjectCounter mCounter;// 微讨论、点赞总数
	private ForumSectionInfo mForumSection;// 分区
	@DatabaseField(columnName = "main_post", dataType = DataType.SERIALIZABLE)
	private ForumPostInfo mMainPost;// 一条贴子
	private ArrayList<ThreadInfoBean> mThreadPost;// 附加回复
	// 送积分
	@JsonProperty
	private RewardInfo rewardInfo;
	/**
	 * sendStatus and isLocalPost are not persisted; a post read back from post_info has 0 and
	 * false here.
	 */
	private int sendStatus = 0;
	
	private boolean isLocalPost = false;

	public PostInfoBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public boolean isLocalPost() {
		return isLocalPost;
	}
	
	public void setIsLocalPost(boolean isLocal) {
		isLocalPost = isLocal;
	}
	
	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	
	public String getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(String currentUid) {
		this.currentUid = currentUid;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public ArrayList<ForumImageInfo> getImageList() {
		return mImageList;
	}

	public void setImageList(ArrayList<ForumImageInfo> imageList) {
		mImageList = imageList;
	}

	public float getHeat() {
		return mHeat;
	}

	public void setHeat(float heat) {
		mHeat = heat;
	}

	public List<Long> getPraiseUserList() {
		return mPraiseUserList;
	}

	public void setPraiseUserList(List<Long> praiseUserList) {
		mPraiseUserList = praiseUserList;
	}

	public CmtIrtObjectCounter getCounter() {
		return mCounter;
	}

	public void setCounter(CmtIrtObjectCounter counter) {
		mCounter = counter;
	}

	public ForumSectionInfo getForumSection() {
		return mForumSection;
	}

	public void setForumSection(ForumSectionInfo forumSection) {
		mForumSection = forumSection;
	}

	public ForumPostInfo getMainPost() {
		return mMainPost;
	}

	public void setMainPost(ForumPostInfo mainPost) {
		mMainPost = mainPost;
	}

	public ArrayList<ThreadInfoBean> getThreadPost() {
		return mThreadPost;
	}

	public void setThreadPost(ArrayList<ThreadInfoBean> threadPost) {
		mThreadPost = threadPost;
	}

	/**
	 * Only the main post makes a bean usable; getPostId returns "" rather than null when it is
	 * missing.
	 */
	public boolean isValidObject() {
		return (null != mMainPost);
	}
	
	/**
	 * Null and empty reply lists both count as having no replies.
	 */
	public boolean hasThreadPost() {
		return (null != mThreadPost && !mThreadPost.isEmpty());
	}
	
	public String getPostId() {
		return isValidObject() ? mMainPost.getId() : "";
	}

    /**
     * Hidden from Jackson, so only the annotation on the field decides how rewardInfo is
     * serialized.
     */
    @JsonIgnore
    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    /**
     * Reward details for one post. Jackson handles objectId, personIds, persons and times through
     * their annotated fields, while their getters are ignored. isAwarded and myAwardeds have no
     * Jackson annotations.
     */
    public static class RewardInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        //所属贴子的id
        @JsonProperty
        private String objectId;
        @JsonProperty
        private List<String> personIds;
        @JsonProperty
        private List<String> persons;
        @JsonProperty
        private int times;
        //是否已经打赏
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

        public  List<MyAward> getMyAwardeds() {
            return myAwardeds;
        }

        public void setMyAwardeds(List<MyAward> myAwardeds) {
            this.myAwardeds = myAwardeds;
        }
    }
}
