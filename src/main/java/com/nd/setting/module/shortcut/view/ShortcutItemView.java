/*
 * Renders one row of the shortcut list: it inflates its layout into itself, then shows an item's
 * name and round icon and picks one of two dividers from its position. setData stores the item,
 * position and total, and binds only when the item is non-null. The image options are built once
 * and shared by every row through a static field. getView returns this view itself, so one object
 * serves the adapter as both the proxy and the row.
 */
package com.nd.setting.module.shortcut.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.base.IViewProxy;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 快捷方式项.
 */
public class ShortcutItemView extends RelativeLayout implements IViewProxy<SettingCategoryItem> {
    private ImageView iconView;
    private TextView titleView;
    private View dividerView;
    private View lastDividerView;
    private SettingCategoryItem item;
    private int position;
    private int total;

    /**
     * Shared by all rows and built lazily by the first constructed row. It caches in memory only,
     * not on disk, and shows the default icon while loading, for an empty URI and on failure.
     */
    private static DisplayImageOptions displayOptions;

    public ShortcutItemView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ShortcutItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * Runs from the constructor because the view fields stay null until this inflate, with
     * attachToRoot true, adds the layout as children of this RelativeLayout.
     */
    private void initViews(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.setting_shortcut_list_item, this, true);

        iconView = (ImageView) findViewById(R.id.setting_item_icon);
        titleView = (TextView) findViewById(R.id.setting_item_title);
        dividerView = findViewById(R.id.setting_item_divider);
        lastDividerView = findViewById(R.id.setting_item_divider_last);

        initDisplayOptions();
    }

    private static void initDisplayOptions() {
        // The null check means only the first instance builds the options, and later rows reuse
        // the same object.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.setting_item_icon_default)
                    .showImageForEmptyUri(R.drawable.setting_item_icon_default)
                    .showImageOnFail(R.drawable.setting_item_icon_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .displayer(new RoundedBitmapDisplayer(360))
                    .build();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setData(SettingCategoryItem data, int position, int total, Object extraData) {
        this.item = data;
        this.position = position;
        this.total = total;

        if (this.item != null) {
            bindData();
        }
    }

    private void bindData() {
        titleView.setText(item.getName());

        // The accessibility description is the item name followed by the localized icon suffix
        // string.
        iconView.setContentDescription(item.getName() + getResources()
                .getString(R.string.setting_icon_content_description));

        String iconUrl = item.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(iconUrl, iconView, displayOptions);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned with rows
            // that do have icons.
            iconView.setVisibility(View.INVISIBLE);
        }

        // Only the last row shows the last-row divider: with total 5, position 4 matches 5 - 1 and
        // rows 0 to 3 keep the normal divider. A total of 0 compares against -1, which no position
        // matches.
        if (position == total - 1) {
            dividerView.setVisibility(View.GONE);
            lastDividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            lastDividerView.setVisibility(View.GONE);
        }
    }


}
