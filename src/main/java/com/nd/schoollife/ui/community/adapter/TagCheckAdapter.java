/*
 * Shows every tag of one ForumTagList2 as a non-clickable check button, checked when a tag with
 * the same name is in the selected list. Both lists are held by reference, so changes to them show
 * after notifyDataSetChanged.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.ui.team.view.ExtCheckButton;
import com.nd.sdp.imapp.fix.Hack;

public class TagCheckAdapter extends BaseAdapter {
	private Context context = null;
	private ForumTagList2 selectedTags = null;
	private ForumTagList2 tags = null;
	
	public TagCheckAdapter(Context context, ForumTagList2 selTags, ForumTagList2 tags) {
		this.context = context;
		this.tags = tags;
		this.selectedTags = selTags;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.getTag(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new button on each call; convertView is not reused, so each button starts unchecked
		// and only selected tags need setCheck.
		ExtCheckButton checkButton = new ExtCheckButton(context);
		String name = tags.getTag(position).getName();
		// Names longer than four characters keep the first four plus "...": "Basketball" becomes
		// "Bask...".
		if (name.length() > 4) {
            checkButton.setText(name.substring(0, 4)+"...");
		} else {
        	checkButton.setText(name);
		}
		checkButton.setTextSize(14.0f);
		checkButton.setCheckImage(R.drawable.forum_btn_sign_check_selector);
		checkButton.setUncheckImage(R.drawable.forum_btn_sign_uncheck_selector);
		checkButton.setTextColor(0xFFFFFFFF);
		// Selection is matched by name through indexOfTag.
		if (selectedTags.indexOfTag(tags.getTag(position)) >= 0) { //已经选中
			checkButton.setCheck(true);
		} 
		checkButton.updateCheck();
		// Not clickable, so the button does not consume taps meant for the list's item click
		// handling.
		checkButton.setClickable(false);
		
		return checkButton;
	}

}
