/*
 * Title bar built on an inflated Toolbar, configured from XML attributes or setters. The
 * constructor inflates the toolbar and stores the back flag, title, subtitle and right-side
 * content from attributes without applying them. On first attach to an AppCompatActivity, the
 * toolbar becomes the support action bar and its navigation button finishes the activity; then
 * every stored value is applied. Setters always store their value but only touch the toolbar after
 * attach. Right-side text, image or included layout share one lazily created container at the
 * toolbar's end, and each setter clears it. In edit mode, resources are looked up by name through
 * ResourceUtil instead of R constants.
 */
package com.nd.sdp.star.starmodule.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ResourceUtil;

/**
 * 标题栏View
 */
public class TitleView extends LinearLayout {
    /**
     * Set to true on the first attach and never reset, so the action-bar setup runs once per view;
     * setters check it to decide whether to apply now.
     */
    private boolean isAttachedToWindow;
    private Toolbar toolbar;

    /**
     * Defaults to true when the attribute is absent.
     */
    private boolean displayBack = true;
    private CharSequence title;
    private CharSequence subTitle;
    private CharSequence rightText;
    private Drawable rightImage;
    /**
     * A layout resource id; 0 means none.
     */
    private int rightInclude;
    private LinearLayout rightLayout;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //分别处理浏览模式与运行时两种模式
        if (!isInEditMode()) {
            DisplayUtil.getLayoutInflater(context).inflate(R.layout.common_toolbar, this, true);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        } else {
            DisplayUtil.getLayoutInflater(context).inflate(ResourceUtil.getResource(getContext(), "R.layout.common_toolbar"), this, true);
            toolbar = (Toolbar) findViewById(ResourceUtil.getResource(getContext(), "R.id.toolbar"));
        }
        // Runs after the toolbar exists, but only fills fields; they reach the toolbar in
        // onAttachedToWindow.
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The code-only constructor passes null attrs, leaving every field at its default.
        if (attrs == null) {
            return;
        }

        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.starapp_common_titleView);
            // Iterates only the attributes actually set in XML, so unset ones keep their defaults.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.starapp_common_titleView_starapp_common_displayBack) {
                    this.displayBack = typedArray.getBoolean(attr, displayBack);
                } else if (attr == R.styleable.starapp_common_titleView_starapp_common_title) {
                    this.title = typedArray.getString(attr);
                } else if (attr == R.styleable.starapp_common_titleView_starapp_common_subTitle) {
                    this.subTitle = typedArray.getString(attr);
                } else if (attr == R.styleable.starapp_common_titleView_starapp_common_rightText) {
                    this.rightText = typedArray.getString(attr);
                } else if (attr == R.styleable.starapp_common_titleView_starapp_common_rightImage) {
                    this.rightImage = DisplayUtil.getDrawable(getContext(), typedArray.getResourceId(attr, 0));
                } else if (attr == R.styleable.starapp_common_titleView_starapp_common_rightInclude) {
                    this.rightInclude = typedArray.getResourceId(attr, 0);
                }
            }
            typedArray.recycle();
        } else {
            // Same mapping as above, with styleable ids resolved by name for the layout preview.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getResourceArray(getContext(), "R.styleable.starapp_common_titleView"));
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_displayBack")) {
                    this.displayBack = typedArray.getBoolean(attr, displayBack);
                } else if (attr == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_title")) {
                    this.title = typedArray.getString(attr);
                } else if (attr == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_subTitle")) {
                    this.subTitle = typedArray.getString(attr);
                } else if (attr == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_rightText")) {
                    this.rightText = typedArray.getString(attr);
                } else if (attr == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_rightImage")) {
                    this.rightImage = DisplayUtil.getDrawable(getContext(), typedArray.getResourceId(attr, 0));
                } else if (attr == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_rightInclude")) {
                    this.rightInclude = typedArray.getResourceId(attr, 0);
                }
            }
            typedArray.recycle();
        }
    }

    private void initRightLayout() {
        // Built once and added to the toolbar with END gravity and full height, so right-side
        // content sits at the trailing edge and centres vertically.
        if (rightLayout == null) {
            rightLayout = new LinearLayout(getContext());
            rightLayout.setOrientation(HORIZONTAL);
            rightLayout.setGravity(Gravity.CENTER_VERTICAL);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END;
            toolbar.addView(rightLayout, layoutParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final Activity activity = DisplayUtil.getActivity(getContext());
        // Only an AppCompatActivity gets the toolbar as its action bar and the
        // back-finishes-activity listener; with other hosts the stored values are still applied to
        // the toolbar.
        if (!isAttachedToWindow && activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        }

        // The flag must be set before the setters so they apply instead of only storing. Right
        // text, image and include each clear the container, so if XML sets all three, only the
        // included layout remains.
        isAttachedToWindow = true;
        setDisplayBack(displayBack);
        setTitle(title);
        setSubTitle(subTitle);
        setRightText(rightText);
        setRightImage(rightImage);
        setRightInclude(rightInclude);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 设置是否显示返回按钮
     */
    public void setDisplayBack(boolean displayBack) {
        this.displayBack = displayBack;

        Activity activity = DisplayUtil.getActivity(getContext());
        // Needs the action bar installed in onAttachedToWindow; before attach the value is only
        // stored.
        if (isAttachedToWindow && activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null){
                actionBar.setDisplayHomeAsUpEnabled(displayBack);
            }
        }
    }

    /**
     * 设置标题文字
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        // A null title is stored but not sent, so the toolbar keeps its previous text; setSubTitle
        // behaves the same way.
        if (isAttachedToWindow && title != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * 设置副标题文字
     */
    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        if (isAttachedToWindow && subTitle != null) {
            toolbar.setSubtitle(subTitle);
        }
    }

    /**
     * 设置添加到右侧添加一个的点击事件
     */
    public void setRightClickListener(OnClickListener clickListener) {
        initRightLayout();
        // The listener sits on the container, not its children, so it survives the removeAllViews
        // calls in the right-side setters.
        rightLayout.setOnClickListener(clickListener);
    }

    /**
     * 右侧添加一个文字View
     */
    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
        if (isAttachedToWindow && rightText != null) {
            initRightLayout();
            rightLayout.removeAllViews();
            //分别处理浏览模式与运行时两种模式
            if (!isInEditMode()) {
                DisplayUtil.getLayoutInflater(getContext()).inflate(R.layout.starapp_common_title_view_right_text, rightLayout, true);
            } else {
                DisplayUtil.getLayoutInflater(getContext()).inflate(ResourceUtil.getResource(getContext(), "R.layout.starapp_common_title_view_right_text"), rightLayout, true);
            }


            // The inflated layout's root must be a TextView, because after removeAllViews it is
            // child 0.
            TextView textView = (TextView) rightLayout.getChildAt(0);
            textView.setText(rightText);

        }
    }

    /**
     * 右侧添加一个图片View
     */
    public void setRightImage(Drawable rightImage) {
        this.rightImage = rightImage;
        if (isAttachedToWindow && rightImage != null) {
            initRightLayout();
            rightLayout.removeAllViews();

            //分别处理浏览模式与运行时两种模式
            if (!isInEditMode()) {
                DisplayUtil.getLayoutInflater(getContext()).inflate(R.layout.starapp_common_title_view_right_image, rightLayout, true);
            } else {
                DisplayUtil.getLayoutInflater(getContext()).inflate(ResourceUtil.getResource(getContext(), "R.layout.starapp_common_title_view_right_image"), rightLayout, true);
            }

            // Likewise, the inflated root must be an ImageView.
            ImageView imageView = (ImageView) rightLayout.getChildAt(0);
            imageView.setImageDrawable(rightImage);
        }
    }

    /**
     * 右侧添加一个View
     */
    public void setRightInclude(int rightInclude) {
        this.rightInclude = rightInclude;
        // A value of 0 leaves the current right-side content as it is rather than clearing it.
        if (isAttachedToWindow && rightInclude != 0) {
            initRightLayout();
            rightLayout.removeAllViews();
            DisplayUtil.getLayoutInflater(getContext()).inflate(rightInclude, rightLayout, true);
        }
    }

}
