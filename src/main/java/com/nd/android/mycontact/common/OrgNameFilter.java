/*
 * Cleans the NAME entries of a UserInfo before it is shown. Adjacent NAME items are merged by
 * dropping blank or repeated ones. Then the first NAME that is still blank gets its text from the
 * registered name provider or, without one, from the uid. The work is done on a new list, and a
 * rebuilt UserInfo is returned.
 */
package com.nd.android.mycontact.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

import java.util.ArrayList;
import java.util.List;

final class OrgNameFilter implements IProcessor {
	OrgNameFilter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public UserInfo processor(@NonNull UserInfo info) {
		
		List<UserInfoItem> allList = info.getUserInfoItemList();
		List<UserInfoItem> list = new ArrayList<>();
		if (allList != null && !allList.isEmpty()) {
			list.addAll(allList);
			// after a removal the same position is checked again
			int i = 0;
			// Stopping one short of the end keeps list.get(i+1) in range.
			while (i < list.size() - 1) {
				UserInfoItem model = list.get(i);
				UserInfoItem next = list.get(i+1);
				if ("NAME".equals(model.getType())
						&& "NAME".equals(next.getType())) {
					// For two adjacent NAME items, a blank next item is dropped first, then a
					// blank current one, then a next item equal to the current one; e.g. "A", "",
					// "A" ends as a single "A".
					if (TextUtils.isEmpty(next.getText())) {
						list.remove(i+1);
						continue;
					} else if (TextUtils.isEmpty(model.getText())) {
						list.remove(i);
						continue;
					} else if (next.getText().equals(model.getText())) {
						list.remove(i+1);
						continue;
					}
				}
				i++;
			}
		}
		int size = list.size();
		for (int i=0;i<size;i++) {
			UserInfoItem model = list.get(i);
			if ("NAME".equals(model.getType())
					&& TextUtils.isEmpty(model.getText())) {
				UserInfoItem.Builder builder = new UserInfoItem.Builder(model);
				if (UserInfoIniter.sNameProvider != null) {
					builder.setText(UserInfoIniter.sNameProvider.getName(info.getUid()));
				} else {
					builder.setText(info.getUid()+"");
				}
				model = builder.build();
				// Replacing at the same index keeps the item order, and the break means only the
				// first blank NAME is filled.
				list.remove(i);
				list.add(i, model);
				break;
			}
		}
		
		UserInfo.Builder builder = new UserInfo.Builder (info);
		builder.setList(list);
		return builder.build();
	}

	
}
