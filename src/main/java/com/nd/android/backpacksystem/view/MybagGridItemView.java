/*
 * Renders one backpack grid cell as a shelf segment that either shows an owned item or stands
 * empty. The caller passes setData the item, the shelf-edge drawables, a date pattern and a shared
 * StringBuffer. setData looks up the item's type, fills in the icon, name, count and expiry, and
 * appends the spoken accessibility text to the buffer. Items with a zero or negative amount go to
 * emptyItem, which hides the item views and shows the plain center shelf. formatDelTime reads the
 * item stored by setData, so it must not run before setData.
 */
package com.nd.android.backpacksystem.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.app.factory.tbdx.R;

import java.text.SimpleDateFormat;

public class MybagGridItemView extends RelativeLayout {
    private TextView nameView;
    private TextView totalView;
    private TextView validTimeView;
    private ImageView iconView;

    /**
     * Shelf pieces: the left and right pieces take the caller's backgrounds, and the center piece
     * is shown only for empty cells.
     */
    private ImageView shelfLeftView;
    private ImageView shelfCenterView;
    private ImageView shelfRightView;

    /**
     * Visible only while an item is displayed and hidden again by emptyItem.
     */
    private ImageView shelfWhiteView;

    /**
     * Set by setData and read later by formatDelTime.
     */
    private Item item;

    private Context context;

