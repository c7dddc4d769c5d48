/*
 * Feeds a list of profile setting rows from an array set by init, choosing one of five row kinds
 * from each item's value type. getView inflates a fresh row on every call and fills its value part
 * by kind. That part is either an image (the current user's avatar, a VIP icon or an image URL) or
 * text. It then sets the name, and shows the arrow only for items with a non-blank link. A sex
 * value is shown by looking up its display text asynchronously through SettingCmd, falling back to
 * the raw value.
 */
package com.nd.pbl.pblcomponent.setting.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

/**
 * 个人设置的适配器
 */
public class SettingAdapter extends BaseAdapter {
    /**
     * Wraps the callbacks handed to asynchronous requests in loadSex.
     */
    private StarCallBackWeakFactory factory;

    private SettingInfo.Item[] items;

    public SettingAdapter() {
        factory = new StarCallBackWeakFactory();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Replaces the array reference and asks the list to redraw; passing null empties the list.
     */
    public void init(SettingInfo.Item[] items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest type returned by getItemViewType, which is 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Missing items and unknown or null value types fall back to type 0.
        int type = 0;
        SettingInfo.Item item = (SettingInfo.Item) getItem(position);
        if (item != null && item.getValueType() != null) {
            switch (item.getValueType()) {
                case "image":
                    type = 1;
                    break;
                case "text":
                    type = 2;
                    break;
                case "multi-medals":
                    type = 3;
                    break;
                case "multi-flowers":
                    type = 4;
                    break;
                default:
                    type = 0;
                    break;
            }
        }

        return type;
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null past the end instead of throwing; negative indexes are not checked.
        return items != null && i < items.length ? items[i] : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view passed in is never reused; each call inflates a new row.
        LayoutInflater inflater = DisplayUtil.getLayoutInflater(viewGroup.getContext());
        SettingInfo.Item item = (SettingInfo.Item) getItem(i);

        int type = getItemViewType(i);
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.starapp_life_setting_item_image, viewGroup, false);
                break;
            // getItemViewType only returns 1 for a non-null item, so item is used here without a
            // null check.
            case 1:
                view = inflater.inflate(R.layout.starapp_life_setting_item_image, viewGroup, false);

                // Avatar rows are 55dp tall, with a 40dp square image and no right margin, filled
                // through NDAvatarLoader for URLParam.getUserId().
                if (item.getCode().equals("pic") || item.getCode().equals("picts")) {
                    view.getLayoutParams().height = DisplayUtil.dip2px(viewGroup.getContext(), 55);
                    view.setLayoutParams(view.getLayoutParams());

                    ImageView imageView = (ImageView) view.findViewById(R.id.starapp_life_personal_setting_item_value);
                    imageView.getLayoutParams().width = DisplayUtil.dip2px(viewGroup.getContext(), 40);
                    imageView.getLayoutParams().height = DisplayUtil.dip2px(viewGroup.getContext(), 40);
                    ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin = 0;
                    imageView.setLayoutParams(imageView.getLayoutParams());

                    NDAvatarLoader.with(viewGroup.getContext()).uid(URLParam.getUserId()).invalidateCache().into(imageView);
                } else {
                    // Other image rows are 44dp tall, with the image at its own size and an 8dp
                    // right margin.
                    view.getLayoutParams().height = DisplayUtil.dip2px(viewGroup.getContext(), 44);
                    view.setLayoutParams(view.getLayoutParams());

                    ImageView imageView = (ImageView) view.findViewById(R.id.starapp_life_personal_setting_item_value);
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin = DisplayUtil.dip2px(viewGroup.getContext(), 8);
                    imageView.setLayoutParams(imageView.getLayoutParams());

                    // VIP rows drop the margin again and load their icon through CardCmd. Any
                    // other code loads item.getValueText() as an image URL at a 40dp target size.
                    if (item.getCode().equals("vip")) {
                        ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin = 0;
                        imageView.setLayoutParams(imageView.getLayoutParams());

                        CardCmd.loadVipIcon(imageView, 0L);
                    } else {
                        GlideImageLoader.with(viewGroup.getContext())
                                .loadImage(item.getValueText(),
                                        DisplayUtil.dip2px(viewGroup.getContext(), 40), imageView);

                    }
                }

                break;
            case 2:
                view = inflater.inflate(R.layout.starapp_life_setting_item_text, viewGroup, false);

                // The sex value is mapped to its display text by loadSex; other text values are
                // shown as given.
                if ("sex".equals(item.getCode())) {
                    loadSex(((TextView) view.findViewById(R.id.starapp_life_personal_setting_item_value)),
                            item.getValueText());
                } else {
                    ((TextView) view.findViewById(
                            R.id.starapp_life_personal_setting_item_value))
                            .setText(item.getValueText());
                }
                break;
            case 3:
                view = inflater.inflate(R.layout.starapp_life_setting_item_image, viewGroup, false);

                break;
            case 4:
                view = inflater.inflate(R.layout.starapp_life_setting_item_image, viewGroup, false);

                break;
            default:
                break;
        }

        // Both inflated layouts are searched for the name and arrow ids, so each must contain
        // them.
        if (item != null) {
            ((TextView) view.findViewById(
                    R.id.starapp_life_personal_setting_item_name))
                    .setText(item.getName());

            // A link of only whitespace counts as no link and hides the arrow.
            if (item.getLink() != null && item.getLink().trim().length() > 0) {
                view.findViewById(R.id.starapp_life_personal_setting_item_arrow)
                        .setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.starapp_life_personal_setting_item_arrow)
                        .setVisibility(View.GONE);
            }
        }

        // The item, possibly null, is kept as the row's tag.
        view.setTag(item);
        return view;
    }

    /**
     * 加载性别
     *
     * @param textView 性别信息的TextView
     * @param value    性别值
     */
    private void loadSex(final TextView textView, final String value) {
        // A null value clears the text and skips the request.
        if (value == null) {
            textView.setText("");
        } else {
            // Requests the "sex" option list; the captured TextView gets its text when the answer
            // arrives.
            SettingCmd.getSelectList(factory.weakWrap(new StarCallBack<SettingSelectInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(SettingSelectInfo result) {
                    if (result != null && result.getItems() != null) {
                        for (SettingSelectInfo.Item item : result.getItems()) {
                            // The first option whose value matches wins; a null option text shows
                            // as empty.
                            if (value.equals(item.getValue())) {
                                textView.setText(item.getText() == null ? "" : item.getText());
                                return;
                            }
                        }
                    }

                    // If there is no list or no match, the raw value is shown.
                    textView.setText(value);
                }
            }), "sex");
        }
    }
}
