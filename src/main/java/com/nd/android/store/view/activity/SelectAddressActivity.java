/*
 * Lets the user drill down a region hierarchy from the root area and returns the chosen chain as
 * result extras. An AreaPresenter fetches child areas, and its addAreas callback fills the list
 * and pushes an (area, children) node onto mDistrictStack, so the stack holds one node per level
 * shown, root first. Tapping a row loads that row's children. Up and Back pop one level and
 * redisplay the parent list, and finish only from the first level. When the presenter reports a
 * final district with no children, setFinishData maps stack depths to extra keys and the activity
 * finishes with RESULT_OK.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.presenter.AreaPresenter;
import com.nd.android.store.view.activity.view.SelectedAddressView;
import com.nd.android.store.view.adapter.DistrictAdapter2;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Stack;

/**
 * 选择地址页面
 */
public class SelectAddressActivity extends NewStoreBaseActivity implements SelectedAddressView {
	private Toolbar mToolbar;
	private ListView mListView;
	private DistrictAdapter2 mAdapter;
	/**
	 * One node per displayed level: index 0 is the root area with its children, and each later
	 * node is a tapped area with the children loaded for it; the top node's list is what the
	 * adapter shows.
	 */
	private Stack<DistrictNode> mDistrictStack;
	private AreaPresenter mAreaPresenter;
	/**
	 * Depth at which a tap ends selection directly instead of loading children; isLastLevel
	 * compares the stack size against it.
	 */
	private static final int MAX_LEVEL = Integer.MAX_VALUE;
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that constructs
	 * the activity; exposed through getHandler.
	 */
	private Handler mHandler = new Handler();

