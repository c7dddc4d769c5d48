/*
 * Supplies the shared section list with one page source: the category id stored under "arg" by
 * newInstance is read back on every load and passed to the section service, which returns 20
 * sections per page at the inherited pageIndex.
 */
package com.nd.forum.fragment.forum.impl;

import android.os.Bundle;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask.LoadMode;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 按分类搜索 版块列表
 */
public class CategoryForumListFragment extends BaseForumListFragment
{

	/**
	 * Stores the id under the "arg" key that loadList reads back; a fragment built without this
	 * factory loads with an empty category id.
	 */
	public static CategoryForumListFragment newInstance(String categoryId) {
		CategoryForumListFragment fragment = new CategoryForumListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("arg", categoryId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected int getEmptyTextResId() {
		return R.string.forum_str_square_search_nodata;
	}
	
	/**
	 * The load mode is ignored, so init, refresh and load-more all make the same paged service
	 * call.
	 */
	@Override
	public ForumSectionList loadList(LoadMode loadMode) throws DaoException {
		String categoryId = "";
		Bundle bundle = getArguments();
		if (bundle != null) {
			categoryId = bundle.getString("arg");
		}
		return ForumServiceFactory.INSTANCE.getForumSectionService().getSectionListByCategoryId(categoryId, pageIndex, 20, true);
	}
	
	@Override
	protected String getPageName() {
		return "按分类搜索版块列表  ";
	}
}
