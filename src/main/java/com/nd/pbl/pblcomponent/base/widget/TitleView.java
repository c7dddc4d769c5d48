/*
 * Builds a three-slot title bar from an inflated layout and optional XML attributes; each slot is
 * a container holding an image and a text. The constructor inflates the layout into itself, caches
 * the nine child views, reads the attributes into fields and then applies them. The attribute
 * fields are therefore only read during construction. Unset attributes are marked by sentinels (-1
 * for sizes and paddings, 0 for colours, null for drawables and text) and fall back to defaults or
 * to what the layout already sets. By default a click on the left slot finishes the hosting
 * activity. getView, bindOnClick and the text setters let callers change the bar afterwards.
 */
package com.nd.pbl.pblcomponent.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class TitleView extends LinearLayout {

    /**
     * Vertical padding of the three image views in dp, converted to pixels with the screen density
     * when no attribute gives it.
     */
    private static final int DEFAULT_IMAGE_PADDING = 8;
    /**
     * Horizontal padding of the left and right containers in dp, converted the same way.
     */
    private static final int DEFAULT_LINEAR_PADDING = 8;
    private static final int DEFAULT_TEXT_COLOR = R.color.starapp_life_title_text_color;
    /**
     * Text size in sp used for any slot whose size attribute is unset.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;

    /**
     * Because this defaults to true, a title bar declared without the attribute, or built in code,
     * finishes its activity on a left click.
     */
    private boolean autoBindBack = true;//是否自动帮定返回键功能
    /**
     * -1 means not set; any other value is a pixel size read from the attribute.
     */
    private int imagePaddingVertical = -1;
    private int linearPaddingHorizontal = -1;

    private Drawable drawableLeft = null;
    private CharSequence textLeft = null;
    private float textSizeLeft = -1;
    /**
     * 0 means not set, so an attribute colour whose value is 0 is treated the same as an absent
     * one and gets the default colour.
     */
    private int textColorLeft = 0;

    private Drawable drawableCenter = null;
    private CharSequence textCenter = null;
    private float textSizeCenter = -1;
    private int textColorCenter = 0;

    private Drawable drawableRight = null;
    private CharSequence textRight = null;
    private float textSizeRight = -1;
    private int textColorRight = 0;

    private LinearLayout leftView;
    private ImageView leftImageView;
    private TextView leftTextView;
    private LinearLayout centerView;
    private ImageView centerImageView;
    private TextView centerTextView;
    private LinearLayout rightView;
    private ImageView rightImageView;
    private TextView rightTextView;

    /**
     * Delegates with null attributes, so every field keeps its default.
     */
    public TitleView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = DisplayUtil.getLayoutInflater(context);
        // Attaching to this view makes the layout's views children of the title bar, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.starapp_life_title_view, this, true);

        leftView = (LinearLayout) findViewById(R.id.title_view_left);
        leftImageView = (ImageView) findViewById(R.id.title_view_left_image);
        leftTextView = (TextView) findViewById(R.id.title_view_left_text);

        centerView = (LinearLayout) findViewById(R.id.title_view_center);
        centerImageView = (ImageView) findViewById(R.id.title_view_center_image);
        centerTextView = (TextView) findViewById(R.id.title_view_center_text);

        rightView = (LinearLayout) findViewById(R.id.title_view_right);
        rightImageView = (ImageView) findViewById(R.id.title_view_right_image);
        rightTextView = (TextView) findViewById(R.id.title_view_right_text);

        // Attributes must be read before initContent, which applies the fields they fill.
        initAttributes(context, attrs);
        initContent(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With no attributes, as for a view created in code, all fields keep their defaults.
        if (attrs != null) {
            //获取自定义属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.starapp_life_titleBar);
            // getIndexCount and getIndex visit only the attributes actually present, so absent
            // attributes never overwrite the field defaults.
            int indexCount = typedArray.getIndexCount();
            // 下标对应 starapp_life_titleBar 中各属性的位置
            for (int i = 0; i < indexCount; i++) {
                int index = typedArray.getIndex(i);
                if (index == 12) {
                    autoBindBack = typedArray.getBoolean(index, false);
                } else if (index == 13) {
                    // getLayoutDimension gives a pixel value; the -1 default keeps the not-set
                    // sentinel.
                    imagePaddingVertical = typedArray.getLayoutDimension(index, -1);
                } else if (index == 14) {
                    linearPaddingHorizontal = typedArray.getLayoutDimension(index, -1);
                } else if (index == 1) {
                    drawableLeft = DisplayUtil.getDrawable(getContext(), typedArray.getResourceId(index, 0));
                } else if (index == 7) {
                    textLeft = typedArray.getText(index);
                } else if (index == 10) {
                    // getDimension returns pixels, which is why initContent applies this size with
                    // COMPLEX_UNIT_PX.
                    textSizeLeft = typedArray.getDimension(index, -1);
                } else if (index == 5) {
                    textColorLeft = typedArray.getColor(index, 0);
                } else if (index == 0) {
                    drawableCenter = DisplayUtil.getDrawable(getContext(), typedArray.getResourceId(index, 0));
                } else if (index == 3) {
                    textCenter = typedArray.getText(index);
                } else if (index == 9) {
                    textSizeCenter = typedArray.getDimension(index, -1);
                } else if (index == 4) {
                    textColorCenter = typedArray.getColor(index, 0);
                } else if (index == 2) {
                    drawableRight = DisplayUtil.getDrawable(getContext(), typedArray.getResourceId(index, 0));
                } else if (index == 8) {
                    textRight = typedArray.getText(index);
                } else if (index == 11) {
                    textSizeRight = typedArray.getDimension(index, -1);
                } else if (index == 6) {
                    textColorRight = typedArray.getColor(index, 0);
                }
            }
            // Returns the TypedArray for reuse; it must not be read after this.
            typedArray.recycle();
        }
    }

    private void initContent(final Context context) {

        // The click target is the left image when a left drawable is set, otherwise the whole left
        // container.
        if (autoBindBack) {
            View backView = (drawableLeft != null ? leftImageView : leftView);
            backView.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The activity is resolved from the view's context at click time, not captured
                    // at construction; nothing happens if none is found.
                    Activity activity = DisplayUtil.getActivity(TitleView.this.getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        // Example: with no attribute and density 2.0, the vertical padding is 8 * 2.0 = 16 px. The
        // left image keeps its existing horizontal padding, while the centre and right images get
        // zero horizontal padding.
        if (imagePaddingVertical != -1) {
            int padding = imagePaddingVertical;
            leftImageView.setPadding(leftImageView.getPaddingLeft(), padding, leftImageView.getPaddingRight(), padding);
            centerImageView.setPadding(0, padding, 0, padding);
            rightImageView.setPadding(0, padding, 0, padding);
        } else {
            float density = getResources().getDisplayMetrics().density;
            int padding = (int) (DEFAULT_IMAGE_PADDING * density);
            leftImageView.setPadding(leftImageView.getPaddingLeft(), padding, leftImageView.getPaddingRight(), padding);
            centerImageView.setPadding(0, padding, 0, padding);
            rightImageView.setPadding(0, padding, 0, padding);
        }

        // Only the left and right containers get horizontal padding; the centre container keeps
        // the padding from the layout.
        if (linearPaddingHorizontal != -1) {
            int padding = linearPaddingHorizontal;
            leftView.setPadding(padding, 0, padding, 0);
            rightView.setPadding(padding, 0, padding, 0);
        } else {
            float density = getResources().getDisplayMetrics().density;
            int padding = (int) (DEFAULT_LINEAR_PADDING * density);
            leftView.setPadding(padding, 0, padding, 0);
            rightView.setPadding(padding, 0, padding, 0);
        }

        // A null drawable or text leaves whatever the inflated layout already shows.
        if (drawableLeft != null) {
            leftImageView.setImageDrawable(drawableLeft);
        }
        if (textLeft != null) {
            leftTextView.setText(textLeft);
        }
        // An attribute size is in pixels; otherwise 18 is applied in sp, so with a font scale of
        // 1.0 and density 2.0 the text is 36 px.
        if (textSizeLeft != -1) {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLeft);
        } else {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        }
        // A colour of 0 falls back to the colour resource in DEFAULT_TEXT_COLOR.
        if (textColorLeft != 0) {
            leftTextView.setTextColor(textColorLeft);
        } else {
            leftTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
        }

        // The centre and right slots follow the same rules as the left slot.
        if (drawableCenter != null) {
            centerImageView.setImageDrawable(drawableCenter);
        }
        if (textCenter != null) {
            centerTextView.setText(textCenter);
        }
        if (textSizeCenter != -1) {
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeCenter);
        } else {
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        }
        if (textColorCenter != 0) {
            centerTextView.setTextColor(textColorCenter);
        } else {
            centerTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
        }

        if (drawableRight != null) {
            rightImageView.setImageDrawable(drawableRight);
        }
        if (textRight != null) {
            rightTextView.setText(textRight);
        }
        if (textSizeRight != -1) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRight);
        } else {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        }
        if (textColorRight != 0) {
            rightTextView.setTextColor(textColorRight);
        } else {
            rightTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
        }
    }

    /**
     * The nine ids of the inflated layout return the cached fields directly; any other id is
     * looked up with findViewById and may give null.
     */
    public View getView(int id) {
        View view =
                (id == R.id.title_view_left) ? (leftView) :
                        (id == R.id.title_view_left_image) ? (leftImageView) :
                                (id == R.id.title_view_left_text) ? (leftTextView) :
                                        (id == R.id.title_view_center) ? (centerView) :
                                                (id == R.id.title_view_center_image) ? (centerImageView) :
                                                        (id == R.id.title_view_center_text) ? (centerTextView) :
                                                                (id == R.id.title_view_right) ? (rightView) :
                                                                        (id == R.id.title_view_right_image) ? (rightImageView) :
                                                                                (id == R.id.title_view_right_text) ? (rightTextView) :
                                                                                        (findViewById(id));
        return view;
    }

    /**
     * Unknown ids are ignored. Binding to the back target replaces the finish-activity listener
     * set in initContent.
     */
    public void bindOnClick(int id, OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setLeftText(CharSequence leftText) {
        leftTextView.setText(leftText);
    }

    public void setCenterText(CharSequence centerText) {
        centerTextView.setText(centerText);
    }

    public void setRightText(CharSequence rightText) {
        rightTextView.setText(rightText);
    }

    /**
     * Replaces the centre text's layout parameters with new wrap-content LinearLayout parameters,
     * which discards any weight or margins from the layout. It then makes the text a single
     * centred line that ends with an ellipsis when truncated.
     */
    public void setCenterTextEllipsizeWithEnd() {
        TextView centerTextView = (TextView) getView(R.id.title_view_center_text);
        LayoutParams params = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerTextView.setLayoutParams(params);
        centerTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        centerTextView.setSingleLine(true);
        centerTextView.setGravity(Gravity.CENTER);
    }

}