	public SelectAddressActivity() {
		// Boolean.FALSE unboxes to false, so the body never runs; it only keeps a reference to
		// Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Keeps an area together with its loaded children, so going back can redisplay the parent
	 * level without another load.
	 */
	private class DistrictNode {
		DistrictInfo info;
		DistrictList list;

		private DistrictNode() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * The caller reads the picked areas from the result Intent under the SELECT_* keys that
	 * setFinishData fills.
	 */
	public static void startForResult(Activity activity, final int requestCode) {
		Intent intent = new Intent(activity, SelectAddressActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_select_address_activity);
		initView();

		// The first load asks for the root's children; its addAreas callback pushes the root as
		// stack node 0.
		DistrictInfo info = new DistrictInfo();
		info.setId(100000);// 根区域 id
		mAreaPresenter.loadAreas(info, true);
	}

	private void initView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle(R.string.store_select_address);
		mListView = (ListView) findViewById(R.id.list_view);

		// The stack, presenter and adapter are created here, before onCreate's first loadAreas
		// call, because the presenter's callbacks use all three.
		mDistrictStack = new Stack<>();
		mAreaPresenter = new AreaPresenter();
		mAreaPresenter.onViewAttach(this);
		mAdapter = new DistrictAdapter2(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps during a load are ignored, so a level cannot be pushed twice or out of
				// order.
				if (mAreaPresenter.isLoading()) {
					return;
				}
				if (isLastLevel()) {
					setFinishData(mAdapter.getDistrictAt(position));
					finish();
				} else {
					// Fetches the tapped area's children; addAreas then pushes the new level, or
					// finishes when the area has none.
					mAreaPresenter.loadAreas(mAdapter.getDistrictAt(position), false);
				}
			}
		});
	}

	/**
	 * 入栈，即入最后一级
	 * 
	 * @param info
	 */
	private void pushNode(final DistrictInfo info, final DistrictList list) {
		DistrictNode node = new DistrictNode();
		node.info = info;
		node.list = list;
		mDistrictStack.push(node);
	}

	/**
	 * Stack index i is stored under getSelectKey(i), and the picked area under the key for the
	 * current depth. Example: stack [root, country, province] (size 3) plus a tapped city gives
	 * SELECT_COUNTRY from index 1, SELECT_PROVINCE from index 2 and SELECT_CITY for the city.
	 * Index 0 maps to an empty key and is skipped, as is any depth past 4.
	 */
	private void setFinishData(DistrictInfo info) {
		Intent data = new Intent();
		int stackSize = mDistrictStack.size();
		String key;
		for (int i = 0; i < stackSize; i++) {
			key = this.getSelectKey(i);
			if (!TextUtils.isEmpty(key)) {
				data.putExtra(key, mDistrictStack.get(i).info);
			}
		}
		key = this.getSelectKey(mDistrictStack.size());
		if (!TextUtils.isEmpty(key)) {
			data.putExtra(key, info);
		}

		setResult(Activity.RESULT_OK, data);
	}

	/**
	 * Maps a depth to its extra key: 1 country, 2 province, 3 city, 4 county. 0 and any other
	 * value give an empty string, which callers treat as nothing to store.
	 */
	private String getSelectKey(final int pos) {
		String key = "";
		switch (pos) {
			case 4:
				key = "SELECT_COUNTY";
				break;
			case 3:
				key = "SELECT_CITY";
				break;
			case 2:
				key = "SELECT_PROVINCE";
				break;
			case 1:
				key = "SELECT_COUNTRY";
				break;
			case 0:
			default:
				key = "";
				break;
		}
		return key;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDistrictStack.empty();
	}

	/**
	 * 判断当前地址是否最后一级
	 */
	private boolean isLastLevel() {
		return mDistrictStack.size() == MAX_LEVEL;
	}

	/**
	 * 判断当前地址是否第一级
	 */
	private boolean isFirstLevel() {
		// True at the root list, and also before the first load has pushed anything.
		return mDistrictStack.isEmpty() || mDistrictStack.size() == 1;
	}

	@Override
	public boolean onSupportNavigateUp() {
		if (isFirstLevel()) {
			finish();
			return super.onSupportNavigateUp();
		} else {
			returnLastLevelArea();
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the first Back press through the same level-popping logic as Up and consumes it;
		// key repeats fall through to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			onSupportNavigateUp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 展示上层地址
	 */
	private void returnLastLevelArea() {
		// Pops the current level and shows the stored children of the new top, so no reload is
		// needed; a node with a null list leaves the adapter unchanged.
		if (!isFirstLevel()) {
			mDistrictStack.pop();
			DistrictNode node = mDistrictStack.peek();
			if (node.list != null) {
				mAdapter.setDistricts(node.list.getItems());
				// 重置list显示到第一条
				mListView.setSelection(0);
			}
		}
	}

	private boolean isEmpty(final DistrictList data) {
		return data == null || data.getItems() == null || data.getItems().isEmpty();
	}

	@Override
	public void addAreas(final DistrictInfo info, final DistrictList data, final boolean isFinalDistrict) {
		// Results that arrive after finishing has begun are dropped.
		if (isFinishing()) {
			return;
		}

		// 如果是下钻操作，且选择了末级区域,那么地址数据为空
		if ((isFinalDistrict && data != null) || !isEmpty(data)) {
			mAdapter.setDistricts(data.getItems());
			// 重置list显示到第一条
			mListView.setSelection(0);

			// An empty stack takes the root node. When the same DistrictInfo instance is already
			// on top, a non-empty result replaces that node instead of adding a level. An empty
			// result adds nothing. Any other result is pushed as a new level.
			if (mDistrictStack.isEmpty()) {
				// 第一次显示区域
				pushNode(info, data);

			} else if (mDistrictStack.peek().info == info || isEmpty(data)) {
				// 如果是下钻操作，且选择了末级区域,那么地址数据为空
				if (!isEmpty(data)) {
					mDistrictStack.pop();
					pushNode(info, data);
				}

			} else {
				pushNode(info, data);
			}
		}

		// 区域数据为 null 时不回调
		if (isFinalDistrict) {

			// A final district whose data has no items ends the selection: it becomes the last
			// extra and the activity closes with RESULT_OK.
			if ( (data != null) && (data.getItems() == null || data.getItems().isEmpty()) ) {
				setFinishData(info);
				finish();
			}
		}
	}

	@Override
	public void showLoadFailMsg(final Exception e) {
		ToastUtil2.showToast(e);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void showProgress(final boolean isProgress) {
		if (isProgress) {
			lockLoadData();
		} else {
			unLockLoadData();
		}
	}
}
