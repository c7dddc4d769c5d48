package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.microblog.MicroblogFoldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of microblogs ready for display, with what the server said about the page: the total, the
 * end of the list, the user's rights on it, the folded users, and where the next page starts.
 */
public class MicroblogInfoExtList {

	private List<MicroblogInfoExt> items;
	private int count;
	private boolean isFinished;
	private int operRight;
	private boolean useOfficial;
	private boolean usePartition;
	private List<MicroblogFoldInfo> folds;
	private long startTime;

	public List<MicroblogInfoExt> getItems() {
		return items;
	}

	public void setItems(List<MicroblogInfoExt> items) {
		this.items = items;
	}

	public boolean isEmpty() {
		return items == null || items.isEmpty();
	}

	/**
	 * The max_mid of the next page's request: the smallest mid of this one, as the timelines list
	 * newest first (0 when the page holds no microblog from the server).
	 */
	public long getMaxMid() {
		long min = 0;
		if (items != null) {
			for (MicroblogInfoExt item : items) {
				if (item.getMid() > 0 && (min == 0 || item.getMid() < min)) {
					min = item.getMid();
				}
			}
		}
		return min;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void setIsFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public int getOperRight() {
		return operRight;
	}

	public void setOperRight(int operRight) {
		this.operRight = operRight;
	}

	public boolean isUseOfficial() {
		return useOfficial;
	}

	public void setUseOfficial(boolean useOfficial) {
		this.useOfficial = useOfficial;
	}

	public boolean isUsePartition() {
		return usePartition;
	}

	public void setUsePartition(boolean usePartition) {
		this.usePartition = usePartition;
	}

	public List<MicroblogFoldInfo> getFolds() {
		return folds;
	}

	public void setFolds(List<MicroblogFoldInfo> folds) {
		this.folds = folds != null ? folds : new ArrayList<MicroblogFoldInfo>();
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
