/*
 * Binds a link favorite to a row and decides what a tap does from the link's scheme. setData shows
 * an optional picture and the link text, with emoticons decoded and keyword matches colored, on
 * top of the avatar, date and title filled by the base. setClickListener checks the link prefixes
 * in order: http or https opens the link, event fires an app event with parsed parameters, cmp and
 * react open an app page, and anything else is logged. Only cmp taps are recorded, as list or
 * search clicks depending on the hosting activity.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.CollectionsManager;
import com.nd.module_collections.ui.utils.LinkOpener;
import com.nd.module_collections.ui.utils.LinkParser;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.Map;

public class RvItemLink extends RvItemBase {
    public ImageView ivLinkImage;
    public TextView tvContent;

    public static final String PRE_HTTPS = "https://";
    public static final String PRE_HTTP = "http://";

    /**
     * Schemes handled by setClickListener besides http and https.
     */
    public static final String PRE_CMP = "cmp://";
    public static final String PRE_EVENT = "event://";
    public static final String PRE_REACT = "react://";

    public RvItemLink(Context context, View convertView) {
        super(context, convertView);
        initView();
        // Initialized here because setData decodes emoticons in the text through the same manager.
        EmotionManager.getInstance().init();
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initView() {
        ivLinkImage = (ImageView) mConvertView.findViewById(R.id.iv_collections_item_linkimage);
        tvContent = (TextView) mConvertView.findViewById(R.id.tv_collections_item_content);
    }

    @Override
    public void setClickListener(View view) {
        super.setClickListener(view);
        final Favorite data = getData();
        // getData is null until setData has run, and a favorite without content opens nothing.
        if (data == null || data.content == null) return;
        if (data.content.link.startsWith(PRE_HTTP) || data.content.link.startsWith(PRE_HTTPS)) {
            LinkOpener.openLink(mContext, data.content.link);
        } else if (data.content.link.startsWith(PRE_EVENT)) {
            // The event name and its parameters both come from the same link string through
            // LinkParser; the parameters are copied into a MapScriptable for triggerEvent.
            String eventName = LinkParser.parseEventName(data.content.link);
            Map<String, String> map = LinkParser.parseEventParams(data.content.link);
            MapScriptable mb = new MapScriptable<>();
            mb.putAll(map);
            AppFactory.instance().triggerEvent(mContext, eventName, mb);
        } else if (data.content.link.startsWith(PRE_CMP)) {
            AppFactory.instance().goPage(mContext, data.content.link);
            // Recording depends on which activity hosts the row; in any other context the page
            // opens without a record.
            if (mContext != null) {
                if (mContext instanceof CollectionsListActivity) {
                    CollectionsManager.getInstance().recordListClick(data);
                } else if(mContext instanceof CollectionsSearchActivity){
                    CollectionsManager.getInstance().recordSearchClick(data);
                }
            }
        } else if (data.content.link.startsWith(PRE_REACT)) {
            AppFactory.instance().goPage(mContext, data.content.link);
        } else {
            // A link with an unrecognised scheme does nothing but log the link.
            Log.e("collectionLog", "unknown href data:" + data.content.link);
        }
    }

    @Override
    public void setData(Favorite data, String keyword) {
        if (data == null) {
            return;
        }

        super.setData(data, keyword);
        if (data.content == null) {
            ivLinkImage.setVisibility(View.GONE);
            tvContent.setText("");
            return;
        }

        // An empty or null image hides the picture view; otherwise full URLs load directly and
        // other values go through ThumbnailUrlUtil at SIZE_480.
        if(!TextUtils.isEmpty(data.content.image)){
            ivLinkImage.setVisibility(View.VISIBLE);
            if (data.content.image.startsWith(PRE_HTTP) || data.content.image.startsWith(PRE_HTTPS)) {
                ImageHelper2.showImage(ivLinkImage, data.content.image);
            } else {
                String url = ThumbnailUrlUtil.getThumbnailUrl(data.content.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                ImageHelper2.showImage(ivLinkImage, url);
            }
        }else {
            ivLinkImage.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(data.content.text)){
            int color = mContext.getResources().getColor(R.color.color3);
            // Emoticons are decoded with the view's current text size as both width and height, so
            // they are sized to the text, and highlighting then runs on the decoded text.
            CharSequence text = EmotionManager.getInstance().decode(data.content.text, (int) tvContent.getTextSize(), (int) tvContent.getTextSize());
            text = CommonUtils.highlightKeyword(text, keyword, color);
            tvContent.setText(text);
        }else {
            tvContent.setText("");
        }
    }
}
