/*
 * Lets the user pick groups and returns the picks to the caller that opened it through start.
 * Groups can be picked from two tabs, recent groups and all of the user's groups, or from a search
 * list. One SelectionHolder is built from the intent's preselected ids and limit. It is handed to
 * both tab views, the bottom bar and the search layout, so they all share the same selection.
 * Typing a query hides the tabs and pager and shows the search layout, and clearing the query
 * reverses that. The confirm button, or the up button when the caller asked for a result on
 * cancel, turns the selected ids into result extras and finishes.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.adapter.GroupsViewPagerAdapter;
import com.nd.module_im.group.bean.SelectionHolder;
import com.nd.module_im.group.views.SelGroupsMyGroupsView;
import com.nd.module_im.group.views.SelGroupsRecentGroupsView;
import com.nd.module_im.group.widget.SelGroupsBottomLayout;
import com.nd.module_im.group.widget.SelGroupsSearchLayout;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.search_v2.match.SearchMatchUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 选择群
 * 
 *
 */
public class SelGroupsActivity extends BaseIMCompatActivity implements  View.OnClickListener{
	/**
	 * These are the intent keys that start writes and that initData and initComponentValue read
	 * back.
	 */
	public static final String KEY_PARAM_ROLE = "role";
	public static final String	KEY_PARAM_TITLE = "title";
	public static final String KEY_PARAM_SELECTED = "selGids";
	public static final String KEY_PARAM_LIMITSIZE = "limitSize";
	public static final String KEY_PARAM_NEED_RESULT_ON_CANCEL = "needResultOnCancel";
	public static final String KEY_PARAM_NEED_UNCHCECKABLE_GROUP_VISIBLE = "needUncheckGroupVisible";
	public static final String KEY_PERMISSION_CODE = "perm_id";

	/**
	 * Role values passed on to the group views; ROLE_TYPE_ALL is used when the caller gave no
	 * role.
	 */
	public static final int ROLE_TYPE_ALL = 0;
	public static final int ROLE_TYPE_ADMIN = 1;
	public static final int ROLE_TYPE_CREATOR = 2;

	/** 传出部分 **/
	public static final String KEY_RESULT_GINFO = "gInfos";
	/**
	 * Holds the same selection as KEY_RESULT_GINFO, written as a JSON string.
	 */
	public static final String KEY_RESULT_GINFO_MAF = "maf_result";
	public static final String KEY_RESULT_ITEM_GID = "gid";
	public static final String KEY_RESULT_ITEM_GNAME = "gName";
	public static final String KEY_RESULT_ITEM_GAVATAR = "gAvatar";
	//是否是点击右上角“确认”按钮，所返回的结果
	public static final String KEY_RESULT_IS_FROM_COMFIRM = "isFromConfirm";
	private ViewPager mViewPager;
    private TabLayout mTablayout;
	private GroupsViewPagerAdapter mAdapter;
	private SelectionHolder mSelGroupsParam;
	private MenuItem mSearchMenu;
	private SearchView mSearchView;
	private Toolbar mToolbar;
	private SelGroupsMyGroupsView myGroupsView;
	private SelGroupsRecentGroupsView recentGroupsView ;
	private SelGroupsBottomLayout mSelGroupsLayout;
	private SelGroupsSearchLayout mSelGroupsSearchLayout;

	// 已经选择的
	private List<String> mSelGroups = new ArrayList<>();
	private String mTitle;

	public SelGroupsActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * permId is put only when it is non-empty, so initComponentValue reads null otherwise. The
	 * picks come back to the caller's onActivityResult under requestCode.
	 */
	public static void start(Activity context, int requestCode, int role, String title, ArrayList<String> gids,
			int limitsize, boolean needResultOnCancel,String permId, boolean checkableGroupVisible){
		Intent intent = new Intent(context,SelGroupsActivity.class);
		intent.putExtra(KEY_PARAM_ROLE, role);
		intent.putExtra(KEY_PARAM_TITLE, title);
		intent.putExtra(KEY_PARAM_SELECTED, gids);
		intent.putExtra(KEY_PARAM_LIMITSIZE, limitsize);
		intent.putExtra(KEY_PARAM_NEED_RESULT_ON_CANCEL, needResultOnCancel);
		if (!TextUtils.isEmpty(permId)) {
			intent.putExtra(KEY_PERMISSION_CODE, permId);
		}

		intent.putExtra(KEY_PARAM_NEED_UNCHCECKABLE_GROUP_VISIBLE, checkableGroupVisible);

		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_activity_sel_groups);

