package com.nd.module_birthdaywishes.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLog;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;

/**
 * 收到的一条祝福：送祝福的人的头像、姓名（工号）和时间；最后一行不画分隔线
 */
public class BirthdayWishesBlessListItem extends LinearLayout {
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mTime;
    private final View mDivider;

    public BirthdayWishesBlessListItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        mAvatar = new ImageView(context);
        row.addView(mAvatar, new LayoutParams(size, size));
        mName = new TextView(context);
        row.addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTime = new TextView(context);
        row.addView(mTime);
        addView(row);
        mDivider = new View(context);
        mDivider.setBackgroundColor(0xffe0e0e0);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setData(BirthdayWishesBlessLog log, boolean isLast) {
        AvatarImageUtils.displayAvatar(log.getUser_id(), mAvatar);
        String code = log.getOrg_user_code();
        mName.setText(code == null || code.isEmpty() ? log.getReal_name() : log.getReal_name() + "(" + code + ")");
        mTime.setText(log.getBless_time());
        mDivider.setVisibility(isLast ? GONE : VISIBLE);
    }

    public void onDestroy() {
        mAvatar.setImageDrawable(null);
    }
}
