/*
 * A list row for an audio favorite. It inflates the voice layout, then lets the base class bind
 * the shared avatar, date, title and checkbox views, and adds a formatted duration. A click opens
 * the audio detail screen for a result.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsAudioDetailActivity;
import com.nd.module_collections.ui.utils.CommonUtils;

public class ListItemAudio extends ListItemBase {
    public static final float DURA = 1000f;

    public TextView tvVoiceTime;

    public ListItemAudio(Context context) {
        super(context);
    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

    @Override
    public void initView(Context context) {
        // The layout must be inflated before super.initView, because the base class finds its
        // views by id inside this layout.
        getLayoutInflater(context).inflate(R.layout.listitem_collections_voice, this, true);
        tvVoiceTime = (TextView) findViewById(R.id.tv_collections_item_voicetime);

        super.initView(context);
    }

    @Override
    public void setClickListener(final Fragment fragment, final int position) {
        final Favorite data = getData();
        Intent intent = new Intent(getContext(), CollectionsAudioDetailActivity.class);
        intent.putExtra(EXTRA_FAVORITE, data);
        intent.putExtra(EXTRA_POSITION, position);
        // The detail screen gets the favorite and its list position, and its result returns to the
        // fragment under REQUEST_CODE_DETAIL.
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    public void setData(Favorite data, boolean showDivider, boolean isMutileChoiceMode) {
        super.setData(data, showDivider, isMutileChoiceMode);
        // With no content the duration text is not touched, so it keeps what an earlier bind set.
        if (data.content != null) {
            tvVoiceTime.setText(CommonUtils.formatDuration(data.content.dura));
        }
    }

}