        getSupportFragmentManager();

		// initData must run before initComponentValue, which uses mTitle and mSelGroupsParam.
		initData();

		initComponent();

		initComponentValue();

		initEvent();

	}

	private void initData(){

		mTitle = getIntent().getStringExtra(KEY_PARAM_TITLE);
		ArrayList<String> selGids = getIntent().getStringArrayListExtra(KEY_PARAM_SELECTED);
		// A missing preselection becomes an empty list, so SelectionHolder never gets null.
		if(selGids == null){
			selGids = new ArrayList<>();
		}
		// The limit is 0 when the caller passed none.
		int limit = getIntent().getIntExtra(KEY_PARAM_LIMITSIZE, 0);
		mSelGroupsParam = new SelectionHolder(selGids, limit);
	}

	@Override
	protected void onDestroy() {
		// Both views are created in initComponentValue; here each is told to destroy itself.
		myGroupsView.destroy();
		recentGroupsView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.im_chat_sel_groups, menu);
		mSearchMenu = menu.findItem(R.id.chat_menu_search);
		ThemeUtils.setMenuIconFromSkin(mSearchMenu, R.drawable.general_top_icon_search_android);
		mSearchView = (SearchView) mSearchMenu.getActionView();
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// The text is trimmed, so a query of only spaces acts like a cleared query.
				String input = newText.trim();
				if(TextUtils.isEmpty(input)){
					onSearchCancel();
				}else {
					onSearchChange(input);
				}

				return false;
			}
		});
		
		//Bind search menu
       SearchMatchUtils.SearchMenuController menuController = SearchMatchUtils.bindSearchMenu(menu);
        // The controller from SearchMatchUtils handles expand and collapse of the search item. The
        // listener added to it logs an analytics event with a fixed label when the search item
        // expands.
        MenuItemCompat.setOnActionExpandListener(mSearchMenu, menuController);
        menuController.addExpandListener(new SearchMatchUtils.ActionExpandListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if(item.getItemId() == mSearchMenu.getItemId()){
                    EventAspect.triggerEvent("IM_group_home", "\u641c\u7d22");
                }
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return false;
            }
        });
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			// When the caller set needResultOnCancel, the current selection is returned with
			// RESULT_CANCELED and isFromConfirm false. Otherwise the back press closes the screen
			// without building a result.
			if(getIntent().getBooleanExtra(KEY_PARAM_NEED_RESULT_ON_CANCEL, false)){
				setResult(false);
			}else{
				onBackPressed();
			}
			return true;
		}
		return false;
	}

	protected void initComponent() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.im_chat_my_groups);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.im_chat_my_groups);
        mViewPager =  (ViewPager) findViewById(R.id.vp_groups_style_2);
        mTablayout =  (TabLayout) findViewById(R.id.tabs);
        mSelGroupsLayout = (SelGroupsBottomLayout) findViewById(R.id.layout_sel_groups_bottom);
        mSelGroupsSearchLayout = (SelGroupsSearchLayout) findViewById(R.id.sel_groups_search_layout);

	}

	protected void initComponentValue() {
		// perm_id is null when start was given an empty permId, because the extra was never put.
		int role = getIntent().getIntExtra(KEY_PARAM_ROLE, ROLE_TYPE_ALL);
		String perm_id = getIntent().getStringExtra(KEY_PERMISSION_CODE);

		myGroupsView = new SelGroupsMyGroupsView(SelGroupsActivity.this, role, perm_id);
		recentGroupsView = new SelGroupsRecentGroupsView(SelGroupsActivity.this, role, perm_id);
		// The recent view comes first, so tab position 0 is recent groups; the titles follow the
		// same order.
		mAdapter  = new GroupsViewPagerAdapter(recentGroupsView,myGroupsView);
		mAdapter.setTitles(getString(R.string.im_chat_recent_groups), getString(R.string.im_chat_my_all_groups));
		mViewPager.setAdapter(mAdapter);
		mTablayout.setupWithViewPager(mViewPager);
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
				// The pager is moved only when it is not already on the chosen page, and then an
				// analytics event with a fixed label is logged.
				if(tab.getPosition()==0){
					if(mViewPager.getCurrentItem()!=0){
						mViewPager.setCurrentItem(0);
					}
					EventAspect.triggerEvent("IM_group_home", "\u6700\u8fd1\u7fa4\u804a");
				}else {
					if(mViewPager.getCurrentItem()!=1){
						mViewPager.setCurrentItem(1);
					}
					EventAspect.triggerEvent("IM_group_home", "\u6211\u7684\u6240\u6709\u7fa4");
				}
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
		// A non-empty caller title replaces the default toolbar title set in initComponent.
		if(!TextUtils.isEmpty(mTitle)){
			mToolbar.setTitle(mTitle);
		}
		// All four receive the same holder instance, so a pick made in one view is seen by the
		// others and by setResult.
		myGroupsView.setSelGroupsParam(mSelGroupsParam);
		recentGroupsView.setSelGroupsParam(mSelGroupsParam);
		mSelGroupsLayout.setSelGroupsParam(mSelGroupsParam);
		mSelGroupsSearchLayout.bind(mSelGroupsParam, role, perm_id);

	}

	protected void initEvent() {
        // The bottom bar's OK button reports to onClick, which returns the selection as RESULT_OK.
        mSelGroupsLayout.setOnOkButtonListener(this);
	}

	private void onSearchChange(String newText){

		// The tabs and pager are hidden and the search layout is shown before each search, so
		// results appear in place of the tabs.
		if(mTablayout.getVisibility() == View.VISIBLE){
			mTablayout.setVisibility(View.GONE);
		}
		if(mViewPager.getVisibility() == View.VISIBLE){
			mViewPager.setVisibility(View.GONE);
		}

		if(mSelGroupsSearchLayout.getVisibility() == View.GONE){
			mSelGroupsSearchLayout.setVisibility(View.VISIBLE);
		}
		mSelGroupsSearchLayout.search(newText);
	}

	private void onSearchCancel(){
		// The search layout is only hidden, and the tabs and pager are shown again with their
		// previous state.
		mSelGroupsSearchLayout.setVisibility(View.GONE);
		mTablayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
			case R.id.btn_ok:
				/** 点击确定按钮时，把选中结果返回回去 **/
				setResult(true);
				break;
        }
    }

	private HashMap<String, String> getGroupInfoMap(String gid){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(KEY_RESULT_ITEM_GID, gid);
		// Long.parseLong throws NumberFormatException for a non-numeric id. This method does not
		// catch it, unlike getGroupInfoJSON.
		Group g = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
		if (g != null) {
			map.put(KEY_RESULT_ITEM_GNAME, g.getGroupName());
		} else {
			map.put(KEY_RESULT_ITEM_GNAME, gid);
		}
		map.put(KEY_RESULT_ITEM_GAVATAR, AvatarManger.instance.getDisplayUri(
				EntityGroupType.GROUP,gid));
		return map;
	}

	private JSONObject getGroupInfoJSON(String gid) {
		JSONObject groupElt = null;
		try {
			groupElt = new JSONObject();
			groupElt.put(KEY_RESULT_ITEM_GID, gid);
			Group g = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
			if (g != null) {
				groupElt.put(KEY_RESULT_ITEM_GNAME, g.getGroupName());
			} else {
				groupElt.put(KEY_RESULT_ITEM_GNAME, gid);
			}
			groupElt.put(KEY_RESULT_ITEM_GAVATAR, AvatarManger.instance.getDisplayUri(
					EntityGroupType.GROUP,gid));
		} catch (Exception ignored) {
			ThrowableExtension.printStackTrace(ignored);
			groupElt = null;
		}
		return groupElt;
	}

	/** 点击确定按钮时，把选中结果返回回去 **/
	private void setResult(boolean isOk) {
		ArrayList<HashMap<String, String>> ginfomap = new ArrayList<>();
		JSONArray groupsJsonList = new JSONArray();
		// Each selected id yields one map and at most one JSON object.
		for (String item : mSelGroupsParam.getMembers()) {
			ginfomap.add(getGroupInfoMap(item));
			JSONObject groupElt = getGroupInfoJSON(item);
			if (groupElt != null) {
				groupsJsonList.add(groupElt);
			}
		}
		JSONObject result = new JSONObject();
		try {
			// The JSON result has the form {"list":[{gid, gName, gAvatar}, ...]}.
			result.put("list", groupsJsonList);
		} catch (JSONException ignored) {
			ThrowableExtension.printStackTrace(ignored);
		}

		Intent mIntent = new Intent();
		mIntent.putExtra(KEY_RESULT_GINFO, ginfomap);
		mIntent.putExtra(KEY_RESULT_GINFO_MAF, result.toString());
		mIntent.putExtra(KEY_RESULT_IS_FROM_COMFIRM, isOk);
		// isOk picks the result code and is also stored as isFromConfirm; the screen finishes in
		// both cases.
		setResult(isOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED, mIntent);
		finish();
	}
}
