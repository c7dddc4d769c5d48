/*
 * Builds one sub-row of a multi-article PSP message: a title and a square thumbnail, sized from
 * the screen width when the row is created. The parent view creates one per extra article, calls
 * setData and sets the click listener itself.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.util.OfficialAccountUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ArticleItem;

/**
 * PspArticle 的item_label的自定义layout
 */
public class ChatListItemView_PspArticleItem extends RelativeLayout {

    private TextView subTitleView;
    private ImageView subImageView;

    public ChatListItemView_PspArticleItem(Context context) {
        super(context);
        initView(context);
    }

    public ChatListItemView_PspArticleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
        inflater.inflate(R.layout.im_chat_list_item_psparticle_label, this);
        subTitleView = (TextView) findViewById(R.id.tvSubTitle);
        subImageView = (ImageView) findViewById(R.id.imgSubPic);

        //设置图片大小 为正方形
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subImageView.getLayoutParams();
        // The thumbnail side is 75/480 of the screen width, multiplied before dividing so integer
        // division loses less. Example: 1080 px gives 81000 / 480 = 168 px.
        layoutParams.width = (DisplayUtil.getScreenWidth(context) * 75) / 480;
        layoutParams.height = layoutParams.width;
        subImageView.setLayoutParams(layoutParams);
    }

    /**
     * Loads the image at the thumbnail size, not the big size used for the main image.
     */
    public void setData(ArticleItem item){
        subTitleView.setText(item.title);
        OfficialAccountUtils.showPictureInView(item.getImg(), subImageView, IMConst.DEFAULT_THUMB_SIZE);

        //点击事件在外部给出
    }
}
