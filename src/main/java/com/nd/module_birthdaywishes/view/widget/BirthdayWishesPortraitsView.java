package com.nd.module_birthdaywishes.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseStats;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;

/**
 * 收到的一类惊喜：类型和个数，送惊喜的人的头像
 */
public class BirthdayWishesPortraitsView extends LinearLayout {
    private final TextView mTitle;
    private final LinearLayout mPortraits;

    public BirthdayWishesPortraitsView(Context context) {
        this(context, null);
    }

    public BirthdayWishesPortraitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        addView(mTitle);
        mPortraits = new LinearLayout(context);
        addView(mPortraits);
    }

    public void setSurpriseData(BirthdayWishesSurpriseStats stats, String year) {
        String type = stats.getType() == null ? "" : stats.getType().getStringValue();
        mTitle.setText((year == null ? "" : year + " ") + type + " " + stats.getTotal());
        mPortraits.removeAllViews();
        if (stats.getUser_ids() == null) {
            return;
        }
        for (String uid : stats.getUser_ids()) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.birthdaywishes_surprises_portraits_item,
                    mPortraits, false);
            AvatarImageUtils.displayAvatar(uid, (ImageView) item.findViewById(R.id.iv_portrait_item));
            mPortraits.addView(item);
        }
    }
}
