package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A cell of the chat page's function area: the function's icon (a drawable or an address) above
 * its label. The icon's parent is where a function may add its own views (a badge...).
 */
public class ChatBottomMenuItemView extends RelativeLayout {
    private final RelativeLayout mLogoParent;
    private final ImageView mIcon;
    private final TextView mLabel;

    public ChatBottomMenuItemView(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(0, padding, 0, padding);
        mLogoParent = new RelativeLayout(context);
        mIcon = new ImageView(context);
        mLogoParent.addView(mIcon, new RelativeLayout.LayoutParams(size, size));
        column.addView(mLogoParent, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        column.addView(mLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(column, params);
    }

    public void setLabelAndIcon(String label, int iconRes) {
        mLabel.setText(label);
        mIcon.setImageResource(iconRes);
    }

    public void setLabelAndIconUri(String label, String iconUri) {
        mLabel.setText(label);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(iconUri, mIcon);
        }
    }

    public RelativeLayout getLogoParent() {
        return mLogoParent;
    }
}
