/*
 * Full-screen popup that shows an image or a custom content view, with close and action buttons
 * and a countdown that dismisses it. The constructor inflates the layout, stretches the window to
 * match the parent, and binds the views. setStyle then decides which controls are visible. show()
 * starts the countdown only when the countdown view is visible and the duration is positive. An
 * image given by a source string is loaded with progress shown in the loading view, and the image
 * view is then resized to fit the screen minus padding.
 */
package com.nd.module_popup.widget.dialog.special;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.util.CommonUtils;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadResult;

/**
 *
 * 显示图片、文字的专项弹出通知代码
 *
 */
public class NDSpecialDialog extends NDAbstractDialog {

    /**
     * Used unless setCountdown replaces it. The value is handed unchanged to
     * CountdownView.startCountdown.
     */
    private static final int DEFAULT_COUNTDOWN_DURATION = 5000;

    private OnDialogClickListener mOnDialogClickListener;
    /**
     * Stored by setStyle. startCountdown reads it to decide whether the countdown runs regardless
     * of mCountdownEnable.
     */
    private int mStyle = 0;
    private int mCountdownDuration = DEFAULT_COUNTDOWN_DURATION;
    /**
     * Consulted only for styles other than 0 and 1.
     */
    private boolean mCountdownEnable = false;

    private Button mBtnClose;
    private View mActionBtn;
    private ImageView mContentImageView;
    private CountdownView mCountdownView;
    private NdLoading mLoadingView;
    private ViewGroup mContainer;

