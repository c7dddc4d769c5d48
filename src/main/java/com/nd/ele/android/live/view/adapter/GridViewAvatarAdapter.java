package com.nd.ele.android.live.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gensee.chat.gif.SpanResource;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat expressions to pick from (SpanResource's, as ChatResource set them); a tap hands the
 * expression's name and picture to the page.
 */
public class GridViewAvatarAdapter extends BaseAdapter {

    public interface SelectAvatarInterface {
        void selectAvatar(String sAvatar, Drawable resId);
    }

    private final Context mContext;
    private final SelectAvatarInterface mSelectAvatar;
    private final List<Map.Entry<String, Integer>> mBrows;

    public GridViewAvatarAdapter(Context context, SelectAvatarInterface selectAvatar) {
        mContext = context;
        mSelectAvatar = selectAvatar;
        mBrows = new ArrayList<>(SpanResource.getBrowMap().entrySet());
    }

    @Override
    public int getCount() {
        return mBrows.size();
    }

    @Override
    public Map.Entry<String, Integer> getItem(int position) {
        return mBrows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_live_item_avatar, parent, false);
        }
        final Map.Entry<String, Integer> brow = getItem(position);
        final Drawable drawable = mContext.getResources().getDrawable(brow.getValue());
        ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        ivAvatar.setImageDrawable(drawable);
        ivAvatar.setContentDescription(brow.getKey());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectAvatar.selectAvatar(brow.getKey(), drawable);
            }
        });
        return convertView;
    }
}
