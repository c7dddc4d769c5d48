/*
 * Builds a dialog from a fixed layout with a head image, a title, a replaceable content area and a
 * row of buttons. The constructor inflates the layout and calls setupViews, which finds the views
 * and then calls the overridable inflateContentAreaView hook, so subclasses fill the content area
 * while the base constructor is still running. Buttons are described by NDDialogButtonConfig
 * objects kept in mBtnConfigList. Each addButton call appends to that list and rebuilds every
 * button: in a horizontal row for up to three buttons, and in a vertical stack for more. Before
 * the dialog shows, onStart hides the title and content parts that are empty.
 */
package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.util.Constants;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准的NDDialog实现
 *
 */
public class NDStandardDialog extends NDAbstractDialog implements Constants {
    /**
     * Height in pixels forced onto each button just before its first draw; -1 means the height
     * from the layout parameters is kept. setButtonHeight accepts only positive values, so once a
     * height is set it cannot be changed back to -1.
     */
    private int mBtnHeight = -1;
    private LinearLayout mRootLayer, mLayoutButtons;
    private ImageView mHeadImageView;
    private TextView mTitleTextView;
    protected TextView mRawContentTextView;
    private ViewGroup mRawContentTextLayer;

    private FrameLayout mContentAreaRootView; // 可供外部丰富化的内容区域
    /**
     * Holds every config passed to addButton, in insertion order. The button row is rebuilt from
     * this list, so buttons added through addButtonInternal are not in it.
     */
    private List<NDDialogButtonConfig> mBtnConfigList = new ArrayList<>();

    private NDStandardDialog() {
        super(null);
    }

    /**
     * 通过指定的Context创建NDStandardDialog实例
     */
    public NDStandardDialog(Context context) {
        super(context);

        setContentView(R.layout.common_popup_dialog_standard);
        // setupViews must run after setContentView, because it looks up the views inflated from
        // that layout by id.
        setupViews();
    }

    @Override
    protected void setupViews() {
        Context context = getContext();
        mRootLayer = (LinearLayout) findViewById(R.id.dialog_root_layer);
        mHeadImageView = (ImageView) findViewById(R.id.dialog_head_img);
        mTitleTextView = (TextView) findViewById(R.id.dialog_title);
        mContentAreaRootView = (FrameLayout) findViewById(R.id.dialog_content_area_root_view);
        // This is found before the content hook runs, because subclass hooks add buttons to this
        // row from inside it. The row starts hidden and becomes visible once a button is added.
        mLayoutButtons = (LinearLayout) findViewById(R.id.dialog_btn_layout);
        mLayoutButtons.setGravity(Gravity.RIGHT);
        mLayoutButtons.setVisibility(View.GONE);
        mLayoutButtons.setOrientation(LinearLayout.HORIZONTAL);

        // This runs during the base constructor. A subclass field that is assigned in the override
        // and also has an initializer in its declaration would be reset once this constructor
        // returns.
        inflateContentAreaView(mContentAreaRootView);
    }

    /**
     * 给内固的内容区域填充内容，允许子类指定特定的内容区域视图
     */
    protected void inflateContentAreaView(FrameLayout contentAreaRootView) {
        // 默认情况，用纯字符串的简单方式显示
        mRawContentTextLayer = (ViewGroup) View.inflate(getContext(), R.layout.common_popup_dialog_standard_content_text, null);
        contentAreaRootView.addView(mRawContentTextLayer);
        // Only this default version sets mRawContentTextLayer; overrides leave it null, so onStart
        // skips its raw-text check for them.
        mRawContentTextView = (TextView) mRawContentTextLayer.findViewById(R.id.dialog_raw_content_text);
    }

