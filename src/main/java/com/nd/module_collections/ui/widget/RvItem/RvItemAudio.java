/*
 * Binds an audio favorite to a list row and opens its detail screen on tap. The base class fills
 * the avatar, date and title and routes row clicks to setClickListener. This class adds the
 * formatted duration text and, on click, starts CollectionsAudioDetailActivity with the favorite
 * under EXTRA_FAVORITE.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsAudioDetailActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

public class RvItemAudio extends RvItemBase {

    public TextView tvVoiceTime;

    public static final float DURA = 1000.0F;
    public RvItemAudio(Context context, View convertView) {
        super(context, convertView);
        // Runs after super(), so tvVoiceTime exists before any setData call; the base's own
        // initView is private, so this method is separate from it rather than an override.
        initView();
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initView() {
        tvVoiceTime = (TextView) mConvertView.findViewById(R.id.tv_collections_item_voicetime);
    }

    @Override
    public void setClickListener(View view) {
        super.setClickListener(view);
        Favorite data = getData();
        Intent intent = new Intent(mContext, CollectionsAudioDetailActivity.class);
        intent.putExtra(EXTRA_FAVORITE, data);
        // Lets startActivity work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void setData(Favorite data, String keyword) {
        // The base binds the favorite first; without content only the duration is cleared.
        if (data == null) {
            return;
        }

        super.setData(data, keyword);

        if (data.content == null) {
            tvVoiceTime.setText("");
            return;
        }

        String duration = CommonUtils.formatDuration(data.content.dura);

        tvVoiceTime.setText(duration);
    }

}
