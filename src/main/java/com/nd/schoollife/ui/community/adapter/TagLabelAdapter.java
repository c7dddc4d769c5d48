/*
 * Renders each tag as a centered white text label on a background chosen by position from
 * signIcons. Long names are cut to four characters plus "...", and isEnabled disables every row
 * when canSelect is true.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class TagLabelAdapter extends BaseAdapter {
    private Context context = null;
    private ForumTagList2 tagList = null;
    /**
     * Backgrounds cycle by position modulo the array length of 5: position 6 uses index 1, and
     * positions 4 and 5 both get sign1.
     */
    private int[] signIcons = { R.drawable.forum_ic_team_info_sign1, R.drawable.forum_ic_team_info_sign2,
            R.drawable.forum_ic_team_info_sign3, R.drawable.forum_ic_team_info_sign4, R.drawable.forum_ic_team_info_sign1 };

    private boolean canSelect;
    public TagLabelAdapter(Context context, ForumTagList2 taglist, boolean canSelected) {
        this.context = context;
        this.tagList = taglist;
        this.canSelect = canSelected;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagList.getTag(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView on each call; convertView is not reused.
        TextView tv = new TextView(context);
        tv.setTextSize(14.0f);
        tv.setTextColor(0xFFFFFFFF);

        String name = tagList.getTag(position).getName();
        // "Basketball" becomes "Bask..."; names of four characters or fewer are shown whole.
        if (name.length() > 4) {
            tv.setText(name.substring(0, 4) + "...");
        } else {
            tv.setText(name);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(signIcons[position % signIcons.length]);

        return tv;
    }

    @Override
    public boolean isEnabled(int position) {
    	// When canSelect is true every item is disabled, so the list delivers no item clicks;
    	// otherwise BaseAdapter's default enables every item.
    	if (canSelect)
    		return false;
        return super.isEnabled(position);
    }

}