    /**
     * The layout is inflated right away, so the child view fields are ready before any setData
     * call.
     */
    public MybagGridItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.bp_mybag_grid_item, this, true);

        shelfLeftView = (ImageView) findViewById(R.id.ivShelfLeft);
        shelfCenterView = (ImageView) findViewById(R.id.ivShelfCenter);
        shelfRightView = (ImageView) findViewById(R.id.ivShelfRight);

        iconView = (ImageView) findViewById(R.id.ivGiftImage);

        shelfWhiteView = (ImageView) findViewById(R.id.ivShelfWhite);

        nameView = (TextView) findViewById(R.id.tvGiftName);

        totalView = (TextView) findViewById(R.id.tvGiftTotal);

        validTimeView = (TextView) findViewById(R.id.tvValidTime);
    }

    /**
     * 格式化有效期
     */
    public String formatDelTime(long delTime, String simpleDataFormat) {
        // When the stored item's expireEnable is 0 this returns the unlimited-time text and
        // ignores delTime. Otherwise it returns the bp_to prefix followed by delTime formatted
        // with the caller's pattern. A pattern that SimpleDateFormat rejects makes its constructor
        // throw IllegalArgumentException.
        String result;
        if (item.getExpireEnable() == 0) { // 无过期时间
            result = context.getString(R.string.bp_time_unlimited_object);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(simpleDataFormat);
            result = context.getString(R.string.bp_to) + simpleDateFormat.format(delTime);
        }
        return result;
    }

    /**
     * 一天剩余时间
     */
    public boolean isWithIn24Hours(long delTime, long current) {
        // 当过期时间为0时，代表无限长，不可能是24小时内过期的
        if (delTime != 0 && delTime - current < 24 * 60 * 60 * 1000) {
            // Reached when delTime is non-zero and less than 86,400,000 ms (24*60*60*1000) after
            // current. For example, delTime 3,600,000 with current 0 gives true, and an already
            // passed delTime gives a negative difference and also returns true.
            return true;
        } else {
            return false;
        }
    }

    /**
     * If the type lookup returns null, nothing is changed at all, so a reused cell keeps its
     * previous content; item itself must be non-null.
     */
    public void setData(int leftBackgroundRes, int rightBackgroundRes, Item item, String simpleDataFormat, StringBuffer contentDescription) {
        this.item = item;

        ItemType itemType = BackpackSystemData.INSTANCE.getItemType(this.item.getItemTypeId());
        if (itemType != null) {
            shelfWhiteView.setVisibility(View.VISIBLE);
            shelfCenterView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);

            String icon = itemType.getIconPath();

            // The default gift icon goes in first, so a reused cell never keeps an old icon while
            // loading or when the type has no icon path.
            iconView.setImageResource(R.drawable.bp_icon_gift_normal);
            if (!TextUtils.isEmpty(icon)) {
                iconView.setVisibility(VISIBLE);

                BackpackImageLoader.loadByDentryId(context, iconView, itemType.getIconPath());
            }

            if (this.item.getAmount() > 0) {
                totalView.setVisibility(VISIBLE);
                // A count above 999, such as 1500, shows the bp_max_value string instead of its
                // digits.
                if (this.item.getAmount() > 999) {
                    totalView.setText(R.string.bp_max_value);
                } else {
                    totalView.setText(String.valueOf(this.item.getAmount()));
                }
                // showItemViews makes validTimeView visible, and the expiry branch below may hide
                // it again, so this call has to come first.
                showItemViews();
                String name = itemType.getTitle();
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                } else {
                    nameView.setText("");
                }

                // 无障碍朗读内容：名称与数量
                contentDescription.append(nameView.getText());
                // The buffer is only appended to, never cleared. It reads the name, the
                // bp_have_count text and the count as displayed, so a capped count is read as
                // bp_max_value.
                contentDescription.append(getResources().getString(R.string.bp_have_count));
                contentDescription.append(totalView.getText());

                // expireEnable 0 means the item never expires: no validity text and a black name.
                if (this.item.getExpireEnable() == 0) {
                    validTimeView.setVisibility(INVISIBLE);
                    nameView.setTextColor(0xFF000000);
                } else {
                    //有效期
                    String delTime = formatDelTime(this.item.getExpireTime(), simpleDataFormat);
                    if (!TextUtils.isEmpty(delTime)) {
                        validTimeView.setVisibility(VISIBLE);
                        validTimeView.setText(delTime);
                        contentDescription.append(",");
                        contentDescription.append(validTimeView.getText());
                        contentDescription.append(getResources().getString(R.string.bp_expired));
                    } else {
                        validTimeView.setText("");
                        validTimeView.setVisibility(View.INVISIBLE);
                    }
                    //字体颜色 背景颜色切换
                    if (isWithIn24Hours(this.item.getExpireTime(), System.currentTimeMillis())) {
                        nameView.setTextColor(0xFFFF0000);
                        validTimeView.setBackgroundResource(R.drawable.bp_bg_limit_time_less_than_24h);
                    } else {
                        nameView.setTextColor(0xFF000000);
                        validTimeView.setBackgroundResource(R.drawable.bp_bg_limit_time_greater_than_24h);
                    }
                }
                // A zero resource id leaves the current shelf edge background in place.
                if (leftBackgroundRes != 0) {
                    shelfLeftView.setBackgroundResource(leftBackgroundRes);
                }
                if (rightBackgroundRes != 0) {
                    shelfRightView.setBackgroundResource(rightBackgroundRes);
                }
            } else {
                // Reached for an amount of zero or below.
                emptyItem(leftBackgroundRes, rightBackgroundRes);
            }
        }
    }

    public void emptyItem(int leftBackgroundRes, int rightBackgroundRes) {
        // Backgrounds are applied only when both ids are non-zero; if either is 0, both edges stay
        // as they were.
        if (leftBackgroundRes != 0 && rightBackgroundRes != 0) {
            shelfLeftView.setBackgroundResource(leftBackgroundRes);
            shelfRightView.setBackgroundResource(rightBackgroundRes);
        }
        // INVISIBLE rather than GONE keeps each hidden view's space, so an empty cell keeps the
        // same layout size.
        shelfWhiteView.setVisibility(View.INVISIBLE);
        iconView.setVisibility(INVISIBLE);
        nameView.setVisibility(INVISIBLE);
        totalView.setVisibility(INVISIBLE);
        validTimeView.setVisibility(INVISIBLE);
        shelfCenterView.setVisibility(View.VISIBLE);
    }

    /**
     * Exact inverse of emptyItem's visibility changes: item views shown, center shelf removed.
     */
    private void showItemViews() {
        shelfWhiteView.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        nameView.setVisibility(VISIBLE);
        totalView.setVisibility(VISIBLE);
        validTimeView.setVisibility(VISIBLE);
        shelfCenterView.setVisibility(GONE);
    }
}
