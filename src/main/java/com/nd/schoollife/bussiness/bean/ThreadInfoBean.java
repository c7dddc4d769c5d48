/*
 * Models one appended reply of a post: its ForumThreadInfo, section and images, plus a page of
 * comments with a separate total count. isLocal and sendStatus describe the reply's local sending
 * state. isObjectValid and getThreadId both depend only on the thread info being present.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ThreadInfoBean {
    private List<CommentInfoBean> mCommentList;// 评论列表
    /**
     * Set independently of mCommentList, so it can exceed the number of comments held here.
     */
    private int mCommentCount;// 评论总数
    private ForumThreadInfo mThreadInfo;// 附加回复信息
    private ForumSectionInfo section;
    private List<ForumImageInfo> imageInfoList;

    //发送相关的内容
    private boolean isLocal = false;
    private int sendStatus = 0;

    public ThreadInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public ForumSectionInfo getSection() {
        return section;
    }

    public void setSection(ForumSectionInfo section) {
        this.section = section;
    }

    private String unGetUserInfouids;

	public List<ForumImageInfo> getImageInfoList() {
		return imageInfoList;
	}

	public void setImageInfoList(List<ForumImageInfo> imageInfoList) {
		this.imageInfoList = imageInfoList;
	}

	public int getCommentCount() {
		return mCommentCount;
	}

	public void setCommentCount(int commentCount) {
		mCommentCount = commentCount;
	}

	public List<CommentInfoBean> getCommentList() {
		return mCommentList;
	}

	public void setCommentList(List<CommentInfoBean> commentList) {
		mCommentList = commentList;
	}

	public ForumThreadInfo getThreadInfo() {
		return mThreadInfo;
	}

	public void setThreadInfo(ForumThreadInfo threadInfo) {
		mThreadInfo = threadInfo;
	}

	public boolean isObjectValid() {
		return (null != mThreadInfo);
	}
	
	/**
	 * Returns "" rather than null when there is no thread info, so callers can compare ids without
	 * a null check.
	 */
	public String getThreadId() {
		return (null == mThreadInfo) ? "" : mThreadInfo.getId();
	}
}