    /**
     * Returns null when the config is null; otherwise returns a new button wired to the config's
     * click callback.
     */
    protected View createDialogButton(final NDDialogButtonConfig btnConfig) {
        NDDialogButton finalButton = null;

        if (btnConfig != null) {
            final NDDialogButton button = finalButton = (NDDialogButton) View.inflate(getContext(), R.layout.common_popup_dialog_standard_button, null);

            // 设置标题
            Object titleObj = btnConfig.getRawTitle();
            // A String is used as the text and an Integer as a string resource id; any other type
            // leaves the text from the button layout.
            if (titleObj instanceof String)
                button.setText((String) titleObj);
            else if (titleObj instanceof Integer)
                button.setText((Integer) titleObj);

            // 设置文本颜色
            int color = btnConfig.getTextColor();
            // -1 means no color was chosen, so the color from the layout stays.
            if (color != -1)
                button.setTextColor(color);

            button.setEnabled(btnConfig.isEnable());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives this dialog and the clicked button, so it can dismiss
                    // the dialog or change the button.
                    btnConfig.onDialogButtonClick(NDStandardDialog.this, button);
                }
            });

            // mBtnHeight is read at the first pre-draw rather than now, so setButtonHeight still
            // takes effect if it is called after the buttons were added but before the dialog is
            // drawn.
            button.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mBtnHeight != -1) {
                        button.getLayoutParams().height = mBtnHeight;
                    }
                    // The listener removes itself, so the height is applied once per button;
                    // returning false cancels this draw pass.
                    button.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
        return finalButton;
    }

    /**
     * Adds one button to the row without recording its config. The next addButton call clears the
     * row and rebuilds it from mBtnConfigList, which removes this button. It always uses
     * horizontal layout parameters.
     */
    protected View addButtonInternal(NDDialogButtonConfig config) {
        mLayoutButtons.setVisibility(View.VISIBLE);

        View btn = createDialogButton(config);
        mLayoutButtons.addView(btn, createDialogButtonLpHorizontal());
        return btn;
    }

    private void addButtonHorizontal() {
        mLayoutButtons.setVisibility(View.VISIBLE);

        mLayoutButtons.removeAllViews();
        mLayoutButtons.setOrientation(LinearLayout.HORIZONTAL);

        if (null != mBtnConfigList && !mBtnConfigList.isEmpty()) {
            // Configs are added from last to first. For example, configs [OK, Cancel] read Cancel
            // then OK from left to right, so the first-added button sits at the right edge.
            for (int i = mBtnConfigList.size() - 1; i >= 0; i--) {
                NDDialogButtonConfig config = mBtnConfigList.get(i);
                View btn = createDialogButton(config);
                mLayoutButtons.addView(btn, createDialogButtonLpHorizontal());
            }
        }
    }

    private void addButtonVertical() {
        mLayoutButtons.setVisibility(View.VISIBLE);

        mLayoutButtons.removeAllViews();
        mLayoutButtons.setOrientation(LinearLayout.VERTICAL);

        if (null != mBtnConfigList && !mBtnConfigList.isEmpty()) {
            // Vertical buttons span the full width, so the row's padding is cleared.
            mLayoutButtons.setPadding(0, 0, 0, 0);
            // Unlike the horizontal case, configs are added in list order, from top to bottom.
            for (NDDialogButtonConfig config : mBtnConfigList) {
                View btn = createDialogButton(config);
                mLayoutButtons.addView(btn, createDialogButtonLpVertical());
            }
        }
    }

    // 创建按钮的布局参数
    protected LinearLayout.LayoutParams createDialogButtonLpHorizontal() {// 创建按钮的布局参数
        Context context = getContext();
        // Width and height come from dimension resources; if mBtnHeight is set, the pre-draw
        // listener later replaces this height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_width),
                context.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_height));
        lp.gravity = Gravity.RIGHT;
        return lp;
    }

    protected LinearLayout.LayoutParams createDialogButtonLpVertical() {// 创建按钮的布局参数
        Context context = getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_height));
        return lp;
    }

    protected void hideTextViewIfEmpty(TextView textView) {
        if (textView != null) {
            // Empty text hides the view with GONE so it takes no space, and non-empty text shows
            // it again; this matters if onStart runs more than once.
            int visibility = (textView.getText().length() > 0) ? View.VISIBLE : View.GONE;
            textView.setVisibility(visibility);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These checks run on every start, so visibility follows the latest text set since the
        // last show.
        hideTextViewIfEmpty(mTitleTextView);
        // 内容区只有一个空的DialogInnerContentTextView时隐藏内容区
        if (mContentAreaRootView != null)
            mContentAreaRootView.setVisibility(
                    (mContentAreaRootView.getChildCount() == 1 && mContentAreaRootView.getChildAt(0) instanceof DialogInnerContentTextView) &&
                            ((DialogInnerContentTextView) mContentAreaRootView.getChildAt(0)).getText().length() == 0 ? View.GONE : View.VISIBLE);

        // 简单文本内容的情形
        if (mRawContentTextLayer != null)
            mRawContentTextLayer.setVisibility((mRawContentTextView == null || TextUtils.isEmpty(mRawContentTextView.getText())) ? View.GONE : View.VISIBLE);
    }

    // 设置背景图片
    @UiThread
    public void setBackground(Drawable drawable) {
        if (mRootLayer != null) {
            mRootLayer.setBackgroundDrawable(drawable);
        }
    }

    @UiThread
    public void setBackground(String src) {
        if (mRootLayer != null) {
            ImageUtils.showImage(mRootLayer, src, null);
        }
    }

    // 获取头部图像视图
    public ImageView getHeadImageView() {
        return mHeadImageView;
    }

    // 设置头部图像
    @UiThread
    public void setHeadImage(Drawable image) {
        if (mHeadImageView != null) {
            mHeadImageView.setImageDrawable(image);
            // Shows the view if it was hidden; nothing here hides it again, even when image is
            // null.
            if (mHeadImageView.getVisibility() != View.VISIBLE) {
                mHeadImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 设置头部图像
    @UiThread
    public void setHeadImage(String src) {
        if (mHeadImageView != null) {
            if (mHeadImageView.getVisibility() != View.VISIBLE) {
                mHeadImageView.setVisibility(View.VISIBLE);
            }
            ImageUtils.showImage(mHeadImageView, src);
        }
    }

    // 设置标题
    @Override
    public void setTitle(@Nullable CharSequence title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    // 设置标题的文字大小
    public void setTitleSize(int size) {
        if (mTitleTextView != null) {
            // The int is passed to setTextSize(float), which reads it as scaled pixels (sp).
            mTitleTextView.setTextSize(size);
        }
    }

    // 设置标题的文字颜色
    public void setTitleColor(int color) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    /**
     * 获取标题区域的TextView
     */
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    // 设置内容
    public void setContent(@Nullable CharSequence content) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setText(content);
        }
    }

    // 设置内容文字的大小
    public void setContentSize(int size) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setTextSize(size);
        }
    }

    // 设置内容文字的颜色
    public void setContentColor(int color) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setTextColor(color);
        }
    }

    // 指定自定义内容区域视图
    public void setContentAreaView(View view) {
        if (view != null) {
            // Removes every existing child, including the default text layer. Later setContent
            // calls still write to mRawContentTextView, but that view is no longer on screen. A
            // null view leaves the content area unchanged.
            mContentAreaRootView.removeAllViews();
            mContentAreaRootView.addView(view);
        }
    }

    // 添加按钮
    public void addButton(NDDialogButtonConfig btnConfig) {
        mBtnConfigList.add(btnConfig);
        // The whole row is rebuilt on every call. When the fourth button is added, the row
        // switches from horizontal to a vertical stack of full-width buttons.
        if (mBtnConfigList.size() > 3) {
            addButtonVertical();
        } else {
            addButtonHorizontal();
        }
    }

    // 添加多个按钮
    public void addButton(List<NDDialogButtonConfig> btnConfigs) {
        // Applies the same rule once, after all configs are appended, so adding four configs at
        // once goes straight to vertical.
        mBtnConfigList.addAll(btnConfigs);
        if (mBtnConfigList.size() > 3) {
            addButtonVertical();
        } else {
            addButtonHorizontal();
        }
    }

    public void setButtonHeight(int height) {
        if (height > 0) {
            mBtnHeight = height;
        }
    }

    @Override
    @Nullable
    protected String getAccessibilityText() {
        // Joins the title, a period and the content; for example, title "Delete" and content
        // "Sure?" give "Delete.Sure?". With both empty the result is an empty string, never null.
        StringBuilder stringBuilder=new StringBuilder();
        if (mTitleTextView!=null&&!TextUtils.isEmpty(mTitleTextView.getText().toString())){
            stringBuilder.append(mTitleTextView.getText().toString());
            stringBuilder.append(".");
        }
        if (mRawContentTextView!=null&&!TextUtils.isEmpty(mRawContentTextView.getText().toString())){
            stringBuilder.append(mRawContentTextView.getText().toString());
        }
        return stringBuilder.toString();
    }
}
