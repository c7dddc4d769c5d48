/*
 * Binds a text favorite to a row, decoding emoticons in the text and coloring keyword matches, and
 * on tap opens CollectionsTextDetailActivity with the favorite as EXTRA_FAVORITE. The base fills
 * the avatar, date and title first; without content the text is cleared.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsTextDetailActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

public class RvItemText extends RvItemBase {

    public TextView tvContent;
    public RvItemText(Context context, View convertView) {
        super(context, convertView);

        initView();
        // Must be ready before setData, which decodes the text through it.
        EmotionManager.getInstance().init();
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initView() {
        tvContent = (TextView) mConvertView.findViewById(R.id.tv_collections_item_content);
    }

    @Override
    public void setClickListener(View view) {
        super.setClickListener(view);
        Favorite data = getData();
        Intent intent = new Intent(mContext, CollectionsTextDetailActivity.class);
        intent.putExtra(EXTRA_FAVORITE,data);
        // Lets startActivity work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void setData(Favorite data, String keyword) {
        if (data == null) {
            return;
        }

        super.setData(data, keyword);
        if (data.content == null) {
            tvContent.setText("");
            return;
        }

        int color = mContext.getResources().getColor(R.color.color3);
        // The text size serves as both emoticon dimensions, so the images sit at the text's size;
        // the keyword highlight then works on the decoded result.
        CharSequence text = EmotionManager.getInstance().decode(data.content.text, (int) tvContent.getTextSize(), (int) tvContent.getTextSize());
        text = CommonUtils.highlightKeyword(text,keyword,color);
        tvContent.setText(text);
    }

}
