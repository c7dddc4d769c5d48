package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesBonus;
import com.nd.module_birthdaywishes.sdk.util.RedEnvelopeHelper;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;

/**
 * 红包惊喜的详情（取不到红包组件的详情时）：送红包的人、祝福语、金额和个数
 */
public class BirthdayRedEnvelopeDetailsActivity extends BaseBirthdayWishesActivity {
    private static final String KEY_SURPRISE = "key_surprise";

    public static void start(Context context, BirthdayWishesSurprise surprise) {
        Intent intent = new Intent(context, BirthdayRedEnvelopeDetailsActivity.class);
        intent.putExtra(KEY_SURPRISE, surprise);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(root);
        BirthdayWishesSurprise surprise = getIntent().getParcelableExtra(KEY_SURPRISE);
        if (surprise == null) {
            return;
        }
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(this);
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        AvatarImageUtils.displayAvatar(surprise.getUser_id(), avatar);
        BirthdayWishesBonus bonus = surprise.getContent() == null ? null : surprise.getContent().getBonus();
        if (bonus != null) {
            TextView remark = new TextView(this);
            remark.setText(bonus.getRemark());
            root.addView(remark);
            TextView amount = new TextView(this);
            amount.setText(bonus.getAmount() + " " + RedEnvelopeHelper.coinName + " × " + bonus.getBonusCount());
            root.addView(amount);
        }
    }
}
