/*
 * Lets the user pick a live category from a list passed in by the caller.
 * startThisActivityForResult puts a LiveCategoryRspEntity in the launch intent,
 * initDataUponLoadXML reads it back, and initComponent shows its custom items in a RecyclerView
 * through LiveCategoryAdapter. The caller then reads the chosen LiveCategory from the result
 * intent with getLiveCategory.
 */
package com.nd.sdp.livepush.imp.liveinfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.liveinfo.bean.LiveCategory;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.LiveCategoryRspEntity;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.livepush.imp.liveinfo.adapter.LiveCategoryAdapter;
import com.nd.sdp.livepush.imp.liveinfo.weidgt.LiveCategorySpacesItemDecoration;

public class ChooseLiveCategoryActivity extends BaseFragmentActivity {


	private RecyclerView list;
	private LiveCategoryAdapter adapter;
	/**
	 * Category list read from the launch intent; stays null when the extra is missing.
	 */
	private LiveCategoryRspEntity entity;

	public static final String INTENT_EXTRA = "INTENT_EXTRA";
	public static final String INTENT_CATEGORY = "INTENT_CATEGORY";

	public ChooseLiveCategoryActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.sl_mpush_activity_edit_choose_category;
	}

	@Override
	public boolean initDataUponLoadXML(Bundle savedInstanceState) {
		if (getIntent().hasExtra(INTENT_EXTRA)) {
			entity = (LiveCategoryRspEntity) getIntent().getSerializableExtra(INTENT_EXTRA);
		}
		// The check short-circuits, so the base class's load step runs only when a non-empty
		// entity arrived.
		return entity != null && entity.getItems().size() != 0 && super.initDataUponLoadXML(savedInstanceState);
	}

	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void initComponent(Bundle savedInstanceState) {
		initActionBar(R.string.sl_my_zone_live_info_category);

		list = (RecyclerView)findViewById(R.id.list);
		list.addItemDecoration(new LiveCategorySpacesItemDecoration(this));
		// Builds the adapter from getCustomItems, while the load check above tested getItems.
		adapter = new LiveCategoryAdapter(this, entity.getCustomItems());

		list.setAdapter(adapter);
	}

	@Override
	public String getThisActivityName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean hasInnerFragment() {
		return false;
	}

	/**
	 * The requestCode comes back in the caller's onActivityResult, where getLiveCategory unpacks
	 * the choice.
	 */
	public static void startThisActivityForResult(Activity act, LiveCategoryRspEntity entity, int requestCode) {
		Intent intent = new Intent(act, ChooseLiveCategoryActivity.class);
		intent.putExtra(INTENT_EXTRA, entity);
		act.startActivityForResult(intent, requestCode);
	}

	public static LiveCategory getLiveCategory(Intent data) {
		// Returns null when the result carries no INTENT_CATEGORY extra, so callers must check for
		// null.
		return data.hasExtra(INTENT_CATEGORY) ? (LiveCategory) data.getSerializableExtra(INTENT_CATEGORY) : null;
	}
}
