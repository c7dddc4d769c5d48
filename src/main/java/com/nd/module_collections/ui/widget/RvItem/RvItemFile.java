/*
 * Binds a file favorite to a row showing its name, with the MIME passed to the name view, and a
 * file icon or thumbnail. A tap opens CollectionsFileDetailActivity with the favorite as
 * EXTRA_FAVORITE. The base fills the avatar, date and title first, and a favorite without content
 * only clears the name.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsFileDetailActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.widget.MimeEllipsizeTextView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class RvItemFile extends RvItemBase {
    public ImageView ivFileImage;

    public MimeEllipsizeTextView tvContent;

    public RvItemFile(Context context, View convertView) {
        super(context, convertView);

        // Separate from the base's private initView; it runs after super(), so both views exist
        // before setData.
        initView();
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initView() {
        ivFileImage = (ImageView) mConvertView.findViewById(R.id.iv_collections_item_fileimage);
        tvContent = (MimeEllipsizeTextView) mConvertView.findViewById(R.id.tv_collections_item_content);

    }

    @Override
    public void setClickListener(View view) {
        super.setClickListener(view);
        Favorite data = getData();
        Intent intent = new Intent(mContext, CollectionsFileDetailActivity.class);
        intent.putExtra(EXTRA_FAVORITE,data);
        // Lets startActivity work from a context that is not an Activity.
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
        tvContent.setEndMime(mFavorite.content.mime);

        tvContent.setText(mFavorite.content.title);
        int color = mContext.getResources().getColor(R.color.color3);
        // The highlight reads the text back from the view, so it works on the plain title set just
        // above, and the highlighted result then replaces it.
        CharSequence highlightText = CommonUtils.highlightKeyword(tvContent.getText().toString(), keyword, color);
        tvContent.setText(highlightText);


        // The thumbnail URL is built from the favorite's dentry id at size SIZE_160 and passed
        // with the title to FileIconManager, which sets ivFileImage.
        String thumburl = ThumbnailUrlUtil.getThumbnailUrl(Favorite.getDentryIdString(mFavorite), CsManager.CS_FILE_SIZE.SIZE_160.getSize());
        FileIconManager.INSTANCE.setFileIcon(mContext, false, thumburl, mFavorite.content.title, ivFileImage, null, null);
    }

}