    /**
     * Private, so callers must go through the constructor that takes a context.
     */
    private NDSpecialDialog() {
        super(null);
        // 不允许被直接实例化
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NDSpecialDialog(Context context) {
        super(context);
        // The layout is set before the window is stretched and before setupViews looks up its
        // views.
        setContentView(R.layout.common_popup_dialog_special);
        Window window = getWindow();
        if(window != null){
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setupViews();
    }

    @Override
    protected void setupViews() {
        mLoadingView = (NdLoading) findViewById(R.id.loadingView);
        mContentImageView = (ImageView) findViewById(R.id.dialog_content_img);
        // Each click listener forwards the dialog itself and does nothing when no listener is set;
        // none of them dismisses the dialog.
        mContentImageView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if(mOnDialogClickListener != null){
                    mOnDialogClickListener.onContentClicked(NDSpecialDialog.this);
                }
            }
        });
        mBtnClose = (Button) findViewById(R.id.dialog_btn_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if(mOnDialogClickListener != null){
                    mOnDialogClickListener.onCloseButtonClicked(NDSpecialDialog.this);
                }
            }
        });
        mActionBtn = findViewById(R.id.dialog_btn_action);
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if(mOnDialogClickListener != null){
                    mOnDialogClickListener.onActionButtonClicked(NDSpecialDialog.this);
                }
            }
        });
        mCountdownView = (CountdownView) findViewById(R.id.v_countdown);
        // When the countdown ends, the dialog dismisses itself whatever the style.
        mCountdownView.setOnCountdownFinish(new CountdownView.OnCountdownFinish() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        });
        mContainer = (ViewGroup) findViewById(R.id.container);
    }

    /**
     * Style 0 hides the action button and shows the countdown. Style 1 shows both and hides the
     * close button. Style 2 shows the action button and hides the countdown. Other values are only
     * stored. Visibility changes are not reset, so calling style 1 and then style 2 leaves the
     * close button hidden.
     */
    public void setStyle(int style){
        this.mStyle = style;
        switch (style){
            case 0:
                mActionBtn.setVisibility(View.GONE);
                mCountdownView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mActionBtn.setVisibility(View.VISIBLE);
                mCountdownView.setVisibility(View.VISIBLE);
                mBtnClose.setVisibility(View.GONE);
                break;
            case 2: {
                mActionBtn.setVisibility(View.VISIBLE);
                mCountdownView.setVisibility(View.GONE);
                break;
            }
            default:
        }
    }

    /**
     * A null view is ignored. addView throws if the view already has a parent, which is why the
     * builder detaches it first.
     */
    public void setContentAreaView(View view){
        if (view != null){
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    public void setCountdownEnable(boolean enable){
        mCountdownEnable = enable;
    }

    public void setCountdown(int countdown){
        this.mCountdownDuration = countdown;
    }

    /**
     * Styles 0 and 1 always start the countdown; other styles start it only when it is enabled.
     * show() calls this only while the countdown view is visible, which style 2 turns off.
     */
    public void startCountdown(){
        if (mStyle == 0 || mStyle == 1){
            if (mCountdownView != null){
                mCountdownView.startCountdown(mCountdownDuration);
            }
        }else if (mCountdownEnable) {
            if (mCountdownView != null){
                mCountdownView.startCountdown(mCountdownDuration);
            }
        }
    }

    public ImageView getContentImageView(){
        return mContentImageView;
    }

    /**
     * 显示Drawable
     */
    @UiThread
    public void setContentImage(Drawable image) {
        if(mContentImageView != null){
            mContentImageView.setImageDrawable(image);
        }
    }

    /**
     * 显示图片
     */
    @UiThread
    public void setContentImage(String src) {
        if(mContentImageView != null){
            // The image is requested at the 960 size. Progress goes to the loading view, and
            // onStart and onException take no action here.
            ImageUtils.showImage(mContentImageView, src, CsManager.CS_FILE_SIZE.SIZE_960, new ImageUtils.LoadImageListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long current, long total) {
                    mLoadingView.updateProgress(current, total);
                }

                @Override
                public void onException(LoadException e) {

                }

                @Override
                public void onFinish(LoadResult loadResult) {
                    mLoadingView.setVisibility(View.GONE);
                    mContentImageView.setVisibility(View.VISIBLE);
                    // The resize runs only for a usable bitmap. Even without one, the loader is
                    // hidden and the image view is shown.
                    if(loadResult != null && loadResult.getBitmap() != null && !loadResult.getBitmap().isRecycled()){
                        Bitmap bmp = loadResult.getBitmap();
                        setupContentImageLayoutParam(bmp.getWidth(), bmp.getHeight());
                    }
                }
            });
        }
    }

    /**
     * Fits the image inside the screen minus padding on each side while keeping its aspect ratio.
     * For example, a 1080x1920 screen with padding 40 gives a 1000x1840 area. A 2000x1000 image
     * becomes 1000x500, and a 600x3000 image becomes 368x1840.
     */
    private void setupContentImageLayoutParam(int imageWidth, int imageHeight) {
        Context context = getContext();
        Point size = CommonUtils.getScreenSize(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_special_padding);
        int parentWidth = size.x - 2 * padding;
        int parentHeight = size.y - 2 * padding;
        int w = imageWidth;
        int h = imageHeight;
        boolean needModifyLayoutParam = false;
        // A ratio above 1 means a wide image. A square image takes the tall branch and is checked
        // against the height first.
        if (imageWidth * 1.0f / imageHeight > 1) {
            // 宽图
            if (imageWidth > parentWidth) {
                w = parentWidth;
                h = (int) (imageHeight * 1.0f / imageWidth * parentWidth);
                needModifyLayoutParam = true;
            }
        } else {
            // 高图
            if (imageHeight > parentHeight) {
                w = (int) (imageWidth * 1.0f / imageHeight * parentHeight);
                h = parentHeight;
                needModifyLayoutParam = true;
            } else if (imageWidth > parentWidth) {
                w = parentWidth;
                h = (int) (imageHeight * 1.0f / imageWidth * parentWidth);
                needModifyLayoutParam = true;
            }
        }

        // 更新图片的宽高
        if (needModifyLayoutParam) {
            // Images that already fit keep the layout params from the layout file.
            ViewGroup.LayoutParams lp = mContentImageView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            mContentImageView.setLayoutParams(lp);
        }

    }

    public Button getCloseButton() {
        return mBtnClose;
    }

    public View getActionButton() {
        return mActionBtn;
    }

    public void setActionButtonText(String text){
        // The action button is a container whose child with this id must be a TextView; otherwise
        // the text is dropped.
        if(mActionBtn != null && mActionBtn.findViewById(R.id.dialog_btn_action_text) instanceof TextView){
            ((TextView)mActionBtn.findViewById(R.id.dialog_btn_action_text)).setText(text);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.mOnDialogClickListener = listener;
    }

    @Override
    public void show() {
        // The base show may postpone the window by 200 ms, but the countdown still starts right
        // away.
        super.show();
        if (mCountdownView.getVisibility() == View.VISIBLE) {
            // A duration of zero or less hides the countdown view instead of starting it.
            if (mCountdownDuration > 0){
                startCountdown();
            } else {
                mCountdownView.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    protected String getAccessibilityText() {
        return null;
    }

    /**
     * 点击回调接口
     *
     */
    public interface OnDialogClickListener {
        /**
         * Each callback receives the dialog so the listener can dismiss or change it.
         */
        void onContentClicked(NDSpecialDialog dialog);
        void onCloseButtonClicked(NDSpecialDialog dialog);
        void onActionButtonClicked(NDSpecialDialog dialog);
    }

}
