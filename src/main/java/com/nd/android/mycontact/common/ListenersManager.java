/*
 * Process-wide store of the org-tree checkbox selection: the ids of checked users, the ids that
 * may not be selected, and the observers told about each change. initCheck seeds both lists, and
 * addUser and removeUser change the selection and always notify OnSelectDataChangeListener
 * observers. The tree listener also gets a number-limit veto on adds and click callbacks when
 * asked. clear resets the store between uses.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import com.nd.android.mycontact.inter.IOrgTreeViewCheck;
import com.nd.android.mycontact.inter.IOrgTreeViewNodeClick;
import com.nd.android.mycontact.inter.OnOrgTreeDataChangeListener;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化参数、
 * 注册选择change监听、
 */
public class ListenersManager implements IOrgTreeViewCheck,
		IOrgTreeViewNodeClick {
	private List<Long> checkUserIds = new ArrayList<Long>();
	private List<Long> invalidUserIds = new ArrayList<Long>();
	private List<OnSelectDataChangeListener> listeners = new ArrayList<ListenersManager.OnSelectDataChangeListener>();
	private OnOrgTreeDataChangeListener onOrgTreeDataChangeListener;
	/**
	 * Created lazily on the first getInstance call and kept until the process ends; only clear
	 * empties its state.
	 */
	private static ListenersManager instance;
	// 做选择限制
	private int mLimitNum;
	private String mLimitTips ;

	private ListenersManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static ListenersManager getInstance() {
		if (instance == null) {
			instance = new ListenersManager();

		}
		return instance;
	}

	public void addDataChangeListener(OnSelectDataChangeListener listener) {
		listeners.add(listener);
	}

	public void removeDataChangeListener(OnSelectDataChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setOnOrgTreeDataChangeListener(
			OnOrgTreeDataChangeListener listener) {
		this.onOrgTreeDataChangeListener = listener;
	}

	/**
	 * 用户选择物理,默认在树的checkbox监听
	 * 
	 */
	public interface OnSelectDataChangeListener {
		void onChange(long uid, boolean isAdd);
	}

	/**
	 * 初始化参数：已选用户集合 checkUserIds 与不可选用户集合 invalidUserIds
	 */
	@Override
	public void initCheck(List<Long> checkUserIds1, List<Long> invalidUserIds1) {
		// The contents are copied, so later changes to the caller's lists do not affect the
		// selection; null or empty arguments leave the list empty.
		checkUserIds.clear();
		invalidUserIds.clear();
		if (checkUserIds1 != null && checkUserIds1.size() > 0) {
			checkUserIds.addAll(checkUserIds1);
		}
		if (invalidUserIds1 != null && invalidUserIds1.size() > 0) {
			invalidUserIds.addAll(invalidUserIds1);
		}
	}
	@Override
	public void setCheck(long uid, boolean isCheck) {
		// Passes false, so only OnSelectDataChangeListener observers hear about the change, not
		// the tree listener.
		removeOrAdd(uid, isCheck,false);
	}
	@Override
	public boolean isExistUser(long uid) {
		synchronized (checkUserIds) {
			for (int i = 0; i < checkUserIds.size(); i++) {
				if (uid == checkUserIds.get(i))
					return true;
			}
			return false;
		}
	}

	@Override
	public  void addUser(long uid,boolean isNeedNotity) {
		// The tree listener may veto an add based on the current selection; a vetoed add notifies
		// nobody.
		if ((onOrgTreeDataChangeListener != null)
				&& (onOrgTreeDataChangeListener.isNumberLimit(checkUserIds,
						uid))) {
			return;
		}
		// Limited uids and uids already present are ignored, which keeps each uid in the list at
		// most once.
		if (!isLimitUser(uid) && !isExistUser(uid)) {
			checkUserIds.add(uid);
			for (OnSelectDataChangeListener listener : listeners) {
				listener.onChange(uid, true);
			}
			if(onOrgTreeDataChangeListener != null&&isNeedNotity)
				onOrgTreeDataChangeListener.onUserClickCheckChange(uid, true);
		}
	}

	@Override
	public void removeUser(long uid,boolean isNeedNotity) {
		if (isExistUser(uid)) {
			int index = -1;
			for (int i = 0; i < checkUserIds.size(); i++) {
				if (checkUserIds.get(i) == uid) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				// Removes by position; since addUser keeps uids unique, only one entry can match.
				checkUserIds.remove(index);
				for (OnSelectDataChangeListener listener : listeners) {
					listener.onChange(uid, false);
				}
				if(onOrgTreeDataChangeListener != null&&isNeedNotity)
					onOrgTreeDataChangeListener.onUserClickCheckChange(uid, false);
			}
		}

	}

	@Override
	public  void removeOrAdd(long uid, boolean isAdd,boolean isNeedNotity) {
		if (isAdd) {
			addUser(uid,isNeedNotity);
		} else {
			removeUser(uid,isNeedNotity);
		}
	}

	@Override
	public  void setAdapterCheckBox(CheckBox checkBox,
			long uid) {
		boolean isInvalid=isLimitUser(uid);
		// Limited users get an unchecked, disabled box; others get an enabled box checked exactly
		// when the uid is selected.
		if(isInvalid)
		{
			checkBox.setChecked(false);
			checkBox.setEnabled(false);
		}
		else{
			checkBox.setEnabled(true);
			boolean isExistUser=isExistUser(uid);
			Log.d(getClass().getName(), "existUser: " +isExistUser);
			checkBox.setChecked(isExistUser);
		}
	
	}

	@Override
	public  void onSingleClick(Context context,long uid) {
		// Without a tree listener a click does nothing. A limited uid shows the custom tip if set,
		// else the default string, and is not forwarded.
		if (onOrgTreeDataChangeListener != null) {
			if (isLimitUser(uid)) {
				if(TextUtils.isEmpty(mLimitTips))
				{
					Toast.makeText(context, R.string.tree_user_cant_selected_text,
								Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(context, mLimitTips,
								Toast.LENGTH_SHORT).show();
				}
			} else {
				onOrgTreeDataChangeListener.onSingleClick(uid);
			}
		}
	}

	public boolean isLimitUser(long uid) {
		if (invalidUserIds != null && invalidUserIds.size() > 0) {
			for (int i = 0; i < invalidUserIds.size(); i++) {
				if (invalidUserIds.get(i) == uid) {
					return true;
				}
			}
		}
		return false;
	}

	public List<Long> getCheckUserIds() {
		// Returns the live list, so changes made by the caller alter the selection directly.
		return checkUserIds;
	}

	public List<Long> getLimitUserIds() {
		return invalidUserIds;
	}

	public int getLimitNum() {
		return mLimitNum;
	}

	public  void setLimitNum(int mLimitNum) {
		this.mLimitNum = mLimitNum;
	}

	public void clear() {
		checkUserIds.clear();
		invalidUserIds.clear();
		listeners.clear();
		// The limit number is not reset here.
		setLimitTips(null);
		onOrgTreeDataChangeListener=null;
	}
	public void setLimitTips(String limitTips)
	{
		mLimitTips = limitTips;
	}
	public String getLimitTips()
	{
		return mLimitTips;
	}
}
