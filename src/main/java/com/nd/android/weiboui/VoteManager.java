/*
 * Entry point for voting: starts the create, edit and detail screens by intent, and calls
 * VoteCommonDao with the organization ids from WeiboConfig. For image votes, createVote first
 * uploads each item's local image and swaps the path for the returned server id, then creates the
 * vote. The DAO calls block, so callers run them off the main thread, as VoteTasks does.
 */
package com.nd.android.weiboui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weiboui.activity.VoteCreateActivity;
import com.nd.android.weiboui.activity.VoteDoActivity;
import com.nd.android.weiboui.widget.vote.VoteWeiboView;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utils.EventAspect;

public class VoteManager {
	private static VoteManager instance;

	private VoteCommonDao voteDao = new VoteCommonDao();

	/**
	 * Lazy singleton; the method is synchronized, so concurrent first calls share one instance.
	 */
	public static synchronized VoteManager getInstance() {
		if (instance == null) {
			instance = new VoteManager();
		}
		return instance;
	}

	private VoteManager() {

	}

	public void openCreateVote(Activity context, int requestCode) {
		Intent it = new Intent(context, VoteCreateActivity.class);
		context.startActivityForResult(it, requestCode);
	}

	/**
	 * Editing opens the same screen as creating, with the existing vote passed under "vote_info".
	 */
	public void openEditVote(Activity context, VoteInfo voteInfo,
			int requestCode) {
		Intent it = new Intent(context, VoteCreateActivity.class);
		it.putExtra("vote_info", voteInfo);
		context.startActivityForResult(it, requestCode);
	}

	public void openVoteDetail(Context context, String voteId,
			ArrayList<VoteItem> items) {
		Intent it = new Intent(context, VoteDoActivity.class);
		it.putExtra("vote_id", voteId);
		if (items != null) {
			it.putExtra("vote_items", items);
		}
		context.startActivity(it);
		// Records a statistics event after the detail screen is started.
		EventAspect.statisticsEvent(context,
				"social_weibo_view_vote_detail", null);
	}

	public String createVote(VoteInfo vote) throws DaoException {
		//如果是图片投票，要将图片上传到服务器
		if (vote != null && vote.getItemType() == 1) {
			// Before upload, each item's dentry id holds a local image path.
			List<VoteItem> items = vote.getItems();

			ArrayList<String> imgList = new ArrayList<String>();
			if (items != null && items.size() > 0) {
				for (VoteItem item : items) {
					String path = item.getDentryId();
					imgList.add(path);
				}
				// The upload returns the server ids joined by commas, in item order.
				String s = new MicroblogOperations().uploadImages(imgList, (JSONObject) null,
						WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
				// An empty upload result returns "" before any vote is created.
				if (TextUtils.isEmpty(s)) {
					return "";
				}
				String[] ids = s.split(",");
				if (ids == null || ids.length <= 0) {
					return "";
				}
				// Ids are matched by position: "a,b" for three items sets the first two, and the
				// third keeps its local path.
				for (int i = 0; i < items.size(); i++) {
					VoteItem item = items.get(i);
					if (i < ids.length) {
						item.setDentryId(ids[i]);
					}
				}
			}
		}

		VoteInfo voteInfo = voteDao.createVote(vote, WeiboConfig.getOrgId(),
				WeiboConfig.getVOrgId());
		// "" means the DAO returned no vote.
		return voteInfo != null ? voteInfo.getId() : "";
	}

	public VoteWeiboView createVoteView(Context context, VoteInfo voteInfo) {
		VoteWeiboView view = new VoteWeiboView(context);
		if (voteInfo != null) {
			view.setData(voteInfo);
		}
		return view;
	}

	public List<VoteResInfo> queryVoteResInfos(List<String> voteId)
			throws DaoException {
		return voteDao.getVoteResInfoByIds(voteId, WeiboConfig.getOrgId(),
				WeiboConfig.getVOrgId());
	}

}
