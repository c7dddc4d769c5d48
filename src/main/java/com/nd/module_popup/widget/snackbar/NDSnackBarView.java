/*
 * Inflates the standard snackbar layout and configures it from one message. The theme picks text
 * and background colors, the style picks which parts show plus the right icon and its spoken
 * description, and the content is rendered as HTML. setupViewByMessage applies theme, then style,
 * then the message's own right icon and description, which replace the style defaults when
 * non-null. Clicks go to the listener: the right icon under style 1 reports a close, the view
 * itself a forward.
 */
package com.nd.module_popup.widget.snackbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class NDSnackBarView extends FrameLayout implements View.OnClickListener {
    private TextView mTvContent;
    private ImageView mIvLeftIcon;
    private View mVRightEvent;
    private ImageView mIvRightIcon;
    private TextView mTvSubContent;
    private NDSnackBarItemClickListener mListener;
    private NDSnackBarMessage mMessage;

    /**
     * The tag is the message id, which the manager reads back when trimming; width fills the
     * parent and height wraps the content.
     */
    public static NDSnackBarView create(Context context, NDSnackBarMessage message, NDSnackBarItemClickListener listener) {
        NDSnackBarView view = new NDSnackBarView(context);
        view.setTag(message.getId());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setupViewByMessage(message, listener);
        return view;
    }

    public NDSnackBarView(Context context) {
        this(context, null);
    }

    public NDSnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_popup_snackbar_view, this);
        mTvContent = ((TextView) findViewById(R.id.tv_content));
        mIvLeftIcon = ((ImageView) findViewById(R.id.v_left_icon));
        mVRightEvent = findViewById(R.id.v_right_event);
        mIvRightIcon = ((ImageView) findViewById(R.id.v_right_icon));
        mTvSubContent = ((TextView) findViewById(R.id.tv_sub_content));
    }

    /**
     * A null message throws; a null listener makes clicks do nothing.
     */
    public void setupViewByMessage(NDSnackBarMessage message, NDSnackBarItemClickListener listener) {
        if (message == null) {
            throw new IllegalArgumentException("NDSnackBarMessage can't be null");
        }
        this.mMessage = message;
        this.mListener = listener;
        handleTheme(message);
        handleStyle(message);
        // Null or empty content becomes empty text; anything else is parsed as HTML.
        CharSequence sequence = TextUtils.isEmpty(mMessage.getContent()) ? "" : Html.fromHtml(mMessage.getContent());
        mTvContent.setText(sequence);
        // Set as background, so a null drawable clears it.
        setViewBackground(mIvLeftIcon, mMessage.getLeftIconImage());
        Drawable rightIconImage = mMessage.getRightIconImage();
        if (rightIconImage != null) {
            mIvRightIcon.setImageDrawable(rightIconImage);
        }
        // style 1: close icon on the right
        if (mMessage.getStyle() == 1) {
            mIvRightIcon.setOnClickListener(this);
        }
        // A null description keeps the one set by the style.
        setRightIconContentDescription(mMessage.getRightContentDescription());
        this.setOnClickListener(this);
    }

    private static void setViewBackground(View v, Drawable drawable) {
        // setBackground needs API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Style 1 gives the close drawable and style 2 the arrow, each in an important or default
     * variant, and also sets the matching spoken description; any other style returns -1 and sets
     * nothing.
     */
    @DrawableRes
    private int getRightIconRes(boolean importantTheme, int style) {
        int resId = -1;
        switch (style) {
            case 1: // close icon
                setRightIconContentDescription(getContext().getString(R.string.common_popup_talkback_close));
                if (importantTheme) {
                    resId = R.drawable.common_popup_close_important;
                } else {
                    resId = R.drawable.common_popup_close_default;
                }
                break;
            case 2: // arrow icon
                setRightIconContentDescription(getContext().getString(R.string.common_popup_talkback_enter));
                if (importantTheme) {
                    resId = R.drawable.common_popup_arrow_important;
                } else {
                    resId = R.drawable.common_popup_arrow_default;
                }
                break;
        }
        return resId;
    }

    public void setRightIconContentDescription(CharSequence contentDescription) {
        if (contentDescription != null) {
            mIvRightIcon.setContentDescription(contentDescription);
        }
    }

    /**
     * Style 1 hides the sub content and shows the icons, style 2 shows all three, and any other
     * style, 10 included, hides them and centers the text.
     */
    private void handleStyle(NDSnackBarMessage message) {
        int style = message.getStyle();
        // theme 1: important
        boolean importantTheme = message.getTheme() == 1;
        switch (style) {
            case 1:
                mTvSubContent.setVisibility(GONE);
                mIvLeftIcon.setVisibility(VISIBLE);
                mVRightEvent.setVisibility(VISIBLE);
                mTvContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mIvRightIcon.setImageResource(getRightIconRes(importantTheme, 1));
                break;
            case 2:
                mIvLeftIcon.setVisibility(VISIBLE);
                mVRightEvent.setVisibility(View.VISIBLE);
                mTvSubContent.setVisibility(VISIBLE);
                mTvContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mIvRightIcon.setImageResource(getRightIconRes(importantTheme, 2));
                break;
            default:
                mTvSubContent.setVisibility(GONE);
                mVRightEvent.setVisibility(GONE);
                mIvLeftIcon.setVisibility(GONE);
                mTvContent.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * Theme 1 uses one color pair, and every other theme the default pair.
     */
    private void handleTheme(NDSnackBarMessage message) {
        int theme = message.getTheme();
        switch (theme) {
            case 1:
                mTvContent.setTextColor(getResources().getColor(R.color.color19));
                this.setBackgroundColor(getResources().getColor(R.color.color27));
                break;
            default:
                mTvContent.setTextColor(getResources().getColor(R.color.color3));
                this.setBackgroundColor(getResources().getColor(R.color.color15));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_right_icon) {
            if (mListener != null) {
                mListener.onItemClose(mMessage);
            }
        } else if (v == this) {
            if (mListener != null) {
                this.mListener.onItemForward(this.mMessage);
            }
        }
    }
}
