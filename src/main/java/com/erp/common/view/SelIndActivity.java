/*
 * Shows a tag cloud of industry categories passed in as a JSON string and returns the chosen one
 * to the caller. onCreate builds the views and attaches an adapter over an empty list. initData
 * then fills the adapter from the intent and preselects the tag whose dimid matches the passed
 * industryId. Tapping a tag returns it at once; save returns the adapter's selected item; back
 * finishes without setting a result.
 */
package com.erp.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.erp.common.entity.CusAddTag;
import com.erp.common.tag.TagCloudLayout;
import com.erp.common.tag.TagExtraAdapter;
import com.erp.service.util.JSONHelper;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择行业
 */
public class SelIndActivity extends Activity implements View.OnClickListener {

	private TagCloudLayout industryTag; // 行业
	private TagExtraAdapter industryAdapter; // 行业的适配器
	private List<CusAddTag> tagList; // 行业分类
	private long industryId; // 行业分类的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty so the adapter built in initComponent has a list before the intent data is
		// read.
		tagList = new ArrayList<CusAddTag>();
		industryId = 0;
		setContentView(R.layout.erp_com_common_select_industry);
		findViews();
		initComponent();
		initData();
	}

	/**
	 * 找到组件
	 */
	private void findViews() {
		industryTag = (TagCloudLayout) findViewById(R.id.industryTag);
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		industryAdapter = new TagExtraAdapter(SelIndActivity.this, tagList);
		industryTag.setAdapter(industryAdapter);
		industryTag
				.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

					@Override
					public void itemClick(int position) {
						Intent intent = new Intent();
						// The tapped item goes back under the "industry" extra immediately, so a
						// tap does not need the save button.
						intent.putExtra("industry",
								industryAdapter.getItem(position));
						SelIndActivity.this.setResult(Activity.RESULT_OK,
								intent);
						finish();
					}
				});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Defaults to 0 when the caller passes no id.
		industryId = getIntent().getLongExtra("industryId", 0);
		// This replaces the list reference, so the adapter is handed the new list through
		// updateList.
		tagList = JSONHelper.deserializeArray(CusAddTag.class, getIntent().getStringExtra("tagList"));
		industryAdapter.updateList(tagList);

		// 当存在值时，选中指定的分类
		if (tagList != null && tagList.size() > 0) {
			// The loop does not break, so if several tags share the id the last match stays
			// selected; for example, matches at 1 and 4 leave index 4.
			for (int i = 0; i < tagList.size(); i++) {
				CusAddTag tag = tagList.get(i);
				if (industryId == tag.getDimid()) {
					industryAdapter.setSelectIndex(i);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.tv_save) {
			// A negative select index means nothing is chosen, so save does nothing and the screen
			// stays open.
			if (industryAdapter != null && industryAdapter.getSelectIndex() >= 0) {
				Intent intent = new Intent();
				intent.putExtra("industry", industryAdapter.getItem(industryAdapter.getSelectIndex()));
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

}
